/*
 * Reads, remaps and writes a font's PostScript 'post' table. The constructor parses the header
 * and, only for version 2.0, a per-glyph name index plus the custom glyph name strings.
 * rebuildGlyphNames can then remap those indices through an old-to-new glyph ID map, keeping only
 * the names still used, before fill serializes the table again. The version field decides which
 * parts exist, so glyphNameIndex and glyphNames are set and read only for version 2.0.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.runtime.compat.system.text.Encoding;

import app.forms.core.common.lang.base.types.Conversions;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.engine.drawing.impl.util.BitWriter;
import app.forms.engine.drawing.impl.util.DataReader;
import app.forms.engine.drawing.impl.util.SortedIntMap;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.collections.ResizableList;

final class PostTable extends FontTableBuilder {
    
    /**
     * A 16.16 fixed-point value, so 0x00020000 means version 2.0.
     */
    private int version;
    private int italicAngle;
    
    short underlinePosition;
    
    short underlineThickness;
    
    private int isFixedPitch;
    private int minMemType42;
    
    private int maxMemType42;
    private int minMemType1;
    
    private int maxMemType1;
    private int numGlyphs;
    
    /**
     * One entry per glyph, indexed by glyph ID, valid only for version 2.0.
     */
    private int[] glyphNameIndex;
    
    /**
     * Entry i holds the name referenced by index 0x102 + i.
     */
    private ResizableList<String> glyphNames;
    
    
    PostTable(DataReader reader) {
        this.version = reader.readVarInt();
        this.italicAngle = reader.readVarInt();
        this.underlinePosition = reader.readShort();
        this.underlineThickness = reader.readShort();
        this.isFixedPitch = reader.readVarInt();
        this.minMemType42 = reader.readVarInt();
        this.maxMemType42 = reader.readVarInt();
        this.minMemType1 = reader.readVarInt();
        this.maxMemType1 = reader.readVarInt();
        
        // Versions 1.0 and 3.0 carry no name data, so they fall through to the break and only the
        // header is read; any other value, such as version 2.5, throws.
        switch (this.version) {
            case 0x00010000:
                
            case 0x00030000:
                break;
            case 0x00020000:
                this.numGlyphs = Conversions.toInt(reader.readInt(), 8);
                this.glyphNameIndex = new int[this.numGlyphs];
                int maxIndex = 0;
                for (int i = 0; i < this.glyphNameIndex.length; i++) {
                    int value = reader.readInt();
                    this.glyphNameIndex[i] = Conversions.toInt(value, 8);
                    // Only indices up to 0x7FFF count toward maxIndex, so larger values never make
                    // the loop below read extra names.
                    if (Conversions.toUnsignedShort(value, 8) <= 0x7FFF) {
                        maxIndex = MathUtils.maxInt(Conversions.toInt(value, 8), maxIndex);
                    }
                }
                // Indices from 0x102 on refer to the names stored in this table.
                int numOtherNames = maxIndex - 0x102 + 1;
                // When every index is below 0x102, for example a maximum of 0x50, the count comes
                // out negative, so no names are read.
                if (numOtherNames < 0) {
                    numOtherNames = 0;
                }
                this.glyphNames = new ResizableList<String>(numOtherNames);
                for (int i = 0; i < numOtherNames; i++) {
                    // Each name is a length byte followed by that many bytes; masking reads the
                    // length as 0 to 255 instead of a negative number.
                    int length = 0xFF & reader.readByte();
                    byte[] chars = reader.readBytes(length);
                    this.glyphNames.addItem(Encoding.getAscii().
                            getString(chars));
                }
                break;
            default:
                throw new InvalidStateException("Unexpected PostScript table version.");
        }
    }
    
    
    final void rebuildGlyphNames(SortedIntMap glyphIdMap) {
        
        // The four memory fields are zeroed for every version, including those with no names to
        // rebuild.
        this.minMemType42 = 0;
        this.maxMemType42 = 0;
        this.minMemType1 = 0;
        this.maxMemType1 = 0;
        
        switch (this.version) {
            case 0x00010000:
                
            case 0x00030000:
                
                break;
            case 0x00020000:
                // Sized by the map, so every new glyph ID must be less than the map's size or the
                // writes below go out of bounds.
                int[] newGlyphNameIndex = new int[glyphIdMap.size()];
                
                ResizableList<String> newGlyphNames = new ResizableList<String>();
                
                for (int i = 0; i < glyphIdMap.size(); i++) {
                    int oldId = glyphIdMap.keyAt(i);
                    int newId = Conversions.requireValue(
                            glyphIdMap.valueAt(i), int.class);
                    // An old ID outside the original index array falls back to index 0.
                    int glyphNameIndex = oldId >= 0 && oldId < this.glyphNameIndex.length
                            ? this.glyphNameIndex[oldId] : 0;
                    // Only custom names that exist in the stored list are copied. For example, old
                    // index 0x105 selects glyphNames[3]; if it is the first name added, the new
                    // index is 0 + 0x102 = 0x102.
                    if (glyphNameIndex >= 0x102 && glyphNameIndex <= 0x7FFF
                            && glyphNameIndex - 0x102 < this.glyphNames.size()) {
                        
                        String name = this.glyphNames.get(
                                glyphNameIndex - 0x102);
                        newGlyphNames.addItem(name);
                        newGlyphNameIndex[newId] = Conversions.toInt(
                                Conversions.toUnsignedShort(
                                        newGlyphNames.indexOfItem(name) + 0x102,
                                        9), 8);
                    } else {
                        // Indices below 0x102, above 0x7FFF, or past the stored names are carried
                        // over as they are.
                        newGlyphNameIndex[newId] = Conversions.toInt(
                                Conversions.toUnsignedShort(glyphNameIndex, 9), 8);
                    }
                }
                
                // numGlyphs becomes the map size, so it matches the length of the new index array
                // that fill writes.
                this.numGlyphs = Conversions.toInt(
                        Conversions.toUnsignedShort(glyphIdMap.size(), 9), 8);
                this.glyphNameIndex = newGlyphNameIndex;
                this.glyphNames = newGlyphNames;
                break;
            default:
                throw new InvalidStateException("Unexpected PostScript table version.");
        }
    }
    
    
    @Override
    final void fill(BitWriter writer) {
        // version, italicAngle, isFixedPitch and the memory fields are 32-bit (writeLong)
        writer.writeLong(this.version);
        writer.writeLong(this.italicAngle);
        writer.writeShort(this.underlinePosition);
        writer.writeShort(this.underlineThickness);
        writer.writeLong(this.isFixedPitch);
        writer.writeLong(this.minMemType42);
        writer.writeLong(this.maxMemType42);
        writer.writeLong(this.minMemType1);
        writer.writeLong(this.maxMemType1);
        switch (this.version) {
            case 0x00010000:
                
            case 0x00030000:
                break;
            case 0x00020000:
                writer.writeShort(this.numGlyphs);
                for (int i : this.glyphNameIndex) {
                    writer.writeShort(i);
                }
                for (int i = 0; i < this.glyphNames.size(); i++) {
                    String glyphName = this.glyphNames.get(i);
                    // The length has to fit in the single byte written below, where a longer name
                    // would wrap around. ASCII gives one byte per character, so the character
                    // count matches the encoded length.
                    if (glyphName.length() > 0xFF) {
                        throw new InvalidStateException(
                                "The PostScript glyph name is too long.");
                    }
                    byte[] encodedGlyphName = Encoding.
                            getAscii().encodeString(glyphName);
                    writer.writeByte((byte) encodedGlyphName.length);
                    writer.writeBytes(encodedGlyphName, 0,
                            encodedGlyphName.length);
                }
                break;
            default:
                throw new InvalidStateException("Unexpected PostScript table version.");
        }
    }
    
}
