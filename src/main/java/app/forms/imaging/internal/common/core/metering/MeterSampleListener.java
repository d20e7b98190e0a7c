/*
 * Array-processor callback that meters stream growth by passing the stream length and the shared
 * last-position cell to Metering.updateMeter.
 */
package app.forms.imaging.internal.common.core.metering;

import imaging.sdk.core.framework.internal.shared.processing.LongArrayProcessor;
import app.forms.runtime.platform.io.AbstractStream;

final class MeterSampleListener extends LongArrayProcessor {
    @Override
    public final void process(long[] lastPosition, AbstractStream stream) {
        Metering.updateMeter(lastPosition, stream.getLength());
    }
}
