/*
 * Stepper callback that forwards each advance count to Metering.reportUsage, which records it only
 * in mode 1.
 */
package app.forms.imaging.internal.common.core.metering;

import imaging.sdk.core.framework.internal.shared.processing.IntStepper;

final class MeterEventListener extends IntStepper {

    @Override
    public final void advance(int count) {
        Metering.reportUsage(count);
    }
}
