/*
 * Resource with id 1036 that holds a thumbnail as packed RGB ints and writes it after a 28-byte
 * header, either as raw planar bytes in mode 0 or as JPEG data in mode 1. onReset checks that
 * width times height matches the pixel count and that there is one plane of 24 bits. In mode 1,
 * onLoad caches the compressed bytes for size queries and writing to reuse, and onCommit drops
 * that cache.
 */
package app.forms.core.imaging.resources;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.imaging.internal.runtime.helpers.TileConfig;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.lib.core.base.data.array.flat.FlatArray;
import imaging.sdk.core.graphics.jfif.JpegImage;
import app.forms.core.shapes.JpegEncodeParams;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.exceptions.ResolveException;
import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;

/***
 * Thumbnail data.
 */
public class ThumbnailImage extends Resource
{	
	public ThumbnailImage()
	{
		setId((short) 1036);
	}
	
	private int mode;
	private int width;
	private int height;
	private short bitsPerPixel = 24;
	private short planes = 1;
	private int[] pixels;
	/**
	 * JPEG bytes kept between onLoad and onCommit; while this is null, compressPixels encodes anew
	 * on every call.
	 */
	private byte[] cachedData;
	private JpegEncodeParams source = new JpegEncodeParams();
	
	/**
	 * Returns cachedData when it is present, otherwise encodes the pixels with width, height and
	 * source, collects the output and closes the image and byte source even on failure; it does
	 * not store its result.
	 */
	private byte[] compressPixels()
	{
		byte[] result = cachedData;
		if (result == null)
		{
			ByteArraySource byteSource = new ByteArraySource();
			try
			{
				JpegImage image = new JpegImage(source, width, height);
				try
				{
					{
						image.writeToStream(true);
						image.process(image.createCanvas(), pixels);	
					}
					image.process(byteSource);
				}
				finally
				{
					image.close();
				}
				
				result = byteSource.toByteArray();			
			}
			finally
			{
				byteSource.dispose();
			}
		}
		return result;
	}
	
	public final void setPlanes(short value)
	{
		this.planes = value;
	}
	
	public final void setPixels(int[] value)
	{
		this.pixels = value;
	}
	
	@Override public final int getDataSize()
	{
		// The header is six 4-byte ints and two 2-byte shorts, as written by writeHeader.
		int result = 28;
		
		if (mode == 1)
		{
			result += compressPixels().length;
		}
		else
		{
			// Raw data is 3 bytes per pixel with no row padding, so a 10 by 4 thumbnail totals 28
			// + 120 = 148 bytes.
			result += width * height * 3;
		}
		
		return result;
	}
	
	@Override protected final void onLoad()
	{
		if (mode == 1)
		{
			cachedData = compressPixels();
		}			
		
		super.onLoad();
	}				
	
	/***
	 * Gets the thumbnail height.
	 */
	
	public final int getHeight()
	{
		return height;
	}
	
	public final int getRawSize()
	{		
		return getRowStride() * height * planes;
	}	
	
	public final int getWidth()
	{
		return width;
	}	
	
	public final int getRowStride()
	{
		// Bits per row rounded up to whole 32-bit words, in bytes: width 10 at 24 bits gives (240
		// + 31) / 32 = 8 words, which is 32 bytes.
		return ((width * bitsPerPixel) + 31) / 32 << 2;
	}

	/***
	 * Gets the thumbnail pixels.
	 */
	public final int[] getPixels()
	{
		return pixels;
	}
	
	@Override protected final void onCommit()
	{
		cachedData = null;
		super.onCommit();
	}
	    
	/***
	 * Gets the thumbnail mode (0 for raw RGB data, 1 for JPEG).
     */
	
	public final int getMode()
	{
		return mode;
	}

	public final void setSource(JpegEncodeParams value)
	{
		this.source = value;						
	}		
	
	public final void setMode(int value)
	{
		mode = value;									
	}			
	
	protected final void writeHeader(PixelStreamWrapper stream)
	{
		stream.writeBytes(ByteUtils.intToBytes(mode));
		stream.writeBytes(ByteUtils.intToBytes(width));
		stream.writeBytes(ByteUtils.intToBytes(height));
		stream.writeBytes(ByteUtils.intToBytes(getRowStride()));
		stream.writeBytes(ByteUtils.intToBytes(getRawSize()));
		// Mode 0 reports the padded raw size; every other mode reports the compressed length.
		stream.writeBytes(ByteUtils.intToBytes(mode == 0 ? getRawSize() : compressPixels().length));
		stream.writeBytes(ByteUtils.shortToBytes(bitsPerPixel));
		stream.writeBytes(ByteUtils.shortToBytes(planes));
	}							
	
	@Override public final void onReset()
	{
		// Null pixels count as zero, so a 0 by 0 thumbnail with no pixels passes this check.
		int size = pixels == null ? 0 : pixels.length;
		if ( width *  height != size)

			throw new ResolveException("The multiplication of width and height properties should correspond to the thumbnail data size.", this);
		if (planes != 1)
		{
			throw new ResolveException("Only single plane is supported.", this);
		}
		if (bitsPerPixel != 24)
		{
			throw new ResolveException("Only 24 bits per pixel is supported.", this);
		}
	}					
	
	@Override protected void writeBody(PixelStreamWrapper stream)
	{		
		if (mode == 0)
		{
			writeHeader(stream);				

						
			// Bytes are laid out by plane, with all red first, then all green, then all blue.
			final int maxSize = width * height * 3;
			FlatArray<Byte> chunk = TileConfig.allocateBytes(maxSize);				
			
			try
			{				
				// The three planes are filled in one pass only when the allocated chunk covers the
				// whole image.
				if (chunk.size() == maxSize)
				{					
					// Green starts after pixels.length red bytes and blue after twice that; this
					// equals width * height per plane because onReset enforces it.
					int greenOffset = pixels.length;
					int blueOffset = greenOffset << 1;
											
					for (int i = 0; i < pixels.length; ++i)
					{
						int pixel = pixels[i];
						// The byte casts keep bits 16-23, 8-15 and 0-7, so 0x123456 yields red
						// 0x12, green 0x34 and blue 0x56.
						int r = pixel >> 16, g = pixel >> 8, b = pixel;					
						chunk.set(i, (byte)r);
						chunk.set(i + greenOffset, (byte)g);
						chunk.set(i + blueOffset, (byte)b);
					}
					
					TileConfig.writeTo(stream.getWrappedStream(), chunk, 0, chunk.size());
				}
				else
				{
					// The planes are written one after another; the chunk keeps filling across planes.
					int left = pixels.length, p = 0, index = 0;
					while (left > 0)
					{
						// Takes as much free chunk space as this plane still needs; a full chunk
						// is flushed and p goes back to 0.
						int chunkLength = MathUtils.minInt(left, chunk.size() - p);
						left -= chunkLength;
						while (chunkLength > 0)
						{
							chunk.set(p++, (byte)(pixels[index++] >> 16));
							chunkLength--;
						}
						
						if (p == chunk.size())
						{
							TileConfig.writeTo(stream.getWrappedStream(), chunk, 0, chunk.size());
							p = 0;
						}
					}
				
					left = pixels.length;
					index = 0;
					while (left > 0)
					{
						int chunkLength = MathUtils.minInt(left, chunk.size() - p);
						left -= chunkLength;
						while (chunkLength > 0)
						{
							chunk.set(p++, (byte)(pixels[index++] >> 8));
							chunkLength--;
						}
						
						if (p == chunk.size())
						{
							TileConfig.writeTo(stream.getWrappedStream(), chunk, 0, chunk.size());
							p = 0;
						}
					}
				
					left = pixels.length;
					index = 0;
					while (left > 0)
					{
						int chunkLength = MathUtils.minInt(left, chunk.size() - p);
						left -= chunkLength;
						while (chunkLength > 0)
						{
							chunk.set(p++, (byte)pixels[index++]);
							chunkLength--;
						}
						
						if (p == chunk.size())
						{
							TileConfig.writeTo(stream.getWrappedStream(), chunk, 0, chunk.size());
							p = 0;
						}
					}
				
					// Flushes the partly filled last chunk; p is 0 when the data ended exactly on
					// a chunk boundary.
					TileConfig.writeTo(stream.getWrappedStream(), chunk, 0, p);	
				}
			}
			finally
			{				
				TileConfig.release(chunk);
			}						
		}
		else
		{
			// The compressed bytes are produced before the header, which asks compressPixels again
			// for their length and reuses cachedData when onLoad filled it.
			byte[] compressed = compressPixels();
				
			writeHeader(stream);		
			stream.writeBytes(compressed);	
		}	
	}			
	
	public final void setBitsPerPixel(short value)
	{
		bitsPerPixel = value;
	}		
	
	public final void setHeight(int value)
	{
		height = value;
	}	
	
	public final void setWidth(int value)
	{
		width = value;
	}	
}
