/*
 * Builds decoders for PDF stream filters and runs several of them in sequence. create turns a
 * Filter entry (null, a single name, or an array) into a Filter, passing names through
 * createByName and FilterNames.getIndex to createByType. Arrays become a FilterChain whose decode
 * feeds each member's output to the next member through a scratch buffer. getDecodeParams picks
 * the DecodeParms dictionary for one filter position, with a factory-made dictionary as fallback.
 */
package lib.pdf.engine.core.filters;

import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.NullReferenceException;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import imaging.sdk.core.graphics.jpeg.CoderBinding;
import app.app.app.imaging.bilevel.Jbig2DecodeFilter;
import app.forms.core.imaging.filters.AsciiHexDecoder;
import app.forms.core.filters.RowFilter;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.core.filters2.FlateFilter;
import app.core.lib.engine.decoders.CcittG4Decoder;
import lib.pdf.engine.core.ascii85.Ascii85Decoder;
import lib.imaging.core.psd.codecs.RunLengthDecoder;
import pdf.engine.core.model.lzw.LzwDecoder;
import app.forms.engine.graphics.filters.PostScriptCopier;
import pdf.core.document.CharClassifier;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ObjectTreeNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

public class FilterChain implements Filter {

    // field
    private Filter[] filters;

    // Constructor
    public FilterChain( Filter... filters ) {
        this.filters = filters;
    }

    // Method
    public static Filter create( PdfObject filter ) {
        // Recurses per array element, so nested arrays yield nested chains; element order is kept,
        // and decode applies filters left to right.
        try {
            int i;

            // A missing Filter entry means type 0, the "None" slot in FilterNames.
            if ( filter == null ) {
                return createByType( 0 );
            }

            if ( filter.asArray() != null ) {
                // For example, [/A85 /Fl] becomes a chain of Ascii85Decoder then FlateFilter.
                SequenceNode array = filter.asArray();
                Filter[] filters = new Filter[ array.getCount() ];

                for ( i = 0; i < array.getCount(); i++ ) {
                    filters[ i ] = create( array.getNodeAt( i ) );
                }

                return new FilterChain( filters );
            }
            else {
                return createByName( filter.getValue().toString() );
            }
        } catch ( NullReferenceException e ) {
            // Null references raised while building the filters surface as ObjectTreeNode wrapping
            // a BaseException.
            throw new ObjectTreeNode( new BaseException( e ) );
        }
    }

    static Filter createByName( String name ) {
        try {
            // Unknown names make getIndex throw; that BaseException is rethrown wrapped in
            // ObjectTreeNode.
            return createByType( FilterNames.getIndex( name ) );
        } catch ( BaseException e ) {
            throw new ObjectTreeNode( e );
        }
    }

    public static Filter createByType( int type ) {
        // Type numbers follow FilterNames.getIndex, e.g. "Fl" maps to 2 and yields a FlateFilter.
        switch ( type ) {
            case 0:
                return new CoderBinding( 0 );

            case 1:
                return new LzwDecoder();

            case 2:
                return new FlateFilter();

            case 3:
                return new AsciiHexDecoder();

            case 4:
                return new Ascii85Decoder();

            case 5:
                return new CcittG4Decoder();

            case 6:
                return new RunLengthDecoder();

            case 7:
                return new Jbig2DecodeFilter();

            case 8:
                return new PostScriptCopier();

            case 9:
                return new RowFilter();
        }

        // Types without a case, such as 10 (Crypt) or 11 (Composite), get a CoderBinding built
        // with that number.
        return new CoderBinding( type );
    }

    // Looks up the decode parameters for the filter at the given index, falling back to a default dictionary
    public static PdfDictionary getDecodeParams( PdfDictionary dictionary, int index ) {
        PdfDictionary result;

        if ( dictionary.containsKey( "DecodeParms" ) ) {
            PdfObject decode = dictionary.getValueOf( "DecodeParms" );

            if ( decode.isReference() ) {
                decode = decode.getReference().resolve();
            }

            if ( decode.isDictionary() ) {
                decode = dictionary.getValueOf( "DecodeParms" );
                result = decode.asDictionary();
            }
            else if ( !decode.isArray() ) {
                result = null;
            }
            else {
                // With an array, the entry at the filter's own index is used; an empty array or a
                // non-dictionary entry gives no match.
                SequenceNode array = decode.asArray();

                if ( array.getCount() <= 0 ) {
                    result = null;
                }
                else {
                    decode = array.getNodeAt( index );

                    if ( !decode.isDictionary() ) {
                        result = null;
                    }
                    else {
                        result = decode.asDictionary();
                    }
                }
            }
        }
        else {
            result = null;
        }

        // Every miss falls back to a dictionary created by PdfObjectFactory from the stream
        // dictionary.
        return ( result != null ) ? result : PdfObjectFactory.createDictionary( dictionary );
    }

    @Override
    public final int getType() {
        // 11 is the number FilterNames.getName maps to "Composite".
        return 11;
    }

    @Override
    public final void decode( AbstractStream src, AbstractStream dest, int unused, Object... params ) {
        // Both streams are rewound and src is copied into dest, so the loop always starts from
        // dest; with no filters, dest ends as a plain copy of src.
        src.seek( 0L, 0 );
        dest.seek( 0L, 0 );

        CharClassifier.copy( src, dest );

        ByteBuffer2 buffer = new ByteBuffer2();

        // each filter reads a copy of the current output and writes its result back into dest
        for ( int i = 0; i < this.filters.length; i++ ) {
            buffer.setLength( 0L );
            CharClassifier.copy( dest, buffer );
            // dest is emptied only after its content is saved in buffer, so each filter writes a
            // fresh result. The chain's own index argument is ignored; each member receives its
            // position i instead.
            dest.setLength( 0L );

            this.filters[ i ].decode( buffer, dest, i, params );
        }

        // Rewinding again lets the caller read dest from the start.
        src.seek( 0L, 0 );
        dest.seek( 0L, 0 );
    }

    public final Filter[] getFilters() {
        return this.filters;
    }
}
