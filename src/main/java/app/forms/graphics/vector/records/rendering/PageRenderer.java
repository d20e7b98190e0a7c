package app.forms.graphics.vector.records.rendering;

import app.forms.engine.drawing.impl.util.NumberUtil;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import lib.runtime.core.internal.compat.system.collections.ArrayStack;
import imaging.sdk.core.framework.internal.shared.processing.ModelConverter;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.engine.drawing.model.shapes.BezierCurve;
import lib.page.core.engine.aps.model.elements.CommentNode;
import lib.page.core.engine.aps.model.elements.DrawableElement;
import lib.page.core.engine.aps.model.elements.ImageElement;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import lib.page.core.engine.aps.model.elements.PathElement;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.DrawableUtils;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import lib.page.core.engine.aps.model.elements.TextElement;
import app.forms.engine.drawing.model.shapes.VisitorAdapter;
import lib.page.core.engine.aps.model.cache.ByteSink;
import app.forms.engine.internal.core.fontcache.FontCache2;
import lib.page.core.engine.aps.model.fonts.FontStyles;
import lib.page.core.engine.aps.model.paint.BrushFactory;
import app.forms.engine.graphics.base.convert.StyleConverter;
import lib.page.core.engine.aps.model.text.TextMetrics;
import lib.page.core.engine.aps.model.transform.Transform;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Area2;
import app.forms.imaging.drawing.Box;
import lib.page.core.engine.drawing.DrawingBrush;
import lib.page.core.engine.drawing.DrawingFont;
import lib.page.core.engine.drawing.DrawingPath;
import lib.page.core.engine.drawing.FigureGroup;
import lib.page.core.engine.drawing.ImageAttributes;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.TabStopFormat;
import app.forms.graphics.nodes.Size;
import app.forms.imaging.drawing.GraphicsContext;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Pen;
import lib.page.core.engine.io.ByteArrayStream;
import lib.page.core.engine.text.TextFigure;

import java.util.ArrayList;
import java.util.List;

/**
 * Visitor that draws a scene tree onto a GraphicsContext; render() holds the graphics state for
 * one pass and restores page scale, unit and clip afterwards.
 */
final class PageRenderer extends VisitorAdapter {
	
    static private final TabStopFormat defaultOptions;
	
	//Stores and represents the current state of the rendering session.
	//Render State Info passed into.
	private GraphicsContext graphics;

	// Stores the disposables used in the rendering process for disposal later
	private List<Disposable2> disposables = new ArrayList<Disposable2>();

	// Disposed once rendering finishes.
	private ByteSink blockCache;

        // Delegates for some methods.
	private final PathLayer delegate = new PathLayer();
	// Stores the clip states.
	private final ArrayStack stateStack = new ArrayStack();
	// Stores the saved regions.
	private final ArrayStack paintStack = new ArrayStack();
	
	@Override
	public final void beginPath(PathElement group) {
        pushStateChange(group);
		delegate.beginPath(group);
	}
	
	@Override
	public final void visitText(TextElement label) {
        // Fonts under 0.1 are skipped before any state is pushed, so no matching pop is needed.
        if (label.getFont().getSize() < 0.1F) {
            return;
        }
        
        pushStateChange(label);
        
        FloatPoint origin = new FloatPoint(label.getOriginX(), label.getOriginY());
        
		// Bit 1 of the render flags selects fill text; a solid brush passes the check only when
		// its color equals Color2.EMPTY.
		if(((label.getRenderFlags() & 1)==1) && (label.getFill()!= null) && 
				(label.getFill().getType()!=0 || Color2.areEqual(((SolidBrush)label.getFill()).getColor(),Color2.EMPTY))) {
			DrawingBrush brush = BrushFactory.create(label.getFill());
			try {
				DrawingFont font = new DrawingFont(label.getFont().getFamily(), label.getFont().getSize(), FontStyles.toDrawingStyle(label.getFont().getStyle()), 2);
				
				// Shift the origin left by a fraction of the font size.
				origin.setX(origin.getX()-0.168f*label.getFont().getSize());
				
				graphics.drawString(label.getText(), font, brush, origin,defaultOptions);
			} finally {
			    // In deferred mode drawing may run later, so the brush is kept until disposeAll
			    // runs after flush instead of being disposed now.
			    if (!graphics.isDeferred()) {
			        brush.dispose();
			    } else {
			        disposables.add(brush);
			    }				
			}
		}
		
		// now do any outline text
		if(((label.getRenderFlags() & 2)==2) && (label.getText() !=null) &&
				(label.getStroke() != null) && (label.getStroke().getBrush() != null) &&
				(label.getStroke().getBrush().getType()!=0 || Color2.areEqual(((SolidBrush)label.getStroke().getBrush()).getColor(),Color2.EMPTY))
				&& label.getStrokeThickness()>0.0001f) {
		    DrawingPath path = new DrawingPath();
			DrawingFont font = new DrawingFont(label.getFont().getFamily(), label.getFont().getSize(), FontStyles.toDrawingStyle(label.getFont().getStyle()), 2);
		    			
			FigureGroup group = new FigureGroup();
		    TextMetrics size = label.getFont().measure(label.getText());
		    Size textSize = new Size(size.getWidth(),size.getHeight());
			FloatRectangle rect = new FloatRectangle(origin, textSize);			
			TextFigure ld = new TextFigure(label.getText(), rect, font, defaultOptions);
			group.add(ld);
			path.addGroup(group);			
		    Pen strokeStyle = ModelConverter.toPen(label.getStroke());
		    graphics.drawPath(strokeStyle, path);
		}
		
		// Called only on paths that pushed, so that the early return above never pops.
		applyStateChange(label);
	}

	@Override
	public final void visitImage(ImageElement image) {		
		try {
			renderImage(image);
		} catch(RuntimeException rte) {
			// Any runtime failure while decoding or drawing gets one retry with a fallback image;
			// a failure in the retry propagates.
			renderImage(ImageElement.createFallback(image));
		}
	}

    private void renderImage(ImageElement image) {
        byte[] array = image.getData();
        Image2 imageHeader = Image2.load(new ByteArrayStream(array), 0L,new RenderState(this));
		
		try {
		    Transform result = image.getTransform();
			
		    ImageAttributes kerning = null;
		    if(image.getColorKey() != null) {
		        kerning = new ImageAttributes();
		        kerning.setColorKey(
		                ModelConverter.toColor(image.getColorKey().getLow()),
		                ModelConverter.toColor(image.getColorKey().getHigh()));
		    }
		    
			FloatRectangle imageRect = FloatRectangle.fromBounds(imageHeader.getBounds());
			FloatRectangle drawRect = ModelConverter.toRectangle(image.getDestination());
			// Three points give the destination parallelogram: top-left, top-right and
			// bottom-left, e.g. (10,20),(110,20),(10,70) for a 100x50 rect.
			FloatPoint[] pointArray = new FloatPoint[] { 
			        drawRect.getLocation(),
			        new FloatPoint(
			                drawRect.getX() + drawRect.getWidth(),
			                drawRect.getY()),
			        new FloatPoint(
			                drawRect.getX(), 
			                drawRect.getY() + drawRect.getHeight())};
			
			
			// Apply the image transform to the source rect, if there is one.
			FloatRectangle toPass = null;
			if(!Transform.isIdentity(result)) {
			    toPass = ModelConverter.toRectangle(result.transformBounds(
			            StyleConverter.toModelRect(imageRect)));
			}else {
			    // Otherwise use the image rect as is.
			    toPass = imageRect;
			}
			
			graphics.drawImage(imageHeader,
	                pointArray,
	                toPass,
	                2,
	                kerning);						
		}finally {
		    // The image is closed now only if drawing is immediate; otherwise disposeAll closes it
		    // after flush.
		    if (!graphics.isDeferred()) {
		        imageHeader.close();
		    } else {
		        disposables.add(imageHeader);
		    }
		}
    }

	@Override
	public final void comment(CommentNode comment) {
		delegate.comment(comment);
	}

	@Override
	public final void beginPathBuilder(PathBuilder layer) {
		delegate.beginPathBuilder(layer);
	}

	@Override
	public final void endPathBuilder(PathBuilder clip) {
		delegate.endPathBuilder(clip);
	}		

	@Override
	public final void endShape(ShapeElement state) {
		applyStateChange(state);
	}

	@Override
	public final void beginShape(ShapeElement state) {
		pushStateChange(state);
	}

	@Override
	public final void visitCurve(BezierCurve curve) {
		delegate.visitCurve(curve);
	}

	@Override
	public final void endPath(PathElement group) {		
		delegate.endPath(group);
		
		// The fill is drawn before the stroke so that the outline sits on top.
		if (group.getFill() != null) {
			DrawingBrush brush = BrushFactory.create(group.getFill());
			try {
				graphics.fillPath(brush, delegate.getPath());
			} finally {
				if (brush != null) {
	                if (!graphics.isDeferred()) {
	                    brush.dispose();
	                } else {
	                    disposables.add(brush);
	                }
				}
			}
		}
		
        if (group.getStroke() != null) {
            Pen strokeStyle = ModelConverter.toPen(group.getStroke());
            
            graphics.drawPath(strokeStyle, delegate.getPath());
        }
		
		applyStateChange(group);
	}
	
    /**
     * Returns the larger of the two axis scales, despite the local name; e.g. canvas 200x100 for
     * size 100x100 gives 2.
     */
    public final float render(SceneNode aps, Size size, GraphicsContext renderState, float offsetX, float offsetY, float canvasWidth, float canvasHeight) {
        if(aps == null) {
            throw new ArgumentNullException("aps");
        }
        if(canvasWidth <= 0) {
            throw new ArgumentOutOfRangeException("width");
        }
        if(canvasHeight <= 0) {
            throw new ArgumentOutOfRangeException("height");
        }

        // A default clip is set so that the offset and element reads below have a Box to work on.
        if(renderState.getClip() == null) {
            renderState.setClipRegion(new Box());
        }        
        
        // Needed to hold our offset clip region.
        Box offsetClipRegion = renderState.getClip();
        
        //Apply units to the clip offset
        FloatPoint adjustedOffset = applyUnits(new FloatPoint(offsetClipRegion.getOffsetX(), offsetClipRegion.getOffsetY()), renderState);        
        
        // Apply the offset to our clip region
        float[] arr = offsetClipRegion.getElements();
        // The clip keeps its four matrix elements and only its offset is replaced with the
        // unit-converted offset.
        offsetClipRegion = new Box(arr[0], arr[1], arr[2], arr[3], adjustedOffset.getX(),adjustedOffset.getY());
        
        //Apply units to skew
        FloatPoint adjustedSkew = applyUnits(new FloatPoint(0.0f,0.0f), renderState);
        
        //Apply the skew to our clip region
        offsetClipRegion.shear(adjustedSkew.getX(), adjustedSkew.getY(), 0);
        
        //Post the size conversion
        FloatPoint adjustedSize = applyUnits(new FloatPoint(canvasWidth,canvasHeight), renderState);
        
        //Now scale
        // Adjust the image so it fits into the post width/height
        float scaleW = adjustedSize.getX() / size.getWidth();
        float scaleH = adjustedSize.getY() / size.getHeight();
        // Scaling uses each axis separately, so the aspect ratio is not kept; only the return
        // value uses the larger scale.
        float minScale = MathUtils.maxFloat(scaleW, scaleH);

        // Apply scale factors.
        offsetClipRegion.scale(scaleW,scaleH,0);
        
        //Push changes into state
        Box prev = renderState.getClip();
        renderState.setClipRegion(offsetClipRegion);
        
        int prevUnits = renderState.getPageUnit();
        // Page unit 3 and scale 1 go through applyUnits unchanged, so drawing coordinates are used
        // as they are.
        renderState.setPageUnit(3);
        
        float preScale = renderState.getPageScale();
        renderState.setPageScale(1.0f);        

        /**
         * -- Begin: Render Specific Code --
         **/

        // Set our render state
        this.graphics = renderState;

        // Make sure we have a clip region.
        if(graphics.getClip() == null) {
            graphics.setClipRegion(new Box());
        }

        // The block cache lives only for this render and is disposed even when drawing throws.
        this.blockCache = new ByteSink();
        try {
            // Clear the font cache before rendering
            FontCache2.clear();
            try {
                FontCache2.getInstance().setActive(true);

                if (aps.isVisible()) {
                    aps.accept(this);
                }
            } finally {
                // Deferred contexts must be flushed before the kept brushes and images are
                // disposed, and released only after that.
                if (renderState.isDeferred()) {
                    renderState.flush();

                    // Dispose of the deferred disposables.
                    disposeAll();

                    renderState.release();
                }
                
                // Clear the font cache again
                FontCache2.clear();
            }
        } finally {
            // Dispose of the block cache
            this.blockCache.dispose();
        }        

        /**
         * -- End: Render Specific Code --
         **/
        renderState.setPageScale(preScale);
        renderState.setPageUnit(prevUnits);
        renderState.setClipRegion(prev);        
        
        return minScale;
    }
    
	/**
	 * Each push here must be matched by applyStateChange on the same drawable, which pops in
	 * reverse order, region first and clip second.
	 */
	private void pushStateChange(DrawableElement drawable) {
		if (DrawableUtils.hasImage(drawable)) {
			// push unmodified clip
			Box src = graphics.getClip();
			// A fresh Box is built from the six elements so that later changes to the live clip do
			// not alter the saved one.
			Box clip = new Box(
					src.getM11(),src.getM12(),src.getM21(), src.getM22(),src.getOffsetX(), src.getOffsetY());
			stateStack.push(clip);

			// add new clip
			clip = ModelConverter.toMatrix(drawable.getRenderTransform());
			graphics.setClipTo(clip, 0);
		}

		if(DrawableUtils.hasText(drawable)) {			
			Area2 brush = graphics.getRegion();
			// A null region is pushed as null so that the pop in applyStateChange restores "no
			// region" rather than leaving the intersection in place.
			paintStack.push(brush!=null ? brush.copy():null);
			
			FigureGroup wrapper = new FigureGroup();
			drawable.getClipGeometry().appendTo(wrapper);

			if(graphics.getRegion() == null) {
				graphics.setRegion(wrapper.toArea());
			} else {
				// The current region is intersected in place; the copy pushed above is what lets
				// the outer region come back on pop.
				graphics.getRegion().intersect(wrapper.toArea());
			}
		}
	}

	/**
	 * Pops must mirror pushStateChange; if the hasText or hasImage results differ between push and
	 * pop for a drawable, the stacks go out of step.
	 */
	private void applyStateChange(DrawableElement drawable) {
		if(DrawableUtils.hasText(drawable)) {
			graphics.setRegion((Area2)paintStack.pop());
		}

		if (DrawableUtils.hasImage(drawable)) {
			graphics.setClipRegion((Box)stateStack.pop());
		}
	}

    /**
     * Changes p in place for the known units, then returns a new point multiplied by the page
     * scale. Units 0 and 3 only apply the scale, and any other unit throws.
     */
    private static FloatPoint applyUnits(final FloatPoint p, GraphicsContext renderState) {
        //Apply the unit, which modifies everything.
        switch(renderState.getPageUnit())    
        {
        case 2:
            p.setX((float)NumberUtil.convertByDpi(p.getX(),GraphicsContext.getDefaultFontSize()));
            p.setY((float)NumberUtil.convertByDpi(p.getY(),GraphicsContext.getDefaultLineSpacing()));
            break;
        case 1:
            float  dpi = GraphicsContext.getDefaultFontSize();
            
            // When both default values are at least 300, a fixed 100 is passed in place of them.
            if(dpi >= 300 && GraphicsContext.getDefaultLineSpacing() >= 300) {
                p.setX((float)NumberUtil.convertByDpi(p.getX(),100));
                p.setY((float)NumberUtil.convertByDpi(p.getY(),100));
            }
            else {
                p.setX((float)NumberUtil.convertByDpi(p.getX(),GraphicsContext.getDefaultFontSize()));
                p.setY((float)NumberUtil.convertByDpi(p.getY(),GraphicsContext.getDefaultLineSpacing()));
            }
            break;
        case 5:
            p.setX((float)NumberUtil.convertByDpi(p.getX(),300));
            p.setY((float)NumberUtil.convertByDpi(p.getY(),300));
            break;
        case 4:
            p.setX((float)NumberUtil.inchesToPoints(p.getX()));
            p.setY((float)NumberUtil.inchesToPoints(p.getY()));
            break;
        case 6:
            p.setX((float)NumberUtil.millimetersToPoints(p.getX()));
            p.setY((float)NumberUtil.millimetersToPoints(p.getY()));
            break;
        case 0:
            break;
        case 3:
            break;
        default:
            throw new InvalidStateException("Unknown graphics unit.");
        }
        
        
        // Apply the page scale.
        return new FloatPoint(
                p.getX() * renderState.getPageScale(), 
                p.getY() * renderState.getPageScale());
    }

	private void disposeAll() {

		for(Disposable2 d : disposables) {
			d.dispose();
		}
		// Clearing the list stops objects from being disposed twice on a later render of this
		// instance.
		disposables.clear();
	}

	static {
	    defaultOptions = new TabStopFormat();
	}
}
