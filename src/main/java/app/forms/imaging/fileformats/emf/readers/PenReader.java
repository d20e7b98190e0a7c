package app.forms.imaging.fileformats.emf.readers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.TextRecord;
import app.forms.imaging.fileformats.emf.text.TextReader;

public class PenReader {
    public static TextRecord readPen(BinaryReader br) {
        TextRecord obj = new TextRecord();
        obj.setMeta(ChainBuilder.buildMeta(br));
        obj.setLineSpacing(br.readFloat());
        obj.setFontSize(br.readInt32());
        obj.setAlignment(br.readInt32());
        obj.setColor(br.readInt32());
        obj.setTextWidth(br.readInt32());
        int iTextLength = obj.getCharCount();
        obj.setText(TextReader.readText(iTextLength, br));
        return obj;
    }
}
