package app.forms.engine.pdf.core.writer;

import java.util.ArrayList;

/**
 * A PDF array of indirect object references ("n 0 R"), written as "[ 1 0 R 2 0 R ]".
 */
final class PdfArray
{
    private final ArrayList<String> references = new ArrayList<String>();

    void add(String reference)
    {
        this.references.add(reference);
    }

    int size()
    {
        return this.references.size();
    }

    void writeAll(PdfSyntaxWriter writer)
    {
        // An empty array is written as "[ ]"; each reference is followed by a space, so one
        // reference gives "[ 1 0 R ]".
        writer.writeString("[ ");
        for (int i = 0; i < this.references.size(); i++)
        {
            writer.writeString(this.references.get(i));
            writer.writeString(" ");
        }
        writer.writeString("]");
    }
}
