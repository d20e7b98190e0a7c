/*
 * Keeps a mask codec, a depth starting at 1, an enabled flag starting false and a channel decoder;
 * only the flag and the decoder have getters. The private copy constructor, used by duplicate,
 * copies all four by reference.
 */
package app.forms.core.shapes;

import app.forms.imaging.drawing.AbstractImageOptions;

public class LayerOptions extends AbstractImageOptions {
	private app.forms.imaging.svg.SvgCodec mask;
	private int depth = 1;
	private boolean enabled = false;
	private app.forms.graphics.engine.core.svg.Decoder channels;
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	public final app.forms.graphics.engine.core.svg.Decoder getChannels() {
		return channels;
	}
	
	public LayerOptions() {
		super();
	}
	private LayerOptions(LayerOptions source) {
		super(source);
		this.mask = source.mask;
		this.depth = source.depth;
		this.channels = source.channels;
		this.enabled = source.enabled;
	}
	@Override
	protected final Object duplicate() {
		return new LayerOptions(this);
	}
}
