/*
 * Reads an OS/2 metrics record whose length depends on its version: a fixed block of widths,
 * subscript, superscript and strikeout metrics, ten panose bytes, four unicode range values, four
 * vendor bytes and typographic and Windows metrics, then optional code page ranges and extra
 * heights and characters. getFsSelectionFlags turns the selection bits into a compact style mask.
 */
package app.forms.document.text.fonts.opentype;

import app.forms.core.internal.base.fonts.ByteReader;

/// OS/2 table.
/// Pulled from opentype font
public class OS2Table {

    public OS2Table(ByteReader input) {

        // Read as unsigned 16-bit, so the later masks with 0xFFFF leave it unchanged.
        version = input.readUnsignedShort();
        xAvgCharWidth = input.readShort();
        usWeightClass = input.readUnsignedShort();
        usWidthClass = input.readUnsignedShort();

        fsType = input.readUnsignedShort();
        ySubscriptXSize = input.readShort();
        ySubscriptYSize = input.readShort();
        ySubscriptXOffset = input.readShort();
        ySubscriptYOffset = input.readShort();
        ySuperscriptXSize = input.readShort();
        ySuperscriptYSize = input.readShort();
        ySuperscriptXOffset = input.readShort();
        ySuperscriptYOffset = input.readShort();
        yStrikeoutSize = input.readShort();
        yStrikeoutPosition = input.readShort();

        sFamilyClass = input.readShort();

        // Fixed byte counts here and for the vendor bytes keep the fields after them at their
        // positions.
        panose = input.readBytes(10);

        ulUnicodeRange1 = input.readLong();
        ulUnicodeRange2 = input.readLong();
        ulUnicodeRange3 = input.readLong();
        ulUnicodeRange4 = input.readLong();

        achVendID = input.readBytes(4);

        fsSelection = input.readUnsignedShort();
        usFirstCharIndex = input.readUnsignedShort();
        usLastCharIndex = input.readUnsignedShort();
        sTypoAscender = input.readShort();
        sTypoDescender = input.readShort();
        sTypoLineGap = input.readShort();
        usWinAscent = input.readUnsignedShort();
        usWinDescent = input.readUnsignedShort();

        // Versions 1 and up add the two code page ranges; for version 0 they stay 0.
        if ((version & 0xFFFF) > 0) {

            ulCodePageRange1 = input.readLong();
            ulCodePageRange2 = input.readLong();

        } // if

        // Versions 2 and up also read x height, cap height, default and break characters and max
        // context; version 1 stops after the code page ranges, leaving these 0.
        if ((version & 0xFFFF) >= 2) {

            sxHeight = input.readShort();
            sCapHeight = input.readShort();
            usDefaultChar = input.readUnsignedShort();
            usBreakChar = input.readUnsignedShort();
            usMaxContext = input.readUnsignedShort();

        } //if
    }

    /**
     * Remaps four selection bits: 0x0001 sets 2, 0x0002 sets 4, 0x0010 sets 8 and 0x0020 sets 1,
     * all other bits are ignored; fsSelection 0x0021 gives 2 | 1 = 3.
     */
    public final int getFsSelectionFlags() {

        int value = 0;

        if (((fsSelection & 0xFFFF) & 0x0001) != 0) {
            value |= 2;
        }

        if (((fsSelection & 0xFFFF) & 0x0002) != 0) {
            value |= 4;
        }

        if (((fsSelection & 0xFFFF) & 0x0010) != 0) {
            value |= 8;
        }

        if (((fsSelection & 0xFFFF) & 0x0020) != 0) {
            value |= 1;
        }

        return value;
    }

    /**
     * Fields beyond what the record's version carries keep their default of 0.
     */
    public int version;
    public short xAvgCharWidth;
    public int usWeightClass;
    public int usWidthClass;
    public int fsType;
    public short ySubscriptXSize;
    public short ySubscriptYSize;
    public short ySubscriptXOffset;
    public short ySubscriptYOffset;
    public short ySuperscriptXSize;
    public short ySuperscriptYSize;
    public short ySuperscriptXOffset;
    public short ySuperscriptYOffset;
    public short yStrikeoutSize;
    public short yStrikeoutPosition;
    public short sFamilyClass;
    public byte[] panose;
    public long ulUnicodeRange1;
    public long ulUnicodeRange2;
    public long ulUnicodeRange3;
    public long ulUnicodeRange4;
    public byte[] achVendID;
    public int fsSelection;
    public int usFirstCharIndex;
    public int usLastCharIndex;
    public short sTypoAscender;
    public short sTypoDescender;
    public short sTypoLineGap;
    public int usWinAscent;
    public int usWinDescent;
    public long ulCodePageRange1;
    public long ulCodePageRange2;
    public short sxHeight;
    public short sCapHeight;
    public int usDefaultChar;
    public int usBreakChar;
    public int usMaxContext;

}
