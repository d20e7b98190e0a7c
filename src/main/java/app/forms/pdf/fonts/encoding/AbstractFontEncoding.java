/*
 * Wraps an embedded font as an encoding source. The constructor casts the PDF object to
 * EmbeddedFont and runs initialize, which builds a CMapEncoding from the font's stream context
 * when one exists. The public EncodingSource calls delegate to the abstract methods with fixed
 * flags: glyphsOf passes compress false and getGlyph passes original false. decode is not
 * implemented.
 */
package app.forms.pdf.fonts.encoding;

import font.encoding.CMapEncoding;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import app.forms.engine.fonts.EmbeddedFont;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import app.forms.engine.fonts.PdfStreamObject;
import app.forms.fonts.core.ValueNode;
import app.forms.runtime.core.system.NotImplementedException;

/**
 * Encoding interface to translate code sequences to glyphs
 */
 abstract class AbstractFontEncoding implements EncodingSource {
 
    public AbstractFontEncoding( PdfObject object ) {
        font = (EmbeddedFont) object;
        // Runs from the constructor, so subclass overrides execute before subclass field
        // initializers and constructor bodies; they can rely only on font, which is assigned just
        // above.
        initialize();
    }


    protected CMapEncoding encoding;
    private EmbeddedFont font;

    public EmbeddedFont getFont() {
        return font;
    }
    
    @Override
    public void initialize() {
        if( ((PdfStreamObject) getFont()).getStreamContext() != null ) {
            encoding = new CMapEncoding( ((PdfStreamObject) getFont()).getStreamContext() );
        }
    }


    @Override
    public String decode( String value ) {
        throw new NotImplementedException();
    }


    @Override
    public String encode( String value, boolean addPrefix, boolean compress ) {
        return encodeWith( value, addPrefix, compress );
    }


    public abstract String encodeWith( String value, boolean addPrefix, boolean compress );


    public abstract ValueNode glyphForCode( int base, boolean original );


    public abstract ValueNode[] getGlyphs( PdfString seq, boolean compress );


    public ValueNode getGlyph( int base ) {
        return glyphForCode( base, false );
    }


    @Override
    public ValueNode[] glyphsOf( PdfString seq ) 
        { return getGlyphs( seq, false ); }
}
