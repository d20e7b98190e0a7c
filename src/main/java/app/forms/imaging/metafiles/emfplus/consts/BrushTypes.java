/*
 * Class initialization registers a BrushType tied to BrushTypes and Integer, and the private
 * constructor blocks instances.
 */
package app.forms.imaging.metafiles.emfplus.consts;

import app.forms.imaging.core.BitFlags;

public final class BrushTypes extends app.forms.imaging.core.BitFlags {

    static {
        BitFlags.register(new BrushType(BrushTypes.class, Integer.class));

    }

    private BrushTypes() {
    }
}
