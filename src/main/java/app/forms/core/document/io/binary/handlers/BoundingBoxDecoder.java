/*
 * Handles a box record only when the target node is a Section: it reads six doubles in the order
 * left, top, horizontal scale, right, bottom, vertical scale, and builds a Box from them as
 * floats.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.imaging.drawing.Box;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.Section;
import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.core.common.lang.base.types.Conversions;

/**
 * Reads six doubles forming a box; the box is not kept
 */
public class BoundingBoxDecoder extends RecordHandler {

    @Override
    public void decode(ByteReader reader, DocumentLoader documentLoader, Node2 record, int size) {

        // Non-Section records return before any read, so the stream position is left unchanged.
        if (Conversions.castNullable(record, Section.class) == null) return;

        double left = reader.readDouble();
        double top = reader.readDouble();
        double xdpi = reader.readDouble() / 254_000d;
        double right = reader.readDouble();
        double bottom = reader.readDouble();
        double ydpi = reader.readDouble() / 254_000d;

        Box r = new Box((float) left, (float) top, (float) right, (float) bottom, (float) xdpi, (float) ydpi);
    }
}
