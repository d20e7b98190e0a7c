package app.forms.pdf.fonts.encoding;

import app.forms.fonts.core.TrueTypeSubsetFont;
import app.forms.fonts.core.ValueNode;

/**
 * Shared for using cmap info to map a character to the glyph id
 */
 abstract class AbstractGlyphLookup {
 
    public AbstractGlyphLookup( FontEncoding encoding ) {
        owner = encoding;
        // The font stream must be a TrueTypeSubsetFont, or the cast throws; StandardEncoding only
        // creates these lookups after an instanceof check.
        fontProgram = (TrueTypeSubsetFont) encoding.getFont().getStream();
    }


    public abstract ValueNode lookupGlyph( int base );


    protected FontEncoding owner;
    protected TrueTypeSubsetFont fontProgram;
}
