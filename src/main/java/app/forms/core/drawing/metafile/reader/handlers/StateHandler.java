/*
 * Reads an ElementList. onBegin reads fill types and then entries with argument 5, a byte-1 repeat
 * reads only fill types, and a byte-2 repeat replaces the elements with entries read with argument
 * 9. Completion adds the list to the context config.
 */
package app.forms.core.drawing.metafile.reader.handlers;

import app.forms.core.media.model.ElementList;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.draw.format.impl.fill.FillReaderBase;

public class StateHandler
        extends FillReaderBase
        implements DecodeCallback<ElementList> {
    @Override
    public final void onRepeat(TypeContext typeContext, ElementList elementList, byte b, int i) {
        if (b == 1) {
            readFillTypes(typeContext);
            return;
        }
        // Bytes other than 1 and 2 leave the list unchanged.
        if (b != 2) {
            return;
        }
        elementList.setElements(readEntries(typeContext, 9));
    }

    @Override
    public final void onComplete(TypeContext typeContext, ElementList elementList, int i) {
        typeContext.getConfig().addValue(elementList);
    }

    @Override
    public final void onBegin(TypeContext typeContext, ElementList elementList) {
        readFillTypes(typeContext);
        elementList.setElements(readEntries(typeContext, 5));
    }
}
