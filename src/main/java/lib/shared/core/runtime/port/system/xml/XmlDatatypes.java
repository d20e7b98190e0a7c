package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ByteParser;
import app.forms.runtime.core.system.Bytes;
import app.forms.runtime.core.system.CharUnicodeInfo;
import app.forms.runtime.core.system.CharUtil;
import app.forms.runtime.core.system.Convert;
import app.forms.runtime.core.system.DateTime;
import app.forms.runtime.core.system.DateTimeUtil;
import app.forms.runtime.core.system.FixedDecimal;
import app.forms.runtime.compat.core.text.numbers.FloatParser;
import app.forms.runtime.core.system.Hashes;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.runtime.core.system.InvalidFormatException;
import app.forms.runtime.core.system.DoubleBits;
import app.forms.runtime.core.system.OverflowException2;
import app.forms.runtime.core.system.ShortConverter;
import app.forms.runtime.core.system.StringHashes;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.TimeSpan;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.core.net.compat.system.globalization.DateSymbols;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.StringIndex;

public class XmlDatatypes
{
  private static String[] dateTimePatterns;
  private static String[] basePatterns;
  private static int parseMode;
  private static String[] shortPatterns;
  private static String[] zonedPatterns;
  private static String[] extendedPatterns;
  private static String[] patternTable;
  private static final StringIndex booleanValues;
  private static char[] whitespaceChars;

  public static String serialize(FixedDecimal value)
  {
    return value.formatWith(Asn1Object.getInstance());
  }

  static
  {
    XmlDatatypes.dateTimePatterns = new String[] { "yyyy-MM-ddTHH:mm:sszzz", "yyyy-MM-ddTHH:mm:ss.FFFFFFFzzz", "yyyy-MM-ddTHH:mm:ssZ", "yyyy-MM-ddTHH:mm:ss.FFFFFFFZ", "yyyy-MM-ddTHH:mm:ss", "yyyy-MM-ddTHH:mm:ss.FFFFFFF", "HH:mm:ss", "HH:mm:ss.FFFFFFF", "HH:mm:sszzz", "HH:mm:ss.FFFFFFFzzz", "HH:mm:ssZ", "HH:mm:ss.FFFFFFFZ", "yyyy-MM-dd", "yyyy-MM-ddzzz", "yyyy-MM-ddZ", "yyyy-MM", "yyyy-MMzzz", "yyyy-MMZ", "yyyy", "yyyyzzz", "yyyyZ", "--MM-dd", "--MM-ddzzz", "--MM-ddZ", "---dd", "---ddzzz", "---ddZ" };
    XmlDatatypes.basePatterns = new String[] { "yyyy-MM-ddTHH:mm:ss", "yyyy-MM-ddTHH:mm:ss.FFFFFFF", "yyyy-MM-dd", "HH:mm:ss", "yyyy-MM", "yyyy", "--MM-dd", "---dd" };
    XmlDatatypes.parseMode = 3;
    XmlDatatypes.shortPatterns = new String[16];
    XmlDatatypes.zonedPatterns = new String[16];
    XmlDatatypes.extendedPatterns = new String[24];
    XmlDatatypes.patternTable = new String[40];
    for (int i = 0; i < 8; ++i)
    {
      String baseFormat = XmlDatatypes.basePatterns[i];
      String zonedFormat = StringUtils2.appendChar(baseFormat, 'Z');
      XmlDatatypes.zonedPatterns[i << 1] = StringUtils2.concat(baseFormat, baseFormat.charAt(baseFormat.length() - 1) != 's' && baseFormat.charAt(baseFormat.length() - 1) != 'F' ? StringUtils2.EMPTY : "zzz");
      XmlDatatypes.zonedPatterns[(i << 1) + 1] = zonedFormat;
      XmlDatatypes.shortPatterns[i << 1] = StringUtils2.appendChar(baseFormat, 'K');
      XmlDatatypes.shortPatterns[(i << 1) + 1] = zonedFormat;
      XmlDatatypes.extendedPatterns[i * 3] = baseFormat;
      XmlDatatypes.extendedPatterns[i * 3 + 1] = zonedFormat;
      XmlDatatypes.extendedPatterns[i * 3 + 2] = StringUtils2.concat(baseFormat, "zzz");
      XmlDatatypes.patternTable[i * 5] = baseFormat;
      XmlDatatypes.patternTable[i * 5 + 1] = zonedFormat;
      XmlDatatypes.patternTable[i * 5 + 2] = XmlDatatypes.zonedPatterns[i];
      XmlDatatypes.patternTable[i * 5 + 3] = XmlDatatypes.shortPatterns[i];
      XmlDatatypes.patternTable[i * 5 + 4] = XmlDatatypes.extendedPatterns[i];
    }
    booleanValues = new StringIndex("1", "true", "0", "false");
    XmlDatatypes.whitespaceChars = new char[] { ' ', '\t', '\n', '\r' };
  }

  public static float parseFloat(String s)
  {
    if (s == null)
    {
      throw new ArgumentNullException();
    }
    float n = parseSpecialFloat(s);
    if (n != 0f)
    {
      return n;
    }
    return FloatParser.parse(s, 423, Asn1Object.getInstance());
  }

  // Packs pairs of upper-case hex digits into bytes starting at dst[srcLength]; returns the number of bytes written.
  static int decodeHexInto(char[] s, int srcLength, int numChars, byte[] dst)
  {
    int si = 0;
    int di = srcLength;
    while (si < numChars - 1)
    {
      dst[di] = Coercions.toByte((s[si] > '9') ? (s[si] - 'A' + 10) : (s[si] - '0'), 9);
      dst[di] = (byte)(Coercions.toIntSafe(dst[di], 6) << 4);
      int high = Coercions.toIntSafe(dst[di], 6);
      dst[di] = (byte)(high + Coercions.toIntSafe(Coercions.toByte((s[si + 1] > '9') ? (s[si + 1] - 'A' + 10) : (s[si + 1] - '0'), 9), 6));
      ++di;
      si += 2;
    }
    if (numChars % 2 != 0)
    {
      final int last = numChars - 1;
      dst[di++] = Coercions.toByte(Coercions.toIntSafe(Coercions.toByte((s[last] > '9') ? (s[last] - 'A' + 10) : (s[last] - '0'), 9), 6) << 4, 9);
    }
    return di - srcLength;
  }

  public static String escapeColon(String s)
  {
    if (s == null)
    {
      return s;
    }
    s = escapeXmlName(s);
    if (StringUtils2.indexOf(s, ':') == -1)
    {
      return s;
    }
    return StringUtils2.replace(s, ":", "_x003A_");
  }

  public static byte parseByte(String s)
  {
    return Bytes.parseByte(s, 7, Asn1Object.getInstance());
  }

  public static String escapeXmlName(String s)
  {
    return escape(s, false);
  }

  public static FixedDecimal parseLexicalValue(String l)
  {
    return FixedDecimal.parse(l, Asn1Object.getInstance());
  }

  private static String escape(String s, boolean isAttr)
  {
    if (s == null || s.length() == 0)
    {
      return s;
    }
    final TextBuilder sb = new TextBuilder();
    for (int length = s.length(), i = 0; i < length; ++i)
    {
      final char c = s.charAt(i);
      if (c != ':' && ((i == 0 && !isAttr) ? (!XmlChars.isNameStartChar(c)) : (!XmlChars.isNameChar(c))))
      {
        sb.appendFormat("_x{0:X4}_", (int)c);
      }
      else
      {
        if (c == '_' && i + 6 < length && s.charAt(i + 1) == 'x' && s.charAt(i + 6) == '_')
        {
          sb.appendString("_x005F_");
        }
        else
        {
          sb.appendObject(c);
        }
      }
    }
    s = sb.toString();
    return s;
  }

  private static DateTime parseDateTime(String s, String[] formats, int mode)
  {
    try
    {
      return DateTime.parseExact(s, formats, DateSymbols.getDefaultInstance(), mode);
    }
    catch (ArgumentOutOfRangeException e)
    {
      return DateTime.MinValue.produce();
    }
  }

  static byte[] decodeHexBinary(String s)
  {
    final char[] hexits = StringUtils2.toCharArray(s);
    final byte[] buf = new byte[hexits.length / 2 + hexits.length % 2];
    decodeHexInto(hexits, 0, hexits.length, buf);
    return buf;
  }

  public static String checkXmlName(String s)
  {
    if (s == null || s.length() == 0)
    {
      throw new ArgumentNullException("name");
    }
    if (!XmlChars.isName(s))
    {
      throw new PositionalException(StringUtils2.concat("'", s, "' is not a valid XML Name"));
    }
    return s;
  }

  public static String checkNCName(String s)
  {
    if (s == null || s.length() == 0)
    {
      throw new ArgumentNullException("ncname");
    }
    if (!XmlChars.isNCName(s))
    {
      throw new PositionalException(StringUtils2.concat("'", s, "' is not a valid XML NCName"));
    }
    return s;
  }

  public static double parseDouble(String s)
  {
    if (s == null)
    {
      throw new ArgumentNullException();
    }
    float n = parseSpecialFloat(s);
    if (n != 0f)
    {
      return n;
    }
    return DoubleBits.parseDoubleAt(s, 423, Asn1Object.getInstance());
  }

  public static short parseShort(String s)
  {
    return ShortConverter.parseShort(s, 7, Asn1Object.getInstance());
  }

  @Deprecated
  public static DateTime parseDateTimeLoose(String s)
  {
    return parseDateTimeWithPatterns(s, XmlDatatypes.dateTimePatterns);
  }

  static Double toDouble(Object o)
  {
    String s = Coercions.castOrNull(o, String.class);
    if (s != null)
    {
      s = StringUtils2.trimChars(s, XmlDatatypes.whitespaceChars);
      if (s.length() == 0 || s.charAt(0) == '+')
      {
        return Double.NaN;
      }
      final double[] dp = { 0.0 };
      if (DoubleBits.parseInto(s, 38, FormatSymbols.getInvariant(), dp))
      {
        return dp[0];
      }
      return Double.NaN;
    }
    else if (o instanceof Double)
    {
      return (Double)o;
    }
    else if (o instanceof Boolean)
    {
      return ((boolean)o) ? 1.0 : 0.0;
    }
    try
    {
      return Convert.ToDouble(o, FormatSymbols.getInvariant());
    }
    catch (InvalidFormatException | OverflowException2 | ArgumentNullException ex)
    {
      return Double.NaN;
    }
  }

  public static long parseLong(String s)
  {
    return DateTimeUtil.parse(s, 7, Asn1Object.getInstance());
  }

  public static FixedDecimal parseBigDecimal(String v)
  {
    return FixedDecimal.parseStyled(v, 7, FormatSymbols.getInvariant());
  }

  public static byte parseUnsignedByte(String s)
  {
    return ByteParser.parse(s, 7, Asn1Object.getInstance());
  }

  private static float parseSpecialFloat(String s)
  {
    int start = 0;
    while (start < s.length() && CharUnicodeInfo.isWhiteSpace(s.charAt(start)))
    {
      ++start;
    }
    if (start == s.length())
    {
      throw new InvalidFormatException();
    }
    int last = s.length() - 1;
    while (CharUnicodeInfo.isWhiteSpace(s.charAt(last)))
    {
      --last;
    }
    if (matchesSpecial("NaN", s, start, last))
    {
      return Float.NaN;
    }
    if (matchesSpecial("INF", s, start, last))
    {
      return Float.POSITIVE_INFINITY;
    }
    if (matchesSpecial("-INF", s, start, last))
    {
      return Float.NEGATIVE_INFINITY;
    }
    if (matchesSpecial("Infinity", s, start, last))
    {
      return Float.POSITIVE_INFINITY;
    }
    if (matchesSpecial("-Infinity", s, start, last))
    {
      return Float.NEGATIVE_INFINITY;
    }
    return 0.0f;
  }

  public static DateTime parseDateTimeWithPatterns(String s, String[] patterns)
  {
    return parseDateTime(s, patterns, XmlDatatypes.parseMode);
  }

  public static long parseUnsignedLong(String s)
  {
    return StringHashes.computeHash(s, 7, Asn1Object.getInstance());
  }

  public static long parseLongValue(String s)
  {
    return Hashes.parse(s, 7, Asn1Object.getInstance());
  }

  public static String formatLong(long v)
  {
    return Hashes.format(v, Asn1Object.getInstance());
  }

  public static int parseInt(String s)
  {
    return IntFormatter.parseWithStyles(s, 7, Asn1Object.getInstance());
  }

  private static boolean matchesSpecial(String sp, String s, int start, int last)
  {
    return last - start + 1 == sp.length() && StringUtils2.compareSubstring(sp, 0, s, start, sp.length()) == 0;
  }

  public static boolean parseBoolean(String token)
  {
    token = StringUtils2.trimChars(token, XmlChars.EncoderConfig);
    switch (XmlDatatypes.booleanValues.indexOf(token))
    {
      case 0:
      case 1:
      {
        return true;
      }
      case 2:
      case 3:
      {
        return false;
      }
      default:
      {
        throw new InvalidFormatException(StringUtils2.concat(token, " is not a valid boolean value"));
      }
    }
  }

  public static String formatBoolean(boolean v)
  {
    return v ? "true" : "false";
  }

  public static TimeSpan parseDuration(String str)
  {
    boolean err = false;
    str = StringUtils2.trimChars(str, XmlChars.EncoderConfig);
    if (str.length() == 0)
    {
      throw new InvalidFormatException("Invalid format string for duration schema datatype.");
    }
    final boolean isNegative = str.charAt(0) == '-';
    int curPos = isNegative ? 1 : 0;
    if (str.charAt(curPos) != 'P')
    {
      throw new InvalidFormatException("Invalid format string for duration schema datatype.");
    }
    int y = 0;
    int d = 0;
    int h = 0;
    int m = 0;
    int s = 0;
    long ss = 0L;
    int ms = 0;
    boolean timePart = false;
    // Last component read: 1 year, 2 month, 3 day, 4 'T', 5 hour, 6 minute, 7 fraction, 8 second.
    char lastSign = '\0';
    ++curPos;
    while (curPos < str.length())
    {
      if (str.charAt(curPos) == 'T')
      {
        timePart = true;
        lastSign = '\u0004';
      }
      else
      {
        int digPos = curPos;
        while (curPos < str.length() && '0' <= str.charAt(curPos) && '9' >= str.charAt(curPos))
        {
          ++curPos;
        }
        if (lastSign == '\u0007')
        {
          ms = curPos - digPos;
        }
        int digVal = IntFormatter.parseWithStyles(StringUtils2.substringRange(str, digPos, curPos - digPos), 7, Asn1Object.getInstance());
        if (lastSign == '\u0007')
        {
          while (ms > 7)
          {
            digVal /= 10;
            --ms;
          }
          while (ms < 7)
          {
            digVal *= 10;
            ++ms;
          }
        }
        switch (str.charAt(curPos))
        {
          case 89:
          {
            y += digVal * 365;
            if (lastSign <= '\0')
            {
              lastSign = '\u0001';
              break;
            }
            err = true;
            break;
          }
          case 77:
          {
            if (lastSign >= '\u0002')
            {
              if (timePart && lastSign < '\u0006')
              {
                lastSign = '\u0006';
                m = digVal;
                break;
              }
              err = true;
              break;
            }
            else
            {
              y += digVal / 12 * 365;
              y += digVal % 12 * 30;
              lastSign = '\u0002';
              break;
            }
          }
          case 68:
          {
            d += digVal;
            if (lastSign <= '\u0002')
            {
              lastSign = '\u0003';
              break;
            }
            err = true;
            break;
          }
          case 72:
          {
            if (timePart && lastSign <= '\u0004')
            {
              lastSign = '\u0005';
              h = digVal;
              break;
            }
            err = true;
            h = digVal;
            break;
          }
          case 83:
          {
            if (lastSign == '\u0007')
            {
              ss = digVal;
            }
            else
            {
              s = digVal;
            }
            if (timePart && lastSign <= '\u0007')
            {
              lastSign = '\b';
              break;
            }
            err = true;
            break;
          }
          case 46:
          {
            if (lastSign > '\u0007')
            {
              err = true;
            }
            lastSign = '\u0007';
            s = digVal;
            break;
          }
          default:
          {
            err = true;
            break;
          }
        }
        if (err)
        {
          break;
        }
      }
      ++curPos;
    }
    if (err)
    {
      throw new InvalidFormatException("Invalid format string for duration schema datatype.");
    }
    long days = y + d;
    long ticks = new TimeSpan((int)days, h, m, s).getTicks();
    ticks += ss;
    if (isNegative)
    {
      return TimeSpan.fromTicks(-ticks);
    }
    return TimeSpan.fromTicks(ticks);
  }

  public static int parseHexInt(String s)
  {
    return CharUtil.parseAt(s, 7, Asn1Object.getInstance());
  }
}
