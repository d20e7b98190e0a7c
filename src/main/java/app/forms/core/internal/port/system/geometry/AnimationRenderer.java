package app.forms.core.internal.port.system.geometry;

import app.forms.imaging.core.BitFlags;

/**
 * Named color values, registered through {@link SystemColorTable}.
 */
public final class AnimationRenderer extends BitFlags
{    
    /**
     * Registers the color table once, when this class is first loaded, so the names are only known
     * after that point.
     */
    static
    {
        register(new SystemColorTable(AnimationRenderer.class, Integer.class));
    }
}
