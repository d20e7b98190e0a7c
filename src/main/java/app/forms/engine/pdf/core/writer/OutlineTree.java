/*
 * Builds a PDF outline tree from a flat sequence of entries, each with a nesting level, and writes
 * it. A root at level -1 anchors the tree, and lastOutline remembers the most recent entry so each
 * new one is placed relative to it.
 */
package app.forms.engine.pdf.core.writer;

final class OutlineTree {
    private final OutlineItem rootOutline;
    private OutlineItem lastOutline;
    private final PdfDocumentContext document;

    OutlineTree(PdfDocumentContext document) {
        this.document = document;
        rootOutline = new OutlineItem(document, "Root", -1, null);
        lastOutline = rootOutline;
    }

    final boolean isEmpty() {
        return rootOutline.firstChild == null;
    }

    final void writeTo(PdfWriter writer) {
        writer.beginObject(rootOutline);
        writer.writeDictStart();
        writer.writeEntry("/Type", "/Outlines");
        PdfObject pdfObject = rootOutline.firstChild;
        if (pdfObject != null) {
            writer.writeEntry("/First", pdfObject.getReference());
        }

        pdfObject = rootOutline.lastChild;
        if (pdfObject != null) {
            writer.writeEntry("/Last", pdfObject.getReference());
        }

        writer.writeDictEnd();
        writer.endObject();

        for (OutlineItem item = rootOutline.firstChild; item != null; item = item.next) {
            item.write(writer);
        }

    }

    /**
     * Deeper than the last entry attaches as its child, equal attaches to the last entry's
     * previous, and shallower follows previous links until a lower level is found. The root's -1
     * is below any level of 0 or more, so the first entry always attaches to the root; levels 0
     * then 1 make the 1 a child of the 0.
     */
    final void addOutline(String name, int level, XyzDestination destination) {
        OutlineItem item = new OutlineItem(document, name, level, destination);
        if (item.level > lastOutline.level) {
            lastOutline.attach(item);
        } else {
            OutlineItem refOutline;
            if (item.level < lastOutline.level) {
                // climb until an outline with a lower level is reached
                while (lastOutline.level >= item.level) {
                    lastOutline = lastOutline.previous;
                }

                refOutline = lastOutline;
            } else {
                refOutline = lastOutline.previous;
            }

            refOutline.attach(item);
        }

        lastOutline = item;
    }

    final String getRootReference() {
        return rootOutline.getReference();
    }
}
