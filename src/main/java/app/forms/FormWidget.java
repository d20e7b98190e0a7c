/*
 * Models a form widget annotation. It keeps a field-dictionary view, builds the normal appearance
 * stream for rendering, and marks its dictionary as a Widget on init. When rendering, beforeRender
 * calls buildAppearance, which finds or creates the XForm for a state and resets its matrix,
 * bounding box and content. The widget's operators are then appended inside a font-registry scope.
 * The default appearance is looked up once and cached for later calls.
 */
package app.forms;

import app.forms.core.util.base.Coercions;
import engine.document.PdfObjectUtils;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;

/**
 * Represents a widget annotation dictionary that holds a pointer back to the FormField
 */
public class FormWidget extends Annotation2{


    private int flags2;

    /**
     * Cached result of getDefaultAppearance; once it is set, it is returned without reading DA
     * again.
     */
    private ColorRule cachedAppearance = null;

    private DctTransform fieldDict;


    /**
     * Set from the page's state in init.
     */
    PdfDestination page2;


    /**
     * Default constructor; object will be initialized later.
     */
    FormWidget() {
    }


    /**
     * Constructs a new FormWidget based on the supplied dictionary
     *
     * @param dictionary Dictionary used to create widget
     */
    FormWidget( final PdfStringObject dictionary, final PdfDestination page ) {

        super( dictionary, page );

        // Built once from the annotation object set up by the super constructor.
        this.fieldDict = new DctTransform( this.getAnnotationObject() );

        // Write the field flags when they are set.
        if ( this.flags2 != 0 )
            this.getDictionary().setItem( "Ff", new EmfPlusPathCodec( this.flags2 ) );

    }


    /**
     * Reads the Ff entry of a dictionary, with 0 as the fallback value.
     */
    static int readFlags( final PdfObject dict ) {
        return PdfObjectUtils.getIntOrDefault( dict.asDictionary(), "Ff", 0 );
    }


    @Override
    final XForm buildAppearance( final String state, final Annotation2 annotation ) {

        final DictInitializer as = annotation.getAppearance();

        // An existing stream for the state is reused. A new one is created only when none exists,
        // and only then does it get the Helv font and get stored back.
        XForm result = as.get( state );

        if ( result == null ) {

            result = XForm.create( this.getAnnotationObject() );

            // Register Helvetica as the default font
            result.getResources().getFont().addType1Font( "Helv", "Helvetica" );

            as.put( state, result );

        }

        // The rotation is a whole number of quarter turns derived from the content context's
        // revision. For a 100 by 20 rect turned one quarter, the rotated bounds are 20 wide and
        // 100 tall, so the BBox set below takes those swapped sides.
        final Affine2D transform = Affine2D.rotation( Affine2D.quarterTurn( this.getContentContext().getRevision() ) );

        final Rect r2 = transform.transformBounds( new Rect( 0, 0, annotation.getRect().getWidth(), annotation.getRect().getHeight() ) );


        // Move the rotated bounds back to the origin
        transform.setTranslateX( -r2.getLeft() );
        // Translating by minus left and minus bottom puts the lower-left corner of the rotated box
        // at 0,0, so a BBox that starts at the origin covers it.
        transform.setTranslateY( -r2.getBottom() );

        result.setMatrix( transform );

        result.setBBox( new Rect( 0, 0, r2.getWidth(), r2.getHeight() ) );

        // Old content is cleared on every call, so operators appended afterwards never land on top
        // of an earlier render.
        this.clearContent( result.getContent() );

        return result;
    }


    /**
     * Looks for DA in this order: the widget's own dictionary, then the first Kids item (resolved
     * if it is a reference), then the Parent. The branches exclude each other, so a widget with
     * Kids never consults its Parent. When no DA is found, an empty ColorRule is cached, so the
     * search runs at most once.
     */
    public ColorRule getDefaultAppearance() {

        ColorRule color;

        if ( this.cachedAppearance == null )
            if ( this.getDictionary().containsKey( "DA" ) ) {

                color = new ColorRule( this.getDictionary().getItem( "DA" ) );

                this.cachedAppearance = color;

            } else if ( this.getDictionary().containsKey( "Kids" ) ) {

                if ( this.getDictionary().getItem( "Kids" ).isArray() ) {

                    final SequenceNode kids = this.getDictionary().getItem( "Kids" ).asArray();

                    // An empty Kids array leaves the cache unset here, so the empty default is
                    // used.
                    if ( kids.getCount()> 0 ) {

                        PdfObject arrayLeader = kids.getNodeAt(0);

                        if ( arrayLeader.isReference() )
                            arrayLeader = Coercions.castOrNull(arrayLeader.getReference().getValue(), PdfObject.class);

                        if ( arrayLeader.isDictionary() && arrayLeader.asDictionary().containsKey( "DA" ) ) {

                            color = new ColorRule( arrayLeader.asDictionary().getItem( "DA" ) );

                            this.cachedAppearance = color;

                        }

                    }

                }

            } else if ( this.getDictionary().containsKey( "Parent" ) ) {

                PdfObject parent;

                if ( this.getDictionary().getItem( "Parent" ).isReference() )
                    parent = this.getDictionary().getItem( "Parent" ).getReference().resolve();
                else parent = this.getDictionary().getItem( "Parent" );

                if ( parent.isDictionary()) {

                    final PdfDictionary dict = parent.asDictionary();

                    if ( dict.containsKey("DA") ) {

                        color = new ColorRule( dict.getItem("DA"));

                        this.cachedAppearance = color;

                    }

                }

            }

        if (this.cachedAppearance == null) {

            color = new ColorRule();

            this.cachedAppearance = color;

        }

        return this.cachedAppearance;
    }


    @Override
    void clearContent( final OperatorList content ) {

        content.clear();
    }


    public DctTransform getFieldDict() {
        return fieldDict;
    }



    @Override
    void beforeRender( final Annotation2 annotation ) {

        // Hidden widgets get no appearance stream built or filled.
        if (this.hidden) return;

        final XForm n = this.buildAppearance("N", annotation);

        // The scope is closed in finally, so it ends even when getOperators throws.
        FontRegistry.beginRenderScope();

        try {
            n.getContent().addAll(this.getOperators(new StateValue("N"), annotation));

        } finally {

            FontRegistry.endRenderScope();
        }

    }



    @Override
    protected void init( final Page page, final Rect mediaBox ) {

        super.init( page, mediaBox );

        this.page2 = page.state;

        // Subtype is set to Widget whatever value the dictionary held before.
        this.getDictionary().setItem( "Subtype", new Name( "Widget" ) );

        // Write the field flags when they are set.
        if ( this.flags2 != 0 )
            this.getDictionary().setItem( "Ff", new EmfPlusPathCodec( this.flags2 ) );
    }



    /**
     * Gets the parent field of the widget if one exists
     *
     * @return the parent field if one exists, otherwise null
     */
    public ConversionSettings getParentField() {

        // Builds the field from the Parent item through ConversionSettings.createField, passing
        // null as the second argument.
        return Coercions.castOrNull(ConversionSettings.createField(Coercions.castOrNull(this.getDictionary().getItem("Parent"),
                PdfStringObject.class), null), ConversionSettings.class);
    }

}
