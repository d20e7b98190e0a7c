/*
 * Rejects any tag whose signature differs from its own constant, and otherwise reuses the
 * ProfileTagSet parsing with the shared-count flag cleared.
 */
package app.forms.lib.graphics.impl.core.icc;

import app.forms.imaging.core.internal.exceptions.ChunkException;

final class BlankTag extends ProfileTagSet {
    public BlankTag() {
        this.hasSharedCount = false;
    }

    @Override // app.forms.lib.graphics.impl.core.icc.ProfileTagSet
    protected final void checkTag() {
        if (this.signature != 1832993312) {
            throw new ChunkException();
        }
    }
}
