/*
 * Plain holder of codec settings as public fields, with no constructor or logic. Each field keeps
 * Java's default of null or zero until it is assigned, and array fields hold references to
 * whatever arrays are stored in them.
 */
package app.shared.runtime.system.text.encoding.internal.model;

public final class CodecConfig {
  public String header;
  public String footer;
  public String charset;
  public String pattern;
  public String[] aliases;
  public int blockSize;
  public int padding;
  public String prefix;
  public String encoding;
  public int minLength;
  public int maxLength;
  public int flags;
  public int[] lengthTable;
  public int[] indexTable;
  public int[] shiftTable;
  public String separator;
  public int limit;
  public int offset;
  public String terminator;
  public String label;
  public int labelCount;
  public String suffix;
  public String defaultValue;
  public String trailer;
  public String errorMessage;
  public String description;
}
