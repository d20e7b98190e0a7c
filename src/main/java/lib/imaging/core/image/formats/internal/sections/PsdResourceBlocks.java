/*
 * Wraps an array of PsdResource blocks given at construction; getBlocks returns the same array
 * reference that was passed in.
 */
package lib.imaging.core.image.formats.internal.sections;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.imaging.layers.PsdResource;

public class PsdResourceBlocks extends DefaultInstance {
    private PsdResource[] blocks;

    public PsdResourceBlocks(PsdResource[] blocks) {
        this.blocks = blocks;
    }

    public final PsdResource[] getBlocks() {
        return this.blocks;
    }
}
