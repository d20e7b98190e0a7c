/*
 * Non-instantiable flag type for pixel storage layout; its static block registers
 * PlanarConfigurationValue with Integer as the underlying type.
 */
package app.forms.core.imaging.tiff;

import app.forms.imaging.core.BitFlags;

/**
 * 规划像素存储布局.
 */
public final class PlanarConfiguration extends BitFlags {
    static {
        register(new PlanarConfigurationValue(PlanarConfiguration.class, Integer.class));
    }

    /**
     * 规划像素存储布局.
     */
    private PlanarConfiguration() {
    }
}
