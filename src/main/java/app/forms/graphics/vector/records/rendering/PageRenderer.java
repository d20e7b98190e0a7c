/*
 * Draws a scene tree onto a GraphicsContext by visiting its nodes: render validates the canvas,
 * builds a scaled and offset clip, points the visitor at the context, walks the visible scene, and
 * then restores the context's clip, unit and scale. Paths are built by a PathLayer delegate, and
 * visitGroupEnd fills and strokes them. Labels and frame images are drawn directly. Each node that
 * carries an image or text pushes a clip or region on entry and pops it on exit. Brushes and
 * images are disposed at once, or kept until recording ends when the context is recording.
 */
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
import app.forms.engine.drawing.model.shapes.DrawContext;
import app.forms.engine.drawing.model.shapes.Drawable2;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.DrawableUtils;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.forms.engine.drawing.model.shapes.VisitorAdapter;
import app.forms.system.drawing.impl.util.ResourceResolver;
import app.forms.engine.internal.core.fontcache.FontCache2;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.forms.drawing.internal.core.converters.BrushConverter;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.engine.runtime.internal.common.imaging.DoubleRect;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Area2;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.ZoomLevel;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.Path2;
import app.forms.imaging.drawing.DrawingGroup;
import app.forms.imaging.drawing.KerningPairAdjuster;
import app.forms.imaging.drawing.core.image.RenderContext;
import app.forms.system.drawing.impl.util.PaintConversions;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.TabStopFormat;
import app.forms.graphics.nodes.Size;
import app.forms.imaging.drawing.GraphicsContext;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Pen;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.drawing.shapes.TextShape;

import java.util.ArrayList;
import java.util.List;

/**
 * Visitor whose callbacks all use the graphics field, so they only work while render has set it.
 * Push and pop calls must pair up across the walk, or the clip and region stacks drift.
 */
final class PageRenderer extends VisitorAdapter {
	
    /**
     * One shared format, set up in the static block, passed to both the fill and the outline text
     * paths.
     */
    static private final TabStopFormat defaultOptions;
	
	//Stores and represents the current state of the rendering session.
	//Render State Info passed into.
	private GraphicsContext graphics;

	// Stores the disposables used in the rendering process for disposal later
	private List<Disposable2> disposables = new ArrayList<Disposable2>();

	// Disposed once rendering finishes.
	private ResourceResolver blockCache;

        // Delegates for some methods.
	private final PathLayer delegate = new PathLayer();
	// Stores the clip states.
	private final ArrayStack stateStack = new ArrayStack();
	// Stores the saved regions.
	private final ArrayStack paintStack = new ArrayStack();
	
	/**
	 * The state pushed here is popped by applyStateChange, which visitGroupEnd calls for a
	 * GlyphGroup.
	 */
	@Override
	public final void visitParagraph(GlyphGroup group) {
        pushStateChange(group);
		delegate.visitParagraph(group);
	}
	
	@Override
	public final void visitPathLabel(PathLabel label) {
        // Labels smaller than 0.1 return before any push, so no matching pop is needed.
        if (label.getFont().getSize() < 0.1F) {
            return;
        }
        
        pushStateChange(label);
        
        // The y coordinate comes from getAvailableLength, not a y getter.
        FloatPoint origin = new FloatPoint(label.getX(), label.getAvailableLength());
        
		// Bit 1 of the label's flags selects fill text; a solid brush whose color is transparent
		// draws nothing, as in the twin renderers (CanvasRenderer, GraphicsRenderer).
		if(((label.getOpacity() & 1)==1) && (label.getPath()!= null) && 
				(label.getPath().getType()!=0 || Color2.differs(((SolidBrush)label.getPath()).getColor(),Color2.TRANSPARENT))) {
			ZoomLevel brush = BrushConverter.convertBrush(label.getPath());
			try {
				// Built inside the try so the brush is still released if font creation throws.
				Font2 font = new Font2(label.getFont().getFontName(), label.getFont().getSize(), Converters.normalizeFlags(label.getFont().getStyle()), 2);
				
				// Shift the origin left by a fraction of the font size.
				origin.setX(origin.getX()-0.168f*label.getFont().getSize());
				
				// Worked example: at font size 10 the origin above moved 1.68 units left before
				// this call.
				graphics.drawString(label.getText(), font, brush, origin,defaultOptions);
			} finally {
			    // A recording context may still use the brush after this call, so disposal waits
			    // for disposeAll in render.
			    if (!graphics.isRecording()) {
			        brush.dispose();
			    } else {
			        disposables.add(brush);
			    }				
			}
		}
		
		// now do any outline text
		if(((label.getOpacity() & 2)==2) && (label.getText() !=null) &&
				(label.getLineStyle() != null) && (label.getLineStyle().getBrush() != null) &&
				(label.getLineStyle().getBrush().getType()!=0 || Color2.differs(((SolidBrush)label.getLineStyle().getBrush()).getColor(),Color2.TRANSPARENT))
				&& label.getScale()>0.0001f) {
		    // Outline text is drawn as a text shape inside a group added to a path, and then
		    // stroked with the converted pen instead of being filled.
		    Path2 path = new Path2();
			Font2 font = new Font2(label.getFont().getFontName(), label.getFont().getSize(), Converters.normalizeFlags(label.getFont().getStyle()), 2);
		    			
			DrawingGroup group = new DrawingGroup();
		    FloatSize size = label.getFont().createLayout(label.getText());
		    // Layout size is truncated to whole units; a width of 12.7 becomes 12.
		    Size textSize = new Size((int) size.getWidth(), (int) size.getHeight());
			FloatRectangle rect = new FloatRectangle(origin, textSize);			
			TextShape ld = new TextShape(label.getText(), rect, font, defaultOptions);
			group.addItem(ld);
			path.add(group);			
		    Pen strokeStyle = ModelConverter.toSettings(label.getLineStyle());
		    graphics.drawOutline(strokeStyle, path);
		}
		
		// Runs for every label that passed the size check, whether or not either text branch drew.
		applyStateChange(label);
	}

	@Override
	public final void visitFrameImage(FrameImage image) {		
		// If drawing throws a RuntimeException, it retries once with FrameImage.copyOf(image); a
		// second failure propagates.
		try {
			renderImage(image);
		} catch(RuntimeException rte) {
			renderImage(FrameImage.copyOf(image));
		}
	}

    private void renderImage(FrameImage image) {
        byte[] array = image.getImageData();
        // Loads the image bytes from offset 0 with an anti-aliased RenderState; this sits before
        // the try, so a load failure leaves nothing to dispose.
        Image2 imageHeader = Image2.loadFromSourceAt(new ByteArraySource(array), 0L,new RenderState(this));
		
		try {
		    DoubleRect result = image.getResult();
			
		    KerningPairAdjuster kerning = null;
		    // When bounds exist, their low and high colors are unwrapped into a RenderContext for
		    // the adjuster; otherwise null is passed to drawImage.
		    if(image.getBounds() != null) {
		        RenderContext colorKey = new RenderContext();
		        colorKey.copyToDefault(
		                PaintConversions.unwrapPaint(image.getBounds().getLowColor()),
		                PaintConversions.unwrapPaint(image.getBounds().getHighColor()));
		        kerning = new KerningPairAdjuster(colorKey);
		    }
		    
			// The source rectangle covers the whole loaded image.
			FloatRectangle imageRect = FloatRectangle.fromRectangle(imageHeader.createCanvas());
			FloatRectangle drawRect = ModelConverter.toSegment(image.getSize());
			// Destination as three corners (top-left, top-right, bottom-left); the fourth corner
			// follows from them.
			FloatPoint[] pointArray = new FloatPoint[] { 
			        drawRect.toPoint(),
			        new FloatPoint(
			                drawRect.getX() + drawRect.getWidth(),
			                drawRect.getY()),
			        new FloatPoint(
			                drawRect.getX(), 
			                drawRect.getY() + drawRect.getHeight())};
			
			
			// Apply the image transform to the source rect, if there is one.
			FloatRectangle toPass = null;
			// A non-empty result maps the full image rect to a sub-rect. For example, a transform
			// that halves width would pass only the left half as the source.
			if(!DoubleRect.isNullOrZero(result)) {
			    toPass = ModelConverter.toSegment(result.mapFloatRect(
			            Converters.fromRect(imageRect)));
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
		    // Same deferral rule as for brushes: a recording context keeps the image until
		    // disposeAll.
		    if (!graphics.isRecording()) {
		        imageHeader.dispose();
		    } else {
		        disposables.add(imageHeader);
		    }
		}
    }

	@Override
	public final void visitDocument(DrawContext comment) {
		delegate.visitDocument(comment);
	}

	@Override
	public final void visitBreak(PathBuilder layer) {
		delegate.visitBreak(layer);
	}

	@Override
	public final void visitPathEnd(PathBuilder clip) {
		delegate.visitPathEnd(clip);
	}		

	@Override
	public final void visitShapeEnd(ShapeElement state) {
		applyStateChange(state);
	}

	@Override
	public final void visitShapeStart(ShapeElement state) {
		pushStateChange(state);
	}

	@Override
	public final void visitBezierCurve(BezierCurve curve) {
		delegate.visitBezierCurve(curve);
	}

	@Override
	public final void visitGroupEnd(GlyphGroup group) {		
		if (group.getStyle() != null) {
			// The group's style is used as the fill brush and its fill as the outline pen, so the
			// fill is painted first and the stroke lies on top.
			ZoomLevel brush = BrushConverter.convertBrush(group.getStyle());
			try {
				graphics.fillPath(brush, delegate.getLayer());
			} finally {
				// Null-checked before disposal because the converter result is not checked before
				// fillPath.
				if (brush != null) {
	                if (!graphics.isRecording()) {
	                    brush.dispose();
	                } else {
	                    disposables.add(brush);
	                }
				}
			}
		}
		
        if (group.getFill() != null) {
            Pen strokeStyle = ModelConverter.toSettings(group.getFill());
            
            graphics.drawOutline(strokeStyle, delegate.getLayer());
        }
		
		applyStateChange(group);
	}
	
    /**
     * Returns the larger of the two scale factors. For example, an adjusted canvas of 200x100 over
     * a size of 100x100 gives scaleW 2 and scaleH 1, and the method returns 2.
     */
    public final float render(SceneNode aps, Size size, GraphicsContext renderState, float offsetX, float offsetY, float canvasWidth, float canvasHeight) {
        if(aps == null) {
            throw new ArgumentNullException("aps");
        }
        // Zero or negative canvas sizes are rejected before any context state is touched.
        if(canvasWidth <= 0) {
            throw new ArgumentOutOfRangeException("width");
        }
        if(canvasHeight <= 0) {
            throw new ArgumentOutOfRangeException("height");
        }

        // Guarantees a clip exists so the translation can be read from it below.
        if(renderState.getClip() == null) {
            renderState.setClipRegion(new Box());
        }        
        
        // Needed to hold our offset clip region.
        Box offsetClipRegion = renderState.getClip();
        
        //Apply units to the clip offset
        FloatPoint adjustedOffset = applyUnits(new FloatPoint(offsetClipRegion.getTransX(), offsetClipRegion.getTransY()), renderState);        
        
        // Apply the offset to our clip region
        float[] arr = offsetClipRegion.getValues();
        // Copies the clip's first four values but replaces the translation with the unit-converted
        // one, leaving the context's own clip object as it was.
        offsetClipRegion = new Box(arr[0], arr[1], arr[2], arr[3], adjustedOffset.getX(),adjustedOffset.getY());
        
        //Apply units to skew
        FloatPoint adjustedSkew = applyUnits(new FloatPoint(0.0f,0.0f), renderState);
        
        //Apply the skew to our clip region
        offsetClipRegion.concat(new Box(1.0f, adjustedSkew.getY(), adjustedSkew.getX(), 1.0f, 0.0f, 0.0f), 0);
        
        //Post the size conversion
        FloatPoint adjustedSize = applyUnits(new FloatPoint(canvasWidth,canvasHeight), renderState);
        
        //Now scale
        // Adjust the image so it fits into the post width/height
        float scaleW = adjustedSize.getX() / size.getWidth();
        // A zero size dimension gives an infinite or NaN factor; nothing here checks for it.
        float scaleH = adjustedSize.getY() / size.getHeight();
        // maxFloat picks the larger factor despite the variable's name.
        float minScale = MathUtils.maxFloat(scaleW, scaleH);

        // Apply scale factors.
        offsetClipRegion.scale(scaleW,scaleH,0);
        
        //Push changes into state
        Box prev = renderState.getClip();
        // From here the context holds the offset, scaled clip. The clip, unit and scale are saved
        // and forced to 3 and 1.0 below, so applyUnits inside the walk does no conversion and no
        // extra scaling.
        renderState.setClipRegion(offsetClipRegion);
        
        int prevUnits = renderState.getAlpha();
        renderState.setAlpha(3);
        
        float preScale = renderState.getScale();
        renderState.setScale(1.0f);        

        /**
         * -- Begin: Render Specific Code --
         **/

        // Set our render state
        this.graphics = renderState;

        // Make sure we have a clip region.
        if(graphics.getClip() == null) {
            // Creates an empty clip if none is set.
            graphics.setClipRegion(new Box());
        }

        // The resolver lives for one render and is disposed in the outer finally even if the walk
        // throws.
        this.blockCache = new ResourceResolver();
        try {
            // Clear the font cache before rendering
            FontCache2.disposeInstance();
            try {
                // Font cache is rebuilt fresh for this render and cleared again after it, so fonts
                // do not carry over between renders.
                FontCache2.getInstance().scanSystemFonts(true);

                // An invisible root draws nothing, but recording still ends and caches are
                // cleared.
                if (aps.isVisible()) {
                    aps.accept(this);
                }
            } finally {
                if (renderState.isRecording()) {
                    // Recording must end before disposeAll, because the recorded drawing may refer
                    // to the deferred brushes and images.
                    renderState.endRecording();

                    // Dispose of the deferred disposables.
                    disposeAll();
                }
                
                // Clear the font cache again
                FontCache2.disposeInstance();
            }
        } finally {
            // Dispose of the block cache
            this.blockCache.dispose();
        }        

        /**
         * -- End: Render Specific Code --
         **/
        renderState.setScale(preScale);
        // Restores the unit and scale saved above, in reverse order of setting.
        renderState.setAlpha(prevUnits);
        renderState.setClipRegion(prev);        
        
        // The scale factors were computed before the walk, so the returned value does not depend
        // on what was drawn.
        return minScale;
    }
    
	private void pushStateChange(Drawable2 drawable) {
		if (DrawableUtils.hasImage(drawable)) {
			// push unmodified clip
			Box src = graphics.getClip();
			// A copy is pushed so that setClipTo below cannot change the saved clip.
			Box clip = new Box(src);
			stateStack.push(clip);

			// add new clip
			clip = ModelConverter.toStruct(drawable.getImage());
			// Narrows the current clip to the drawable's image area.
			graphics.setClipTo(clip, 0);
		}

		if(DrawableUtils.hasText(drawable)) {			
			Area2 brush = graphics.getRegion();
			// A null region is pushed as null so that the pop in applyStateChange restores "no
			// region" rather than leaving the added area in place.
			paintStack.push(brush!=null ? brush.copy():null);
			
			// Walks the drawable's shape with a caching path layer to get the area that becomes
			// the paint region.
			CachedPathLayer wrapper = new CachedPathLayer();
			drawable.getShape().accept(wrapper);

			if(graphics.getRegion() == null) {
				graphics.setRegion(wrapper.getState());
			} else {
				// The current region takes the drawable's area in place; the copy pushed above is
				// what lets the outer region come back on pop.
				graphics.getRegion().addArea(wrapper.getState());
			}
		}
	}

	/**
	 * Pops in the reverse order of pushStateChange (region first, then clip) and uses the same
	 * hasText and hasImage tests, so each pop matches its push.
	 */
	private void applyStateChange(Drawable2 drawable) {
		if(DrawableUtils.hasText(drawable)) {
			graphics.setRegion((Area2)paintStack.pop());
		}

		if (DrawableUtils.hasImage(drawable)) {
			graphics.setClipRegion((Box)stateStack.pop());
		}
	}

    /**
     * Mutates p in place before building the returned point, so callers pass a fresh point.
     */
    private static FloatPoint applyUnits(final FloatPoint p, GraphicsContext renderState) {
        //Apply the unit, which modifies everything.
        switch(renderState.getAlpha())    
        {
        // Converts each axis with its own context default: x with the default font size and y with
        // the default line spacing.
        case 2:
            p.setX((float)NumberUtil.convertByDpi(p.getX(),GraphicsContext.getDefaultFontSize()));
            p.setY((float)NumberUtil.convertByDpi(p.getY(),GraphicsContext.getDefaultLineSpacing()));
            break;
        case 1:
            float  dpi = GraphicsContext.getDefaultFontSize();
            
            // Worked example: with both defaults at 300 or more, a value is converted by 100
            // instead; at 200 and 300 the else branch uses the defaults.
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
        // Cases 0 and 3 leave the value unchanged; 3 is the unit render sets during the walk.
        case 0:
            break;
        case 3:
            break;
        default:
            // Any other unit code stops the render here, before the page scale is applied.
            throw new InvalidStateException("Unknown graphics unit.");
        }
        
        
        // Apply the page scale.
        return new FloatPoint(
                p.getX() * renderState.getScale(), 
                p.getY() * renderState.getScale());
    }

	/**
	 * Disposes in insertion order, then clears the list so the next render starts empty.
	 */
	private void disposeAll() {

		for(Disposable2 d : disposables) {
			d.dispose();
		}
		disposables.clear();
	}

	static {
	    // Created once when the class loads and shared by all instances.
	    defaultOptions = new TabStopFormat();
	}
}
