/*
 * Ties the number 57002 to a codec pair, handing out a new Iso2022Encoder from getData and a new
 * IsciiDecoder from createStreamDecoder, both built with byte 66.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.lib.core.system.text.ByteCoder;
import app.forms.lib.core.system.text.CharCoder;

public class Cp57002CodecFamily extends CharsToBytesCodec {

  public Cp57002CodecFamily() {
     
      super( 57002 );
  }

  @Override
  public CharCoder getData() {
      return new Iso2022Encoder( (byte)66 );
  }

  @Override
  public ByteCoder createStreamDecoder() {
      return new IsciiDecoder( (byte)66 );
  }
}
