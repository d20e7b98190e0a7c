/*
 * Public-field holder for codec lookup data, with no behaviour of its own. The strings, arrays and
 * map all start as null and the ints as zero.
 */
package app.shared.runtime.system.text.encoding.internal.model;

import java.util.HashMap;

public final class CodecTables {
  public String unitName;
  public String alphabet;
  public String pairSeparator;
  public String ellipsis;
  public String commentText;
  public String lineEnding;
  public String paddingLength;
  public String trailerText;
  public String[] fallbacks;
  public String endMarker;
  public String paddingChar;
  public String encodingName;
  public int bitsPerChar;
  public String version;
  public String[] decodeTable;
  public String[] specialChars;
  public String lineSeparator;
  public String[] groupTokens;
  public String escapeSequence;
  public String[] headerTokens;
  public String[] encodeTable;
  public String[] extras;
  /**
   * Keyed by Character, with each entry holding an array of strings. It is null until assigned, so
   * readers must check it or set it first.
   */
  public HashMap<Character, String[]> decodeMap;
  public int blockLength;
  public String[] aliasTable;
  public String[] literalPrefixes;
  public String[] urlSafeVariants;
}
