/*
 * Abstract resource base that only fixes the block signature to one constant value.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.imaging.layers.PsdResource;

public abstract class AbstractChunk extends PsdResource {
	@Override public int getSignature() { return 943868237; }
}
