/*
 * Abstract ImageWriter base holding a target stream plus ready and flushed flags, with a
 * constructor that passes the provider to ImageWriter.
 */
package app.forms.core.engine.internal.impl.imageio;

import app.forms.runtime.platform.io.AbstractStream;

import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;

public abstract class ImageStreamWriter extends ImageWriter {
	private AbstractStream stream = null;
	private boolean ready = false;
	private boolean flushed = false;

	public ImageStreamWriter(ImageWriterSpi originatingProvider) {
		super(originatingProvider);
	}

}
