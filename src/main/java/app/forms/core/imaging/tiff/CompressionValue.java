/*
 * Fills the name-to-number table behind Compression, with one addValue call per scheme. Before
 * that, the superclass constructor binds the table to the enum type and underlying type it is
 * given.
 */
package app.forms.core.imaging.tiff;

import app.forms.imaging.core.BitFlags;

/**
 * 存储TiffCompression字段枚举值.
 */
final class CompressionValue extends BitFlags.MultiFlags {
    CompressionValue(Class enumType, Class underlineType) {
        super(enumType, underlineType);
        this.addValue("None", 1L);
        this.addValue("CcittRle", 2L);
        this.addValue("CcittFax3", 3L);
        this.addValue("CcittFax4", 4L);
        this.addValue("Lzw", 5L);
        this.addValue("Ojpeg", 6L);
        this.addValue("Jpeg", 7L);
        this.addValue("Next", 32766L);
        this.addValue("CcittRleW", 32771L);
        this.addValue("Packbits", 32773L);
        this.addValue("Thunderscan", 32809L);
        this.addValue("It8Ctpad", 32895L);
        this.addValue("It8Lw", 32896L);
        this.addValue("It8Mp", 32897L);
        this.addValue("It8Bl", 32898L);
        this.addValue("PixarFilm", 32908L);
        this.addValue("PixarLog", 32909L);
        this.addValue("Deflate", 32946L);
        // Entries are not in numeric order: AdobeDeflate gets 8 after Deflate's 32946, so code
        // reading this table should not assume ascending values.
        this.addValue("AdobeDeflate", 8L);
        this.addValue("Dcs", 32947L);
        this.addValue("Jbig", 34661L);
        this.addValue("Sgilog", 34676L);
        this.addValue("Sgilog24", 34677L);
        this.addValue("Jp2000", 34712L);
    }
}
