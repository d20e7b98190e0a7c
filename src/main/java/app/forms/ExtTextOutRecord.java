package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

/**
 * Path codec built from a string object and destination.
 */
public final class ExtTextOutRecord extends EmfPlusPathCodec {
    ExtTextOutRecord(PdfStringObject source, PdfDestination destination) {
        super(source, destination);
    }
}
