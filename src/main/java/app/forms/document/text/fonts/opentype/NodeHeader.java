/*
 * Reads one header record from a byte reader: a four-character name, then offset, length and flags
 * as ints, in that order.
 */
package app.forms.document.text.fonts.opentype;

import app.forms.core.internal.base.fonts.ByteReader;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class NodeHeader {

  public String name;
  public int offset;
  public int length;
  public int flags;

  /**
   * The reader must sit at the record start, since fields are consumed in sequence.
   */
  public NodeHeader(ByteReader header) {

    name   = StringUtils2.fromChars(header.readCharArray(4));
    offset = header.readInt();
    length = header.readInt();
    flags  = header.readInt();

  }

} //-- END NodeHeader
