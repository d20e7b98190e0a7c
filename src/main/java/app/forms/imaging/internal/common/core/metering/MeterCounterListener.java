/*
 * Block-processor callback that passes the stream's current length to Metering.updateMeter, so
 * growth since the last recorded position is metered.
 */
package app.forms.imaging.internal.common.core.metering;

import imaging.sdk.core.framework.internal.shared.processing.LongBlockProcessor;
import app.forms.runtime.platform.io.AbstractStream;

final class MeterCounterListener extends LongBlockProcessor {

    @Override
    public final void process(long[] lastPosition, AbstractStream stream) {
        Metering.updateMeter(lastPosition, stream.getLength());
    }
}
