/*
 * Keeps up to five render-state slots, numbered 0 to 4, along with a mode, a color held in the
 * field named transform, and a modified flag. Slots are created lazily by getState, and every
 * setter reaches its slot through it. The other slots are first built as copies of slot 0, so
 * anything written to slot 0 before another slot is first requested is inherited by that slot.
 * Copying the context copies each existing slot and the color.
 */
package app.forms.imaging.drawing.core.image;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.Copyable;

public final class RenderContext implements Copyable, Disposable2 {
	public final class RenderState {
		/**
		 * Inner instances are bound to the enclosing context, and copies are made through the same
		 * owner.
		 */
		private RenderContext owner = RenderContext.this;
		public ColorMatrix transformMatrix;
		public int index;
		public ColorMatrix clipMatrix;
		public float scale;
		public boolean dirty = false;
		public float width;
		public int mode;
		public boolean hasTransform = false;
		public String name;
		public Color2 fillColor = new Color2();
		public Color2 strokeColor = new Color2();
		public TransformStack[] paths;
		public boolean clipped;
		public ColorPalette palette;
		public boolean visible;

		/**
		 * Color values are copied into the new state's own Color2 objects. The matrices, paths
		 * array and palette are shared references, so changes made inside them are seen by both
		 * states.
		 */
		public final RenderState copy() {
			RenderState state = this.owner.new RenderState();
			state.transformMatrix = this.transformMatrix;
			state.index = this.index;
			state.clipMatrix = this.clipMatrix;
			state.scale = this.scale;
			state.dirty = this.dirty;
			state.width = this.width;
			state.mode = this.mode;
			state.hasTransform = this.hasTransform;
			state.name = this.name;
			this.fillColor.copyTo(state.fillColor);
			this.strokeColor.copyTo(state.strokeColor);
			state.paths = this.paths;
			state.clipped = this.clipped;
			state.palette = this.palette;
			state.visible = this.visible;
			return state;
		}
	}

	private boolean modified = false;
	public int mode = 4;
	private RenderContext.RenderState state2;
	private RenderContext.RenderState state0;
	private RenderContext.RenderState state1;
	private RenderContext.RenderState state4;
	private RenderContext.RenderState state3;
	public Color2 transform;

	public final RenderContext.RenderState getState(int type) {
		// state 0 is the template for the others and is re-copied on every access
		RenderContext.RenderState defaults = this.state0;
		if (this.state0 == null)
			defaults = new RenderContext.RenderState();

		switch (type) {
		case 0:
			// Each call replaces slot 0 with a fresh copy, so a reference obtained earlier from
			// getState(0) is detached: writes through it no longer reach slot 0.
			return this.state0 = defaults.copy();
		case 1:
			if (this.state1 == null)
				this.state1 = defaults.copy();
			return this.state1;
		case 2:
			if (this.state2 == null)
				this.state2 = defaults.copy();
			return this.state2;
		case 3:
			if (this.state3 == null)
				this.state3 = defaults.copy();
			return this.state3;
		case 4:
			if (this.state4 == null)
				this.state4 = defaults.copy();
			return this.state4;
		default:
			// Any other type gives null, so setters called with such a type throw
			// NullPointerException.
			return null;
		}
	}

	public final boolean isModified() {
		return this.modified;
	}

	public final void copyToDefault(Color2 low, Color2 high) {
		this.copyToState(low.copy(), high.copy(), 0);
	}

	/**
	 * Marks the context modified and stores the mode. The color is copied into the transform
	 * field, which is created on the first call and reused afterwards, and clipped is set on slot
	 * 0.
	 */
	public final void reset(int mode, Color2 color, boolean clipped) {
		this.modified = true;
		this.mode = mode;
		if (this.transform == null)
			this.transform = color.copy();
		else
			color.copyTo(this.transform);

		this.getState(0).clipped = clipped;
	}

	@Override
	public final Object copy() {
		// The modified flag is not carried over, so a copy reports isModified as false until reset
		// is called on it.
		RenderContext context = new RenderContext();
		context.state0 = this.state0 != null ? this.state0.copy() : null;
		context.state1 = this.state1 != null ? this.state1.copy() : null;
		context.state2 = this.state2 != null ? this.state2.copy() : null;
		context.state3 = this.state3 != null ? this.state3.copy() : null;
		context.state4 = this.state4 != null ? this.state4.copy() : null;
		context.transform = this.transform != null ? this.transform.copy() : null;
		context.mode = this.mode;
		return context;
	}

	@Override
	public final void dispose() {
	}

	/**
	 * Requires low to be at most high in each of red, green and blue, compared as unsigned 0 to
	 * 255 through the mask. Example: low red 10 with high red 200 passes, while 200 against 10
	 * throws ArgumentException with nothing written; alpha is not checked.
	 */
	public final void copyToState(Color2 low, Color2 high, int type) {
		if ((low.getRed() & 255) <= (high.getRed() & 255)
				&& (low.getGreen() & 255) <= (high.getGreen() & 255)
				&& (low.getBlue() & 255) <= (high.getBlue() & 255)) {
			low.copyTo(this.getState(type).fillColor);
			high.copyTo(this.getState(type).strokeColor);
		} else {
			throw new ArgumentException();
		}
	}

	public final void setStateValue(ColorMatrix matrix, int index, int type) {
		this.getState(type).transformMatrix = matrix;
		this.getState(type).index = index;
	}

	public final void resetMode(int mode) {
		// Resets with a new default Color2 and clipping off.
		this.reset(mode, new Color2(), false);
	}

	public final void setDefaultPaths(TransformStack[] paths) {
		this.setPaths(paths, 0);
	}

	public final void setPaths(TransformStack[] paths, int type) {
		this.getState(type).paths = paths;
	}
}
