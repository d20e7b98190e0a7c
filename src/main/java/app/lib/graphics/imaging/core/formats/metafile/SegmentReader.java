/*
 * Contract for reading metafile segment bytes and processing them into an AbstractElement writer
 * and a Metafile sink, with read position and remaining count.
 */
package app.lib.graphics.imaging.core.formats.metafile;

import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.media.imaging.core.errors.ImagingException;

public interface SegmentReader
{
	int readChunk(byte array[], int length);
	
	void process(final AbstractElement writer, final Metafile sink, int bytesToRead) throws ImagingException;
	
	public int getPosition();
	
	public int getRemaining();
}
