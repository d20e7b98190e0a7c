/*
 * Adapts an ImageInfo header object to ImageEffect, so that size, colour type, palette, metadata
 * and label are all read from and written to that object. Every constructor ends by calling
 * setCore, which also pushes the palette into the base settings, and onSettingsChanged copies
 * later changes back into the core. encodeInto refreshes the label, copies the core's fields into
 * a Header and passes it with a new canvas to the exporter.
 */
package app.forms.imaging.png;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.shapes.Header;
import app.forms.runtime.platform.io.AbstractStream;
import app.collection.XmpPacket;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.ImageEffect;
import app.forms.imaging.drawing.PointD;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.Segmented;
import app.forms.core.exceptions.TypeException;

public class PngImage extends ImageEffect
{
	private app.forms.core.imaging.formats.codecs.png.ImageInfo core;

	public PngImage(int width, int height)
	{
		this(width, height, 2);
	}

	/**
	 * Height is checked before width, so when both are nonpositive the height message is the one
	 * reported.
	 */
	public PngImage(int width, int height, int colorType)
	{
		super();
		if (height <= 0)
		{
			throw new TypeException("The height should be positive.");
		}
		if (width <= 0)
		{
			throw new TypeException("The width should be positive.");
		}
		this.setCore(new app.forms.core.imaging.formats.codecs.png.ImageInfo());
		this.core.setColorType(colorType);
		this.core.setLength(Conversions.toUnsignedLong(height, 9));
		this.core.setPosition(Conversions.toUnsignedLong(width, 9));
		this.core.setFilterMethod((byte)8);
		// The second setCore call runs again after the core has been filled in, so the settings
		// pick up the final palette info.
		this.setCore(this.core);
	}

	private PngImage(app.forms.core.imaging.formats.codecs.png.ImageInfo info, FrameSource frame)
	{
		super();
		this.setDataAccess(frame);
		this.setCore(info);
	}

	/**
	 * This constructor does not check the dimensions.
	 */
	public PngImage(Header header, int width, int height)
	{
		super();
		this.setCore(new app.forms.core.imaging.formats.codecs.png.ImageInfo(header));
		this.core.setPosition(Conversions.toUnsignedLong(width, 9));
		this.core.setLength(Conversions.toUnsignedLong(height, 9));
		this.setCore(this.core);
	}

	public static PngImage wrap(app.forms.core.imaging.formats.codecs.png.ImageInfo info, FrameSource frame)
	{
		return new PngImage(info, frame);
	}

	@Override
	public boolean isAlphaSupported()
	{
		return this.core.isTruncated();
	}

	@Override
	protected final void encodeInto(AbstractStream stream)
	{
		this.updateMetadata();
		Header header = new Header();
		header.setColorType(this.core.getColorType());
		header.setDcCoefficients(this.core.getChunkHeader());
		if (this.core.hasTransparency())
		{
			// Dimensions are set only when the core reports transparency.
			header.setDimensions(new PointD(this.core.getChromaValue(), this.core.getGammaValue()));
		}
		header.setInterlaced(this.core.getCompression() == 1);
		if (header.getColorType() == 3)
		{
			header.setOutputFormat(this.core.getPaletteInfo());
		}
		app.forms.imaging.internal.core.HandshakeMonitor.GifExporter.export(stream, this, header, this.createCanvas(), false, this.core.getLabel());
	}

	public final void setCore(app.forms.core.imaging.formats.codecs.png.ImageInfo value)
	{
		this.core = value;
		this.setSettings(value.getPaletteInfo());
	}

	@Override
	public void applyMetadata(XmpPacket header)
	{
		this.core.setChunkHeader(header);
	}

	@Override
	protected final void updateMetadata()
	{
		if (this.isMetadataEnabled())
		{
			try
			{
				// An empty label is replaced by the current UTC time formatted as "G"; runtime
				// errors are logged and not rethrown, and super.updateMetadata runs in every case.
				String tmp = StringUtils2.isNullOrEmpty(this.core.getLabel()) ? BlockCodec.utcNow().format("G") : this.core.getLabel();
				this.core.setLabel(tmp);
			}
			catch (RuntimeException ex)
			{
				Logger2.logInfo(StringUtils2.concatAll("Exception on PngImage.UpdateMetadata: ", ex.toString()));
			}
		}
		super.updateMetadata();
	}

	@Override
	protected final void processData(int width, int height)
	{
		app.forms.core.imaging.formats.codecs.png.ImageInfo tmp = this.core;
		// Masking keeps the low 32 bits as an unsigned value, so -1 is stored as 4294967295;
		// getHeight and getWidth cast back to int.
		tmp.setLength((long)height & 4294967295L);
		tmp.setPosition((long)width & 4294967295L);
	}

	public final app.forms.core.imaging.formats.codecs.png.ImageInfo getCore()
	{
		return this.core;
	}

	@Override
	public int getHeight()
	{
		return (int)this.core.getLength();
	}

	@Override
	public int getWidth()
	{
		return (int)this.core.getPosition();
	}

	@Override
	protected final void onSettingsChanged(Segmented oldSettings, Segmented newSettings)
	{
		this.core.setPaletteInfo(newSettings);
		super.onSettingsChanged(oldSettings, newSettings);
	}

	@Override
	protected final boolean supportsFormatFlag(int formatFlag)
	{
		return formatFlag == 2 || formatFlag == 1 ? true : super.supportsFormatFlag(formatFlag);
	}

	@Override
	public XmpPacket getMetadata()
	{
		return this.core.getChunkHeader();
	}

	@Override
	public Color2 getDefaultOptions()
	{
		return this.core.getSecondaryBuffer();
	}

	@Override
	public boolean isFinalPass()
	{
		return this.core.isFinished();
	}

	@Override
	public PixelFormat getDefaultFormat()
	{
		int tmp = this.core.getColorType();
		if (tmp == 0)
		{
			return PixelFormat.getGrayscale();
		}
		if (tmp == 6)
		{
			return PixelFormat.getRgba32();
		}
		if (tmp == 2)
		{
			return PixelFormat.getRgb24Alt();
		}
		if (tmp == 3)
		{
			return PixelFormat.getIndexed8();
		}
		if (tmp == 4)
		{
			return PixelFormat.getGrayscaleAlpha16();
		}
		else
		{
			// Colour types other than 0, 2, 3, 4 and 6 throw ArgumentOutOfRangeException.
			throw new ArgumentOutOfRangeException();
		}
	}

	@Override
	public Color2 getBackgroundColor()
	{
		return this.core.getPrimaryBuffer();
	}

	@Override
	public Segmented getBackground()
	{
		Segmented tmp = super.getBackground();
		// Falls back to the core's palette info when the base class has no background.
		if (tmp == null && this.core != null)
		{
			tmp = this.core.getPaletteInfo();
		}
		return tmp;
	}

	@Override
	public boolean isIndexed()
	{
		return this.core.getColorType() == 6 || this.core.getColorType() == 4;
	}

	@Override
	public long getMemoryEstimate()
	{
		return 16L;
	}

	@Override
	public int getFrameCount()
	{
		// Masking with 255 reads the byte as unsigned, then the result is scaled by colour type:
		// ×3 for 2, ×2 for 4, ×4 for 6, otherwise ×1; a value of 8 with type 6 gives 32.
		int result = this.core.getFilterMethod() & 255;
		int tmp = this.core.getColorType();
		if (tmp == 2)
		{
			return result * 3;
		}
		else if (tmp == 4)
		{
			return result << 1;
		}
		else if (tmp != 6)
		{
			return result;
		}
		return result << 2;
	}

	@Override
	public boolean tryApplyBackground(Segmented background)
	{
		boolean result = super.tryApplyBackground(background);
		if (!result)
		{
			// If the base class rejects the background, it is accepted only when the core already
			// has palette info, and is then stored there.
			result = this.core.getPaletteInfo() != null;
			if (result)
			{
				this.core.setPaletteInfo(background);
			}
		}
		return result;
	}
}
