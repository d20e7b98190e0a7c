/*
 * Reads a colour table as four consecutive 256-byte channel tables, 1024 bytes in all.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.fileformats.emf.objects.ColorTable;

public class ColorTableReader {
    public static ColorTable readColorTable(BinaryReader br) {
        ColorTable obj = new ColorTable();
        // The stream is read sequentially, so the calls must keep this order: blue, green, red,
        // then alpha.
        obj.setBlue(br.readBytes(256));
        obj.setGreen(br.readBytes(256));
        obj.setRed(br.readBytes(256));
        obj.setAlpha(br.readBytes(256));
        return obj;
    }
}
