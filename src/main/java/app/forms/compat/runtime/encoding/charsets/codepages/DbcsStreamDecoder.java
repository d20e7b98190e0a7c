/*
 * Turns bytes into chars. Bytes 129 to 254 start a two-byte pair, which is looked up in a CodePage
 * char table, and every other byte maps to one char by itself. A lead byte left at the end of one
 * encode call is kept in leadByte and pendingLead, so the next call can complete the pair; flush,
 * or encode with flush set, ends that carry-over. decode only measures: it runs encode into a
 * scratch array and then restores the carry-over state.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import lib.core.internal.platform.framework.system.text.encoding.CodePage;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.ByteCoder;

final class DbcsStreamDecoder extends ByteCoder 
{
  /**
   * Table used when the no-argument constructor is chosen.
   */
  private CodePage codePage = CodePage.CP50227;

  DbcsStreamDecoder()
  {
  }

  /** A decoder over another double-byte table of the same layout (e.g. 51936, EUC-CN). */
  DbcsStreamDecoder( CodePage codePage )
  {
    this.codePage = codePage;
  }
  private byte leadByte;
  /**
   * True from a lead byte until its trail byte arrives, including across calls. A completed pair
   * or flush clears it.
   */
  private boolean pendingLead = false;

  @Override
  public final int decode( byte[] bytes, int index, int count, boolean flush )
    {
      if( bytes == null ) {
          throw new ArgumentNullException("bytes");
      }
      if( index < 0 || index > bytes.length ) {
          throw new ArgumentOutOfRangeException2("index");
      }
      if( count < 0 || count > (bytes.length - index) ) {
          throw new ArgumentOutOfRangeException2("count");
      }
      // Decodes into a scratch array and returns only the char count; the pending lead-byte
      // state is left as it was.
      byte savedLeadByte = leadByte;
      boolean savedPendingLead = pendingLead;
      try {
          // count + 1 is enough room, because each input byte yields at most one char and flushing
          // a pending lead adds one more.
          return encode(bytes, index, count, new char[count + 1], 0, flush);
      } finally {
          leadByte = savedLeadByte;
          pendingLead = savedPendingLead;
      }
    }
  @Override
  public final int decodeInto( byte[] bytes, int index, int count )
   {
     return decode(bytes, index, count, false);
   }
  @Override
  public final int encode( byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush )
    {
      if( bytes == null ) {
          throw new ArgumentNullException("bytes");
      }
      if( chars == null ) {
          throw new ArgumentNullException("chars");
      }
      if( byteIndex < 0 || byteIndex > bytes.length ) {
          throw new ArgumentOutOfRangeException2("byteIndex");
      }
      if( byteCount < 0 || byteIndex+byteCount > bytes.length ) {
          throw new ArgumentOutOfRangeException2("byteCount");
      }
      if( charIndex < 0 || charIndex > chars.length ) {
          throw new ArgumentOutOfRangeException2("charIndex");
      }
      // count is the next write position in chars. No capacity check is made, so the caller must
      // leave room for byteCount chars from charIndex on, plus one when flush is set; otherwise
      // the write throws ArrayIndexOutOfBoundsException.
      int count = charIndex;
      for( ; byteCount > 0; --byteCount, ++byteIndex )
        {
          byte bch = bytes[ byteIndex ];
          if( pendingLead )
            {
              // The lead byte fills the high 8 bits and the trail byte the low 8. For example,
              // lead 129 and trail 64 give (129 << 8) | 64 = 33088 as the table index.
              int cindex = (((int)leadByte&255) << 8) | ((int)bch&255);
              chars[ count ] = (char) codePage.charTable[ cindex ];
              pendingLead = false;
              ++count;
            }
          else
            {
              byte ch = bch;
              int aci = ((int) ch)&255;
              // Bytes 129 to 254 open a pair and emit nothing yet; 128 and 255 are handled as
              // single bytes below.
              if( (aci > 128) && (aci < 255) )
                {
                  pendingLead = true;
                  leadByte = bch;
                }
              else
                {
                  char unicodeChar;
                  if( aci < 128 )
                    unicodeChar = (char) aci; // ASCII identity conversion
                  else if( aci == 128 )
                    unicodeChar = '\u20ac'; // EURO SIGN
                  else if( aci == 255 )
                    unicodeChar = '\uf8f5'; // Private use
                  else
                    unicodeChar = '\u003f'; // QUESTION MARK
                  chars[ count ] = unicodeChar;
                  ++count;
                }
            }
        }
      if( flush )
        {
          if( pendingLead )
            {
              // A lead byte with no trail at flush time yields one '?' instead of being dropped.
              chars[ count ] = '?'; // QUESTION MARK = badChar
              ++count;
            }
          this.flush();
        }
      // Number of chars this call wrote, counted from charIndex.
      return count - charIndex;
    }

  @Override
  public final int encodeInto( byte[] bytes, int index, int count, char[] chars, int charIndex )
    {
      // flush is false, so a trailing lead byte stays pending for the next call.
      return encode(bytes, index, count, chars, charIndex, false);
    }
  @Override
  public final void flush()
    {
      super.flush();
      // leadByte keeps its value, but it is only read while pendingLead is true.
      pendingLead = false;
    }
}
