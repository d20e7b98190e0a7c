/*
 * Holds static byte settings shared by every instance plus four per-instance numbers.
 */
package app.forms.binary.layout.io.records;

public class ConfigValues {
  public static byte enabled = 1;
  public static byte version;
  public int size;
  public int limit;
  public short count;
  public short code;
}
