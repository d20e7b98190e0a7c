/*
 * Turns raw image bytes into a PDF image XObject stream, optionally read through a source
 * rectangle, color-key masked, and given a palette and a soft mask as separate objects. The
 * constructor settles the compression filter type, possibly by encoding the image several ways and
 * keeping the smallest result. write() then decodes the image, fills the stream body and the
 * fields that createFilter and writeExtraEntries read (size info, color space and bits per
 * component). It writes the stream first, followed by any palette and soft-mask objects.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.graphics.nodes.Size;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.engine.runtime.internal.common.imaging.ColorPair;
import app.forms.engine.runtime.internal.common.imaging.DoubleRect;
import app.forms.engine.runtime.internal.common.imaging.ImageBounds;
import app.forms.engine.runtime.internal.common.imaging.ImageInfoReader;
import app.forms.lib.common.graphics.core.drawing.ByteSpan;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.graphics.drawing.engine.bitmap.CatalogChangeListener;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class PdfImage extends PdfStreamObject
{	
	private ColorSpace2 colorSpace;
	private PdfStreamObject palette;
	private int paletteSize;
	private int bitsPerComponent;
	private EventHandler sMask;
	private ImageBounds sourceInfo;
	private byte[] data;
	private DoubleRect source;
	private int filterType;
	private ColorPair mask;
	
	/**
	 * filterType comes from the document's compression setting unless a frame is given, in which
	 * case the frame's state replaces it; data and source must already be set for
	 * chooseFilterType.
	 */
	PdfImage(PdfDocumentContext context, byte[] data, DoubleRect sourceRect, ColorPair mask, FrameImage frame)
	{
		super(context);
		this.data = recompress(data);
		this.source = sourceRect;
		this.filterType = this.document.getSettings().getImageCompression();
		this.mask = mask;
		
		if (frame != null)
		{
			this.filterType = frame.getState();
		}
		
		// 0 means the filter is chosen from the image itself
		if(this.filterType == 0)
		{
			this.filterType = this.chooseFilterType();
		}
	}
	
	/**
	 * Only when the document is linearized and has a PDF version are the bytes decoded, filled for
	 * transparency and re-saved, with format 4 for color type 4 and format 5 otherwise; in any
	 * other case the input array is returned as is.
	 */
	private byte[] recompress(byte[] data)
	{
		DocumentOptions settings = this.getDocument().getSettings();
		DocumentOptions documentSettings = this.getDocument().getSettings();
		
		if (settings.isLinearized() && documentSettings.getPdfVersion() != null)
		{
			CatalogChangeListener image = new CatalogChangeListener(data);
			
			try {
				image.fillTransparent(documentSettings.getPdfVersion());
	
				ByteArraySource stream = new ByteArraySource();
				try
				{
					if (image.getColorType() == 4)
					{
						image.saveToStream(stream, 4);
					}
					else
					{
						image.saveToStream(stream, 5);
					}
					
					data = stream.toByteArray();
				}
				finally
				{
					stream.dispose();
				}
					
			}
			finally
			{
				image.dispose();
			}
		}
		
		return data;
	}
	
	private void readSource(CatalogChangeListener image, boolean forcedAlpha)
	{
		// When the document is enabled, no soft mask is built; otherwise a mask reported by the
		// pixel data becomes an EventHandler sized from sourceInfo, which writeImage sets before
		// calling this.
		boolean compressImages = !this.document.isEnabled();
		
		ByteSpan pixels = image.toPixelData(forcedAlpha, !compressImages);
		this.writeBytes(pixels.getData(), 0, pixels.getData().length);
		// The span's offset carries the color-space type, and its length carries the bits per
		// component.
		this.colorSpace = ColorSpace2.fromType(pixels.getOffset());
		this.bitsPerComponent = pixels.getLength();
		
		if (pixels.isFlag() && compressImages)
		{
			this.sMask = new EventHandler(this.document, pixels.getMask(), this.sourceInfo.getWidth(), this.sourceInfo.getHeight());
		}
	}
	
	// Returns the encoded length of the data under the given filter type
	private long measureSize(byte[] data, int filterType)
	{
		// createFilter reads the filterType field, so the requested type is swapped in and
		// restored in the finally block even if encoding throws.
		int state = this.filterType;
		this.filterType = filterType;
		
		ImageFilter filter = this.createFilter();

		try
		{
			ByteArraySource memoryStream = new ByteArraySource();
			try
			{
				AbstractStream filteredStream = filter.filter(memoryStream);

				try
				{
					filteredStream.write(data, 0, data.length);
					return filteredStream.getLength();
				}
				finally
				{
					filteredStream.dispose();
				}
			}
			finally
			{
				memoryStream.dispose();
			}
		}
		finally
		{
			this.filterType = state;
		}

	}
	
	private CatalogChangeListener openSource()
	{
		// A null or zero rectangle decodes the whole stored image; otherwise the rectangle
		// rasterizes the bytes.
		if (!DoubleRect.isNullOrZero(this.source))
		{
			return this.source.rasterize(this.data);
		}
		else
		{
			return new CatalogChangeListener(this.data);
		}
	}
	
	private void writeImage(PdfWriter writer)
	{
		CatalogChangeListener image = this.openSource();
		try
		{
			// sourceInfo must be set here, because readSource, createFilter and writeExtraEntries
			// read its width and height.
			this.sourceInfo = ImageBounds.ofSize(image.getWidth(), image.getHeight(), image.getHorizontalDpi(), image.getVerticalDpi());
			
			// Color space 1 is paletted, and each entry becomes three bytes (red, green, blue) in
			// a separate stream object, so 16 colors give 48 bytes.
			if (image.getColorSpace() == 1)
			{
				Color2[] colors = image.getFrames();
				this.palette = new PdfStreamObject(this.document);

				this.paletteSize = colors.length;
				for (int i = 0; i < this.paletteSize; i++)
				{
					this.palette.writeByte((byte)colors[i].getRed());
					this.palette.writeByte((byte)colors[i].getGreen());
					this.palette.writeByte((byte)colors[i].getBlue());
				}

				// Paletted images are not sent through type 6; they fall back to type 3.
				if (this.filterType == 6)
				{
					this.filterType = 3;
				}
			}

			switch (this.filterType)
			{
				default:
					readSource(image, false);
					break;

				case 6:
					// Type 6 writes the encoded image straight into the output stream; pixel data
					// is read here only to find a soft mask.
					image.writeImage(this.getOutputStream(), this.document.getSettings().getJpegQuality());
					boolean compressImages = !this.document.isEnabled();
					
					ByteSpan pixels = image.toPixelData(false, ((compressImages) ? false : true));

					if (pixels.isFlag() && compressImages)
					{
						this.sMask = new EventHandler(this.document, pixels.getMask(), this.sourceInfo.getWidth(), this.sourceInfo.getHeight());
					}

					// Only color spaces 2 and 0 map to a PDF color space here; any other value
					// throws.
					switch (image.getColorSpace())
					{
						case 2:
							this.colorSpace = ColorSpace2.getDeviceRgb();
							break;

						case 0:
							this.colorSpace = ColorSpace2.getDeviceGray();
							break;

						default:
							throw new InvalidStateException("Unexpected color model.");
					}

					this.bitsPerComponent = 8;
					break;

				// Types 7 and 8 read pixels with forcedAlpha set.
				case 7:
				case 8:
					readSource(image, true);
					break;
			}
		}
		finally
		{
			image.dispose();
		}
		
		// The image stream is written first, then the palette and soft-mask objects, each cleared
		// after it is written.
		super.write(writer);
		
		if (this.palette != null)
		{
			this.palette.write(writer);
			this.palette = null;
		}
		
		if (this.sMask != null)
		{
			this.sMask.write(writer);
			this.sMask = null;
		}
	}
	// Picks the filter type (6, 3 or 4) that gives the smallest output
	private int chooseFilterType()
	{
		// When the document is enabled, sizes are not compared: data detected as format 4 gets
		// type 6, and anything else gets type 3.
		if (this.document.isEnabled())
		{
			if (ImageInfoReader.detectImageFormat(this.data) == 4)
			{
				return 6;
			}
			return 3;
		}
		CatalogChangeListener image = this.openSource();
		try
		{
			int filter;
			// sourceInfo, colorSpace and bitsPerComponent are set temporarily because createFilter
			// reads them for type 4, then restored before returning.
			ImageBounds oldSizeInfo = this.sourceInfo;
			
			ColorSpace2 oldColorSpace = this.colorSpace;
			int oldBpc = this.bitsPerComponent;

			this.sourceInfo = ImageBounds.ofSize(image.getWidth(), image.getHeight(), image.getHorizontalDpi(), image.getVerticalDpi());

			ByteSpan pixels = image.toPixelData(false, false);
			this.colorSpace = ColorSpace2.fromType(pixels.getOffset());
			this.bitsPerComponent = pixels.getLength();

			long estimatedSize;
			ByteArraySource stream = new ByteArraySource();
			try
			{
				image.writeImage(stream, this.document.getSettings().getJpegQuality());
				estimatedSize = measureSize(stream.toByteArray(), 6);
			}
			finally
			{
				stream.dispose();
			}

			filter = 6;
			
			// Strict comparisons keep the earlier choice on ties; for sizes DCT 5000, Flate 4200
			// and LZW 4300, Flate (3) wins because 4300 is not below 4200.
			long flateSize = measureSize(pixels.getData(), 3);
			
			if (flateSize < estimatedSize)
			{
				filter = 3;
				estimatedSize = flateSize;
			}

			long lzwSize = measureSize(pixels.getData(), 4);
			
			if (lzwSize < estimatedSize)
			{
				filter = 4;
			}

			this.sourceInfo = oldSizeInfo;
			this.colorSpace = oldColorSpace;
			this.bitsPerComponent = oldBpc;

			return filter;
		}
		finally
		{
			image.dispose();
		}
	}
	
	@Override
	public final void write(PdfWriter writer)
	{
		// If writing throws a RuntimeException, the image is written again with empty data and no
		// source rectangle; an exception from that second attempt propagates.
		try
		{
			this.writeImage(writer);
		}
		catch (RuntimeException ex)
		{
			this.data = StringChecks.emptyBytes();
			this.source = null;
			this.writeImage(writer);
		}
	}
	

	@Override
	final ImageFilter createFilter()
	{
		// Type 1 yields no filter; types 4 and 5 both configure the LZW filter from the current
		// bits, width and component count, with the PNG predictor only for 4; types 7 and 8 pass
		// the type to the CCITT filter.
		switch (this.filterType)
		{
			case 1:
				return null;

			case 2:
				return new RunLengthFilter();

			case 3:
				return new FlateFilter();

			case 4:
			case 5:
				LzwPredictorFilter lzwPred = new LzwPredictorFilter();

				lzwPred.setBitsPerComponent(this.bitsPerComponent);
				lzwPred.setColumns(this.sourceInfo.getWidth());
				lzwPred.setColors(this.colorSpace.getComponents());
				lzwPred.setPngPredictor(this.filterType == 4);
				
				return lzwPred;

			case 6:
				return new DctFilter();

			case 7:
			case 8:
				return new CcittFaxFilter(this.filterType, this.sourceInfo);

			default:
				throw new InvalidStateException("Unknown image compression filter type.");
		}
	}
	

	@Override
	final void writeExtraEntries(PdfWriter writer)
	{
		writer.writeEntry("/Type", "/XObject");
		writer.writeEntry("/Subtype", "/Image");
		writer.writeIntEntry("/Width", this.sourceInfo.getWidth());
		writer.writeIntEntry("/Height", this.sourceInfo.getHeight());
		
		// The color-key mask lists each channel's low value and then its high value, so low
		// (10,20,30) and high (40,50,60) give [10 40 20 50 30 60].
		if (this.mask != null)
		{
			writer.writeIntArrayEntry(
				"/Mask",
				new int[] 
				{ 
					this.mask.getLowColor().getRed(), 
					this.mask.getHighColor().getRed(), 
					this.mask.getLowColor().getGreen(), 
					this.mask.getHighColor().getGreen(), 
					this.mask.getLowColor().getBlue(), 
					this.mask.getHighColor().getBlue() 
				});
		}
		
		// An indexed space is written as an array of its name, DeviceRGB, the highest palette
		// index and the palette reference, so 16 colors give 15; any other space is written as its
		// name alone.
		writer.writeEntry((
			"/ColorSpace"), 
			((this.colorSpace == ColorSpace2.getIndexed()) ? StringUtils2.format(
				"[/{0}/DeviceRGB {1} {2}]", 
				this.colorSpace.getName(), 
				this.paletteSize - 1, this.palette.getReference()) : StringUtils2.format("/{0}", this.colorSpace.getName()))
			);
		
		writer.writeIntEntry("/BitsPerComponent", this.bitsPerComponent);
		
		if (this.sMask != null)
		{
			writer.writeEntry("/SMask", this.sMask.getReference());
		}
	}
}
