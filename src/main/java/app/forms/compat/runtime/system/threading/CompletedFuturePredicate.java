/*
 * Predicate that matches a Future once isDone reports true; PendingCallsDrainer uses it to prune
 * finished work from the shared pending list.
 */
package app.forms.compat.runtime.system.threading;

import app.forms.common.runtime.interop.system.core.ObjectPredicate;

import java.util.concurrent.Future;

final class CompletedFuturePredicate extends ObjectPredicate<Future<?>> {
    CompletedFuturePredicate(PendingCallsDrainer pendingCallsDrainer) {
    }

    @Override // app.forms.common.runtime.interop.system.core.ObjectPredicate
    public final boolean matches(Object obj) {
        // The cast throws ClassCastException for any object that is not a Future.
        return ((Future<?>) obj).isDone();
    }
}
