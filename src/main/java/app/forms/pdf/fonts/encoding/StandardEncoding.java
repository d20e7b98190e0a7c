/*
 * Gives a simple font a 256-code glyph list and resolves codes to glyphs according to the kind of
 * font program. initialize builds the list from the base encoding name and differences, then fills
 * any code still missing with the name from table type 0. glyphForCode picks a strategy: TrueType
 * subset programs go to one of three cmap-based lookups, and Type 1, symbol and sfnt programs get
 * a GlyphName. Every other program gets glyph 0.
 */
package app.forms.pdf.fonts.encoding;

import font.encoding.CodeRangeTable;
import font.encoding.DifferencesEncoding;
import pdf.core.document.CharClassifier;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import app.forms.engine.fonts.Type1Font2;
import app.forms.fonts.core.GlyphName;
import app.forms.fonts.core.NumberValue;
import app.forms.fonts.core.SfntFont;
import app.forms.fonts.core.SymbolFont;
import app.forms.fonts.core.TrueTypeSubsetFont;
import app.forms.fonts.core.ValueNode;
import app.forms.core.util.base.Coercions;

/**
 * Font encoding for the non-symbolic fonts with latin character set (e.g. standard fonts)
 */
 public final class StandardEncoding extends FontEncoding {


    public StandardEncoding( PdfObject object ) 
        { super( object ); }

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
            if( base == null ) {
                symbolicFallback = false;
            }
    
            setGlyphList( CodeRangeTable.typeFor( b ).copy() );
    
    
            // apply diffs
            // ---------------------------------
    
            if( diff != null ) {
                setGlyphList( new DifferencesEncoding( getGlyphList(), diff ) );
            }
    
    
            // fill codes missing in the glyph list from the first base table
            // -----------------------------------------------------
            var n = CodeRangeTable.typeFor( 0 );
    
            // Only codes absent from the current list and present in table 0 are added, so base
            // and differences entries always win. For example, with table type 2 and no
            // differences, a code that table 2 lacks but table 0 names is filled from table 0.
            for( int code, x = 0; x < 256; x++ ) {
                if( getGlyphList().containsCode( x ) ) {
                    continue;
                }
                if( !n.containsCode( x ) ) {
                    continue;
                }
                code = x;
    
                if( !getGlyphList().containsCode( code ) ) {
                    getGlyphList().addMapping( code, n.nameForCode( code ) );
                }
            }
        }
    }


    @Override
    public final ValueNode glyphForCode( int code, boolean original ) {
        final int base = code;

        // Symbolic descriptors take the fallback cmap lookup. Otherwise, a Windows Unicode
        // (platform 3, encoding 1) cmap subtable selects the name-to-Unicode lookup, and its
        // absence selects the CID lookup.
        if( getFont().getStream() instanceof TrueTypeSubsetFont ) {
            // This cannot yield null here because the instanceof test above already passed.
            TrueTypeSubsetFont trueType = Coercions.castOrNull( getFont().getStream(), TrueTypeSubsetFont.class );

            if( 
                getFont().getFontDescriptor() != null && 
                ( getFont().getFontDescriptor().getFlags() & 4 ) != 0 
            ) {
                // symbolic font (descriptor flag 4)
                return new FallbackCmapLookup( this ).lookupGlyph( base );
            }
            else {
                if( trueType.getTables3().getCmap().getSubtables( 3, 1 ).length != 0 ) {
                    // lookup char using unicode map
                    return new UniNameGlyphLookup( this ).lookupGlyph( base );
                }
                else {
                    return new CidGlyphLookup( this ).lookupGlyph( base );
                }
            }
        }
        else if(
            getFont().getStream() instanceof Type1Font2 ||
            getFont().getStream() instanceof SymbolFont ||
            getFont().getStream() instanceof SfntFont
        ) {
            // For these programs the result is the glyph list's name for the code, not a number.
            var s = getGlyphList().nameForCode( base );
            return new GlyphName( s );
        }
        else {
            // other font programs
            return new NumberValue( 0 );
        }
    }

}
