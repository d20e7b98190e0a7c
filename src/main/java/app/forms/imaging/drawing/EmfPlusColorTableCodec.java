/*
 * Its static initializer registers a ColorSpaceType pairing this class with Integer when loaded,
 * and its private constructor prevents instances.
 */
package app.forms.imaging.drawing;

import app.forms.imaging.core.BitFlags;

public final class EmfPlusColorTableCodec extends BitFlags
{
    static
    {
        BitFlags.register(new ColorSpaceType(EmfPlusColorTableCodec.class, Integer.class));
    }

    private EmfPlusColorTableCodec()
    {
    }
}
