/*
 * Reads a text record in this order: a style built by ChainBuilder.buildMeta, a float, four int32
 * fields, and then a string whose length comes from the last of those ints.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.TextRecord;
import app.forms.graphics.metafile.core.codec.StreamUtils;

public class PenReader {
    public static TextRecord read(BinaryReader br) {
        TextRecord obj = new TextRecord();
        obj.setStyle(ChainBuilder.buildMeta(br));
        obj.setLineSpacing(br.readFloat());
        obj.setFontSize(br.readInt32());
        obj.setAlignment(br.readInt32());
        obj.setColor(br.readInt32());
        obj.setCharCount(br.readInt32());
        // The character count must be read before the text, because it sizes the string read from
        // the stream.
        int iTextLength = obj.getCharCount();
        obj.setText(StreamUtils.readString(iTextLength, br));
        return obj;
    }
}
