/*
 * Named list of value handlers tied to a PsdLayerInfo. The constructor replaces the owner's
 * listener with a BlendChain built on this list.
 */
package lib.imaging.core.image.formats.internal.sections;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.imaging.core.NamedItemList;

final class ResourceBinding extends NamedItemList<ValueHandler<PsdResourceBlocks>> {
    private PsdLayerInfo owner;

    ResourceBinding(PsdLayerInfo source) {
        super();
        this.owner = source;
        this.owner.listener = new BlendChain(this);
    }
}
