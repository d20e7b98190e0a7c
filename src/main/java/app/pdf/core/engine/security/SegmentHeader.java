package app.pdf.core.engine.security;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;

/**
 * What a SecurityHandler works from: the document (codec, whose null object is its Encrypt
 * dictionary), the first document ID (payload), the algorithm number (count: 0 RC4 40-bit, 1 RC4
 * of the Length key, 2 AES-128, 3 AES-256), the password to open with (label), the permission
 * flags read (index), and for a new Encrypt dictionary the user password (title), owner password
 * (suffix), permission flags (length) and whether to encrypt metadata (flagged). cryptMode is the
 * crypt filter a public-key handler found (1 V2, 2 AESV2).
 */
public class SegmentHeader {
    private PdfObjectSource codec;
    /**
     * StandardSecurityHandler hashes a null payload as an empty ID.
     */
    private byte[] payload;
    /**
     * readParameters writes this; getEncryptDictionary reads it and throws for values other than 0
     * to 2.
     */
    private int count;
    private String label;
    /**
     * readParameters writes the Encrypt dictionary's P entry here.
     */
    private int index;
    private String title;
    private String suffix;
    private int length;
    /**
     * Metadata is encrypted unless this is turned off.
     */
    private boolean flagged = true;
    private int cryptMode;

    public PdfObjectSource getCodec() { return codec; }
    public void setCodec(PdfObjectSource value) { codec = value; }
    public byte[] getPayload() { return payload; }
    public void setPayload(byte[] value) { payload = value; }
    public int getCount() { return count; }
    public void setCount(int value) { count = value; }
    public String getLabel() { return label; }
    public void setLabel(String value) { label = value; }
    public int getIndex() { return index; }
    public void setIndex(int value) { index = value; }
    public String getTitle() { return title; }
    public void setTitle(String value) { title = value; }
    public String getSuffix() { return suffix; }
    public void setSuffix(String value) { suffix = value; }
    public int getLength() { return length; }
    public void setLength(int value) { length = value; }
    public boolean isFlagged() { return flagged; }
    public void setFlagged(boolean value) { flagged = value; }
    public int getCryptMode() { return cryptMode; }
    public void setCryptMode(int value) { cryptMode = value; }
}
