package imaging.sdk.core.framework.internal.shared.processing;

import app.core.lib.engine.exceptions.PdfRuntimeException;
import app.forms.runtime.platform.io.AbstractStream;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.PixelStreamWrapper;

public final class BytePlane {
  /**
   * Copies the stream.
   * @param srcStream The source stream.
   * @param streamContainer The stream destination container.
   * @throws ArgumentNullException {@code srcStream} cannot be null:- OR -{@code streamContainer} cannot be null.
   */
  public static void copyStream(AbstractStream srcStream, PixelStreamWrapper streamContainer) {
    if (srcStream == null)
      throw new ArgumentNullException("srcStream");
    if (streamContainer == null)
      throw new ArgumentNullException("streamContainer");
    
    long bytesToRead = srcStream.getLength(); // length of stream
    // Copies in 1 MiB blocks; a 2.5 MiB stream takes three reads of 1 MiB, 1 MiB and 0.5 MiB.
    int streamBlockSize = 1048576; // the number of bytes we copy for each time
    byte[] tmp = new byte[streamBlockSize];
    int readBytes;
    long offset = 0;
    
    // The position is set to 0 and then to the running offset before each read, so every read
    // starts at the bytes not yet copied.
    srcStream.setPosition(0);
    
    while (bytesToRead > 0) {
      // read the bytes
      int ask = (int)MathUtils.minLong(bytesToRead, streamBlockSize);
      srcStream.setPosition(offset);
      readBytes = srcStream.read(tmp, 0, ask);
      // A short read is treated as an error, not retried, so the stream must supply every
      // requested byte in one call.
      if (readBytes != ask)
        throw new PdfRuntimeException(StringUtils2
            .format("Failed to read {0} bytes from stream. Only {1} were read", ask, readBytes));
      
      // write them out
      streamContainer.write(tmp, 0, readBytes);
      bytesToRead -= readBytes;
      offset += readBytes;
    }
  }
}
