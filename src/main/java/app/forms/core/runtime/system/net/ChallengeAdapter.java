/*
 * Completes each Completable it receives by passing it to FormatProvider.complete.
 */
package app.forms.core.runtime.system.net;

import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;

final class ChallengeAdapter extends ChunkProcessor {

    @Override
    public final void handle(Completable completable) {
        FormatProvider.complete(completable);
    }
}
