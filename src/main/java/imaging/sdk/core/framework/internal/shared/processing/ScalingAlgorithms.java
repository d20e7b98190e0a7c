/*
 * Registers three named values on a BitFlags.MultiFlags base: Adaptive as 0, Lanczos3 as 1 and
 * Wbrf as 2.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.core.BitFlags;

final class ScalingAlgorithms extends BitFlags.MultiFlags
{
    ScalingAlgorithms(final Class autoClass, final Class flags32) {
        super(autoClass, flags32);
        this.addValue("Adaptive", 0L);
        this.addValue("Lanczos3", 1L);
        this.addValue("Wbrf", 2L);
    }
}
