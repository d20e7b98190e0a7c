/*
 * Builds a code-to-name glyph list from the font's encoding dictionary and answers each code with
 * that name. initialize reads the base encoding name and the differences array, then picks the
 * matching table, using table type 2 when no base name is given. It lays the differences over a
 * copy of that table, and glyphForCode wraps the list's name for the code in a GlyphName.
 */
package app.forms.pdf.fonts.encoding;

import font.encoding.CodeRangeTable;
import font.encoding.DifferencesEncoding;
import pdf.core.document.CharClassifier;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import app.forms.fonts.core.GlyphName;
import app.forms.fonts.core.ValueNode;

/**
 * An encoding that resolves codes to named glyphs
 */
 public final class NamedGlyphEncoding extends FontEncoding {

    public NamedGlyphEncoding( PdfObject object ) {
        super( object );
    }

    @Override 
    public final void initialize() {
        super.initialize(); { 
            // read base encoding name and differences
            // ---------------------------------
    
            String[] nameObj = { null };
            SequenceNode[] diffObj = { null };
    
            readEncodingDict( nameObj, diffObj );
            String base = nameObj[ 0 ];
            SequenceNode diff = diffObj[ 0 ];
    
    
            // determine base encoding
            // ---------------------------------
    
            var b = base != null ? CharClassifier.parseCharCode( base ) : 2;
            // A missing base name also clears symbolicFallback, besides selecting table type 2.
            if( base == null ) {
                symbolicFallback = false;
            }
    
            setGlyphList( CodeRangeTable.typeFor( b ).copy() );
    
    
            // apply diffs
            // ---------------------------------
    
            if( diff != null ) {
                // The differences wrap the current list, so the entries they name override the
                // base table.
                setGlyphList( new DifferencesEncoding( getGlyphList(), diff ) );
            }
        }
    }


    @Override
    public final ValueNode glyphForCode( int sel, boolean withBase ) {
        var n = getGlyphList().nameForCode( sel );
        return new GlyphName( n );
    }

}
