/*
 * Abstract ImageReader base that keeps private reading state for subclasses: a source stream,
 * ready and done flags, a list of items, a current index and an integer-to-integer lookup map.
 */
package app.forms.core.engine.internal.impl.imageio;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.collections.ResizableList;

import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;

public abstract class ImageStreamReader extends ImageReader {
	private AbstractStream stream = null;
	private boolean ready = false;
	private ResizableList<?> items = new ResizableList<Object>();
	private int index = 0;
	private boolean done = false;
	private Map<Integer, Integer> lookup = new HashMap<Integer, Integer>();

	/**
	 * Passes the provider straight to ImageReader.
	 */
	public ImageStreamReader(ImageReaderSpi originatingProvider) {
		super(originatingProvider);
	}

}
