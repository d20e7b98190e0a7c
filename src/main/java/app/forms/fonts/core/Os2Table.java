package app.forms.fonts.core;

public class Os2Table extends FontTable {
    private int usWeightClass;

    Os2Table(ParserFrame parent, long offset, long length, long checksum) {
        super(parent, offset, length, checksum);

        // The arrays are sized before any read or copy, because prepare and copyFrom fill them by
        // index.
        panose = new byte[PANOSE_LENGTH];
        unicodeRange = new long[4];
        vendorId = new byte[4];
        codePageRange = new long[2];
    }

    /**
     * This builds a table from fixed default values rather than from font data.
     */
    public Os2Table(TrueTypeFont font, TrueTypeSubsetFont record) {
        super(font, record);

        panose = new byte[PANOSE_LENGTH];
        unicodeRange = new long[4];
        vendorId = new byte[4];
        codePageRange = new long[2];

        version = 3;
        fsType = 64;
        usWeightClass = 8;
        xAvgCharWidth = 0;
        usWidthClass = 0;
        sTypoAscender = 1434;
        sTypoDescender = -410;
        sTypoLineGap = 205;
        usWinAscent = 1024;
        usWinDescent = 32;
        usDefaultChar = 0;
        fsSelection = 32;
        usFirstCharIndex = 64258;
        usMaxContext = 0;
        sxHeight = 400;
        ulFamilyClass = 5;
        ulUnicodeCount = 1716;
        ulCodePageCount = 418;
        ulStyle = 1072;
        sIdentity = 530;
        sSubscriptXSize = 102;
        sSubscriptYSize = 0;
        sSuperscriptXSize = 1434;
        sSuperscriptYSize = 283;
        sStrikeoutSize = 1331;
        sStrikeoutPosition = 0;
        sFamilyClass = 1434;
        sPitch = 977;
        sCharSet = 1331;

        codePageRange[0] = 0L;
        codePageRange[1] = 0L;
        unicodeRange[0] = 0L;
        unicodeRange[1] = 0L;

        panose[0] = 2;
        panose[2] = 5;
    }

    @Override
    final void prepare(FontDataInput reader) {
        // The offset is masked as unsigned before seeking.
        reader.seek(getOffset() & 0xFFFFFFFFL);

        version = reader.readUnsignedShort();

        // For an unsigned version this test is always true, so the fields in this block are read
        // for every version.
        if ((version & 0xFFFF) >= 0) {
            ulStyle = reader.readShort();

            sxHeight = reader.readUnsignedShort();
            ulFamilyClass = reader.readUnsignedShort();
            usWeightClass = reader.readUnsignedShort();
            sSuperscriptXSize = reader.readShort();
            sStrikeoutSize = reader.readShort();
            sSubscriptYSize = reader.readShort();
            sSuperscriptYSize = reader.readShort();

            sFamilyClass = reader.readShort();
            sCharSet = reader.readShort();
            sStrikeoutPosition = reader.readShort();
            sPitch = reader.readShort();
            sSubscriptXSize = reader.readShort();
            sIdentity = reader.readShort();
            usWidthClass = reader.readShort();

            reader.readFully(PANOSE_LENGTH, panose, 0);

            unicodeRange[0] = reader.readUnsignedInt();
            unicodeRange[1] = reader.readUnsignedInt();
            unicodeRange[2] = reader.readUnsignedInt();
            unicodeRange[3] = reader.readUnsignedInt();

            reader.readFully(4, vendorId, 0);
            fsType = reader.readUnsignedShort();

            fsSelection = reader.readUnsignedShort();
            usFirstCharIndex = reader.readUnsignedShort();
            sTypoAscender = reader.readShort();
            sTypoDescender = reader.readShort();
            sTypoLineGap = reader.readShort();

            ulUnicodeCount = reader.readUnsignedShort();
            ulCodePageCount = reader.readUnsignedShort();
        }

        // The two code-page words exist only when the version is above 0; for version 0 they are
        // set to zero so no earlier value remains.
        if ((version & 0xFFFF) > 0) {
            codePageRange[0] = reader.readUnsignedInt();
            codePageRange[1] = reader.readUnsignedInt();
        } else {
            codePageRange[0] = 0L;
            codePageRange[1] = 0L;
        }

        // Version 2 and later add five more fields. They are read in this order and must be
        // written back in the same order.
        if ((version & 0xFFFF) >= 2) {
            usWinAscent = reader.readShort();
            xAvgCharWidth = reader.readShort();

            usDefaultChar = reader.readUnsignedShort();
            usWinDescent = reader.readUnsignedShort();

            usMaxContext = reader.readUnsignedShort();
        }

        super.prepare(reader);
    }

    public byte[] getVendorId() {
        return vendorId;
    }

    public int getWeightClass() {
        return usWeightClass;
    }

    /**
     * vendorId and panose are shared with the source by reference, while unicodeRange and
     * codePageRange are copied element by element into this table's own arrays.
     */
    final void copyFrom(Os2Table value) {
        ulStyle = value.ulStyle;

        sxHeight = value.sxHeight;
        ulFamilyClass = value.ulFamilyClass;
        usWeightClass = value.usWeightClass;
        sSuperscriptXSize = value.sSuperscriptXSize;
        sStrikeoutSize = value.sStrikeoutSize;
        sSubscriptYSize = value.sSubscriptYSize;
        sSuperscriptYSize = value.sSuperscriptYSize;

        sFamilyClass = value.sFamilyClass;
        sCharSet = value.sCharSet;
        sStrikeoutPosition = value.sStrikeoutPosition;
        sPitch = value.sPitch;
        sSubscriptXSize = value.sSubscriptXSize;
        sIdentity = value.sIdentity;
        usWidthClass = value.usWidthClass;

        unicodeRange[0] = value.unicodeRange[0];
        unicodeRange[1] = value.unicodeRange[1];
        unicodeRange[2] = value.unicodeRange[2];
        unicodeRange[3] = value.unicodeRange[3];

        vendorId = value.vendorId;
        fsType = value.fsType;

        fsSelection = value.fsSelection;
        usFirstCharIndex = value.usFirstCharIndex;
        sTypoAscender = value.sTypoAscender;
        sTypoDescender = value.sTypoDescender;
        sTypoLineGap = value.sTypoLineGap;

        ulUnicodeCount = value.ulUnicodeCount;
        ulCodePageCount = value.ulCodePageCount;

        panose = value.panose;

        codePageRange[0] = value.codePageRange[0];
        codePageRange[1] = value.codePageRange[1];

        codePageRange[0] = value.codePageRange[0];
        codePageRange[1] = value.codePageRange[1];

        usWinAscent = value.usWinAscent;
        xAvgCharWidth = value.xAvgCharWidth;

        usDefaultChar = value.usDefaultChar;
        usWinDescent = value.usWinDescent;

        usMaxContext = value.usMaxContext;
    }

    @Override
    final void readTable(byte[][] data, long[] start, long[] length) {
        if (isFromFont()) {
            if ((version & 0xFFFF) < 0) {
                super.readTable(data, start, length);
            } else {
                // Fields are written back in exactly the order prepare reads them, and the same
                // version tests decide which optional fields are present.
                var output = new app.forms.core.internal.platform.system.io.ByteBuffer2();
                var writer = new BinaryWriter(output, true);

                try {
                    // Write header.
                    writer.writeUint16(version); // Table version number
                    writer.writeShort(ulStyle);

                    writer.writeUint16(sxHeight);
                    writer.writeUint16(ulFamilyClass);
                    writer.writeUint16(usWeightClass);
                    writer.writeShort(sSuperscriptXSize);
                    writer.writeShort(sStrikeoutSize);
                    writer.writeShort(sSubscriptYSize);
                    writer.writeShort(sSuperscriptYSize);

                    writer.writeShort(sFamilyClass);
                    writer.writeShort(sCharSet);
                    writer.writeShort(sStrikeoutPosition);
                    writer.writeShort(sPitch);
                    writer.writeShort(sSubscriptXSize);
                    writer.writeShort(sIdentity);
                    writer.writeShort(usWidthClass);
                    writer.writeAll(panose);
                    writer.writeUint32Raw(unicodeRange[0]);
                    writer.writeUint32Raw(unicodeRange[1]);
                    writer.writeUint32Raw(unicodeRange[2]);
                    writer.writeUint32Raw(unicodeRange[3]);
                    writer.writeAll(vendorId);
                    writer.writeUint16(fsType);

                    writer.writeUint16(fsSelection);
                    writer.writeUint16(usFirstCharIndex);
                    writer.writeShort(sTypoAscender);
                    writer.writeShort(sTypoDescender);
                    writer.writeShort(sTypoLineGap);

                    writer.writeUint16(ulUnicodeCount);
                    writer.writeUint16(ulCodePageCount);

                    if ((version & 0xFFFF) > 0) {
                        writer.writeUint32Raw(codePageRange[0]);
                        writer.writeUint32Raw(codePageRange[1]);
                    }

                    if ((version & 0xFFFF) >= 2) {
                        writer.writeShort(usWinAscent);
                        writer.writeShort(xAvgCharWidth);

                        writer.writeUint16(usDefaultChar);
                        writer.writeUint16(usWinDescent);

                        writer.writeUint16(usMaxContext);
                    }

                    // Padding and the checksum are applied after every field is written, and data,
                    // start and length receive the result.
                    FontTable.padAndChecksum(writer, output, data, start, length);

                    return;
                } finally {
                    writer.dispose();
                }
            }
        } else {
            super.readTable(data, start, length);
        }
    }

    public void setWeightClass(int value) {
        usWeightClass = value;
    }

    private long[] unicodeRange;

    private int fsSelection;

    private int usFirstCharIndex;

    private short sTypoAscender;

    private short sTypoDescender;

    private short sTypoLineGap;

    private short usWinAscent;

    private int usWinDescent;

    private int version;

    private short usWidthClass;

    private int ulFamilyClass;

    private byte[] vendorId;
    private int fsType;
    private short sSubscriptXSize;
    private short sSubscriptYSize;
    private short sSuperscriptXSize;
    private short sSuperscriptYSize;
    private short sStrikeoutSize;
    private short sStrikeoutPosition;
    private short sFamilyClass;
    private short sCharSet;
    private short sPitch;
    private byte[] panose;
    private long[] codePageRange;

    private short ulStyle;

    private short sIdentity;

    private short xAvgCharWidth;

    private int sxHeight;

    private int usDefaultChar;

    private int usMaxContext;
    private int ulUnicodeCount;
    private int ulCodePageCount;
    private static final int PANOSE_LENGTH = 10;
}
