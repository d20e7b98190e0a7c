/*
 * Keeps a fixed table from small charset numbers to code page numbers. The static initializer
 * fills it once when the class loads, so every mapCodePage lookup sees the complete table. Numbers
 * not in the table fall back to a default supplied by the caller. The class also holds a set of
 * byte prefixes with a parallel array of encodings, paired by index, and returns one of the
 * prefixes on request.
 */
package app.forms.engine.drawing.impl.util;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.compat.system.text.Encoding;

public final class CodePageTable
{
  private static final byte[] utf7Prefix = { (byte) '+', (byte) '/', (byte) 'v', (byte) '8', (byte) '-' };
  private static final byte[] utf8Bom = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
  private static final byte[] utf16leBom = { -1, -2 };
  private static final byte[] utf16beBom = { -2, -1 };

  /**
   * Order matters here: boms[i] is paired with encoders[i], so the two arrays must always be
   * reordered together.
   */
  private static final byte[][] boms = new byte[][] { utf8Bom, utf7Prefix, utf16leBom, utf16beBom };
  private static final Encoding[] encoders =
    new Encoding[] { Encoding.getUtf8Encoding(), Encoding.getUtf7Encoding(), Encoding.getUnicodeEncoding(), Encoding.getBigEndianUnicodeEncoding() };

  private static final lib.runtime.core.internal.compat.system.collections.Hashtable2 codePageNames = new lib.runtime.core.internal.compat.system.collections.Hashtable2();

  /**
   * Example: mapCodePage(128, 1252) finds key 128 and returns 932, while mapCodePage(2, 1252)
   * finds no key 2 and returns the default 1252.
   */
  public static int mapCodePage(int codePage, int defaultCodePage) {
    Object mapped = codePageNames.getItem(codePage);

    if (mapped != null)
      return Conversions.requireValue(mapped, int.class).intValue();

    return defaultCodePage;
  }

  public static byte[] getUtf7Prefix() {
    return utf7Prefix;
  }



  static {
    Integer ansiCharset = 0;
    Integer ansiCodePage = 1252;
    // Keys 0 and 1 both map to the same code page value.
    codePageNames.add(ansiCharset, ansiCodePage);
    codePageNames.add(1, ansiCodePage);
    codePageNames.add(77, 10000);
    codePageNames.add(78, 10001);
    codePageNames.add(79, 10003);
    codePageNames.add(80, 10008);
    codePageNames.add(81, 10002);
    codePageNames.add(83, 10005);
    codePageNames.add(84, 10004);
    codePageNames.add(85, 10006);
    codePageNames.add(86, 10081);
    codePageNames.add(87, 10021);
    codePageNames.add(88, 10029);
    codePageNames.add(89, 10007);
    codePageNames.add(128, 932);
    codePageNames.add(129, 949);
    codePageNames.add(130, 1361);
    codePageNames.add(134, 936);
    codePageNames.add(136, 950);
    codePageNames.add(161, 1253);
    codePageNames.add(162, 1254);
    codePageNames.add(163, 1258);
    codePageNames.add(177, 1255);
    codePageNames.add(178, 1256);
    codePageNames.add(186, 1257);
    codePageNames.add(204, 1251);
    codePageNames.add(222, 874);
    codePageNames.add(238, 1250);
    codePageNames.add(254, 437);
    codePageNames.add(255, 850);
  }
}
