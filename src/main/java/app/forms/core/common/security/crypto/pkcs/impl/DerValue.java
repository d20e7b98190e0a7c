package app.forms.core.common.security.crypto.pkcs.impl;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One ASN.1 value in DER encoding: a tag, and either the content bytes or, for a constructed
 * tag (bit 0x20 set, e.g. SEQUENCE 0x30 or SET 0x31), the values inside it.
 */
public class DerValue {
    private byte tag;
    private byte[] content;
    private List<DerValue> children;

    public DerValue(byte tag) {
        this(tag, null);
    }

    public DerValue(byte tag, byte[] content) {
        this.tag = tag;
        this.content = content;
    }

    /** Reads one encoded value (tag, length, content), and the values inside a constructed one. */
    public DerValue(byte[] encoded) {
        // The tag is taken as a single byte.
        this.tag = encoded[0];
        int[] pos = {1};
        int length = readLength(encoded, pos);
        this.content = Arrays.copyOfRange(encoded, pos[0], pos[0] + length);
        // For a constructed value the raw content is kept as well, but getData rebuilds it from
        // the children.
        if ((tag & 0x20) == 0x20) {
            int p = pos[0];
            int end = pos[0] + length;
            while (p < end) {
                // A child's tag is at p and its length starts at p+1; its full encoding runs from
                // start to the new p.
                int start = p;
                int[] q = {p + 1};
                int childLength = readLength(encoded, q);
                p = q[0] + childLength;
                addChild(new DerValue(Arrays.copyOfRange(encoded, start, p)));
            }
        }
    }

    private static int readLength(byte[] data, int[] pos) {
        int first = data[pos[0]++] & 0xFF;
        if (first < 0x80) {
            return first;
        }
        // Long form: the low 7 bits count the big-endian length bytes that follow. For example, 82
        // 01 00 means 256.
        int count = first & 0x7F;
        int length = 0;
        for (int i = 0; i < count; i++) {
            length = (length << 8) | (data[pos[0]++] & 0xFF);
        }
        return length;
    }

    public byte getTag() {
        return tag;
    }

    /** The content bytes; for a constructed value, the encodings of the values inside it. */
    public byte[] getData() {
        // Once children exist they win: setContent no longer changes what is encoded.
        if (children != null && !children.isEmpty()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (DerValue child : children) {
                byte[] b = child.getBytes();
                out.write(b, 0, b.length);
            }
            return out.toByteArray();
        }
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    /** How many content bytes there are (0 when there are none). */
    public int getLength() {
        byte[] data = getData();
        return data == null ? 0 : data.length;
    }

    /** Adds a value inside this one and gives it back. */
    public DerValue addChild(DerValue child) {
        if (children == null) {
            children = new ArrayList<DerValue>();
        }
        children.add(child);
        return child;
    }

    /** How many values are inside this one. */
    public int size() {
        return children == null ? 0 : children.size();
    }

    /** The index-th value inside this one, or null past the end. */
    public DerValue getChild(int index) {
        return children == null || index < 0 || index >= children.size() ? null : children.get(index);
    }

    /** True when the content bytes are those given. */
    public boolean matches(byte[] value) {
        return Arrays.equals(getData(), value);
    }

    /** The whole encoding: tag, length, content. */
    public byte[] getBytes() {
        byte[] data = getData();
        int length = data == null ? 0 : data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 0x80) {
            out.write(length);
        } else {
            // Uses the fewest length bytes. For example, 200 gives 81 C8 and 300 gives 82 01 2C.
            int n = length > 0xFFFFFF ? 4 : length > 0xFFFF ? 3 : length > 0xFF ? 2 : 1;
            out.write(0x80 | n);
            for (int i = n - 1; i >= 0; i--) {
                // write(int) keeps the low 8 bits, so each step emits one byte of length.
                out.write(length >>> (8 * i));
            }
        }
        if (data != null) {
            out.write(data, 0, data.length);
        }
        return out.toByteArray();
    }
}
