/*
 * Reads a maximum profile: a version and an unsigned glyph count always, and thirteen unsigned
 * limits only when the version is 65536.
 */
package app.forms.document.text.fonts.opentype;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.internal.base.fonts.ByteReader;

/// MaxpTable.
public class MaxpTable extends Tag {
    /**
     * Limits are unsigned 16-bit values held in int, so values above 32767 stay positive.
     */
    public long version;
    public int numGlyphs;
    public int maxPoints;
    public int maxContours;
    public int maxCompositePoints;
    public int maxCompositeContours;
    public int maxZones;
    public int maxTwilightPoints;
    public int maxStorage;
    public int maxFunctionDefs;
    public int maxInstructionDefs;
    public int maxStackElements;
    public int maxSizeOfInstructions;
    public int maxComponentElements;
    public int maxComponentDepth;

    /**
     * numGlyphs is read before any version check, so it is filled for both accepted versions.
     */
    public MaxpTable(ByteReader input) {

        version = input.readLong();
        numGlyphs = input.readUnsignedShort();

        // version 0.5 carries only the glyph count
        if ((version & 0xFFFFFFFFL) == 20480) {
            // The early return leaves every limit field at its default of 0.
            return;
        }

        // Any version other than 20480 or 65536 in the low 32 bits throws NotSupportedException,
        // after numGlyphs was already consumed.
        if ((version & 0xFFFFFFFFL) != 65536) {
            throw new NotSupportedException("Unsupported maximum profile version.");
        }

        maxPoints = input.readUnsignedShort();
        maxContours = input.readUnsignedShort();
        maxCompositePoints = input.readUnsignedShort();
        maxCompositeContours = input.readUnsignedShort();
        maxZones = input.readUnsignedShort();
        maxTwilightPoints = input.readUnsignedShort();
        maxStorage = input.readUnsignedShort();
        maxFunctionDefs = input.readUnsignedShort();
        maxInstructionDefs = input.readUnsignedShort();
        maxStackElements = input.readUnsignedShort();
        maxSizeOfInstructions = input.readUnsignedShort();
        maxComponentElements = input.readUnsignedShort();
        maxComponentDepth = input.readUnsignedShort();
    }
}
