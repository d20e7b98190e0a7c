package app.base.lib.graphics.metafile.wmf.objects;

import app.forms.graphics.format.common.util.ByteCodec;
import java.awt.Font;

import java.util.Arrays;

public class FontRecord {
    int height;
    int spacing;
    int baseline;
    int advance;
    int weight;
    byte italicFlag;
    byte underlineFlag;
    byte outlineFlag;
    byte shadowFlag;
    byte embossFlag;
    byte padding;
    byte decorFlag;
    byte extraFlag;
    String familyName;
    byte[] extraData;

    public FontRecord() {
    }

    public FontRecord(Font font) {
        this.height = -font.getSize();
        this.spacing = 0;
        this.baseline = 0;
        this.advance = 0;
        this.weight = (font.getStyle() & 1) != 0 ? 700 : 0;
        this.italicFlag = (byte)((font.getStyle() & 2) != 0 ? 1 : 0);
        this.underlineFlag = 0;
        this.outlineFlag = 0;
        this.shadowFlag = 0;
        this.embossFlag = 0;
        this.padding = 0;
        this.decorFlag = 0;
        this.extraFlag = 0;
        this.familyName = font.getFamily();
        this.extraData = null;
    }

    public int writeTo(byte[] data, int offset) {
        int pos = offset;
        ByteCodec.putShort(data, pos, (short)this.height);
        pos += 2;
        ByteCodec.putShort(data, pos, (short)this.spacing);
        pos += 2;
        ByteCodec.putShort(data, pos, (short)this.baseline);
        pos += 2;
        ByteCodec.putShort(data, pos, (short)this.advance);
        pos += 2;
        ByteCodec.putShort(data, pos, (short)this.weight);
        pos += 2;
        data[pos++] = this.italicFlag;
        data[pos++] = this.underlineFlag;
        data[pos++] = this.outlineFlag;
        data[pos++] = this.shadowFlag;
        data[pos++] = this.embossFlag;
        data[pos++] = this.padding;
        data[pos++] = this.decorFlag;
        data[pos++] = this.extraFlag;
        if (this.extraData != null) {
            System.arraycopy(this.extraData, 0, data, pos, this.extraData.length);
        } else {
            int i;
            int length = Math.min(this.familyName.length(), 32);
            for (i = 0; i < length; ++i) {
                data[pos + i] = (byte)this.familyName.charAt(i);
            }
            // terminate names shorter than the 32-byte field
            if (i < 32) {
                data[pos + i] = 0;
            }
        }
        pos += 32;
        return pos;
    }

    // 18-byte header followed by a 32-byte face name
    public int getRecordSize() {
        return 50;
    }

    public int readFrom(byte[] data, int offset) {
        int pos = offset;
        this.height = ByteCodec.readShort(data, pos);
        this.spacing = ByteCodec.readShort(data, pos += 2);
        // one value fills both baseline and advance; the following two bytes are skipped
        this.baseline = this.advance = ByteCodec.readShort(data, pos += 2);
        this.weight = ByteCodec.readShort(data, pos += 4);
        this.italicFlag = data[pos += 2];
        this.underlineFlag = data[++pos];
        this.outlineFlag = data[++pos];
        this.shadowFlag = data[++pos];
        this.embossFlag = data[++pos];
        this.padding = data[++pos];
        this.decorFlag = data[++pos];
        this.extraFlag = data[++pos];
        ++pos;
        char[] chars = new char[32];
        for (int i = 0; i < 32; ++i) {
            // a negative byte means the name is kept as raw bytes
            if (data[pos] < 0) {
                chars = null;
                break;
            }
            chars[i] = (char)data[pos++];
            if (chars[i] != '\u0000') continue;
            break;
        }
        if (chars == null) {
            int length;
            for (length = 0; length < 32 && data[offset + 18 + length] != 0; ++length) {
            }
            this.extraData = new byte[length];
            for (int i = 0; i < this.extraData.length; ++i) {
                this.extraData[i] = data[offset + 18 + i];
            }
        } else {
            int length;
            for (length = 0; length < 32 && chars[length] != '\u0000'; ++length) {
            }
            if (length < 32) {
                char[] trimmed = new char[length];
                for (int i = 0; i < length; ++i) {
                    trimmed[i] = chars[i];
                }
                chars = trimmed;
            }
            this.familyName = new String(chars);
        }
        return pos - offset;
    }

    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof FontRecord) {
            FontRecord other = (FontRecord)object;
            return this.height == other.height && this.spacing == other.spacing && this.baseline == other.baseline && this.advance == other.advance && this.weight == other.weight && this.italicFlag == other.italicFlag && this.underlineFlag == other.underlineFlag && this.outlineFlag == other.outlineFlag && this.shadowFlag == other.shadowFlag && this.embossFlag == other.embossFlag && this.padding == other.padding && this.decorFlag == other.decorFlag && this.extraFlag == other.extraFlag && (this.familyName == other.familyName || this.familyName != null && other.familyName != null && this.familyName.equals(other.familyName)) && (this.extraData == other.extraData || this.extraData != null && other.extraData != null && this.extraData.length == other.extraData.length && Arrays.equals(this.extraData, other.extraData));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int n = this.height;
        n = 11 * n + this.spacing;
        n = 13 * n + this.baseline;
        n = 17 * n + this.advance;
        n = 19 * n + this.weight;
        n = 23 * n + this.italicFlag;
        n = 29 * n + this.underlineFlag;
        n = 31 * n + this.outlineFlag;
        n = 39 * n + this.shadowFlag;
        n = 41 * n + this.embossFlag;
        n = 43 * n + this.padding;
        n = 53 * n + this.decorFlag;
        n = 11 * n + this.extraFlag;
        if (this.familyName != null) {
            n = 11 * n + this.familyName.hashCode();
        }
        if (this.extraData != null) {
            for (int i = 0; i < this.extraData.length; ++i) {
                n = 31 * n + this.extraData[i];
            }
        }
        return n;
    }
}
