/*
 * Reads a fixed window of a BinaryReader in buffer-sized steps and reports each step as an
 * ImageMetadata with a status, a byte count and any error text. The position moves only by the
 * count the stream returns. Every result shares one buffer, so the next readChunk call overwrites
 * the previous payload.
 */
package app.forms.imaging.internal.core.streams;

import imaging.sdk.core.framework.internal.shared.processing.ImageMetadata;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.shared.lib.graphics.internal.core.arrays.ArrayUtils;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.binary.BinaryReader;

public class BoundedReader {

  private final BinaryReader stream;
  private final long end;
  private final byte[] buffer;
  private long position;
  private long bytesRead;
  
  public BoundedReader( BinaryReader stream, long length, long bufferSize ) {
    if ( stream == null ) {
      throw new ArgumentNullException( "stream" );
    }
    if ( bufferSize < 0 ) {
      throw new ArgumentOutOfRangeException( "bytesCount", "Must be positive number." );
    }
    this.stream = stream;
    // The length argument is the starting read position, and the window ends bufferSize bytes
    // later; for example, 100 and 16 give bytes 100 to 116.
    this.position = length;

    // A size of zero uses the shared empty array instead of allocating.
    buffer = bufferSize == 0 ? ArrayUtils.EMPTY_BYTES : ( byte[] ) AllocatorFactory.forType( 0 ).allocateObject( byte.class, bufferSize );

    this.end = this.position + bufferSize;
  }

  public ImageMetadata readChunk() {
    bytesRead = 0;

    //next block size
    int blockLength = ( int ) MathUtils.minLong( buffer.length, end - position );

    // The defaults describe a failed read; kind stays 1 only when the window runs past the
    // stream's length.
    int status = 2;
    int kind = 1;
    String error = null;

    if ( blockLength > 0 ) {
      //read next chunk
      long count = stream.readInto( buffer, 0, position, blockLength );
      if ( count > 0 ) {
        position += count;
        bytesRead = count;
        status = 0;
        kind = 0;
      } else {
        // the requested range lies beyond the stream length
        if ( end > stream.getLength() ) {
          error = StringUtils2.concatAll( "Cannot read ", IntConversions.formatInt( blockLength ), " bytes from stream." );
        } else {
          error = StringUtils2.concatAll( "Cannot read ", IntConversions.formatInt( blockLength ), " bytes from stream." );
          kind = 0;
        }
      }
    } else if ( blockLength == 0 ) {
      // An exhausted window gives status 1 rather than a failure.
      status = 1;
      kind = 0;
      error = "There is no more data to read.";
    } else {
      status = 0;
      kind = 0;
    }

    // flags holds the status, kind holds the byte count and version holds the range flag.
    ImageMetadata result = new ImageMetadata();
    result.label = error;
    result.flags = status;
    result.payload = buffer;
    result.kind = ( int ) bytesRead;
    result.version = kind;
    return result;
  }

}
