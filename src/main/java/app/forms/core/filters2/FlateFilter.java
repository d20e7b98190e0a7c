package app.forms.core.filters2;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.MemoryExhaustedError;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.common.base.io.BufferedStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.streams.EncodingSourceBase;
import lib.pdf.engine.core.filters.Decoder;
import lib.pdf.engine.core.filters.Filter;
import lib.pdf.engine.core.filters.FilterChain;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import optimizer.Optimizer;

import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * This class implements decompression and compression of PDF data
 * using the zlib/deflate compression method.
 */
public final class FlateFilter implements Filter, Decoder
{
  public final int getType()
  {
    return 2;
  }

  /**
   * Decodes a Flate stream, with any predictor from the decode parameters applied, into outStream
   * in 4096-byte chunks. additional[0] must be present; if it is not a PdfDictionary, defaults are
   * used and no optimizer check is made.
   */
  public final void decode(AbstractStream stream, AbstractStream outStream, int filterIndex, Object... additional) {
      PdfDictionary dict = Coercions.castOrNull(additional[0], PdfDictionary.class);
      AbstractStream input = this.wrapPredictor(stream, filterIndex, additional);
      try {
          int len;
          byte[] buffer = new byte[4096];
          // The loop ends on the first read that returns zero or less, so a short read of zero
          // ends decoding.
          while ((len = input.readInto(buffer, 0, buffer.length)) > 0) {
              try {
                  outStream.write(buffer, 0, len);
              }
              catch (BaseException ex) {
                  throw ex;
              }
          }
      }
      catch (MemoryExhaustedError e) {
          // Running out of memory is swallowed, keeping whatever output was already written,
          // unless the document's optimizer is active. Then the error is rethrown.
          if (dict != null && Optimizer.getInstance(dict.getContext()).isActive()) throw e;
      }
      finally {
          // The wrapped input is disposed on every exit path, including a rethrown error.
          input.dispose();
      }
  }

    /**
     * Rewinds the source and wraps it in a decoding stream set up from Predictor, Columns, Colors
     * and BitsPerComponent. Missing keys keep the defaults 1, 1, 1 and 8, and a predictor of 1
     * means no predictor.
     */
    public AbstractStream wrapPredictor(AbstractStream stream, int filterIndex, Object... additional) {
        stream.seek(0, 0);
        int predictor = 1;
        int columns = 1;
        int colors = 1;
        int bits = 8;
        PdfDictionary dict = Coercions.castOrNull(additional[0], PdfDictionary.class);


        if (dict != null) {
            // The decode parameters for this filter's position in the chain are picked out here.
            // The result is used without a null check.
            dict = FilterChain.getDecodeParams(dict, filterIndex);
            if (dict.containsKey("Predictor")) {
                predictor = dict.getValueOf("Predictor").asNumber().getIntValue();
            }
            if (dict.containsKey("Columns")) {
                columns = dict.getValueOf("Columns").asNumber().getIntValue();
            }
            if (dict.containsKey("Colors")) {
                colors = dict.getValueOf("Colors").asNumber().getIntValue();
            }
            if (dict.containsKey("BitsPerComponent")) {
                bits = dict.getValueOf("BitsPerComponent").asNumber().getIntValue();
            }
        }


        EncodingSourceBase deflatedStream = new EncodingSourceBase(stream, predictor, columns, colors, bits);
        deflatedStream.setMode(1);

        // Buffering lets callers read in small pieces without hitting the decoder for each byte.
        return new BufferedStream(deflatedStream, 4096);
    }

  /**
   * Encodes the data using the Flate Filter
   * 
   * @param bytes the data to encode
   * @param additional additional information to apply the filter
   * @return the encoded data
   */
  public final byte[] encode(byte[] bytes, Object... additional)
  {
    // Compress the input byte array
    ByteBuffer2 streamData = new ByteBuffer2();
    // Closing the deflater finishes the zlib stream. Without close, the trailing bytes would be
    // missing from the result.
    DeflaterOutputStream zOut = new DeflaterOutputStream(streamData.asOutputStream(), new Deflater( 
      Deflater.DEFAULT_COMPRESSION));

    try
    {
      // Write the bytes
      zOut.write(bytes, 0, bytes.length);
      zOut.close();
    }
    catch(IOException e)
    {
      // An IOException is only printed, and whatever bytes were written so far are still returned.
      e.printStackTrace();
    }

    streamData.flush();
    
    // return the compressed result
    return streamData.toByteArray();
  }

  /**
   * The Decoder member: its callers (PdfSignatureUtils.createFilter(2) for page contents, object
   * streams, XFA packets and ICC profiles) store what it returns under /FlateDecode, so it
   * compresses, as encode does.
   */
  public final byte[] decode(byte[] buffer, Object... params)
  {
    return encode(buffer, params);
  }

}
