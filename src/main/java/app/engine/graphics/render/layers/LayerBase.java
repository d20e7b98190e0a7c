/*
 * Turns stroke, record, text, colour and encoded-image calls into commands on an attached Canvas2.
 * It uses a StateFactory to map pens, nodes, fonts and path tags to prototypes or states. attach
 * must run before any draw call, because every path goes through the backend and resolver fields.
 * Each state call (line style, fill rule, capacity, line width) is sent only when its value
 * differs from the last one sent. ensureStarted runs before most drawing, so the backend is
 * started before the first command.
 */
package app.engine.graphics.render.layers;

import app.forms.core.records.Texture;
import app.forms.core.engine.graphics.impl.canvas.Canvas2;
import app.forms.core.engine.graphics.impl.canvas.StateFactory;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.common.core.converters.ImageConverter;
import app.forms.graphics.brushes.ColorStopSet;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.emf.Prototype;
import app.forms.imaging.emf.RasterLayerBase;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Path2;
import app.forms.imaging.drawing.Pen;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.ZoomLevel;

public abstract class LayerBase {
    private Canvas2 backend;

    private StateFactory resolver;
    
    /**
     * Starts transparent, so a first colour that is not transparent is always sent.
     */
    private Color2 currentColor;

    private int baseFlags;

    private int maxLevel;

    /**
     * Set by setLevel; the lastLevel/pendingLevel pair and the other last* fields start at -1 so
     * the first comparison with a real value sends it.
     */
    private int pendingLevel;

    private int lastLevel;

    private int lastMask;

    private int lastFlags;

    /**
     * Capacity index last sent by drawText; strokePath and drawRecord reset it to -1 so the next
     * drawText sends its font capacity again.
     */
    private int lastTarget;

    private boolean dirty;

    private boolean ended;

    private int lastOpacity;

    private Object userData;


    public LayerBase() {
    	super();
    	this.currentColor = Color2.transparent();
    	this.pendingLevel = -1;
    	this.lastLevel = -1;
    	this.lastMask = -1;
    	this.lastFlags = -1;
    	this.lastTarget = -1;
    	this.dirty = false;
    	this.ended = false;
    	this.lastOpacity = -1;
    }

    private void applyNode(ZoomLevel pNode) {
        // Nodes that are not a ColorStopSet change neither colour nor fill rule.
        ColorStopSet casted = Conversions.castNullable(pNode, ColorStopSet.class);

        Canvas2 backend;
        if (casted != null) {
            if (Color2.notEqual(this.currentColor, casted.getStops())) {
                int argb;
                Color2 stops = casted.getStops();
                if (Color2.notEqual(this.currentColor, stops)) {
                	backend = this.backend;
                    argb = stops.getArgb();
                    backend.setLineStyle(argb);
                }
                // Copying into the existing object keeps currentColor separate from the caller's
                // stops.
                stops.copyTo(this.currentColor);
            }
          
            int lastLevel = this.lastLevel;
            int pendingLevel = this.pendingLevel;
            if (lastLevel != pendingLevel) {
                this.lastLevel = pendingLevel;
                this.backend.setFillRule(pendingLevel);
            }
        }
    }

    private void applyStyle(Path2 pStyle) {
        // The path's tag is mapped to a line-width state; the path itself is always added, even
        // when the width is unchanged.
        int nextState = this.resolver.getNextState(pStyle.getTag());

        if (nextState != this.lastOpacity) {
            this.backend.setLineWidth(nextState);
            this.lastOpacity = nextState;
        }

        this.backend.addPath(pStyle);
    }

    // Starts the backend once and invalidates it once after each start.
    private void ensureStarted() {
    	
        Canvas2 backend;
        
    	// dirty is never cleared in this class, so fillPath(null) and the invalidate below happen
    	// only on the first call.
    	if (!this.dirty) {
    		this.backend.fillPath(null);
    		this.dirty = true;
    		this.ended = false;
    	}

        if (!this.ended) {
            backend = this.backend;
            backend.invalidate();
            ended = true;
        }
    }
    
    private void applyClip(Pen pClip) {
        // A null clip falls back to the factory's low bound, taken in attach, as the capacity.
        if (pClip != null) {
            Prototype length = this.resolver.forLength(pClip);
            int index = this.backend.indexOf(length);
            if (this.lastMask != index) {
                this.lastMask = index;
                this.backend.setCapacity(index);
            }
        	// The clip's owner node can also update colour and fill level.
        	this.applyNode(pClip.getOwner());
        } else {
            int lastMask = this.lastMask;
            int baseFlags = this.baseFlags;
            if (lastMask != baseFlags) {
                this.lastMask = baseFlags;
                this.backend.setCapacity(baseFlags);
            }
        }
    }
    
    public final void attach(Canvas2 pContext, StateFactory pResolver) {
    	this.backend = pContext;
    	StateFactory resolver = this.resolver = pResolver;
        // Both bounds are read once here; baseFlags is used for null clips and maxLevel by
        // drawRecord.
        this.baseFlags = resolver.getLowBound();
        this.maxLevel = resolver.getHighBound();
    	return;
    }

    public final void setUserData(Object pData) {
    	this.userData = pData;
    }
    
    public final Object getUserData(){
        return this.userData;        
    }
    
    public final void strokePath(Pen pClip, ZoomLevel pNode, Path2 pStyle) {
        this.ensureStarted();
        Canvas2 backend = this.backend;
        Prototype twoComponentAxial = this.resolver.forPosition(pNode);
        // The node's position prototype is turned into a backend index that becomes the capacity
        // when it changed.
        int length = backend.indexOf(twoComponentAxial);

        if (this.lastFlags != length) {
            this.lastFlags = length;
            this.backend.setCapacity(length);
        }
        // Order matters: node, then clip, then style each may call setCapacity, so the last call
        // wins before endFrame.
        this.applyNode(pNode);
        this.applyClip(pClip);
        this.applyStyle(pStyle);
        this.lastTarget = -1;
        this.backend.endFrame();
        return;
    }

    public final void drawRecord(Pen pClip, Path2 pStyle) {
        ensureStarted();
        
        // Records always use the factory's high bound rather than a node position.
        if (this.lastFlags != this.maxLevel) {
            this.lastFlags = this.maxLevel;
            this.backend.setCapacity(this.maxLevel);
        }
        
        applyClip(pClip);
        applyStyle(pStyle);
        this.lastTarget = -1;
        backend.flush();
        return;
    }

    public abstract RasterLayerBase buildLayer();

    public final void drawEncoded(byte[] pData, Rect2 pRect, int pMode) {
        Canvas2 backend = this.backend;
        // When the backend cannot decode the bytes itself, they are loaded as a RasterImage and
        // drawn as a texture instead.
        if (!backend.decodeBytes(pData, pRect)) {
            AbstractStream source = new ByteArraySource(pData);

            try {
                // The cast assumes the loaded image is a RasterImage; any other type throws
                // ClassCastException.
                RasterImage raster = (RasterImage) Image2.loadFromSource(source);

                try {
                    Rect2 bounds = raster.createCanvas();
                    Texture texture = ImageConverter.convertRaster(raster);
                    // A null texture draws nothing and does not start the backend.
                    if (texture != null) {
                        this.ensureStarted();
                        this.backend.drawGlyph(texture, bounds.copy(), pRect.copy());
                    }
                } finally {
                    // The nested finally blocks dispose the raster and then the stream, even if
                    // conversion or drawing throws.
                    raster.dispose();
                }
            } finally {
                source.dispose();
            }
        }
    }

    protected void setLevel(int pLevel) {
    	
    	this.pendingLevel = pLevel;
    }

    public final void drawText(String pText, Font2 pText1, Color2 pText2, int pText3, int pText4, float pText5) {

        Canvas2 backend;
        this.ensureStarted();
        backend = this.backend;
        int argb = pText2.getArgb();
        // The text colour is sent every time, with no check against an earlier value.
        backend.setOpacity(argb);
        
        backend = this.backend;
        Prototype resized = this.resolver.forDistance(pText1);
        int index = backend.indexOf(resized);
        if (this.lastTarget != index) {
        	this.backend.setCapacity(index);
        	this.lastTarget = index;
        }
        // Only the two integer coordinates are wrapped in a Point2; the float is passed as is.
        backend.drawText(pText, new Point2(pText3, pText4), pText5);
        return;
    }

    public final Canvas2 getBackend() { return this.backend; }

    /**
     * Sends the background colour to the backend at once, after starting it, and remembers it as
     * the current colour, so a later draw with the same colour does not send it again.
     */
    public final void setBackgroundColor(Color2 pColor) {
        this.ensureStarted();
        if (Color2.notEqual(this.currentColor, pColor)) {
            this.backend.setLineStyle(pColor.getArgb());
            pColor.copyTo(this.currentColor);
        }
    }
}
