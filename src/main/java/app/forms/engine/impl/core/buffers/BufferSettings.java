/*
 * Holds a size set through setSize and a DecodeState created fresh for every instance by the
 * initializer block.
 */
package app.forms.engine.impl.core.buffers;

import app.forms.imaging.core.codec.decoder.structures.DecodeState;

public class BufferSettings {

	public void setSize(int size) {
		this.size = size;
	}

	private int size;
	private DecodeState table;
	{
		this.table = new DecodeState();
	}
}
