/*
 * Writes embedded font data as new stream objects and attaches them to fonts. writeContent passes
 * the font's own stream to writeStream. writeStream serialises it, wraps the bytes in a dictionary
 * with a Length1 entry, numbers it from the cross-reference table and hands it to write. write
 * registers the object with the font and records the first font object seen for each descriptor
 * object number. A later font that shares a recorded descriptor gets its own copy without the
 * FontFile entries. The map and the last object number are instance state shared by all calls on
 * one writer.
 */
package app.pdf.gts.writer;

import java.util.HashMap;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.util.base.Coercions;
import app.forms.fonts.core.FontMetricsSource;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.pdf.engine.model.xref.XrefTable;
import app.forms.engine.fonts.EmbeddedFont;
import app.forms.engine.fonts.FontDescriptor;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FontFixingWriter
    implements ContentWriter
{
    private static final Logger LOGGER = Logger.getLogger(FontFixingWriter.class.getName());

    static
    {
        // With parent handlers off, records logged here reach only handlers attached to this
        // logger directly.
        LOGGER.setUseParentHandlers(false);
    }

    private final XrefTable fontContext;
    /**
     * Key is a descriptor object number and value is the first font object number written with it;
     * entries are only added, never replaced.
     */
    private HashMap<Integer, Integer> objectGenerations = new HashMap<Integer, Integer>();
    /**
     * Object number of the last object passed to write; 0 until the first write.
     */
    private int lastLength = 0;

    public FontFixingWriter(XrefTable fontContext)
    {
        this.fontContext = fontContext;
    }

    /**
     * Registers the given object with the font.
     * If the font's descriptor was already recorded for another font object, the font first
     * gets a copy of that descriptor that leaves out the "FontFile" entries.
     */
    @Override
    public void write(EmbeddedFont font, PdfStringObject Obj)
    {
        // For example, descriptor 12 first recorded with font 30 and now written for font 31
        // triggers the copy.
        if (font.getFontDescriptor() != null && objectGenerations.containsKey(font.getFontDescriptor().getObjectNumber()) && objectGenerations.get(font.getFontDescriptor().getObjectNumber()) != font.getObjectNumber())
        {
            // When the descriptor is not a FontDescriptor, castOrNull yields null and no copy is
            // made.
            FontDescriptor sourceDescriptor = Coercions.castOrNull(font.getFontDescriptor(), FontDescriptor.class);
            FontDescriptor fontDescriptor = null;
            if (sourceDescriptor != null)
            {
                PdfDictionary dictionary = PdfObjectFactory.createDictionary(font);
                // The copy gets a fresh dictionary and a reference numbered with the next object
                // number of the font's xref.
                Object descriptor = new FontDescriptor(font, PdfObjectFactory.createObjectReference(font, font.getXref().getNextObjectNumber(), 0, dictionary));
                fontDescriptor = Coercions.castOrNull(descriptor, FontDescriptor.class);

                if (fontDescriptor != null)
                {
                    Iterator iterator = sourceDescriptor.getDictionary().getKeys().iterator();
                    while (iterator.hasNext())
                    {
                        String key = (String) iterator.next();
                        // Skipping keys that end in "FontFile" drops FontFile, FontFile2 and
                        // FontFile3 alike.
                        if (!StringUtils2.endsWith(key, "FontFile"))
                        {
                            fontDescriptor.getDictionary().setItem(key, sourceDescriptor.getDictionary().getItem(key));
                        }
                    }
                }
            }
            if (fontDescriptor != null)
            {
                // The font keeps the shared descriptor when no copy was built.
                font.setFontDescriptor(fontDescriptor);
            }
        }

        font.registerDescriptor(Obj);
        font.reset();
        // getLength returns this number afterwards.
        lastLength = Obj.getObjectNumber();

        // This assumes the font now has a descriptor; a new copy has a new number and so is
        // recorded with this font.
        if (!objectGenerations.containsKey(font.getFontDescriptor().getObjectNumber()))
        {
            objectGenerations.put(font.getFontDescriptor().getObjectNumber(), font.getObjectNumber());
        }
    }

    @Override
    public void writeContent(EmbeddedFont font)
    {
        writeStream(font, font.getStream());
    }

    @Override
    public int getLength()
    {
        return lastLength;
    }

    /**
     * Writes the font data into a new stream object and registers it with the font.
     * Does nothing when the font or the data is null.
     */
    public void writeStream(EmbeddedFont font, FontMetricsSource content)
    {
        // A null font stream from writeContent therefore writes nothing.
        if (font == null || content == null)
        {
            return;
        }

        byte[] buffer;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        try
        {
            // An exception from saveTo propagates after the stream is closed, and buffer is read
            // only on success.
            content.saveTo(stream);
            buffer = stream.toByteArray();
        }
        finally
        {
            try
            {
                stream.close();
            }
            catch (IOException e)
            {
                // A failed close is logged at INFO and does not stop the write.
                LOGGER.log(Level.INFO, "Exception occur", e);
            }
        }

        PdfDictionary dict = PdfObjectFactory.createIccColorSpace(font, 2, buffer, false);
        // For example, 48,000 bytes of font data give Length1 48000.
        dict.setItem("Length1", PdfObjectFactory.createIntegerObject(buffer.length));

        // The number comes from this writer's fontContext and not from the font's xref, and
        // routing through write applies the descriptor-sharing rule.
        write(font, PdfObjectFactory.createObjectReference(font, fontContext.getNextObjectNumber(), 0, dict));
    }
}
