/*
 * Builds the glyph list and Unicode mapping for a simple font, and resolves codes to glyph names,
 * glyph-pen points or numbers. initialize takes the base list from the named base encoding, from
 * the font program's own name-to-code map, or from table type 0, then applies differences. It then
 * resolves each code's glyph name to a character and adds it to the encoding CMap wherever that
 * CMap has no Unicode entry yet. glyphForCode chooses by whether a font is loaded: an embedded
 * program answers by name, TrueType pen or raw code, while a substituted symbol or TrueType font
 * answers through its glyph pen.
 */
package app.forms.pdf.fonts.encoding;

import font.encoding.GlyphNameUtil;
import font.encoding.CMapEncoding;
import font.encoding.CodeRangeTable;
import font.encoding.DifferencesEncoding;
import font.encoding.EncodingCopy;
import font.encoding.GlyphEncoding;
import pdf.core.document.CharClassifier;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.forms.pdf.cmaps.CMapParser;
import pdf.engine.core.common.glyphs.GlyphListLoader;
import pdf.engine.core.common.glyphs.GlyphNameParser;
import pdf.engine.core.common.glyphs.ZapfDingbatsGlyphs;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import app.forms.fonts.core.FontProvider;
import app.forms.fonts.core.FontMetricsSource;
import app.forms.fonts.core.GlyphName;
import app.forms.fonts.core.NumberValue;
import app.forms.fonts.core.SfntFont;
import app.forms.fonts.core.StringIntMap;
import app.forms.fonts.core.SymbolFont;
import app.forms.fonts.core.TrueTypeSubsetFont;
import app.forms.fonts.core.FontRecord;
import app.forms.fonts.core.ValueNode;
import app.forms.core.util.base.Coercions;
import app.forms.lib.port.compat.system.util.NumberFormatting;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Font encoding that resolves glyph names against the embedded or substituted font program
 */
 public final class Type1Encoding extends FontEncoding {

    public Type1Encoding( PdfObject object ) 
        { super( object ); }


    private static GlyphNameParser sharedTable = new GlyphNameParser(); 


    @Override
    public final void initialize() {
        super.initialize(); { 
            // Holds the ZapfDingbats name table only when the base font is named zapfdingbats in
            // any letter case; otherwise names are resolved without it.
            GlyphListLoader z = null;

            // read base encoding name and differences
            // ---------------------------------
    
            String[] nameObj = { null };
            SequenceNode[] diffObj = { null };
    
            readEncodingDict( nameObj, diffObj );
            String base = nameObj[ 0 ];
            SequenceNode diff = diffObj[ 0 ];
    
    
            // determine base encoding
            // ---------------------------------
    
            GlyphEncoding baseEncoding;
            GlyphEncoding glyphs;
            // A loaded font is read through its reader, otherwise through the font stream; a null
            // result skips the font-provider branch.
            FontMetricsSource strm = this.getFont().hasLoadedFont() ? 
                this.getFont().getReader() : 
                this.getFont().getStream();

    
            // A named base encoding always takes precedence over the font's own map. When no base
            // name is given and the program offers no FontProvider, table type 0 is used and
            // symbolicFallback is cleared.
            if( base != null ) {
                var t2 = CharClassifier.parseCharCode( base );
                baseEncoding = CodeRangeTable.typeFor( t2 );
    
                glyphs = baseEncoding.copy();
                setGlyphList( glyphs );
            }
            else if(
                strm != null && 
                strm.getGlyphPen() instanceof FontProvider
            ) {
                // build the encoding from the font's glyph name map
                // --------------------------------
    
                FontProvider b = Coercions.castOrNull( 
                    strm.getGlyphPen(), 
                    FontProvider.class 
                );

                if( b != null ) {
                    // cmap2 is set only on this path.
                    cmap2 = b.getFontData();
        
                    glyphs = new EncodingCopy();
                    for( app.forms.core.collections.Entry<String, Integer> y : cmap2.entries() ) {
                        // The provider map runs from name to code, so each entry is inverted into
                        // a code-to-name mapping.
                        glyphs.addMapping( (Integer) y.getValue(), y.getKey() );
                    }
                    setGlyphList( glyphs );
                }
            }
            else {
                symbolicFallback = false;
    
                baseEncoding = CodeRangeTable.typeFor( 0 );
                glyphs = baseEncoding.copy();
                setGlyphList( glyphs );
            }
    
            // The differences apply whichever base source was chosen.
            if( diff != null ) {
                setGlyphList( new DifferencesEncoding( getGlyphList(), diff ) );
            }
    
    
            // resolve unicode values of the glyph names
            // -----------------------------------------------------
            var cal = new long[ 256 ];
    
            if( 
                "zapfdingbats".equals( 
                    StringUtils2.toLowerInvariant( 
                        getFont().getBaseFont().asName().getName() 
                    ) 
                )
            ) {
                z = new ZapfDingbatsGlyphs();
            }    

            // Each code 0-255 gets a character. .notdef yields 0; any other name is tried with
            // GlyphNameUtil, then the ZapfDingbats table, then GlyphNameParser. For example, a
            // code 65 whose name none of them resolves stores 65 itself.
            for ( int code = 0; code < 256; code++ ) {
                GlyphEncoding glyphList = getGlyphList();
                char c = (char) code;
                String glyphName = glyphList.nameForCode( c );

                if( !".notdef".equals( glyphName ) ) {
                    char unicode = GlyphNameUtil.nameToChar( glyphName );

                    if( unicode == '\0' ) {
                        if( z != null ) {
                            unicode = z.getChar( glyphName );
                        }

                        if( unicode == '\0' ) {
                            unicode = GlyphNameParser.parseGlyphName( glyphName );
                        }

                        // unresolved names keep the code itself
                        if( unicode != '\0' ) {
                            c = unicode;
                        }
                    }
                    else {
                        c = unicode;
                    }
                    cal[ code ] = c;
                }
                else {
                    cal[ code ] = 0L;
                }
            }


            // check encoding to set mappings that are not defined
            if( encoding == null ) {
                // Without a stream-derived CMap, an empty one is created so the mappings below
                // have somewhere to go.
                encoding = new CMapEncoding( new CMapParser() );
            }
    
            for( var index = 0; index < 256; index++ ) {
                // Existing CMap entries win: only codes with an empty Unicode string and a nonzero
                // resolved value are added, so .notdef codes stay unmapped.
                if( encoding.getCMap().getUnicode( index ).equals( "" ) && ( cal[ index ] & 0xffffffffL ) != 0L ) {
                    encoding.getCMap().addMapping( 
                        index, 
                        NumberFormatting.formatLong("X4", cal[ index ], null), 
                        true, 
                        2 
                    );
                }
            }
        }
    }


    @Override
    public final ValueNode glyphForCode( int base, boolean original ) {
        // Unloaded fonts, or calls asking for the original encoding, resolve against the embedded
        // program; the else branch handles a loaded substitute.
        if( 
            original || 
            !getFont().hasLoadedFont()
        ) {
            String name = getGlyphList().nameForCode( base );
            // The reader is used here only when original was requested for a loaded font.
            FontMetricsSource strm = getFont().hasLoadedFont() ? getFont().getReader() : getFont().getStream();

            if( 
                strm instanceof FontRecord ||
                strm instanceof SfntFont
            ) {
                return new GlyphName( name );
            }
            else if( strm instanceof TrueTypeSubsetFont ) {
                // TrueType subsets map the code to a character first and let the glyph pen locate
                // it.
                char c = mapCodeToChar( base, false );
                return strm.getGlyphPen().charToPoint( c );
            }
            else {
                return new NumberValue( base );
            }
        }
        else {
            // substituted font
            if( getFont().getReader() instanceof SymbolFont ) {

                // ZapfDingbats names go through the dingbat table and the Type 1 font's filterChar
                // before the pen lookup. Other symbol fonts use GlyphNameUtil and fall back to
                // mapCodeToChar when that yields no character.
                if( 
                    "zapfdingbats".equals( 
                        StringUtils2.toLowerInvariant( 
                            getFont().getBaseFont().asName().getName() 
                        ) 
                    )
                ) {
                    var s = getGlyphList().nameForCode( base );
                    char zapfChar = new ZapfDingbatsGlyphs().getChar( s );

                    char glyph = getFont().getType1Font().filterChar( zapfChar );
                    return getFont().getStream().getGlyphPen().charToPoint( glyph );
                }
                else {
                    var gl1 = getGlyphList().nameForCode( base );
                    char c = GlyphNameUtil.nameToChar( gl1 );
                    if( c != '\0' ) {
                        return getFont().getStream().getGlyphPen().charToPoint( c );
                    }
                    else {
                        // use type1 font encoding
                        char gl2 = mapCodeToChar( base, false );
                        return getFont().getStream().getGlyphPen().charToPoint( gl2 );
                    }
                }
            }
            else if( getFont().getStream() instanceof TrueTypeSubsetFont ) {
                char c = mapCodeToChar( base, false );
                return getFont().getStream().getGlyphPen().charToPoint( c );
            }
            // Any other substitute returns the code itself as a number.
            return new NumberValue( base );
        }
    }

 
    /**
     * Name-to-code map from the font provider; it is set only when initialize built the glyph list
     * from it, and otherwise stays null.
     */
    private StringIntMap cmap2;
}
