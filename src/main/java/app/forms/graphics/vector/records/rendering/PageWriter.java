/*
 * Turns a Rotator page into SVG text with SvgWriter and encodes it with the default encoding. When
 * the default ScalerFactory provider is Licensed, the bytes go straight to the stream given at
 * construction. Otherwise writeImage renders them: it reuses the image if it is an SvgImage or
 * loads one from the bytes, applies raster options built from the transform, and renders the root
 * raster image to the stream.
 */
package app.forms.graphics.vector.records.rendering;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.ScalerFactory;
import imaging.sdk.core.framework.internal.shared.processing.LicenseMode;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.graphics.engine.core.svg.Decoder;
import lib.core.common.system.drawing.internal.svg.SvgWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.shapes.Point2;
import app.forms.core.shapes.Shape2;
import app.forms.core.shapes.LayerOptions;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.SizeF;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.svg.SvgImage;
import app.forms.core.exceptions.ValueException;

public class PageWriter
{
	private AbstractStream output;
	private Decoder document;
	public PageWriter(AbstractStream stream, Decoder document)
	{
		output = stream;
		this.document = document;
		// The field is assigned before this check, but a null stream still makes construction
		// fail.
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}
	}

	public static void writeImage(Image2 image, byte[] sResult, AbstractStream stream, Shape2 transform)
	{
		if (image == null)
		{
			throw new ValueException("Image can not be empty");
		}
		SvgImage result = Conversions.castNullable(image, SvgImage.class);
		Point2 translation = new Point2();
		if (transform != null)
		{
			// The transform is copied into a new Point2, so setting the size below leaves the
			// caller's transform unchanged.
			transform.copyTo(translation);
		}
		try
		{
			// The page size is taken from the image bounds, over any size the given options had.
			translation.setSize(SizeF.toSize(image.getImageSize()));
			// set when the SVG image is loaded here and must be disposed here
			boolean ownsResult = false;
			// A null result means the image was not an SvgImage, so the SVG is loaded again from
			// sResult.
			if (result == null)
			{
				ByteArraySource source = new ByteArraySource();
				try
				{
					source.write(sResult, 0, sResult.length);
					// The source is rewound so that fromStream reads from the first byte written.
					source.setPosition(0L);
					result = SvgImage.fromStream(source);
					result.setTag(image.getTag());
					ownsResult = true;
				}
				finally
				{
					source.dispose();
				}
			}
			try
			{
				result.setRasterOptions(translation);
				RasterImage raster = (RasterImage) result.getRootImage();

				LayerOptions options = new LayerOptions();
				options.setScale(translation);
				image.createCanvas();
				SvgImage.renderSvg(stream, raster, options);
			}
			finally
			{
				if (ownsResult)
				{
					result.dispose();
				}
			}
		}
		finally
		{
			// Disposed on every path, including when loading or rendering throws.
			translation.dispose();
		}
	}

	public final void writePage(Rotator page, boolean iconView, SvgImage image, Shape2 transform)
	{
		if (page == null)
		{
			throw new ArgumentNullException("page");
		}
		String svg = SvgWriter.toSvg(page, false, document, iconView);
		byte[] b = Encoding.getDefaultEncoding().encodeString(svg);
		// licensed output is written unchanged; otherwise it goes through the image path
		if (ScalerFactory.defaultProvider() == LicenseMode.Licensed)
		{
			output.write(b, 0, b.length);
			return;
		}
		// A null image here makes writeImage throw ValueException.
		writeImage(image, b, output, transform);
	}
}
