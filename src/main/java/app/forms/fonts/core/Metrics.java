package app.forms.fonts.core;

/**
 * The encoding arrays of a CFF font, one slot per single-byte character code: the glyph index
 * the code selects and the string id (SID) of that glyph's name. CmapReader.decodeMapping fills
 * them; a 0 means the code is not mapped.
 */
final class Metrics {
    int[] lookupIndex = new int[256];
    int[] lookupValue = new int[256];
}
