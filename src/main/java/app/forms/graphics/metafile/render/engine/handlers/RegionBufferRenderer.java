/*
 * Resizes the integer array in the controller's text-state tag index to the length given by a
 * LengthHolder record. Existing entries are kept up to the new length and any added slots are
 * filled. The singleLine flag plays no part.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LengthHolder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.records.TagIndex;
import java.util.Arrays;

public class RegionBufferRenderer extends RenderOp {
    @Override
    public void apply(BaseRecord obj, boolean singleLine, TileWorker target) {
        LengthHolder cmd = Conversions.castNullable
                (obj, LengthHolder.class);
        if (cmd == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf
                    (this).getName(), " don't render object ", ReferenceUtil.classOf
                    (obj).getName()));
        }
        // Negative lengths are refused here, because passing one on would make Arrays.copyOf throw
        // NegativeArraySizeException. Zero is allowed and empties the array.
        if (cmd.getLength() < 0) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf
                    (this).getName(), " invalid length in object ", ReferenceUtil.classOf
                    (obj).getName()));
        }
        TagIndex index = target.getController().getTextState().getTagIndex();
        int oldLen = index.getIndices().length;
        // For example, with 3 indices and length 5, copyOf keeps the 3 and adds two slots that are
        // then filled. With length 2 instead, the last entry is dropped and nothing is filled.
        if (index.getIndices().length != cmd.getLength()) {
            index.setIndices(Arrays.copyOf
                    (index.getIndices(), cmd.getLength()));
            if (oldLen < index.getIndices().length) {
                // New entries start as opaque black.
                for (int i = oldLen; i < index.getIndices().length; i++) {
                    index.getIndices()[i] = 0xFF000000;
                }
            }
        }
    }
}
