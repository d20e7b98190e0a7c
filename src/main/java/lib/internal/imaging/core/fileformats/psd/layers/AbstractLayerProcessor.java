/*
 * Wraps a layer group and its layer info for subclasses that supply a name, font, tab stops and
 * color. The constructor scans the group's children once to pick the data block, and
 * getTrimmedName cleans up whatever name the subclass returns.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.core.image.formats.internal.sections.PsdLayerInfo;
import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.BytesResource;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.TabStopFormat;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.PsdResource;

public abstract class AbstractLayerProcessor {
    public LayerGroup getSource() {
        return source;
    }
    
    private LayerGroup source;
    private PsdLayerInfo options;
    private BytesResource dataBlock;

    public AbstractLayerProcessor(LayerGroup group, PsdLayerInfo opts) {
        this.source = group;
        this.options = opts;

        // Keep the last child that is a BytesResource as the data block.
        for (PsdResource child : group.getChildren()) {
            // If no child matches, dataBlock stays null; a later match replaces an earlier one, so
            // only the final BytesResource is kept.
            if (Conversions.isInstanceOf(child, BytesResource.class)) {
                this.dataBlock = (BytesResource) child;
            }
        }
    }

    public String getTrimmedName() {
        String rawName = getName();
        // Expects a non-empty name, since it reads the last character; exactly one trailing NUL is
        // removed, so "Layer\0" becomes "Layer" and "A\0\0" becomes "A\0".
        if (CharCategory.charsEqual(rawName.charAt(rawName.length() - 1), '\0')) {
            return StringUtils2.substringRange(rawName, 0, rawName.length() - 1);
        } else {
            return rawName;
        }
    }

    public abstract Font2 createStream();

    public abstract String getName();

    public abstract TabStopFormat getTabStops();

    public abstract Color2 createCodec();
}
