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
   * Kept in the same order as encoders, so each prefix pairs with the encoding at the same index.
   */
  private static final byte[][] boms = new byte[][] { utf8Bom, utf7Prefix, utf16leBom, utf16beBom };
  private static final Encoding[] encoders =
    new Encoding[] { Encoding.getUtf8Encoding(), Encoding.getUtf7Encoding(), Encoding.getUnicodeEncoding(), Encoding.getBigEndianUnicodeEncoding() };

  private static final lib.runtime.core.internal.compat.system.collections.Hashtable2 codePageNames = new lib.runtime.core.internal.compat.system.collections.Hashtable2();

  /**
   * Looks up a charset number in the table and returns the code page it maps to. Unlisted numbers
   * give defaultCodePage, e.g. (204, 0) gives 1251 and (2, 1252) gives 1252.
   */
  public static int mapCodePage(int codePage, int defaultCodePage) {
    Object mapped = codePageNames.getItem(codePage);

    if (mapped != null)
      return Conversions.requireValue(mapped, int.class).intValue();

    return defaultCodePage;
  }

  /**
   * Returns the shared array itself, so callers must not write into it.
   */
  public static byte[] getUtf7Prefix() {
    return utf7Prefix;
  }



  static {
    // Keys are charset numbers and values are code pages. Several keys may share a code page, as 0
    // and 1 both give 1252.
    Integer ansiCharset = 0;
    Integer ansiCodePage = 1252;
    codePageNames.put3(ansiCharset, ansiCodePage);
    codePageNames.put3(1, ansiCodePage);
    codePageNames.put3(77, 10000);
    codePageNames.put3(78, 10001);
    codePageNames.put3(79, 10003);
    codePageNames.put3(80, 10008);
    codePageNames.put3(81, 10002);
    codePageNames.put3(83, 10005);
    codePageNames.put3(84, 10004);
    codePageNames.put3(85, 10006);
    codePageNames.put3(86, 10081);
    codePageNames.put3(87, 10021);
    codePageNames.put3(88, 10029);
    codePageNames.put3(89, 10007);
    codePageNames.put3(128, 932);
    codePageNames.put3(129, 949);
    codePageNames.put3(130, 1361);
    codePageNames.put3(134, 936);
    codePageNames.put3(136, 950);
    codePageNames.put3(161, 1253);
    codePageNames.put3(162, 1254);
    codePageNames.put3(163, 1258);
    codePageNames.put3(177, 1255);
    codePageNames.put3(178, 1256);
    codePageNames.put3(186, 1257);
    codePageNames.put3(204, 1251);
    codePageNames.put3(222, 874);
    codePageNames.put3(238, 1250);
    codePageNames.put3(254, 437);
    codePageNames.put3(255, 850);
  }
}
