package imaging.sdk.core.graphics.jfif;

import app.forms.core.imaging.internal.common.jpeg.ColorComponent;
import app.forms.core.imaging.internal.common.jpeg.FrameHeader;
import app.forms.imaging.drawing.FrameSource;
import imaging.sdk.core.framework.internal.shared.processing.RasterInfo;

/**
 * A JPEG decoder used as the pixel source of a JpegImage. It tells what it read from the file, so
 * JpegImage.create keeps the source's compression mode, sampling factors and JPEG-LS settings.
 */
public interface JpegSource extends FrameSource {
	/**
	 * Compression mode of the source: 0 baseline, 1 progressive, 2 lossless, 3 JPEG-LS.
	 */
	int getType();

	/**
	 * The frame header of the start-of-frame segment; its components carry the sampling factors.
	 */
	FrameHeader getFrame();

	/**
	 * The JPEG-LS frame: scan NEAR value, interleave mode and the preset coding parameters of the
	 * LSE segment. Read only when getType() is 3.
	 */
	ColorComponent getLsFrame();

	/**
	 * Binds the image the stream belongs to (e.g. a TIFF whose strips or tiles are Jpeg streams):
	 * its colour profiles are the ones the decoded pixels are converted with.
	 */
	void setFrameHeader(RasterInfo owner);
}
