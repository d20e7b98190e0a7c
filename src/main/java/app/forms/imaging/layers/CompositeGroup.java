/*
 * Represents a layer group built only through create, which constructs the group from a header and
 * settings and then records the layer info in mode. The private constructor installs, as the data
 * source, an ImageDecoder built from this group, the settings and the header. copyObject copies
 * through the copy constructor, which shares the source's entries list, mode and parentGroup
 * instead of duplicating them, so entries added to one copy are seen by the other.
 */
package app.forms.imaging.layers;

import lib.internal.imaging.core.fileformats.psd.layers.ImageDecoder;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import lib.imaging.core.image.formats.internal.sections.PsdLayerInfo;
import app.forms.imaging.drawing.Segmented;
import app.forms.core.collections.ResizableList;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.BlendModeBlock;

/**
 * Layer group that keeps its nested layers in entries alongside the blocks inherited from
 * LayerGroup.
 */
public class CompositeGroup
extends LayerGroup {
    private ResizableList<LayerGroup> entries;
    private BlendModeBlock parentGroup;
    private PsdLayerInfo mode;

    private CompositeGroup(PsdHeader psdHeader, Segmented segmented) {
        this.entries = new ResizableList();
        this.parentGroup = null;
        this.setHeader(psdHeader);
        this.setSettings(segmented);
        this.setDataSource(new ImageDecoder(this, segmented, psdHeader));
    }

    private CompositeGroup(CompositeGroup compositeGroup) {
        super(compositeGroup);
        this.entries = new ResizableList();
        this.parentGroup = null;
        this.mode = compositeGroup.mode;
        this.entries = compositeGroup.entries;
        this.parentGroup = compositeGroup.parentGroup;
    }

    public static CompositeGroup create(PsdHeader psdHeader, Segmented segmented, PsdLayerInfo psdLayerInfo) {
        CompositeGroup compositeGroup = new CompositeGroup(psdHeader, segmented);
        // The constructor leaves mode null, so a group has its layer info only once create has
        // assigned it here.
        compositeGroup.mode = psdLayerInfo;
        return compositeGroup;
    }

    @Override
    protected final Object copyObject() {
        return new CompositeGroup(this);
    }

    public final void addEntry(LayerGroup blockCopier) {
        this.entries.addItem(blockCopier);
    }

    public final LayerGroup[] getEntries() {
        return this.entries.toArray(new LayerGroup[0]);
    }
}
