/*
 * Decodes resource type 1060 by reading the byte array as a UTF-8 string, parsing that string as
 * an XMP document and storing the parsed result as the target of a NamedTypeField.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.xmp.internal.xml.parser.XmpDocumentParser;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import app.forms.media.core.common.encoding.StreamEncoder;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.psd.Visitable.Resource;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.imaging.resources.NamedTypeField;

public class CompressedStringDecoder implements BytesDecoder {
    public int getTypeCode() {
        return 1060;
    }

    @Override
    public Resource decode(byte[] dataBytes) {
        // Null input is rejected up front, while an empty array skips decoding and returns a
        // resource whose target was never set.
        if (dataBytes == null)
            throw new ArgumentNullException("dataBytes");

        NamedTypeField resource = new NamedTypeField();
        if (dataBytes.length > 0) {
            StreamEncoder streamEncoder = new StreamEncoder(Encoding.getUtf8Encoding());
            AbstractStream streamReader = new ByteArraySource(dataBytes);
            try {
                // The full array length is passed, so the whole payload is read as one string
                // before parsing.
                String xmpData = streamEncoder.readString(streamReader, dataBytes.length);
                resource.setTarget(new XmpDocumentParser(xmpData).parse());
            } finally {
                streamReader.close();
            }
        }
        return resource;
    }
}
