package app.forms.imaging.internal.core.HandshakeMonitor;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.imaging.engine.core.stream.ZlibStream;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.PaintState;

/**
 * Provides the implementation for PNG image encoding,
 * specifically the compression stage using the DEFLATE algorithm.
 */
public class PngStreamEncoder implements PixelConverter 
{
    /** Writes and compresses image data using DEFLATE */
    private final ZlibStream deflater;

    /** Represents the output wrapper that handles PNG chunk packaging */
    private final ChunkedDeflateOutput chunkOutput;
    /**
     * Initializes a new instance of the PngStreamEncoder class.
     * @param output Represents the sink used for compressed image data.
     * @param compressionLevel The amount of compression active within this instance.
     */
    public PngStreamEncoder(StreamDataIO output, int compressionLevel) 
    {
        this.chunkOutput = new ChunkedDeflateOutput(output);
        // Compressed output goes to the chunk wrapper, so the deflate stream comes out split into
        // IDAT chunks.
        this.deflater = new ZlibStream(chunkOutput, 0, compressionLevel, true);
    }

    /**
     * Releases resources and finalizes compression.
     */
    public void close() 
    {
        // The deflater is disposed first so its last compressed bytes reach the chunk output
        // before that is flushed into a final chunk.
        this.deflater.dispose();
        this.chunkOutput.flush();
        this.chunkOutput.dispose();
    }

	/**
	 * Not supported.
	 * @throws NotSupportedException always
	 */
	@Override
	public void convertPixelsWithInfo(Rect2 area, byte[] buffer, Point2 substractor, Point2 scc, PaintState paint) 
	{
		throw new NotSupportedException();
	}

	/**
	 * Writes the given pixel bytes into the DEFLATE stream.
	 *
	 * @param bounds Unused
	 * @param pixels The bytes to compress
	 * @param offset Unused
	 * @param clip Unused
	 */
	@Override
	public void convertPixels(Rect2 bounds, byte[] pixels, Point2 offset, Point2 clip) 
	{
		// The whole array is compressed; bounds and offsets are not used, so callers must pass
		// exactly the bytes to encode.
		deflater.write(pixels, 0, pixels.length);
	}
}
