/*
 * Records drawing commands into a CommandRecorder and turns them into a RasterLayer once. The
 * constructor attaches the recorder with a DefaultStateFactory, fixes the fill level at 1 and
 * registers a ValueForwarder, so each alpha value the recorder reports comes back into
 * updateDirection. buildLayer ends the instance, and a second call throws.
 */
package app.engine.graphics.render.layers;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.engine.graphics.impl.canvas.DefaultStateFactory;
import app.forms.core.engine.graphics.impl.canvas.CommandRecorder;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.emf.RasterLayer;
import app.forms.imaging.emf.RasterLayerBase;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;

public final class DirectionalLayer extends LayerBase {
    
    /**
     * Last clip state sent to the recorder; -1 matches neither 1 nor 2, so the first
     * updateDirection call always records.
     */
    private int state;

    private boolean ended2;

    /**
     * Holds a copy of the rect's size taken in the constructor.
     */
    private SizeF sink;
    
    public DirectionalLayer(Rect2 rect, SizeF size, SizeF padding) {
        super();
        this.state = -1;
        this.ended2 = false;
        this.sink = new SizeF();
        CommandRecorder recorder = new CommandRecorder(rect, size, padding);
        attach(recorder, new DefaultStateFactory());
        // Level 1 becomes the pending level that the base class sends through setFillRule on the
        // next draw with a ColorStopSet node.
        super.setLevel(1);

        // getBackend returns the recorder attached just above.
        CommandRecorder commandRecorder = Conversions.castNullable(getBackend(), CommandRecorder.class);
        commandRecorder.setAlphaSink(new ValueForwarder(this));
        rect.getSize().copyInto(this.sink);
    }

	// State 1 for negative values, 2 otherwise; only changes are passed on.
	public final void updateDirection(float padding) {
        // For example, -0.5 gives 1 and 0.0 gives 2, so zero counts as non-negative.
        int state = padding < 0.0F ? 1 : 2;
        if (this.state != state) {
            this.state = state;
            CommandRecorder recorder = Conversions.castNullable(getBackend(), CommandRecorder.class);
            recorder.addClipRecord(state);
        }
        return;
    }
    
    @Override
    public final RasterLayerBase buildLayer() {
        // The flag is set before the raster layer is built, so even a build that throws leaves the
        // instance ended.
        if (this.ended2) {
            throw new InvalidStateException("The current instance was ended.");
        }

        CommandRecorder commandRecorder = (CommandRecorder) getBackend();
        // The recorded commands are reordered before the raster layer is built from them.
        commandRecorder.optimizeOrder();
        this.ended2 = true;

        RasterLayer rasterLayer = commandRecorder.buildRasterLayer();
        Object object = getUserData();
        // The tag carries whatever object was given to setUserData, or null if none was.
        rasterLayer.setTag(object);
        return rasterLayer;
    }
}
