/*
 * Registers a LayerStyleNameMap for BlockCodec with Integer values when the class loads, and
 * allows no instances.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.forms.imaging.core.BitFlags;

public final class BlockCodec extends BitFlags {
    static {
        BitFlags.register(new LayerStyleNameMap(BlockCodec.class, Integer.class));
    }

    private BlockCodec() {
    }
}
