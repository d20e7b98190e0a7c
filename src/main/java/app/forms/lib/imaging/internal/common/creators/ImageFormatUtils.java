/*
 * Helpers for indexed-colour data. createPalette turns a Segmented source into a ColorPalette,
 * either reusing a ColorPalette's bytes or building a 768-byte planar table. buildLayers produces
 * the resource list, replacing any ShortTag entries with one that carries the palette's readShort
 * value when the palette isReady.
 */
package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.DataSource;
import app.forms.imaging.drawing.Segmented;
import app.forms.core.collections.ResizableList;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.psd.Visitable.ColorPalette;
import app.forms.psd.Visitable.Resource;
import app.forms.core.imaging.resources.ShortTag;

public final class ImageFormatUtils
{
    /**
     * A null source gives a three-byte zero palette marked not transparent; otherwise transparency
     * comes from source.isClosed().
     */
    public static DataSource createPalette(Segmented source)
    {
        Segmented predefinedPalette = source;
        DataSource resourcePalette = Conversions.<ColorPalette>castNullable(source, ColorPalette.class);
        byte[] palette;
        boolean transparentByDefault;

        if (predefinedPalette != null)
        {
            // Bytes are reused only when readInt is exactly 768, or below 768 while isReady is
            // true. Anything else is rebuilt from getOffsets.
            if (resourcePalette != null && resourcePalette.readBytes() != null && (resourcePalette.readInt() == 768 || (resourcePalette.isReady() && resourcePalette.readInt() < 768)))
            {
                palette = resourcePalette.readBytes();
            }
            else
            {
                // red, green and blue each take their own block of 256 bytes
                palette = new byte[768];
                int[] colors = predefinedPalette.getOffsets();
                for (int i = 0; i < colors.length; i++)
                {
                    int color = colors[i];
                    // Each offset is split into its three low bytes, one per block: 0x112233 at
                    // index 5 puts 0x11 at 5, 0x22 at 261 and 0x33 at 517. More than 256 offsets
                    // would index past the array.
                    palette[i] = (byte)(color >> 16);
                    palette[i + 256] = (byte)(color >> 8);
                    palette[i + 512] = (byte)color;
                }
            }
            transparentByDefault = predefinedPalette.isClosed();
        }
        else
        {
            transparentByDefault = false;
            palette = new byte[]{0, 0, 0};
        }

        // Only a ready ColorPalette passes its readShort value on to the new palette.
        if (resourcePalette != null && resourcePalette.isReady())
        {
            return new ColorPalette(palette, resourcePalette.readShort(), transparentByDefault);
        }

        return new ColorPalette(palette, transparentByDefault);
    }

    public static ResizableList<Resource> buildLayers(Resource[] resources, Segmented palette, int version)
    {
        ResizableList<Resource> imageResources = new ResizableList<Resource>();


        if (resources != null)
        {
            for (Resource resource : resources)
            {
                // existing ShortTag entries are dropped; one is added below when the palette needs it
                if (!Conversions.isInstanceOf(resource, ShortTag.class))
                {
                    imageResources.add(resource);
                }
            }
        }
        DataSource resourcePalette = Conversions.<ColorPalette>castNullable(palette, ColorPalette.class);

        if (resourcePalette != null && resourcePalette.isReady())
        {
            // The version check runs after filtering but before the ShortTag is added, so a
            // version below 6 throws instead of returning a list without transparency.
            if (version < 6)
            {
                throw new ArgumentException("To support transparency for indexed images at least psd 6.0 version is required.", "version");
            }
            ShortTag transparency = new ShortTag();
            transparency.setValue(resourcePalette.readShort());
            imageResources.add(transparency);
        }

        return imageResources;
    }
}
