/*
 * Picks and builds the adjustment layer that fits a set of PSD resources. It scans the resources
 * in order, and the first one whose type it recognises decides which layer factory runs. That
 * factory then gets the header and the whole resource array, not just the matching entry. If no
 * resource matches, the result is null.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.psd.layers.AdjustmentLayer;
import app.forms.psd.layers.BrightnessContrastLayer;
import app.forms.psd.layers.CurvesAdjustmentLayer;
import app.forms.psd.layers.CurvesLayer;
import app.forms.psd.layers.CurvesLayer2;
import app.forms.psd.layers.ExposureLayer;
import app.forms.psd.layers.HueSaturationLayer;
import app.forms.psd.layers.LevelsAdjustmentLayer;
import app.forms.psd.layers.PhotoFilterLayer;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.BaseResource;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ChannelTable;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.DualTableChunk;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.HueResource;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.MixerResource;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ColorAdjustBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ShortPairResource;
import app.forms.imaging.layers.PsdResource;
import app.forms.imaging.drawing.Segmented;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.core.common.lang.base.types.Conversions;

public final class BlockCopier
{
    /**
     * Within one resource the type checks run from top to bottom, so if a resource is an instance
     * of more than one checked type, the earlier branch wins.
     */
    public static AdjustmentLayer create(final PsdHeader psdHeader, final Segmented segmented, final PsdResource[] array) {
        for (final PsdResource psdResource : array) {
            if (Conversions.isInstance(psdResource, ShortPairResource.class)) {
                return BrightnessContrastLayer.create(psdHeader, array);
            }
            if (Conversions.isInstance(psdResource, MixerResource.class)) {
                // Only color modes 3 and 4 return here. For any other mode this resource falls
                // through to the remaining checks, and if none of those match, the scan moves on
                // to the next resource.
                switch (psdHeader.getColorMode()) {
                    case 3: {
                        return CurvesLayer.create(psdHeader, array);
                    }
                    case 4: {
                        return CurvesAdjustmentLayer.create(psdHeader, array);
                    }
                }
            }
            if (Conversions.isInstance(psdResource, ColorAdjustBlock.class)) {
                return ExposureLayer.create(psdHeader, array);
            }
            if (Conversions.isInstance(psdResource, BaseResource.class)) {
                return PhotoFilterLayer.create(psdHeader, array);
            }
            if (Conversions.isInstance(psdResource, HueResource.class)) {
                return HueSaturationLayer.create(psdHeader, array);
            }
            if (Conversions.isInstance(psdResource, ChannelTable.class)) {
                return LevelsAdjustmentLayer.create(psdHeader, array);
            }
            if (!Conversions.isInstance(psdResource, DualTableChunk.class)) {
                continue;
            }
            return CurvesLayer2.create(psdHeader, array);
        }
        // Reached when the array is empty or when no resource has a recognised type.
        return null;
    }
}
