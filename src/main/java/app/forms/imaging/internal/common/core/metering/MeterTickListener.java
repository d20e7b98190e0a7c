/*
 * Sink callback that forwards a position supplied by the caller, not a stream length, to
 * Metering.updateMeter.
 */
package app.forms.imaging.internal.common.core.metering;

import imaging.sdk.core.framework.internal.shared.processing.LongSink;

final class MeterTickListener extends LongSink {

    @Override
    public final void fillRange(long[] lastPosition, long position) {
        Metering.updateMeter(lastPosition, position);
    }
}
