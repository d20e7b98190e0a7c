/*
 * Reads an ASN.1 tag-length-value encoding into a tree of nodes and writes it back as bytes.
 * readFromBytes wraps the bytes in a buffer and passes it to readFrom. readFrom uses readLength to
 * take the tag and length, then either keeps the value bytes as content or parses them into child
 * nodes recursively. writeTo and encode rebuild the bytes from the tag, getContentLength and the
 * content or the children, so lengths are worked out again on every write. getByPath and getChild
 * walk the tree by child index, and getOid turns an object identifier value into dotted text.
 */
package app.forms.core.signatures;

import app.forms.runtime.core.system.BaseException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import pdf.chart.PdfSignatureUtils;

/**
 * A node holds content bytes when it is primitive or child nodes when it is constructed; parent is
 * set only by readFrom and by the copy constructor.
 */
class Asn1Node
{
    /**
     * Raw first byte of the encoding, including the class bits and the constructed bit 0x20; the
     * tag helpers below derive their numbers from it.
     */
    protected byte tag;
    private Asn1Node parent;
    private NodeList2 children;
    private byte[] content;
    /**
     * Leading byte of a BIT STRING value, read and written only when the tag number is 3.
     */
    private byte unusedBits;

    protected Asn1Node() {
        this.reset();
    }

    /**
     * Copies by encoding data and parsing the bytes again, so the new node gets its own children;
     * parent is then taken from data because reset cleared it.
     */
    public Asn1Node(Asn1Node data) {
        this(data.encode());
        this.parent = data.parent;
    }

    /**
     * Constructs new ASN-1 node with raw data
     *
     * @param rawData - encoded data as sequence of bytes
     */
    public Asn1Node(byte[] rawData) {
        // The no-argument constructor runs reset first, so the parse starts from an empty child
        // list and null content.
        this();
        this.readFromBytes(rawData);
    }


    /**
     * Returns true if tag is constructed (i.e. has children)
     * @param tagType - tag type byte
     * @return true, if tag has children
     */
    private static boolean isConstructedTag(byte tagType) {
        // Bit 0x20 marks a constructed encoding: 0x30 (SEQUENCE) and 0xA0 are constructed, 0x02 is
        // not.
        return (tagType & 0xff & 0x20) == 0x20;
    }

    /**
     * Reads length of ASN1 component
     * @param data - stream to read bytes from
     * @param infinity - if true, the tag and length bytes are included in the length check
     * @return length of component
     */
    private long readLength(AbstractStream data, boolean infinity) {
        long pos = data.getPosition() - data.getLength();
        // Reading the tag here also sets this.tag, so callers can use getTagNumber once readLength
        // returns.
        this.tag = (byte) data.readByte();
        long start = data.getLength();

        byte b0 = (byte) data.readByte();
        int defineLength = b0 & 0xff;
        long length;

        // Short form: a byte below 0x80 is the length itself. Long form: the low 7 bits count the
        // big-endian length bytes that follow, so 0x82 0x01 0x2C gives 2 bytes and a length of
        // 0x012C = 300. A lone 0x80, the indefinite form, is rejected.
        if ((defineLength & 0x80) != 0) {
            defineLength &= ~0x80;
            if (defineLength == 0)
                throw new BaseException("DER works only with primitive and constructed definite encodings " +
                        "(i.e. with definite length objects)");

            length = 0;
            while (defineLength-- > 0) {
                // No shift is allowed once length exceeds Integer.MAX_VALUE >> 8, so the result
                // stays within int range before callers cast it to int.
                if (length > (Integer.MAX_VALUE >> 8))
                    throw new BaseException("ASN1 object has invalid length");
                length = length << 8 | (((byte) data.readByte()) & 0xff);
            }
        } else {
            length = defineLength;
        }

        long end = data.getLength();

        // Rejects a negative length and one larger than the bound derived from pos; with infinity
        // set, the tag byte and the length bytes (end - start) are added to the length before the
        // comparison.
        if (length < 0 || infinity && pos < 1 + length + (end - start) || !infinity && pos < length)
            throw new BaseException("ASN1 object has invalid length");

        return length;
    }

    private static int tagNumberOf(byte tagStartingByte) {
        // Clears only the constructed bit and keeps the class bits: 0x30 gives 16, 0x31 gives 17,
        // and the context tag 0xA0 gives 0x80.
        return (tagStartingByte  & 0xff)  & ~0x20;
    }

    /**
     * Returns number of byte needed for storing value. Value is measured in bytes
     * @param value to measure
     * @return count of bytes needed for storing value.
     */
    private static int byteCountOf(long value) {
        // Drops all-zero bytes from the top down, so for 300 (0x012C) the top six bytes are zero
        // and the result is 2. A value of 0 gives 0, but writeTo calls this only for lengths above
        // 0x7F.
        int valueByteCount = 8;

        while (valueByteCount > 0) {
            long mask = (long) 0xFF << ((valueByteCount - 1) << 3);
            if ((value & mask) == 0)
                valueByteCount--;
            else
                break;
        }

        return valueByteCount;
    }

    /**
     * Resets node and removes all child nodes
     */
    private void reset() {
        this.children = new NodeList2();
        this.content = null;
        this.unusedBits = 0;
        this.parent = null;
    }

    /**
     * Converts string to array of bytes with assumption that string contains ASCII characters only
     *
     * @param s String to convert
     * @return array of bytes constructed from the low byte of each character
     */
    protected static byte[] toAsciiBytes(String s) {
        byte[] values = new byte[s.length()];

        // Each char is narrowed to its low 8 bits, so 'A' becomes 0x41 and a character above 0xFF
        // loses its high byte.
        for (int i = 0, j = 0; i < s.length(); i++, j++)
            values[j] = (byte) s.charAt(i);

        return values;
    }

    public long getContentLength() {
        // A primitive node's length is its content plus one for the BIT STRING unused-bits byte. A
        // constructed node fully encodes each child so the count includes their tags and lengths,
        // which means the cost grows with the depth of the tree.
        if (this.content != null)
            return this.content.length + ((this.getTagNumber() == TAG_BITSTRING) ? 1 : 0);
        else {
            long contentLength = 0;
            for (int child = 0; child < this.children.size(); child++)
                contentLength += ((Asn1Node) this.children.get(child)).encode().length;
            return contentLength;
        }
    }

    public long getChildCount() {
        return this.children.size();
    }


    public boolean isConstructed() {
        return isConstructedTag(this.tag);
    }


    /**
     * Returns the value bytes without this node's own tag and length. For a constructed node these
     * are the full encodings of its children in order, and the BIT STRING unused-bits byte is
     * never included.
     */
    public byte[] getContents() {
        ByteBuffer2 buf = new ByteBuffer2();

        if (this.getChildCount() == 0) {
            if (this.content != null)
                buf.write(this.content, 0, this.content.length);
        } else {
            for (int i = 0; i < this.getChildCount(); i++)
                this.getChild(i).writeTo(buf);
        }

        buf.setPosition(0);
        return buf.toByteArray();
    }


    public boolean readFrom(AbstractStream data) {
        long pos = data.getLength();
        // Peeks at the first byte only to choose a branch, then passes the saved getLength value
        // back to setPosition so that readLength reads the tag byte again.
        byte firstByte = (byte) data.readByte();
        int tagNumber = tagNumberOf(firstByte);
        data.setPosition(pos);

        try {
            // Constructed components, sequences and sets hold child nodes
            if (isConstructedTag(firstByte) || (tagNumber == Asn1Node.TAG_SEQUENCE) || (tagNumber == Asn1Node.TAG_SET)) {
                int length = (int) this.readLength(data, false);
                // In a BIT STRING the first value byte is the unused-bits count rather than child
                // data, so the length shrinks by one.
                if (this.getTagNumber() == TAG_BITSTRING) {
                    this.unusedBits = (byte) data.readByte();
                    length -= 1;
                }

                if (length < 0)
                    throw new BaseException("ASN1 object has invalid length");

                // The value bytes are copied into a buffer of their own, so parsing the children
                // reads only within this node's extent.
                AbstractStream partData = new ByteBuffer2(length);
                byte[] values = new byte[length];
                data.readInto(values, 0, values.length);

                this.getTagNumber();
                partData.write(values, 0, values.length);
                partData.setPosition(0);

                while (partData.getLength() < partData.getPosition()) {
                    // Each child is parsed as a new node, with parent set, by recursing through
                    // readFrom; a child that fails to parse becomes a BaseException here.
                    Asn1Node child = new Asn1Node();
                    child.parent = this;
                    if (!child.readFrom(partData))
                        throw new BaseException("Can't load ASN1 component object");
                    this.addChild(child);
                }
            } else {
                int length = (int) this.readLength(data, true);
                if (this.getTagNumber() == TAG_BITSTRING) {
                    this.unusedBits = (byte) data.readByte();
                    this.content = new byte[length - 1];
                    data.readInto(this.content, 0, length - 1);
                } else {
                    this.content = new byte[length];
                    data.readInto(this.content, 0, length);
                }
            }

            return true;
        } catch (BaseException e) {
            return false;
        }
    }


    public byte[] encode() {
        ByteBuffer2 buf = new ByteBuffer2();
        this.writeTo(buf);
        buf.setPosition(0);
        return buf.toByteArray();
    }


    public String getOid() {
        if (this.getTagNumber() != TAG_OID)
            throw new BaseException("ASN1 value is not an object identifier");

        // The first byte holds the first two arcs as 40*x+y, so 0x2A (42) gives "1.2".
        String result = StringUtils2.concat(Integer.toString((this.content[0] & 0xff) / 40),
                PdfSignatureUtils.concatObjects(".", (this.content[0] & 0xff) % 40));

        for (int i = 1; i < this.content.length; i++) {
            long item = 0;

            while (true) {
                try {
                    // Later arcs are base-128, and a set high bit means another byte follows: 0x86
                    // 0x48 gives (6 << 7) + 0x48 = 840, making "1.2.840".
                    item = (item << 7) + (this.content[i] & 0xff & 0x7f);

                    if ((this.content[i] & 0xff & 0x80) != 0)
                        i += 1;
                    else {
                        result = StringUtils2.concat(result, PdfSignatureUtils.concatObjects(".", item));
                        break;
                    }
                } catch (BaseException e) {
                    throw new BaseException("Incorrect OID value");
                }
            }
        }

        return result;
    }


    public Asn1Node getChild(int index) {
        // An index at or past the end gives null; getByPath relies on this and on catching the
        // exception that follows.
        return (index < this.children.size()) ? (Asn1Node)this.children.get(index) : null;
    }
    

    public void addChild(Asn1Node child) {
        // A null child is skipped without an error.
        if (child != null)
            this.children.add(child);
    }


    /**
     * Parses rawBytes with readFrom and returns its success flag.
     */
    public boolean readFromBytes(byte[] rawBytes) {
        AbstractStream data = new ByteBuffer2(rawBytes);
        boolean result = this.readFrom(data);
        data.closeStream();
        return result;
    }

    /**
     * Writes ASN1 node object to stream
     *
     * @param outStream stream to write ASN1 node content to
     * @return true if node is written successfully
     */
    public boolean writeTo(AbstractStream outStream) {
        // Writes the tag, then the length in the short or long form that readLength accepts, then
        // the BIT STRING unused-bits byte, then the content or each child's encoding.
        outStream.writeByte(this.tag);

        long length = this.getContentLength();

        if (length <= 0x7f) {
            outStream.writeByte((byte) length);
        } else {
            // Long form: 0x80 OR'd with the byte count, then the length bytes, most significant
            // first, so 300 is written as 0x82 0x01 0x2C.
            int lengthByteCount = byteCountOf(length);
            outStream.writeByte((byte) (0x80 | lengthByteCount));

            while (lengthByteCount > 0) {
                outStream.writeByte((byte) (length >> ((lengthByteCount - 1) << 3)));
                lengthByteCount--;
            }
        }

        if (this.getTagNumber() == TAG_BITSTRING)
            outStream.writeByte(this.unusedBits);

        boolean result = true;

        if (this.getChildCount() == 0) {
            if (this.content != null)
                outStream.write(this.content, 0, this.content.length);
        } else {
            for (int i = 0; i < this.getChildCount(); i++)
                result = this.getChild(i).writeTo(outStream);
        }

        return result;
    }


    public Asn1Node getByPath(String path) {
        if (path == null) return this;

        if ("".equals(StringUtils2.trimWhitespace(path))) return this;

        // parts[0] is skipped because paths begin with '/', as in "/1/0/2". Each later part is a
        // child index, so that path means child 2 of child 0 of child 1.
        String[] parts = PdfSignatureUtils.splitByChar(StringUtils2.trimWhitespace(path), '/');
        Asn1Node result = this;

        try {
            for (int i = 1; i < parts.length; i++)
                result = result.getChild(Integer.parseInt(parts[i]));
        } catch (Exception e) {
            result = null;
        }

        return result;
    }


    public int getTagNumber() {
        return tagNumberOf(this.tag);
    }


    public byte getTagType() {
        int tagNumber = this.getTagNumber();
        // Keeps the bits below the class bits; with the constructed bit already cleared, 0xA0
        // gives 0 and 0xA1 gives 1, which is how context tags [0] and [1] are told apart.
        return (byte)((byte)tagNumber & 0xff & (~0xC0));
    }


    /**
     * Universal tag numbers as returned by getTagNumber: OID 6, BIT STRING 3, SEQUENCE 16 and SET
     * 17.
     */
    private static final int TAG_OID = 6;

    private static final int TAG_BITSTRING = 3;

    private static final int TAG_SEQUENCE = 16;

    private static final int TAG_SET = 17;
}
