/*
 * Describes one registered codec entry through titles, a label, a description, a size, an order
 * value, two property contexts and two sets of byte arrays. Values are filled in with setters.
 * getAll takes a snapshot of every entry in the CodecRegistry map, and the copy…To methods push a
 * property context into a context the caller supplies.
 */
package app.forms.imaging.drawing.core.image;

import app.lib.graphics.imaging.core.formats.codec.CodecRegistry;
import app.forms.common.runtime.interop.system.core.AppContext;

import java.util.HashMap;
import java.util.Iterator;

public final class MetafileInfo implements Cloneable {
    private AppContext primaryProps = new AppContext();
    private AppContext secondaryProps = new AppContext();
    private String kind;
    private String title;
    private int size;
    private String label;
    private String description;
    private byte[][] previewData;
    private String subtitle;
    private byte[][] iconData;
    private int order;

    /**
     * The result is sized to the registry map and filled in the map's iteration order, which a
     * HashMap does not fix; every map value must be a MetafileInfo, or the cast throws
     * ClassCastException.
     */
    public static MetafileInfo[] getAll() {
        HashMap map = CodecRegistry.getRegistry();
        MetafileInfo[] metafileInfos = new MetafileInfo[map.size()];
        Iterator it = map.values().iterator();
        int i = 0;
        while (it.hasNext()) {
            MetafileInfo info = (MetafileInfo) it.next();
            // Each copy is shallow: the property contexts and byte arrays are the same references
            // as in the registry entry, so changing their contents changes both. The contexts
            // created by the field initialisers are replaced.
            metafileInfos[i] = new MetafileInfo();
            metafileInfos[i].primaryProps = info.primaryProps;
            metafileInfos[i].secondaryProps = info.secondaryProps;
            metafileInfos[i].kind = info.kind;
            metafileInfos[i].title = info.title;
            metafileInfos[i].size = info.size;
            metafileInfos[i].label = info.label;
            metafileInfos[i].description = info.description;
            metafileInfos[i].previewData = info.previewData;
            metafileInfos[i].subtitle = info.subtitle;
            metafileInfos[i].iconData = info.iconData;
            metafileInfos[i].order = info.order;
            i++;
        }
        return metafileInfos;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setSize(int i) {
        this.size = i;
    }

    public AppContext getPrimaryProps() {
        return this.primaryProps;
    }

    /**
     * Copies from this entry's primary context into the argument, through AppContext.copyTo.
     */
    public void copyPrimaryPropsTo(AppContext abstractContext) {
        this.primaryProps.copyTo(abstractContext);
    }

    public void setOrder(int i) {
        this.order = i;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setPreviewData(byte[][] data) {
        this.previewData = data;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public String getLabel() {
        return this.label;
    }

    public int getSize() {
        return this.size;
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public void setIconData(byte[][] data) {
        this.iconData = data;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public AppContext getSecondaryProps() {
        return this.secondaryProps;
    }

    /**
     * Same direction as copyPrimaryPropsTo, for the secondary context.
     */
    public void copySecondaryPropsTo(AppContext abstractContext) {
        this.secondaryProps.copyTo(abstractContext);
    }

}
