package app.forms.runtime.core.system.xml;

import app.forms.runtime.platform.io.AbstractStream;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads the replacement text of an external parsed entity from its stream: the bytes decoded in
 * the encoding their byte order mark or text declaration names (UTF-8 by default), with the text
 * declaration (&lt;?xml ... ?&gt;) at the start left out.
 */
final class EntityTextReader
{
    private final String uri;
    private final AbstractStream stream;
    private final NamespaceResolver nameTable;

    EntityTextReader(String uri, AbstractStream stream, NamespaceResolver nameTable)
    {
        this.uri = uri;
        this.stream = stream;
        this.nameTable = nameTable;
    }

    public String getUri()
    {
        return uri;
    }

    /** The entity's text after its text declaration; empty when there is no stream. */
    public String readContent()
    {
        // No stream reads as an empty entity, not as an error.
        if (stream == null)
            return "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reading stops at the first call that returns no bytes, 0 as well as -1.
        while ((n = stream.read(buffer, 0, buffer.length)) > 0)
            bytes.write(buffer, 0, n);
        byte[] data = bytes.toByteArray();
        int start = 0;
        Charset charset = StandardCharsets.UTF_8;
        // A byte order mark picks the charset and is skipped; the UTF-8 mark keeps the UTF-8
        // default.
        if (data.length >= 3 && (data[0] & 0xff) == 0xef && (data[1] & 0xff) == 0xbb && (data[2] & 0xff) == 0xbf)
            start = 3;
        else if (data.length >= 2 && (data[0] & 0xff) == 0xfe && (data[1] & 0xff) == 0xff)
        {
            start = 2;
            charset = StandardCharsets.UTF_16BE;
        }
        else if (data.length >= 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xfe)
        {
            start = 2;
            charset = StandardCharsets.UTF_16LE;
        }
        else
        {
            // With no mark, the first 200 bytes are read one char per byte to find the encoding
            // name, e.g. ISO-8859-1 in <?xml version="1.0" encoding="ISO-8859-1"?>.
            String head = new String(data, 0, Math.min(data.length, 200), StandardCharsets.ISO_8859_1);
            int enc = head.startsWith("<?xml") ? head.indexOf("encoding") : -1;
            int end = head.indexOf("?>");
            // The name counts only before the closing ?>; an unquoted or unsupported name keeps
            // UTF-8.
            if (enc > 0 && (end < 0 || enc < end))
            {
                int q = enc + 8;
                while (q < head.length() && head.charAt(q) != '"' && head.charAt(q) != '\'')
                    q++;
                int close = q + 1 < head.length() ? head.indexOf(head.charAt(q), q + 1) : -1;
                if (close > q && Charset.isSupported(head.substring(q + 1, close)))
                    charset = Charset.forName(head.substring(q + 1, close));
            }
        }
        // The declaration is cut from the decoded text, so it goes whatever charset was chosen.
        String text = new String(data, start, data.length - start, charset);
        if (text.startsWith("<?xml"))
        {
            int end = text.indexOf("?>");
            if (end >= 0)
                text = text.substring(end + 2);
        }
        return text;
    }
}
