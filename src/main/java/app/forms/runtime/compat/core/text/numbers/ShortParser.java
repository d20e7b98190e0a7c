package app.forms.runtime.compat.core.text.numbers;

import app.forms.runtime.core.system.Resolver;
import app.forms.runtime.core.system.OverflowException2;

/**
 * Short 数字解析类
 *
 */
public final class ShortParser {
  /**
   * 解析 Short 数值
   *
   * @param str 需要解析的数字字符串
   * @param amongStyle 解析的样式标志
   * @param provider {@link FormatProvider} 本地化提供程序
   * @return Short 整形数字
   * @throws OverflowException2 当数值超出 Short 的取值范围时抛出
   *
   */
  public static short parseShort(String str, int amongStyle, Resolver provider) {
    int ret = NumberParser.parseWithStyle(str, amongStyle, provider);
    // 0x200 标志置位时按无符号范围检查
    if ((amongStyle & 0x200) != 0) {
      // In unsigned mode values from 0 to 65535 are accepted. The cast wraps values above 32767,
      // so 65535 is returned as -1.
      if (ret < 0 || ret > ((1 << 16) - 1)) {
        throw new OverflowException2("Value too large or too small.");
      } else {
        return (short) ret;
      }
    } else {
      // In signed mode values from -32768 to 32767 are accepted.
      if (ret > (1 << 15) - 1 || ret < -(1 << 15)) {
        throw new OverflowException2("Value too large or too small.");
      } else {
        return (short) ret;
      }
    }
  }
};
