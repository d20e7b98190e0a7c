/*
 * Root node of the page tree: pages register their references through addKid, and all pages share
 * one PdfResources. write emits /Count, the /Kids array and an inline /Resources dictionary of
 * type entries, then writes the resource objects themselves after closing the node.
 */
package app.forms.engine.pdf.core.writer;

final class PdfPages extends PdfObject {
    private final PdfResources resources;
    private final PdfArray kids;

    PdfPages(PdfDocumentContext document) {
        super(document);
        this.kids = new PdfArray();
        this.resources = new PdfResources(document);
    }

    @Override
    public final void write(PdfWriter writer) {
        writer.beginObject(this);
        writer.writeDictStart();
        writer.writeEntry("/Type", "/Pages");
        // The count is the number of added references, so three addKid calls give /Count 3.
        writer.writeIntEntry("/Count", this.kids.size());
        writer.writeString("/Kids");
        this.kids.writeAll(writer);
        writer.writeString("/Resources");
        writer.writeDictStart();
        this.resources.writeTypeDictionaries(writer);
        writer.writeDictEnd();
        writer.writeDictEnd();
        writer.endObject();
        // Written after endObject so each resource becomes its own object rather than part of the
        // pages dictionary.
        this.resources.writeAllObjects(writer);
    }

    final void addKid(String reference) {
        this.kids.add(reference);
    }

    final int getKidCount() {
        return this.kids.size();
    }

    public final PdfResources getResources() {
        return this.resources;
    }
}
