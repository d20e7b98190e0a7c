/*
 * Holds the drawing state that a metafile renderer reads and changes while it plays records. This
 * state covers colours, fill, pen and text modes, the window rectangle, the mapping and world
 * transforms, the clip region and the selected brush, pen and font records. The pen, brush and
 * font objects are built lazily from the selected records. Setters that change their inputs set
 * the cached object to null so the next getter rebuilds it. The mapping transform is rebuilt only
 * by updateMappingTransform, and getMappingTransform calls it only while the field is null. copy()
 * takes a snapshot of the state that later edits to the transforms cannot reach.
 */
package app.forms.imaging.render.internal.wmf;

import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class DeviceContext
{
    /**
     * Null until getMappingTransform or updateMappingTransform first builds it. setMapMode and the
     * viewport setters do not clear it, so after they run, the caller must call
     * updateMappingTransform for the new state to take effect.
     */
    private app.forms.lib.common.graphics.core.drawing.AffineMatrix mappingTransform;
    /**
     * Origin and extent used by mapping modes 7 and 8. The setters replace this rectangle instead
     * of changing it in place.
     */
    private app.forms.core.internal.port.system.geometry.FloatRectangle windowRect = app.forms.core.internal.port.system.geometry.FloatRectangle.EMPTY.copy();
    /**
     * Target size for mapping mode 7. It is written in place with copyTo, which is why copy()
     * duplicates it, and setMapMode resets it to the default size.
     */
    private app.forms.core.internal.port.system.geometry.FloatSize isotropicExtent = app.forms.core.internal.port.system.geometry.FloatSize.EMPTY.copy();
    private MetafileRenderer renderer;
    /**
     * Value 1 makes getBrushColor wrap the colour as Color2(0, brushColor). Value 2 makes
     * invalidateFont pass the real brush colour to a tile reader in state 2 instead of
     * TRANSPARENT.
     */
    private int polyFillMode;
    private int mapMode;
    private app.forms.lib.common.graphics.core.drawing.Color2 brushColor;
    private app.forms.lib.common.graphics.core.drawing.Color2 backgroundColor;
    private int textAlign;
    private int charExtra;
    private int graphicsMode;
    private int drawMode;
    private int penStyle;
    private int penWidth;
    private int layoutMode;
    private int relAbsMode;
    private int mapperFlags;
    private int breakExtra;
    private int breakCount;
    private int stretchMode;
    private int arcDirection;
    private app.forms.lib.common.graphics.core.drawing.AffineMatrix worldTransform;
    /**
     * Null means no clip. Callers that must tell this apart should use hasClipRegion, because
     * getClipRegion replaces null with a new empty region.
     */
    private app.forms.core.internal.port.system.geometry.Annotation2 clipRegion;
    private PenRecord penRecord;
    private TileReader tileReader;
    private WmfFont wmfFont;
    /**
     * A null value here, in currentBrush or in currentFont means the matching getter rebuilds the
     * object on its next call.
     */
    private app.forms.lib.common.graphics.core.drawing.Pen currentPen;
    private app.forms.lib.common.graphics.core.drawing.Brush currentBrush;
    private app.forms.lib.common.graphics.core.drawing.FontMetrics2 currentFont;
    /**
     * Set by setViewportExtent and cleared by setMapMode. Mode 7 falls back to a fixed scale while
     * it is false.
     */
    private boolean viewportExtentSet;

    private DeviceContext () {
    }

    DeviceContext ( MetafileRenderer metafileRenderer )
    {
        this.renderer = metafileRenderer;
        // Copies into the rectangle's own instance so the shared default bounds object is never
        // aliased.
        MetafileReader.defaultBounds.copyTo ( this.windowRect );
        this.polyFillMode = 2;
        this.mapMode = 8;
        this.brushColor = app.forms.lib.common.graphics.core.drawing.Color2.BLACK;
        this.backgroundColor = app.forms.lib.common.graphics.core.drawing.Color2.WHITE;
        this.textAlign = 0;
        this.charExtra = 0;
        this.graphicsMode = 1;
        this.drawMode = 1;
        this.penStyle = 13;
        this.penWidth = 3;
        this.layoutMode = 0;
        this.relAbsMode = 1;
        this.mapperFlags = 0;
        this.breakExtra = 0;
        this.breakCount = 0;
        this.stretchMode = 4;
        this.arcDirection = 1;
        this.worldTransform = new app.forms.lib.common.graphics.core.drawing.AffineMatrix ();
        this.clipRegion = null;
        this.penRecord = new PenRecord ();
        this.tileReader = new TileReader ();
        this.wmfFont = new WmfFont ();
        // The default pen takes the brush colour (black), not the background colour (white).
        this.currentPen = new app.forms.lib.common.graphics.core.drawing.Pen ( this.brushColor );
        this.currentPen.setCompoundStyle ( 2 );
        this.currentPen.setJoin  ( 2 );
        this.currentPen.setPhaseIndex  ( 2 );
        this.currentBrush = new app.forms.lib.common.graphics.core.drawing.SolidBrush ( this.brushColor );
        this.currentFont = app.forms.core.rendering.base.fonts.BlockCodec.getInstance ( ).deriveFontDefault ( "Microsoft Sans Serif", 12.0f, 0 );
        MetafileReader.defaultSize.copyTo ( this.isotropicExtent );
        this.viewportExtentSet = false;
    }

    // Keeps the sign of each dimension and uses the smaller absolute value for both.
    private static app.forms.core.internal.port.system.geometry.FloatSize scaleToFit ( app.forms.core.internal.port.system.geometry.FloatSize size )
    {
        // Example: (-300, 200) gives absolute values 300 and 200, so 200 is kept and the result is
        // (-200, 200). (100, -400) gives (100, -100).
        float width = MathUtils.absFloat ( size.getWidth ( ) );
        float height = MathUtils.absFloat ( size.getHeight ( ) );
        if ( ! (width < height) )
        {
            width = height;
        }
        return new app.forms.core.internal.port.system.geometry.FloatSize ( MathUtils.signFloat ( size.getWidth ( ) ) * width, MathUtils.signFloat ( size.getHeight ( ) ) * width );
    }

    private void invalidateFont ( )
    {
        // Only a tile reader in state 2 takes a colour: the brush colour when polyFillMode is 2,
        // otherwise TRANSPARENT. Afterwards the cached brush is always dropped, so
        // getDeviceTransform rebuilds it.
        if ( this.tileReader != null && this.tileReader.getState ( ) == 2 )
        {
            this.tileReader.setGeometryKind ( this.polyFillMode == 2 ? this.brushColor : app.forms.lib.common.graphics.core.drawing.Color2.TRANSPARENT );
        }
        this.currentBrush = null;
    }

    private void checkViewport ( )
    {
        // Modes 7 and 8 place the picture inside these bounds, so a zero width or height stops the
        // mapping update here.
        if ( this.renderer.getBounds ( ).getWidth ( ) == 0.0f ) throw new app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException ( "Viewport width is invalid." );
        if ( this.renderer.getBounds ( ).getHeight ( ) == 0.0f ) throw new app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException ( "Viewport height is invalid." );
    }

    private app.forms.lib.common.graphics.core.drawing.AffineMatrix createScaleMatrix ( )
    {
        app.forms.lib.common.graphics.core.drawing.AffineMatrix matrix = new app.forms.lib.common.graphics.core.drawing.AffineMatrix ( );
        // For file types other than 2, this is the inverse of the combined transform's scale, so a
        // scaleX of 0.5 gives 2. For type 2 the factor is header height / 96, so a height of 192
        // gives 2.
        if ( this.renderer.getHeader ( ).getFileType ( ) != 2 )
        {
            matrix.scale ( 1.0f / this.getMappingTransform ( ).getScaleX ( ), 1.0f / this.getMappingTransform ( ).getScaleY ( ), 0 );
        }
        else
        {
            float factor = this.renderer.getHeader ( ).getHeight ( ) / 96f;
            matrix.scale ( factor, factor, 0 );
        }
        return matrix;
    }

    private float alignmentOffset ( app.forms.lib.common.graphics.core.drawing.FontMetrics2 fontMetrics )
    {
        // Masks bits 8 and 16. A result of 0 gives the ascent, 8 gives the negative descent, and
        // 16 or 24 give 0. With textAlign 8 and descent 3, the offset is -3.
        int verticalAlign = this.textAlign & 24;
        return verticalAlign != 0
            ?   verticalAlign != 8
                ? 0.0f
                : - fontMetrics.getDescent ( )
            :   fontMetrics.getAscent ( );
    }

    final app.forms.lib.common.graphics.core.drawing.Brush getDeviceTransform ()
    {
        // Getting the combined mapping transform here may run updateMappingTransform, which can
        // throw through checkViewport.
        if ( this.currentBrush == null )
        {
            this.currentBrush = this.tileReader.nextCommand ( this.createScaleMatrix ( ) );
        }
        return this.currentBrush;
    }

    /**
     * The three transforms, the clip region and isotropicExtent are deep-copied, so later changes
     * through setters on the copy don't reach this context. Everything else is shared by
     * reference, including windowRect and the selected pen, brush and font objects. Those are
     * replaced, not changed in place, by this class.
     */
    final DeviceContext copy ()
    {
        // The private constructor sets no defaults, so every field must be assigned below. A field
        // left out would keep its Java default value.
        DeviceContext deviceContext = new DeviceContext ( );
        deviceContext.arcDirection = this.arcDirection;
        deviceContext.brushColor = this.brushColor;
        deviceContext.polyFillMode = this.polyFillMode;
        deviceContext.penStyle = this.penStyle;
        deviceContext.currentBrush = this.currentBrush;
        deviceContext.charExtra = this.charExtra;
        deviceContext.clipRegion = this.clipRegion;
        deviceContext.relAbsMode = this.relAbsMode;
        deviceContext.mapperFlags = this.mapperFlags;
        deviceContext.renderer = this.renderer;
        deviceContext.graphicsMode = this.graphicsMode;
        deviceContext.currentFont = this.currentFont;
        deviceContext.drawMode = this.drawMode;
        deviceContext.layoutMode = this.layoutMode;
        deviceContext.viewportExtentSet = this.viewportExtentSet;
        deviceContext.tileReader = this.tileReader;
        deviceContext.wmfFont = this.wmfFont;
        deviceContext.penRecord = this.penRecord;
        deviceContext.mapMode = this.mapMode;
        deviceContext.mappingTransform = this.mappingTransform;
        deviceContext.currentPen = this.currentPen;
        deviceContext.breakCount = this.breakCount;
        deviceContext.penWidth = this.penWidth;
        deviceContext.textAlign = this.textAlign;
        deviceContext.backgroundColor = this.backgroundColor;
        deviceContext.stretchMode = this.stretchMode;
        deviceContext.breakExtra = this.breakExtra;
        deviceContext.isotropicExtent = this.isotropicExtent.copy ( );
        deviceContext.windowRect = this.windowRect;
        deviceContext.worldTransform = this.worldTransform;
        // Replaces the shared reference assigned just above with a copy, because
        // combineWorldTransform modes 2 and 3 change the matrix in place.
        if ( this.worldTransform != null )
        {
            deviceContext.worldTransform = this.worldTransform.copy ( );
        }
        if ( this.mappingTransform != null )
        {
            deviceContext.mappingTransform = this.mappingTransform.copy ( );
        }
        if ( this.clipRegion != null )
        {
            deviceContext.clipRegion = this.clipRegion.copy ( );
        }
        return deviceContext;
    }

    final void setWorldTransform ( app.forms.lib.common.graphics.core.drawing.AffineMatrix matrix )
    {
        this.worldTransform = matrix;
    }

    final app.forms.lib.common.graphics.core.drawing.AffineMatrix buildBitmapTransform ( FloatPoint [] points, app.forms.core.internal.port.system.geometry.FloatSize size, app.forms.lib.common.graphics.core.drawing.FontMetrics2 fontMetrics )
    {
        app.forms.lib.common.graphics.core.drawing.AffineMatrix A = this.getMappingTransform ( ).copy ( );
        app.forms.core.internal.port.system.geometry.FloatSize s = size.copy ( );
        // Bits 2 and 4 select the shift: 2 moves left by the full width and 6 by half the width.
        // With a width of 80 and value 6, x moves by -40.
        int horizontalAlign = this.textAlign & 6;

        float f1 = 0.0f; // 当条件不满足时的默认值

        if ( horizontalAlign == 2 ) f1 =  s.getWidth();
        else if ( horizontalAlign == 6 ) f1 =  s.getWidth() / 2;

        // The vertical offset takes the sign of the Y scale, so it moves the same way on screen
        // whether or not the Y axis is flipped.
        A.translate ( -1 * f1, MathUtils.signFloat ( A.getScaleY ( ) ) * this.alignmentOffset ( fontMetrics ), 0 );

        float [] elements = A.toArray ( );
        // Signs of the scale and translation parts; a translation sign only stays where its axis is flipped.
        float [] signs = new float []
        {
            MathUtils.signFloat ( elements [ 0 ] ),
            MathUtils.signFloat ( elements [ 3 ] ),
            MathUtils.signFloat ( elements [ 4 ] ),
            MathUtils.signFloat ( elements [ 5 ] )
        };
        // Example: elements[0] = -2 and elements[4] = -10 give signs -1 and -1, so the rebuilt
        // matrix holds 2 and 10. With elements[0] = 2 and elements[4] = -5, the sign becomes 1 and
        // -5 is kept.
        signs [ 2 ] = signs[ 0 ] < 0.0f ? signs[ 2 ] : 1.0f;
        signs [ 3 ] = signs[ 1 ] < 0.0f ? signs[ 3 ] : 1.0f;
        // Changes the caller's array: points[0] is replaced by the anchor mirrored on each axis
        // whose scale was negative, matching the matrix built next.
        points [ 0 ] = new FloatPoint ( signs[ 0 ] * points[ 0 ].getX ( ), signs[ 1 ] * points[ 0 ].getY ( ) );
        A = new AffineMatrix ( signs[ 0 ] * elements[ 0 ], elements[ 1 ], elements[ 2 ], signs[ 1 ] * elements[ 3 ], signs[ 2 ] * elements[ 4 ], signs[ 3 ] * elements[ 5 ] );
        float angle = -1 * this.wmfFont.getAngle();
        // Multiplying by the sign of the mirrored y reverses the rotation when the anchor's y
        // became negative.
        angle = angle * MathUtils.signFloat ( points[ 0 ].getY ( ) );
        float x = points[ 0 ].getX( );
        float y = points[ 0 ].getY( ) - this.alignmentOffset ( fontMetrics );
        A.rotateAboutPoint ( angle, new app.forms.runtime.system.core.drawing.PointF ( x, y ), 0 );
        return A;
    }

    final int getGraphicsMode ( )
    {
        return this.graphicsMode;
    }

    final void selectObject ( int handle )
    {
        // The handle is looked up in the renderer's object table. The error message shows the
        // handle in both decimal and hexadecimal.
        Versioned graphicsObject = this.renderer.getObjectTable ( ).getObject ( handle );
        if ( graphicsObject == null )
        {
            throw new app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException ( StringUtils2.format ( "No Gdi object for handle {0}=0x{1:x}.", handle, handle ) );
        }
        // The tag decides the cast, so each tag must belong to the matching class. Tags 4, 10 and
        // 11 are accepted but change nothing.
        switch ( graphicsObject.getTag ( ) )
        {
        case 1:
            this.tileReader = (TileReader) graphicsObject;
            this.invalidateFont ( );
            break;
        case 2:
            this.penRecord = (PenRecord) graphicsObject;
            this.currentPen = null;
            break;
        case 4:
            break;
        case 6:
            this.wmfFont = (WmfFont) graphicsObject;
            this.currentFont = null;
            break;
        case 10:
            break;
        case 11:
            break;
        default:
            throw new app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException ( "Unknown GDI object type." );
        }
    }

    final void setIsotropicExtent ( app.forms.core.internal.port.system.geometry.FloatSize size )
    {
        // The extent is stored squared: both sides take the smaller absolute value and keep their
        // signs.
        scaleToFit ( size ).copyTo ( this.isotropicExtent );
    }

    final void setBrushColor ( app.forms.lib.common.graphics.core.drawing.Color2 color )
    {
        this.brushColor = color;
        // Only the brush is dropped here. A pen already built keeps the colour it was made with
        // until the pen style or the selected pen changes.
        this.invalidateFont ( );
    }

    final app.forms.lib.common.graphics.core.drawing.Brush getObjectTransform ( int objectIndex )
    {
        // Builds a new brush from the tile reader at that index without selecting or caching it.
        TileReader reader = (TileReader) this.renderer.getObjectTable ( ).getObject ( objectIndex );
        return reader.nextCommand ( this.createScaleMatrix ( ) );
    }

    final void combineWorldTransform ( app.forms.lib.common.graphics.core.drawing.AffineMatrix matrix, int combineMode )
    {
        // Mode 1 resets to the identity and ignores the argument. Modes 2 and 3 multiply in place
        // with order flag 0 or 1. Mode 4 stores the caller's matrix by reference. Any other value
        // leaves the transform unchanged.
        switch ( combineMode )
        {
        case 1:
            this.worldTransform = new app.forms.lib.common.graphics.core.drawing.AffineMatrix ( );
            break;
        case 2:
            this.worldTransform.multiply ( matrix, 0 );
            break;
        case 3:
            this.worldTransform.multiply ( matrix, 1 );
            break;
        case 4:
            this.worldTransform = matrix;
            break;
        }
    }

    final void setViewportOrigin ( FloatPoint point )
    {
        // Keeps the current extent and swaps only the origin.
        this.windowRect = new app.forms.core.internal.port.system.geometry.FloatRectangle ( point.getX ( ), point.getY ( ), this.windowRect.getWidth ( ), this.windowRect.getHeight ( ) );
    }

    final void setTextAlign ( int align )
    {
        this.textAlign = align;
    }

    final app.forms.core.internal.port.system.geometry.Annotation2 getClipRegion ()
    {
        if ( this.clipRegion == null )
        {
            this.clipRegion = new app.forms.core.internal.port.system.geometry.Annotation2 ( );
        }
        return this.clipRegion;
    }

    final void updateMappingTransform ( )
    {

        // The new identity matrix is stored before the switch, so the scaling below changes the
        // field itself. If checkViewport throws, the field still holds this identity and later
        // getMappingTransform calls do not retry.
        AffineMatrix a =this.mappingTransform =  new AffineMatrix ( );
        switch ( this.mapMode )
        {
        case 1:
            break;
        case 2:
            // Modes 2 to 6 each use a fixed uniform scale with Y negated, so the Y axis is
            // flipped.
            a.scale ( 0.28346458f, -0.28346458f, 0 );
            break;
        case 3:
            a.scale ( 0.028346457f, -0.028346457f, 0 );
            break;
        case 4:
            a.scale ( 0.71999997f, -0.71999997f, 0 );
            break;
        case 5:
            a.scale ( 0.072000004f, -0.072000004f, 0 );
            break;
        case 6:
            a.scale ( 0.05f, -0.05f, 0 );
            break;
        case 7:
            this.checkViewport ( );
            if ( this.viewportExtentSet )
            {
                // Example: window 400 by -200 fits to (200, -200). An isotropic extent of (100,
                // 100) then gives scaleX 0.5 and scaleY -0.5.
                FloatSize fittedSize = scaleToFit ( this.windowRect.getSize ( ) );
                float scaleX = fittedSize.getWidth ( ) == 0.0f ? 0.0f : this.isotropicExtent.getWidth ( ) / fittedSize.getWidth ( );
                float scaleY = fittedSize.getHeight ( ) == 0.0f ? 0.0f : this.isotropicExtent.getHeight ( ) / fittedSize.getHeight ( );
                a.translate ( -1 * (this.windowRect.getX ( ) * scaleX) + this.renderer.getBounds ( ).getX ( ), -1 * (this.windowRect.getY ( ) * scaleY) + this.renderer.getBounds ( ).getY ( ), 0 );
                a.scale ( scaleX, scaleY, 0 );
            }
            else
            {
                a.scale ( 0.28346458f, -0.28346458f, 0 );
            }
            break;
        case 8:
            this.checkViewport ( );
            // Example: bounds (0, 0, 200, 100) and window (10, 20, 400, 50) give scaleX 0.5 and
            // scaleY 2, so the translation is (-5, -40). A zero window side gives a scale of 0.
            float scaleX = this.windowRect.getWidth ( ) == 0.0f ? 0.0f : this.renderer.getBounds ( ).getWidth ( ) / this.windowRect.getWidth ( );
            float scaleY = this.windowRect.getHeight ( ) == 0.0f ? 0.0f : this.renderer.getBounds ( ).getHeight ( ) / this.windowRect.getHeight ( );
            a.translate ( -1 * (this.windowRect.getX ( ) * scaleX) + this.renderer.getBounds ( ).getX ( ), -1 * (this.windowRect.getY ( ) * scaleY) + this.renderer.getBounds ( ).getY ( ), 0 );
            a.scale ( scaleX, scaleY, 0 );
            break;
        default:
            throw new app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException ( "Unknown mapping mode." );

        }
    }

    final boolean hasClipRegion ( )
    {
        return this.clipRegion != null;
    }

    /**
     * Despite its name, this is the text character extra (META_SETTEXTCHAREXTRA); it is stored in
     * charExtra, so measureText adds it per character.
     */
    final int getBackgroundMode ( )
    {
        return this.charExtra;
    }

    final app.forms.lib.common.graphics.core.drawing.Color2 getBrushColor ( )
    {
        // Uses the same polyFillMode value 1 test described at the field.
        return this.polyFillMode == 1 ? new app.forms.lib.common.graphics.core.drawing.Color2 ( 0, this.brushColor ) : this.brushColor;
    }

    final int getTextAlign ( )
    {
        return this.textAlign;
    }

    final app.forms.lib.common.graphics.core.drawing.Color2 getBackgroundColor ( )
    {
        return this.backgroundColor;
    }

    final void setViewportExtent ( app.forms.core.internal.port.system.geometry.FloatSize size )
    {
        // Keeps the origin and swaps only the size. Setting the flag makes mode 7 use the
        // isotropic extent.
        this.windowRect = new app.forms.core.internal.port.system.geometry.FloatRectangle ( this.windowRect.getX ( ), this.windowRect.getY ( ), size.getWidth ( ), size.getHeight ( ) );
        this.viewportExtentSet = true;
    }

    final void setPenStyle ( int style )
    {
        // The cached pen is dropped only on a real change, so repeating the same style keeps it.
        if ( style != this.penStyle )
        {
            this.penStyle = style;
            this.currentPen = null;
        }
    }

    final void setGraphicsMode ( int mode )
    {
        this.graphicsMode = mode;
    }

    final void setBackgroundColor ( app.forms.lib.common.graphics.core.drawing.Color2 color )
    {
        this.backgroundColor = color;
    }

    /**
     * 
     *
     * @return mapping transform matrix
     */
    final app.forms.lib.common.graphics.core.drawing.AffineMatrix getMappingTransform ()
    {
        // Returns a new matrix: the mapping transform multiplied by the world transform with order
        // flag 0. Callers may change the result without affecting this context.
        if ( this.mappingTransform == null )
        {
            this.updateMappingTransform ( );
        }
        AffineMatrix a = this.mappingTransform.copy ( );
        a.multiply ( this.worldTransform, 0 );
        return a;
    }

    final void setPolyFillMode ( int mode )
    {
        this.polyFillMode = mode;
        this.invalidateFont ( );
    }

    final app.forms.core.internal.port.system.geometry.FloatRectangle getClipBounds ()
    {
        // Returns the window rectangle object itself. A caller changing it in place would also
        // change every copy that shares it.
        return windowRect;
    }

    final void setClipRegion ( app.forms.core.internal.port.system.geometry.Annotation2 region )
    {
        this.clipRegion = region;
    }

    final void setDrawMode ( int mode )
    {
        this.drawMode = mode;
    }

    final void setBackgroundMode ( int mode )
    {
        // The value stored here is what measureText adds once per character.
        this.charExtra = mode;
    }

    final app.forms.lib.common.graphics.core.drawing.Pen getCurrentPen ( 
                                                                            )
    {
        // Style 11 means no pen, and callers receive null.
        if ( this.penStyle == 11 )
        {
            return null;
        }
        if ( this.currentPen == null )
        {
            // The pen takes getBrushColor, so it follows the polyFillMode wrapping too.
            this.currentPen = this.penRecord.createPen ( this.getBrushColor ( ) );
        }
        return this.currentPen;
    }

    final WmfFont getFontFactory ( )
    {
        return this.wmfFont;
    }

    final void setMapMode ( int mode )
    {
        this.mapMode = mode;
        // Does not rebuild the mapping transform. Call updateMappingTransform after changing the
        // mode.
        MetafileReader.defaultSize.copyTo ( this.isotropicExtent );
        this.viewportExtentSet = false;
    }

    public final app.forms.core.internal.port.system.geometry.FloatSize measureText (String text )
    {
        app.forms.core.internal.port.system.geometry.FloatSize d = this.getFont ( ).createLayout ( text );
        // Example: "abc" laid out 30 wide with charExtra 2 gives a width of 36. The height is
        // unchanged.
        return new FloatSize ( d.getWidth ( ) + text.length ( ) * this.charExtra, d.getHeight ( ) );
    }

    final app.forms.lib.common.graphics.core.drawing.FontMetrics2 getFont ()
    {
        if ( this.currentFont == null )
        {
            // Built from the selected font record the first time it is needed after selectObject
            // set the cached font to null.
            this.currentFont = this.wmfFont.toFont ( );
        }
        return this.currentFont;
    }

    final void setPenWidth ( int width )
    {
        this.penWidth = width;
    }
}
