/*
 * Chooses a sampler for a layer from its blend info and from which channel keys are present. It
 * also serves as the fallback sampler, which returns an opaque black value for every position.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.core.collections.ObjectMap;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.ShapeAnchor;

public class MaskFactory
{
    public static MaskFactory create(LayerGroup info, ObjectMap<Integer, byte[]> channels)
    {
        boolean imageData = channels.containsKey(-1);
        ShapeAnchor blend = info.getBlendInfo();
        if (blend != null)
        {
            // With blend info present, key -2 without -3 gives a bounded sampler over the -1 data
            // when that exists, and otherwise a plain MaskSampler over -2.
            if (channels.containsKey(-2) && !channels.containsKey(-3))
            {
                if (imageData)
                {
                    return new BoundedMaskSampler(
                        channels.get(-1),
                        channels.get(-2), blend);
                }

                return new MaskSampler(channels.get(-2), blend);
            }
            else if (channels.containsKey(-3))
            {
                if (imageData)
                {
                    if (channels.containsKey(-2))
                    {
                        return new ClippedMaskSampler(channels.get(-1),
                            channels.get(-2), channels.get(-3), blend);
                    }

                    return new BoundedMaskSampler(channels.get(-1),
                        channels.get(-3), blend);
                }

                if (channels.containsKey(-2))
                    return new MaskSampler(channels.get(-2), blend);

                return new MaskSampler(channels.get(-3), blend);
            }
        }

        // Reached without blend info, or with blend info but neither -2 nor -3.
        if (imageData)
            return new ByteSampler(channels.get(-1));

        return new MaskFactory();
    }

    /**
     * Returns 0xFF000000 whatever the position or channel, so the alpha byte is always full.
     */
    public int sampleArgb(int x, int y, int channel)
    {
        return 0xFF000000;
    }

}
