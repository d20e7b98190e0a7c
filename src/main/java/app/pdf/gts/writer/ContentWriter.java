/*
 * Contract for writers that attach objects and content to embedded fonts and report a length.
 */
package app.pdf.gts.writer;

import app.forms.engine.fonts.EmbeddedFont;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public interface ContentWriter
{
    void write(EmbeddedFont font, PdfStringObject obj);

    void writeContent(EmbeddedFont font);

    int getLength();
}
