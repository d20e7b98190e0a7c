package app.forms;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.forms.core.shapes.JpegEncodeParams;
import app.forms.runtime.core.system.Convert;
import app.forms.runtime.core.system.DoubleBits;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import lib.core.port.dotnet.framework.system.drawing.imaging.ImageFormat;
import app.forms.core.runtime.platform.system.drawing.ImageSize;
import app.forms.core.runtime.platform.system.drawing.RasterImage;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.internal.platform.system.io.FileStream;
import app.forms.runtime.platform.io.StreamReader;
import app.forms.port.system.core.io.FileSystem;
import app.forms.lib.imaging.multiframe.MultiFrameImage;
import app.fields.widgets.BaseWidget;

public final class ImageStamp extends BaseElement {
    
    private static final Logger LOGGER = Logger.getLogger(ImageStamp.class.getName());
    
    static {
        LOGGER.setUseParentHandlers(false);
    }

    static String fetchSource(String source) {
        try {
            // A source counts as remote only when it starts with "http"; any other
            // value is returned unchanged.
            if (source.startsWith("http")) {
                RasterImage stream = RasterImage.fromStream(
                    AbstractStream.fromInputStream(new BufferedInputStream(new URL(source).openStream())));
                try {
                    // The download is first written to the path resolved from the source itself;
                    // if that fails it falls back to a temporary .bmp file.
                    stream.saveToFile(FileSystem.getFullPath(source));
                } catch (Exception exc) {
                    LOGGER.log(Level.INFO, "Exception occur", exc);
                    source = TempFileManager.createTempPath(".bmp");
                    stream.saveToFile(source);
                }
                // Both branches end with a resolved path, so callers always receive a file system
                // path rather than the URL.
                source = FileSystem.getFullPath(source);
            }

            return source;
        } catch (SecurityException SecurityEx) {
            LOGGER.log(Level.INFO, "Exception occur", SecurityEx);
            // Security failures are rethrown as BaseWidget, while I/O failures are only logged and
            // end in an empty string.
            throw new BaseWidget("Unable to run method in the partial trust environment");
        } catch (IOException err) {
            LOGGER.log(Level.INFO, "Exception occur", err);
        }

        // Reached only after an IOException; the empty string is then passed on as a file name by
        // placeImage.
        return "";
    }

	private int mode;

	public final int getMode() {
		return mode;
	}

	private boolean trustedSource = false;
	/** 
	 Defines whether source trusted
	*/
	public final void setTrustedSource(boolean value) {
		trustedSource = value;
	}

	/** 
	 Defines whether source trusted
	*/
	public final boolean isTrustedSource() {
		return trustedSource;
	}

	private AbstractStream image;
	/** 
	 Sets the image from an input stream
	 
	 @param value The input stream from which the image should be set
	*/
	public final void loadImage(InputStream value) {
        setImage(AbstractStream.fromInputStream(value));
	}

	private void setImage(AbstractStream value) {
		// A null stream is ignored, so once an image is set it can never be cleared through this
		// method.
		if (value != null) {
			image = value;
		}
	}

	/** 
	 Gets the stream object containing the image, 
	 rewound to its start when the stream supports seeking.
	 
	 @return Stream object containing the image, or null if none is set
	*/
	final AbstractStream getImage() {
		// Rewinding on every call lets each reader start at the first byte; a non-seekable stream
		// is returned at its current position.
		if (image != null && image.canSeek()) {
			image.seek(0L, 0);
			return image;
		}
		return image;
	}

	/** 
	 The InputStream object containing the image
	 
	 @return InputStream of the image, or null if no image is set
	*/
	public final InputStream getImageStream() {
		if (getImage() == null) {
			return null;
		}
		return getImage().asInputStream();
	}

	private double scale = 1;
	/** 
	 The scale of image, which will be added to PDF file
	 
	 @return The scale of image, which will be added to PDF file
	*/
	public final double getScale() {
		return scale;
	}
	public final void setScale(double value) {
		scale = value;
	}

	private String source;
	/** 
	 Gets the image source
	 
	 @return Image source path or URL
	*/
	public final String getSource() {
		return source;
	}
	public final void setSource(String value) {
		source = value;
	}

	/** 
	 Gets a clone of an object
	 
	 @return a clone of object
	*/
	@Override
	public final Object deepClone() {
		ImageStamp copy = new ImageStamp();
		copy.setWidth(getWidth());
		copy.setHeight(getHeight());
		copy.setScale(getScale());
		copy.setTrustedSource(isTrustedSource());
		copy.setSource(getSource());
		// The copy shares the same stream object, so reading or closing it through one stamp
		// affects the other.
		copy.setImage(getImage());

		return copy;
	}

	private double width;

	/** 
	 The height of the image, which will be added to Pdf file
	 
	*/
	public final void setHeight(double value) {
		height = value;
	}

	private double height;

	/** 
	 The height of the image, which will be added to Pdf file
	 
	*/
	public final double getHeight() {
		return height;
	}

	/** 
	 The width of the image, which will be added to Pdf file
	 
	*/
	public final double getWidth() {
		return width;
	}

	public final void setWidth(double value) {
		width = value;
	}

	final boolean placeImage(double[] topPosition, double[] currentYPosition, boolean startOnNewPage, Rectangle2 margin, double allowedMaximumWidth, double headerHeight, Page currentPage, NodeList2 group, PdfArray[] additionalContent) {
		AbstractStream img = null;
		// Kept separate from img so that only the stream opened here for mode 2 is closed in the
		// finally block below.
		AbstractStream imgData = null; // to dispose only temp stream created from FileStream
		additionalContent[0] = null;

		// Nothing is placed when the current Y position is already at or below the margin bound.
		if (currentYPosition[0] <= margin.getUry()) {
			return false;
		}

		if (getImage() != null) {
			img = getImage();
		} else if (getSource() != null) {
			// An in-memory image takes priority over the source path; with neither set the method
			// returns false.
			img = new FileStream(fetchSource(getSource()), 3);
		} else {
			return false;
		}

		// Mode 2 re-encodes a multi-frame image as a JPEG at quality 100 and places that buffer
		// instead of the original stream.
		if (getMode() == 2) {
            MultiFrameImage image;
            if (getImage() != null) {
                image = new MultiFrameImage(getImageStream());
            } else {
                // This reopens the raw source path, not the path returned by fetchSource.
                imgData = new FileStream(getSource(), 3);
                image = new MultiFrameImage(imgData.asInputStream());
            }
			try {
				ByteBuffer2 stream = new ByteBuffer2();
				JpegEncodeParams encoder = new JpegEncodeParams();
				encoder.setQuality(100);
				image.save(stream.asOutputStream(), encoder);
				img = stream;
			} finally {
                image.dispose();
				if (imgData != null) {
					imgData.closeStream();
				}
			}
		} else if (getMode() == 3) {
			StreamReader reader = new StreamReader(app.forms.runtime.platform.io.AbstractStream.fromInputStream(img.asInputStream()));
			String firstLine = reader.readLine();

			if (!firstLine.startsWith("data:image/png;base64")) {
				throw new BaseWidget("Base64 image data is not supported");
			}

			// Drops the 22-character prefix expected on the first line before base64 decoding.
			firstLine = StringUtils2.substringRange(firstLine, 22, firstLine.length() - 22);

			byte[] imageBytes = Convert.fromBase64String(firstLine);
			AbstractStream tempStream = new ByteBuffer2(imageBytes, 0, imageBytes.length);
			try {
                ByteBuffer2 buffer = new ByteBuffer2();
				RasterImage image = RasterImage.fromStream(tempStream);
				image.saveTo(buffer, ImageFormat.jpeg());
				// Rewound so the size reader and content stream start at the first JPEG byte.
				buffer.setPosition(0);
				img = buffer;
			} finally {
				tempStream.dispose();
			}
		}

		try {
            ImageSize imgSize = RasterImage.readImageSize(img);
            // A width or height of 0 means the natural image size is used.
            double imgHeight = DoubleBits.equalsNaNAware(getHeight(), 0) ? imgSize.getHeight() : getHeight();
            double imgWidth = DoubleBits.equalsNaNAware(getWidth(), 0) ? imgSize.getWidth() : getWidth();

			// The image bottom is clamped so it never falls below the margin-and-header bound
			// computed on the right.
			double basePosY = currentYPosition[0] - imgHeight > (margin.getUry() + margin.getUrx()) + (currentYPosition[0] - headerHeight)
                ? currentYPosition[0] - imgHeight : (margin.getUry() + margin.getUrx()) + (currentYPosition[0] - headerHeight);

            double maxHeight = currentPage.getPageSize().getHeight() - margin.getUrx() - margin.getUry();
			if ((imgHeight > maxHeight || startOnNewPage) || (basePosY == currentYPosition[0] - imgSize.getHeight())) {
				// width is capped by the allowed maximum
				if (!(imgWidth < allowedMaximumWidth)) {
					imgWidth = allowedMaximumWidth;
				}

				Rect cloneBox = new Rect(topPosition[0], currentYPosition[0], topPosition[0] + imgWidth, basePosY);
				// readSize may have advanced the stream, so it is rewound before the content
				// stream copies it.
				img.setPosition(0);

				NodeList2 imageGroup = currentPage.createContentStream(img, cloneBox, new IntHolder(0), false);
				renderTo(currentPage, cloneBox);
				for (Object operator : imageGroup) {
					group.add(operator);
				}
				currentYPosition[0] = basePosY;
				return true;
			}
		} finally {
			// Streams created here for a path source are closed; a stream supplied through
			// loadImage stays open for the owner.
			if (getImageStream() == null) {
				img.closeStream();
			}
		}

		return false;
	}

	public ImageStamp() {
		setScale(1);
	}
}
