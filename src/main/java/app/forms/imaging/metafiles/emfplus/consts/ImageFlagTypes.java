/*
 * An annotated holder whose class initialization registers ImageFlags with Short values; the
 * private constructor blocks instances.
 */
package app.forms.imaging.metafiles.emfplus.consts;

import app.forms.imaging.core.BitFlags;
import app.forms.common.runtime.interop.system.core.Annotated;

@Annotated
public final class ImageFlagTypes extends app.forms.imaging.core.BitFlags {

    static {
        BitFlags.register(new ImageFlags(ImageFlagTypes.class, Short.class));

    }

    private ImageFlagTypes() {
    }
}
