/*
 * Groups a session's labels, source image size, document options and layer size behind getters.
 * Labels start as a new StringLabels and the layer as a new Size. duplicate uses the private copy
 * constructor.
 */
package app.forms.core.shapes;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.graphics.nodes.Size;
import app.forms.engine.pdf.core.writer.DocumentOptions;
import app.forms.model.labels.StringLabels;

public class ImageSession extends AbstractImageOptions {
	private StringLabels labels = new StringLabels();
	public final StringLabels getLabels() {
		return labels;
	}
	
	private imaging.sdk.core.graphics.segments.ImageSize source;
	public final imaging.sdk.core.graphics.segments.ImageSize getSource() {
		return source;
	}
	
	private DocumentOptions colorTable;
	public final DocumentOptions getOptions() {
		return colorTable;
	}
	private final Size layer = new Size();
	public final Size getLayer() {
		// Returns a fresh Size built from the stored width and height, so a caller who changes the
		// result leaves this session's layer untouched.
		return new Size(layer.getWidth(), layer.getHeight());
	}
	
	public ImageSession() {
		super();
	}
	/**
	 * Copies only colorTable and labels; source and layer are not carried over, and labels is
	 * shared with the original, not copied.
	 */
	private ImageSession(ImageSession source) {
		super(source);
		this.colorTable = source.colorTable;
		this.labels = source.labels;
	}
	@Override
	protected final Object duplicate() {
		return new ImageSession(this);
	}
}
