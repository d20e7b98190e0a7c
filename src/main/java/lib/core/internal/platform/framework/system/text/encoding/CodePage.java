/*
 * Holds per-code-page lookup tables read from embedded resources, one pair of files per code page
 * number. Each constant below is built during class initialization, so the first use of CodePage
 * opens and reads both resources for all 26 code pages. The constructor reads the char2byte file
 * as raw bytes into byteTable and the byte2char file as 16-bit values into charTable. Callers read
 * these public arrays directly and must allow for either one being null.
 */
package lib.core.internal.platform.framework.system.text.encoding;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.FontFileReader;
import lib.vendor.shaded.core.impl.support.pak.ResourceLoader;

/**
 * The class is final and its constructor private, so the constants below are the only instances.
 */
public final class CodePage {
    public static final CodePage CP932 = new CodePage(932);
    public static final CodePage CP936 = new CodePage(936);
    public static final CodePage CP949 = new CodePage(949);
    public static final CodePage CP950 = new CodePage(950);
    public static final CodePage CP1361 = new CodePage(1361);
    public static final CodePage CP10001 = new CodePage(10001);
    public static final CodePage CP10002 = new CodePage(10002);
    public static final CodePage CP10003 = new CodePage(10003);
    public static final CodePage CP10008 = new CodePage(10008);
    public static final CodePage CP20000 = new CodePage(20000);
    public static final CodePage CP20001 = new CodePage(20001);
    public static final CodePage CP20002 = new CodePage(20002);
    public static final CodePage CP20003 = new CodePage(20003);
    public static final CodePage CP20004 = new CodePage(20004);
    public static final CodePage CP20005 = new CodePage(20005);
    public static final CodePage CP20261 = new CodePage(20261);
    public static final CodePage CP20932 = new CodePage(20932);
    public static final CodePage CP20936 = new CodePage(20936);
    public static final CodePage CP20949 = new CodePage(20949);
    public static final CodePage CP51949 = new CodePage(51949);
    public static final CodePage CP50220 = new CodePage(50220);
    public static final CodePage CP50225 = new CodePage(50225);
    public static final CodePage CP50227 = new CodePage(50227);
    public static final CodePage CP51932 = new CodePage(51932);
    public static final CodePage CP51936 = new CodePage(51936);
    public static final CodePage CP52936 = new CodePage(52936);
    /**
     * Null when the char2byte resource is absent; otherwise sized to that resource's length.
     */
    public byte[] byteTable;
    public int[] charTable;

    // Both tables are loaded from embedded resources; a missing resource leaves its table null
    private CodePage(int codePage) {
        String charFile = StringUtils2.format("char2byte_{0}.dat", codePage);
        String byteFile = StringUtils2.format("byte2char_{0}.dat", codePage);
        AbstractStream stream = ResourceLoader.openResource("System.Text", charFile);
        if (stream != null) {
            // The table length is taken from the stream's length, and that many bytes
            // are then read into byteTable.
            int byteTableLength = (int) stream.getLength();
            this.byteTable = new byte[byteTableLength];
            FontFileReader reader = new FontFileReader(stream);
            reader.readInto(this.byteTable, 0, byteTableLength);
            reader.close();
        }
        // The same local is reused for the second resource; the first resource's reader was
        // already closed above.
        stream = ResourceLoader.openResource("System.Text", byteFile);
        if (stream != null) {
            // The entry count is the stream's length halved. Each entry is then filled
            // with one two-byte readUInt16 call.
            int charTableLength = (int) stream.getLength() / 2;
            this.charTable = new int[charTableLength];
            FontFileReader reader = new FontFileReader(stream);
            for (int i = 0; i < charTableLength; i++) {
                this.charTable[i] = reader.readUInt16();
            }
            reader.close();
        }
    }
}
