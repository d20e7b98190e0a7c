/*
 * Three checks parse an ICC profile from a stream and report whether it is RGB, CMYK or gray, and
 * readFully copies a stream's whole content into a new in-memory stream. The RGB and CMYK checks
 * restore the stream position in a finally block. readFully goes through the stream cache manager,
 * holds the cached stream's lock while it reads, and releases the stream in a finally block.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.runtime.platform.io.ByteArraySource;

public final class StreamUtils {
	public static boolean isValid(app.forms.runtime.platform.io.AbstractStream container) {
		if (container == null) {
			return false;
		} else {
			// Saved so that parsing does not leave the caller's stream moved, even if parse
			// throws.
			long savedPosition = container.getPosition();
			
			boolean result;
			try {
				app.forms.engine.imaging.internal.icc.IccProfileReader profile = new app.forms.engine.imaging.internal.icc.IccProfileReader();
				profile.parse(container);
				result = profile.isRgb();
				profile.reset();
			} finally {
				container.setPosition(savedPosition);
			}
			
			return result;
		}
	}
	
	public static app.forms.runtime.platform.io.AbstractStream readFully(app.forms.runtime.platform.io.AbstractStream source, boolean suppressException) {
		RefCountedStream inputStream = null;
		// A null source returns null when suppressException is set and throws otherwise.
		if (source == null) {
			if (suppressException) {
				return null;
			} else {
				throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("stream");
			}
		} else {
			try {
				inputStream = StreamCacheManager.getInstance().acquireSimple(source);
				// Holding the lock keeps other users of the shared stream from moving its position
				// during the seek, read and restore.
				synchronized (inputStream.getLock()) {
					long initialPosition = inputStream.getPosition();
					// Reads from the start whatever the current position is; the position is
					// restored before the return.
					inputStream.setPosition(0L);
					long totalLength = inputStream.getLength();
					app.forms.runtime.platform.io.ByteArraySource buffer = new app.forms.runtime.platform.io.ByteArraySource();
					
					byte[] chunk;
					int bytesRead;
					// The chunk is sized to the whole length, and the loop repeats only when a
					// read returns fewer bytes. With length 10 and a first read of 6, 4 bytes
					// remain and the next read asks for min(10, 4) = 4.
					for (chunk = new byte[(int) totalLength]; totalLength > 0L; totalLength -= bytesRead) {
						bytesRead = inputStream.read(chunk, 0, (int) app.forms.common.runtime.interop.system.core.MathUtils.minLong(chunk.length, totalLength));
						buffer.write(chunk, 0, bytesRead);
					}
					
					inputStream.setPosition(initialPosition);
					return buffer;
				}
			} finally {
				StreamCacheManager.getInstance().release(inputStream);
			}
		}
	}
	
	public static boolean isComplete(app.forms.runtime.platform.io.AbstractStream container) {
		if (container == null) {
			return false;
		} else {
			long startPosition = container.getPosition();
			
			boolean validResult;
			try {
				app.forms.engine.imaging.internal.icc.IccProfileReader reader = new app.forms.engine.imaging.internal.icc.IccProfileReader();
				reader.parse(container);
				validResult = reader.isCmykProfile();
				reader.reset();
			} finally {
				container.setPosition(startPosition);
			}
			
			return validResult;
		}
	}
	
	public static boolean isSupported(app.forms.runtime.platform.io.AbstractStream fontStream) {
		if (fontStream == null) {
			return false;
		} else {
			// No position is saved or restored here, unlike in the RGB and CMYK checks.
			app.forms.engine.imaging.internal.icc.IccProfileReader font = new app.forms.engine.imaging.internal.icc.IccProfileReader();
			font.parse(fontStream);
			boolean isValid = font.isGray();
			font.reset();
			return isValid;
		}
	}
}
