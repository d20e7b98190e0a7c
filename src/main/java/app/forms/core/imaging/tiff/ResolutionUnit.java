/*
 * Non-instantiable flag type for resolution units; its static block registers ResolutionUnitValue
 * with Integer as the underlying type.
 */
package app.forms.core.imaging.tiff;

import app.forms.imaging.core.BitFlags;

/**
 * 定义分辨率单位长度.
 */
public final class ResolutionUnit extends BitFlags {
    static {
        register(new ResolutionUnitValue(ResolutionUnit.class, Integer.class));
    }

    /**
     * 定义分辨率单位长度.
     */
    private ResolutionUnit() {
    }
}
