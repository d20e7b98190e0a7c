/*
 * Base for Channel Mixer adjustment layers, which are built from a PSD header and a list of
 * decoded resources. Construction picks out the first MixerResource, which later backs
 * getMixerResource and isMixerEnabled, and rejects any document whose color mode code is not one
 * of the two the error message names as Rgb and Cmyk.
 */
package app.forms.psd.layers;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.MixerResource;
import app.forms.core.exceptions.LoadException;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.layers.PsdResource;

public abstract class ChannelMixerLayer extends AdjustmentLayer {

    public final MixerResource getMixerResource() {
        return this.mixerResource;
    }

    public final boolean isMixerEnabled() {
        return this.mixerResource.isEnabled();
    }

    ChannelMixerLayer(PsdHeader psdHeader, PsdResource[] psdResources) {
        super(psdHeader, null, psdResources);
        setChildren(psdResources);
        // The loop stops at the first MixerResource, so any later ones in the array are ignored.
        for (PsdResource psdResource : psdResources) {
            if (Conversions.isInstanceOf(psdResource, MixerResource.class)) {
                this.mixerResource = (MixerResource) psdResource;
                break;
            }
        }
        // Without a mixer resource the partly built layer is disposed before the exception leaves
        // the constructor.
        if (this.mixerResource == null) {
            dispose();
            throw new LoadException("Can not create ChannelMixer Adjustment Layer without MixrResource");
        }
        short colorMode = psdHeader.getColorMode();
        if (colorMode != 3 && colorMode != 4) {
            throw new LoadException("Channel Mixer Adjustment Layer can be created only with Rgb or Cmyk ColorMode");
        }
        psdHeader.getColorMode();
    }

    private MixerResource mixerResource;
}
