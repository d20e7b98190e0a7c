package port.shared.lib.csharp.runtime.system;

import app.forms.common.runtime.interop.system.core.Decimal;
import app.forms.runtime.core.system.Resolver;
import app.forms.runtime.core.system.ArgumentNullException;

import app.forms.runtime.core.system.ArgumentException;

import app.forms.common.runtime.interop.system.core.ArrayBase;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;

import app.forms.core.util.base.Coercions;
import app.forms.lib.port.compat.system.util.NumberFormatting;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.core.system.Defaults.Asn1Object;
import app.forms.runtime.core.system.Defaults.CompareInfo;
import app.forms.runtime.core.system.Defaults.DecimalSymbols;
import app.forms.lib.core.system.text.TextBuilder;

public final class StringUtil {

    public static String Empty = "";

    // characters treated as white space by trim and by split without separators
    private static char[] whiteChars = {'\t', '\n', '\u000b', '\f', '\r', ' ', '\u0085', '\u00a0', '\u1680', '\u2000',
            '\u2001', '\u2002', '\u2003', '\u2004', '\u2005', '\u2006', '\u2007', '\u2008', '\u2009', '\u200a',
            '\u200b', '\u2028', '\u2029', '\u3000', '\ufeff'};

    public static String replace(String str, String oldValue, String newValue) {
        if (str == null)
            throw new NullReferenceException();

        if (oldValue == null)
            throw new ArgumentNullException("oldValue");
        if (oldValue.length() == 0)
            throw new ArgumentException("oldValue is the empty string.");

        if (str.length() == 0)
            return str;

        if (newValue == null)
            newValue = Empty;

        return str.replace(oldValue, newValue);
    }

    public static int indexOfCharFrom(String str, char value, int startIndex) {
        if (str == null)
            throw new NullReferenceException();
        if (startIndex < 0)
            throw new ArgumentOutOfRangeException("startIndex", "< 0");
        if (startIndex > str.length())
            throw new ArgumentOutOfRangeException("startIndex", "startIndex > this.length");

        if ((startIndex == 0 && str.length() == 0) || startIndex == str.length())
            return -1;

        return str.indexOf(value, startIndex);
    }

    static public TextBuilder formatTo(TextBuilder dst, Resolver provider, String format, final Object... args) {
        if (provider == null)
            provider = DecimalSymbols.getCurrent();
        if (format == null)
            throw new ArgumentNullException("format");
        if (args == null)
            throw new ArgumentNullException("args");

        TextBuilder result;
        if (dst == null) {
            int ap = 0, size = 0;
            for (; ap < args.length; ++ap) {
                String arg = args[ap] instanceof String ? (String) args[ap] : null;
                if (arg == null)
                    break;
                size += arg.length();
            }

            if (ap == args.length) {
                size += format.length();
                result = new TextBuilder(size);
            } else
                result = new TextBuilder();
        } else
            result = dst;

        int i = 0;
        outer:
        while (true) {
            int start = i;
            while (i < format.length()) {
                int next = i + 1;
                char c = format.charAt(i);
                if (c == '{') {
                    result.appendRange(format, start, next - start - 1);

                    // "{{" is an escaped brace, anything else starts a format item
                    if (format.charAt(next) != '{') {
                        int[] _i = {next};
                        int[] index = {0}, width = {0};
                        boolean[] left = {false};
                        String[] formatOut = {null};

                        final int length = format.length();

                        index[0] = parseDigits(format, _i);
                        if (index[0] < 0)
                            throw new InvalidFormatException("Input string was not in a correct format.");

                        if (_i[0] < length && format.charAt(_i[0]) == ',') {
                            _i[0]++;
                            while (_i[0] < length && CharUnicodeInfo.isWhiteSpace(format.charAt(_i[0])))
                                _i[0]++;

                            int startFormat = _i[0];
                            formatOut[0] = StringUtil.substring(format, startFormat, _i[0] - startFormat);

                            left[0] = _i[0] < length && format.charAt(_i[0]) == '-';
                            if (left[0])
                                ++_i[0];

                            width[0] = parseDigits(format, _i);
                            if (width[0] < 0)
                                throw new InvalidFormatException("Input string was not in a correct format.");
                        } else {
                            width[0] = 0;
                            left[0] = false;
                            formatOut[0] = Empty;
                        }

                        if (_i[0] < length && format.charAt(_i[0]) == ':') {
                            int fb = ++_i[0];
                            for (; _i[0] < length; _i[0]++) {
                                if (format.charAt(_i[0]) == '}')
                                    break;
                            }
                            formatOut[0] = StringUtil.concatPair(formatOut[0], StringUtil.substring(format, fb, _i[0] - fb));
                        } else
                            formatOut[0] = null;

                        if (_i[0] >= length || format.charAt(_i[0]++) != '}')
                            throw new InvalidFormatException("Input string was not in a correct format.");

                        i = _i[0];

                        int _index = index[0];
                        int _width = width[0];
                        boolean _left = left[0];
                        String _formatOut = formatOut[0];

                        if (_index >= args.length)
                            throw new InvalidFormatException("Index (zero based) must be greater than or equal to zero and less than the size of the argument list.");

                        Object arg = args[_index];
                        ValueFormatter formatter = null;
                        if (provider != null)
                            formatter = (ValueFormatter) provider.getFormat(Coercions.typeOf(ValueFormatter.class));
                        String str;
                        if (arg == null) {
                            str = Empty;
                        } else if (formatter != null) {
                            str = formatter.format(_formatOut, arg, provider);
                        } else if (arg instanceof Byte || arg instanceof Short || arg instanceof Integer || arg instanceof Long || arg instanceof Double || arg instanceof Float || arg instanceof Decimal) {
                            str = NumberFormatting.formatNumber(arg, _formatOut, provider);
                        } else {
                            FormattableValue formattable = arg instanceof FormattableValue ? (FormattableValue) arg : null;
                            if (formattable != null) {
                                str = formattable.toFormattedString(_formatOut, provider);
                            } else {
                                str = arg.toString();
                            }
                        }

                        if (str == null)
                            str = Empty;

                        if (_width > str.length()) {
                            int pad = _width - str.length();
                            if (_left) {
                                result.append(str);
                                result.appendRepeat(' ', pad);
                                continue outer;
                            }
                            result.appendRepeat(' ', pad);
                        }

                        result.append(str);
                        continue outer;
                    }
                } else {
                    if (c != '}' || next >= format.length() || format.charAt(next) != '}') {
                        if (c == '}')
                            throw new InvalidFormatException("Input string was not in a correct format.");
                        i = next;
                        continue;
                    }
                    result.appendRange(format, start, next - start - 1);
                }
                // the second brace of an escaped pair starts the next literal run
                i = next + 1;
                start = next;
            }

            if (start < format.length())
                result.appendRange(format, start, format.length() - start);

            return result;
        }
    }

    static public int indexOfString(String source, String value) {
        return Asn1Object.current().getCompareInfo().compare(source, value, 0);
    }

    static public String[] splitCount(String str, String[] separator, int count) {
        if (str == null)
            throw new NullReferenceException();

        return splitWithOptions(str, separator, Integer.MAX_VALUE, count);
    }

    private static StringBuilder concatParts(String[] parts) {
        int len = 0;
        for (String part : parts) {
            if (part != null)
                len += part.length();
        }
        StringBuilder result = new StringBuilder(len);
        for (String part : parts) {
            if (part != null)
                result.append(part);
        }
        return result;
    }

    public static int lastIndexOfString(String str, String value, short comparisonType) {
        if (str == null)
            throw new NullReferenceException();
        if (str.length() == 0) {
            if (value.length() == 0)
                return 0;

            return -1;
        }
        return lastIndexOfFull(str, value, str.length() - 1, str.length(), comparisonType);
    }

    static public int compareRange(String strA, int indexA, String strB, int indexB, int length) {
        return compareCulture(strA, indexA, strB, indexB, length, false, Asn1Object.current());
    }

    public static String toUpperInvariant(String str) {
        if (str == null)
            throw new NullReferenceException();

        return toUpperCulture(str, Asn1Object.invariant());
    }

    static public boolean contains(String str, String value) {
        if (str == null)
            throw new NullReferenceException();

        return indexOfOrdinal(str, value) != -1;
    }

    private static int parseDigits(String str, int[] i) {
        int start = i[0];
        int end = str.length();
        int index = start;
        int digit = 0;
        for (; index < end; index++) {
            char c = str.charAt(index);
            if ('0' <= c && c <= '9')
                digit = digit * 10 + c - '0';
            else
                break;
        }
        if (index != start && index != end) {
            i[0] = index;
            return digit;
        }

        return -1;
    }

    public static int compareCulture(String strA, int indexA, String strB, int indexB, int length, boolean ignoreCase, Asn1Object culture) {
        if (culture == null)
            throw new ArgumentNullException("culture");

        if (length == 0)
            return 0;

        if (strA == null)
            return strB == null ? 0 : -1;
        if (strB == null)
            return 1;

        if (indexA > strA.length() || indexB > strB.length() || indexA < 0 || indexB < 0 || length < 0)
            throw new ArgumentException();

        long options = ignoreCase ? 1L : 0L;
        final int countA, countB;
        if (length > strA.length() - indexA)
            countA = strA.length() - indexA;
        else
            countA = length;
        if (length > strB.length() - indexB)
            countB = strB.length() - indexB;
        else
            countB = length;

        return culture.getCompareInfo().compareRange(strA, indexA, countA, strB, indexB, countB, options);
    }

    static public boolean startsWith(String str, String value) {
        if (str == null)
            throw new NullReferenceException();
        if (value == null)
            throw new ArgumentNullException("value");
        return Asn1Object.current().getCompareInfo().isPrefix(str, value, 0);
    }

    static public int compare(String str, String value, boolean ignoreCase) {
        return Asn1Object.current().getCompareInfo().compare(str, value, ignoreCase ? 1L : 0L);
    }

    static public String concatPair(String str, String value) {
        if (str == null)
            str = "";
        if (value == null)
            value = "";
        return str + value;
    }

    static public int lastIndexOfChar(String str, char c) {
        if (str == null)
            throw new NullReferenceException();
        if (str.length() == 0)
            return -1;
        return lastIndexOfCharRange(str, c, str.length() - 1, str.length());
    }

    static public int compareCmp(String a, String b, short comparisonType) {
        switch (comparisonType) {
            case 0:
                return compareWithCulture(a, b, false, Asn1Object.current());
            case 1:
                return compareWithCulture(a, b, true, Asn1Object.current());
            case 2:
                return compareWithCulture(a, b, false, Asn1Object.invariant());
            case 3:
                return compareWithCulture(a, b, true, Asn1Object.invariant());
            case 4:
                return compareNullable(a, b);
            case 5:
                return a.compareToIgnoreCase(b);
        }

        throw new ArgumentException(formatInvariant(
                "Invalid value '{0}' for StringComparison", comparisonType) +
                "\r\nParameter name: comparisonType");
    }

    public static int compareNullable(String lhs, String rhs) {
        if (lhs == null && rhs == null)
            return 0;
        if (rhs == null)
            return 1;
        if (lhs == null)
            return -1;
        return lhs.compareTo(rhs);
    }

    public static int lastIndexOfRange(String str, String value, int startIndex, int ilen) {
        if (str == null)
            throw new NullReferenceException();

        if (value == null)
            throw new ArgumentNullException("value");

        if (str.length() == 0) {
            if (value.length() == 0)
                return 0;

            return -1;
        }

        if (startIndex < -1 || startIndex > str.length())
            throw new ArgumentOutOfRangeException("startIndex", "< 0 || > this.Length");

        if (ilen < 0 || ilen > str.length())
            throw new ArgumentOutOfRangeException("count", "< 0 || > this.Length");

        if (startIndex - ilen + 1 < 0)
            throw new ArgumentOutOfRangeException("startIndex - count + 1 < 0");

        if (value.length() == 0)
            return Math.min(str.length() - 1, startIndex);

        if ((startIndex == 0 && str.length() == 0) || (str.length() == 0 && value.length() > 0))
            return -1;

        if (ilen == 0)
            return -1;

        if (startIndex == str.length())
            --startIndex;

        return Asn1Object.current().getCompareInfo().lastIndexOf(str, value, startIndex, ilen);
    }

    static public int lastIndexOfCmp(String str, String value, short comparisonType) {
        if (str == null)
            throw new NullReferenceException();
        return indexOfCmpRange(str, value, 0, str.length(), comparisonType);
    }

    static public String[] splitChars(String str, char... separator) {
        if (str == null)
            throw new NullReferenceException();

        return splitRange(str, separator, Integer.MAX_VALUE, 0);
    }

    static public String substring(String str, int startIndex, int ilen) {
        if (str == null)
            throw new NullReferenceException();
        if (ilen < 0)
            throw new ArgumentOutOfRangeException("length", "Cannot be negative.");
        if (startIndex < 0)
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative.");
        if (startIndex > str.length())
            throw new ArgumentOutOfRangeException("startIndex", "Cannot exceed length of string.");
        if (startIndex > str.length() - ilen)
            throw new ArgumentOutOfRangeException("length", "startIndex + length cannot exceed length of string.");

        if (startIndex == 0 && ilen == str.length())
            return str;

        return str.substring(startIndex, startIndex + ilen);
    }

    static public String trimEnd(String str, char... trimChars) {
        if (str == null)
            throw new NullReferenceException();

        if (str.length() == 0)
            return Empty;

        int end = str.length();
        if (trimChars == null || trimChars.length == 0) {
            end = findNonWhitespace(str, str.length() - 1, -1, -1) + 1;
        } else {
            for (; end > 0 && containsChar(trimChars, str.charAt(end - 1)); --end) {
            }
        }
        return end < str.length() ? str.substring(0, end) : str;
    }

    static public String trimStart(String str, char... trimChars) {
        if (str == null)
            throw new NullReferenceException();

        if (str.length() == 0)
            return Empty;

        int start = 0;
        int end = str.length();
        if (trimChars == null || trimChars.length == 0) {
            start = findNonWhitespace(str, 0, str.length(), +1);
        } else {
            for (; start < end && containsChar(trimChars, str.charAt(start)); ++start) {
            }
        }
        return start > 0 ? str.substring(start) : str;
    }

    static public String fromCharRange(char[] value, int startIndex, int ilen) {
        if (ilen < 0)
            throw new ArgumentOutOfRangeException("length");

        if (startIndex < 0)
            throw new ArgumentOutOfRangeException("startIndex");

        if (value == null)
            throw new ArgumentNullException("value");
        if ((long) startIndex + ilen > value.length)
            throw new ArgumentOutOfRangeException("startIndex");

        return new String(value, startIndex, ilen);
    }

    static public int lastIndexOfCharFrom(String str, char value, int startIndex) {
        if (str == null)
            throw new NullReferenceException();
        return lastIndexOfCharRange(str, value, startIndex, startIndex + 1);
    }

    static public String toLowerInvariant(String str) {
        if (str == null)
            throw new NullReferenceException();
        return toLowerCulture(str, Asn1Object.invariant());
    }

    static public int indexOfCmp(String str, String value, int startIndex, short comparisonType) {
        if (str == null)
            throw new NullReferenceException();
        return indexOfCmpRange(str, value, startIndex, str.length() - startIndex, comparisonType);
    }

    private static boolean containsChar(char[] chars, char c) {
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == c)
                return true;
        }
        return false;
    }

    static public char[] toCharArray(String str) {
        if (str == null)
            throw new NullReferenceException();
        return toCharArrayRange(str, 0, str.length());
    }

    static public char[] toCharArrayRange(String str, int startIndex, int ilen) {
        if (str == null)
            throw new NullReferenceException();
        if (startIndex < 0)
            throw new ArgumentOutOfRangeException("startIndex", "< 0");
        if (ilen < 0)
            throw new ArgumentOutOfRangeException("length", "< 0");

        if (startIndex > str.length() - ilen)
            throw new ArgumentOutOfRangeException("startIndex", "Must be greater than the length of the string.");

        char[] buf = new char[ilen];
        System.arraycopy(str.toCharArray(), startIndex, buf, 0, ilen);
        return buf;
    }

    static public boolean equalsCmp(String a, String b, short comparisonType) {
        if (a == null)
            throw new NullReferenceException();
        if (b == null)
            throw new ArgumentNullException("value");

        switch (comparisonType) {
            case 0:
                return Asn1Object.current().getCompareInfo().compare(a, b, 0L) == 0;
            case 1:
                return Asn1Object.current().getCompareInfo().compare(a, b, 1L) == 0;
            case 2:
                return Asn1Object.invariant().getCompareInfo().compare(a, b, 0L) == 0;
            case 3:
                return Asn1Object.invariant().getCompareInfo().compare(a, b, 1L) == 0;
            case 4:
                return Asn1Object.current().getCompareInfo().compare(a, b, 1073741824L) == 0;
            case 5:
                return Asn1Object.current().getCompareInfo().compare(a, b, 268435456L) == 0;
        }

        throw new ArgumentException(formatInvariant(
                "Invalid value '{0}' for StringComparison", Short.valueOf(comparisonType)), "comparisonType");
    }

    public static int lastIndexOfFull(String str, String value, int startIndex, int count, short comparisonType) {
        if (str == null)
            throw new NullReferenceException();
        if (value == null)
            throw new ArgumentNullException("value");

        if (str.length() == 0) {
            if (value.length() == 0)
                return 0;

            return -1;
        }

        if (comparisonType < 0 || comparisonType > 5)
            throw new ArgumentException("comparisonType");

        if (value.length() == 0)
            return Math.min(str.length() - 1, startIndex);

        if (startIndex < 0 || startIndex > str.length())
            throw new ArgumentOutOfRangeException("startIndex");
        if (count < 0 || startIndex < count - 1)
            throw new ArgumentOutOfRangeException("count");

        switch (comparisonType) {
            case 0:
                return Asn1Object.current().getCompareInfo().lastIndexOfOptions(str, value, startIndex, count, 0L);
            case 1:
                return Asn1Object.current().getCompareInfo().lastIndexOfOptions(str, value, startIndex, count, 1L);
            case 2:
                return Asn1Object.invariant().getCompareInfo().lastIndexOfOptions(str, value, startIndex, count, 0L);
            case 3:
                return Asn1Object.invariant().getCompareInfo().lastIndexOfOptions(str, value, startIndex, count, 1L);
            case 4:
                return Asn1Object.invariant().getCompareInfo().lastIndexOfOptions(str, value, startIndex, count, 1073741824L);
            case 5:
                return Asn1Object.invariant().getCompareInfo().lastIndexOfOptions(str, value, startIndex, count, 268435456L);
        }

        String message = formatInvariant("Invalid value '{0}' for StringComparison", comparisonType);
        throw new ArgumentException(message, "comparisonType");
    }

    static public boolean equalsObject(String str, Object obj) {
        return (str == null && obj == null) || (str != null && str.equals(obj));
    }

    static public String concatInt(String str, int value) {
        if (str == null)
            str = "";
        return str + value;
    }

    static public String copy(String str) {
        if (str == null)
            throw new ArgumentNullException("str");
        int len = str.length();
        return new String(str.toCharArray(), 0, len);
    }

    static public String join(String separator, String[] value) {
        if (value == null)
            throw new ArgumentNullException("value");
        if (separator == null)
            separator = "";

        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (String str : value) {
            if (first) {
                first = false;
            } else
                result.append(separator);
            if (str != null)
                result.append(str);
        }
        return result.toString();
    }

    public static String concatObjects(Object... args) {
        if (args == null)
            return null;

        if (args.length == 0)
            return "";

        String[] strArgs = new String[args.length];
        for (int i = 0, count = args.length; i < count; ++i) {
            Object arg = args[i];
            String str;
            if (arg == null)
                str = Empty;
            else
                str = arg.toString();
            strArgs[i] = str;
        }

        return concatParts(strArgs).toString();
    }

    static public int indexOfRange(String str, String value, int startIndex, int count) {
        if (str == null)
            throw new NullReferenceException();
        if (value == null)
            throw new ArgumentNullException("value");
        if (startIndex < 0 || startIndex > str.length())
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative, and should not exceed length of string.");
        if (count < 0 || startIndex > str.length() - count)
            throw new ArgumentOutOfRangeException("count", "Cannot be negative, and should point to location in string.");

        if (value.length() == 0)
            return startIndex;

        if (startIndex == 0 && str.length() == 0)
            return -1;
        if (count == 0)
            return -1;

        return Asn1Object.current().getCompareInfo().indexOf(str, value, startIndex, count);
    }

    static public String toStr(Object obj) {
        if (obj != null && obj.getClass() != byte.class)
            return new String(obj.toString());
        return Empty;
    }


    static public String concatChar(String str, char value) {
        if (str == null)
            str = "";
        return str + value;
    }

    private static String[] splitInternal(String str, char[] separator, int count, boolean removeEmptyEntries) {
        if (separator == null || separator.length == 0)
            separator = whiteChars;

        int[] separatorPositions = new int[str.length()];
        int separatorsCount = 0;
        for (int i = 0; i < str.length(); i++) {
            for (int j = 0; j < separator.length; j++) {
                if (str.charAt(i) == separator[j]) {
                    separatorPositions[separatorsCount] = i;
                    separatorsCount++;
                    break;
                }
            }
        }


        if (separatorsCount == str.length() && removeEmptyEntries)
            return new String[0];

        int limit = count == Integer.MAX_VALUE || count >= separatorsCount ? separatorsCount : count;
        String[] result = new String[limit + 1];
        if (separatorsCount == 0) {
            result[0] = str;
            return result;
        }
        int positionInPos = 0;
        int lastSeparatorPosition = 0;
        for (int i = 0; i < limit; i++) {
            if (count != Integer.MAX_VALUE && i >= count - 1)
                break;

            String rs = str.substring(lastSeparatorPosition, separatorPositions[i]);
            if (!rs.equals(Empty) || !removeEmptyEntries) {
                result[positionInPos] = rs;
                positionInPos++;
            }
            lastSeparatorPosition = separatorPositions[i] + 1;
        }

        String rs = str.substring(lastSeparatorPosition, str.length());
        if (!removeEmptyEntries || !rs.equals(Empty)) {
            if (rs.length() > 0) {
                while (indexOfAny(rs, separator) == 0) {
                    rs = substringFrom(rs, 1);
                }
            }
            result[positionInPos] = rs;
        }
        if (result.length > count && !removeEmptyEntries) {
            String[] resultRemoveEmpty = new String[count];
            ArrayBase.copyRange(ArrayBase.asArray(result), 0, ArrayBase.asArray(resultRemoveEmpty), 0, count);
            return resultRemoveEmpty;
        } else {

            if (removeEmptyEntries) {
                int[] positions = new int[result.length];
                int positionsCount = 0;
                int c = 0;
                for (int i = 0; i < result.length; i++) {
                    if (result[i] != null && !result[i].equals(Empty)) {
                        positions[positionsCount] = c;
                        positionsCount++;
                    }
                    c++;
                }
                if (positionsCount > 0) {
                    String[] resultRemoveEmpty = new String[positionsCount];
                    for (int i = 0; i < resultRemoveEmpty.length; i++) {
                        resultRemoveEmpty[i] = result[positions[i]];
                    }
                    result = resultRemoveEmpty;
                } else {
                    return new String[0];
                }
            }

        }
        int lpi = result.length - 1;
        if (removeEmptyEntries && result.length < count
                && indexOfAny(result[lpi], separator) != -1) {
            // a single remaining part is split again with the same count
            if (result.length == 1)
                return splitInternal(result[lpi], separator, count, removeEmptyEntries);
            String[] newResult = splitInternal(result[lpi], separator, count - result.length, removeEmptyEntries);
            String[] merged = new String[lpi + newResult.length];
            System.arraycopy(result, 0, merged, 0, lpi);
            for (int i = 0; i < newResult.length; i++) {
                merged[lpi + i] = newResult[i];
            }
            result = merged;
        }
        return result;
    }

    static public String format(Resolver provider, String format, final Object... args) {
        return formatTo(null, provider, format, args).toString();
    }

    static public String repeat(char c, int count) {
        if (count < 0)
            throw new ArgumentOutOfRangeException("count");

        if (count == 0)
            return "";

        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = c;
        }
        return new String(chars);
    }

    static public String substringFrom(String str, int startIndex) {
        if (str == null)
            throw new NullReferenceException();

        if (startIndex == 0)
            return str;

        if (startIndex < 0 || startIndex > str.length())
            throw new ArgumentOutOfRangeException("startIndex");

        return str.substring(startIndex);
    }

    static public String formatInvariant(String format, final Object... args) {
        if (format == null)
            throw new ArgumentNullException("format");
        if (args == null)
            throw new ArgumentNullException("args");
        return format(null, format, args);
    }

    static public String toLower(String str) {
        if (str == null)
            throw new NullReferenceException();
        return toLowerCulture(str, Asn1Object.invariant());
    }

    static public int compareRangeOrdinal(String strA, int indexA, String strB, int indexB, int length) {
        if (indexA > strA.length() || indexB > strB.length() || indexA < 0 || indexB < 0 || length < 0)
            throw new ArgumentException();

        String substrA = strA.substring(indexA, Math.min(indexA + length, strA.length()));
        String substrB = strB.substring(indexB, Math.min(indexB + length, strB.length()));
        return substrA.compareTo(substrB);
    }

    static public String replaceChar(String str, char oldChar, char newChar) {
        if (str == null)
            throw new NullReferenceException();
        return str.replace(oldChar, newChar);
    }

    static public String remove(String str, int startIndex, int count) {
        if (str == null)
            throw new NullReferenceException();
        if (startIndex < 0)
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative.");

        if (count < 0)
            throw new ArgumentOutOfRangeException("count", "Cannot be negative.");

        if (startIndex > str.length() - count)
            throw new ArgumentOutOfRangeException("count", "startIndex + count > this.length");
        StringBuilder sb = new StringBuilder(str);
        sb.delete(startIndex, startIndex + count);
        return sb.toString();
    }

    static public String fromChars(char[] value) {
        if (value == null)
            return Empty;
        else
            return new String(value);
    }

    static public String[] splitWithOptions(String str, String[] separators, int count, int options) {
        if (str == null)
            throw new NullReferenceException();

        if (count < 0)
            throw new ArgumentOutOfRangeException("count", "Count cannot be less than zero.");

        if (!(options == 0 || options == 1))
            throw new ArgumentException(concatObjects("Illegal enum value: ", options, "."));

        if (count <= 1) {
            if (count == 0)
                return new String[0];

            return new String[]{str};
        }

        boolean remove = (options & 1) != 0;
        if (separators == null || separators.length == 0)
            return splitInternal(str, null, count, remove);

        if (str.length() == 0 && remove)
            return new String[0];

        ResizableList<String> parts = new ResizableList<String>();

        int index = 0;
        int partCount = 0;
        while (index < str.length()) {
            // find the nearest separator occurrence
            int nextIndex = Integer.MAX_VALUE;
            int sepIndex = -1;

            for (int i = 0; i < separators.length; ++i) {
                String sep = separators[i];
                if (sep != null && sep.length() != 0) {
                    int index2 = indexOfCmpRange(str, sep, index, str.length() - index, (short) 4);
                    if (index2 >= 0 && index2 < nextIndex) {
                        sepIndex = i;
                        nextIndex = index2;
                    }
                }
            }

            if (sepIndex == -1)
                break;

            if (nextIndex != index || !remove) {
                if (parts.size() == count - 1)
                    break;

                parts.addItem(substring(str, index, nextIndex - index));
            }

            index = separators[sepIndex].length() + nextIndex;
            ++partCount;
        }

        if (partCount == 0)
            return new String[]{str};

        if (remove && partCount != 0 && index == str.length()) {
            if (parts.size() == 0)
                return new String[0];
        }

        if (!remove || index != str.length())
            parts.addItem(substringFrom(str, index));

        return parts.toArray(new String[0]);
    }

    static public int lastIndexOfCharRange(String str, char value, int startIndex, int count) {
        if (str == null)
            throw new NullReferenceException();

        if (str.length() == 0)
            return -1;

        if (startIndex < 0 || startIndex >= str.length())
            throw new ArgumentOutOfRangeException("startIndex", "< 0 || >= this.Length");

        if (count < 0 || count > str.length())
            throw new ArgumentOutOfRangeException("count", "< 0 || > this.Length");

        int start = startIndex - count + 1;
        if (start < 0)
            throw new ArgumentOutOfRangeException("startIndex - count + 1 < 0");

        int r = str.substring(start, startIndex + 1).lastIndexOf(value, count - 1);
        return r >= 0 ? r + start : r;
    }

    static public String insert(String str, int startIndex, String value) {
        if (str == null)
            throw new NullReferenceException();

        if (value == null)
            throw new ArgumentNullException("value");

        if (startIndex < 0 || startIndex > str.length())
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative and must be less than or equal to length of string.");
        if (value.length() == 0)
            return str;
        if (str.length() == 0)
            return value;
        StringBuilder sb = new StringBuilder(str);
        sb.insert(startIndex, value);
        return sb.toString();
    }

    static public String toLowerCulture(String str, Asn1Object culture) {
        if (str == null)
            throw new NullReferenceException();

        if (culture == null)
            throw new ArgumentNullException("culture");

        return str.toLowerCase(Asn1Object.toLocale(culture));
    }

    static public String toUpperCulture(String str, Asn1Object culture) {
        if (str == null)
            throw new NullReferenceException();

        if (culture == null)
            throw new ArgumentNullException("culture");

        return str.toUpperCase(Asn1Object.toLocale(culture));
    }

    static public boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    static public String[] splitRange(String str, char[] separator, int count, int options) {
        if (str == null)
            throw new NullReferenceException();
        if (count < 0)
            throw new ArgumentOutOfRangeException("count", "Count cannot be less than zero.");
        boolean removeEmptyEntries = false;
        if (options != 0 && options != 1) {
            throw new ArgumentException(concatObjects("Illegal enum value: ", options, "."));
        }
        if (str.length() == 0 && (options & 1) != 0)
            return new String[0];
        if (count <= 1) {
            if (count == 0)
                return new String[0];
            return new String[]{str};
        }
        removeEmptyEntries = options != 0;
        return splitInternal(str, separator, count, removeEmptyEntries);
    }

    static public boolean endsWith(String str, String value) {
        if (str == null)
            throw new NullReferenceException();
        if (value == null)
            throw new ArgumentNullException("value");
        return Asn1Object.current().getCompareInfo().isSuffix(str, value, 0);
    }

    static public void copyChars(String str, int sourceIndex, char[] destination, int destinationIndex, int count) {
        if (str == null)
            throw new NullReferenceException();
        if (destination == null)
            throw new ArgumentNullException("destination");

        if (sourceIndex < 0)
            throw new ArgumentOutOfRangeException("sourceIndex", "Cannot be negative");

        if (destinationIndex < 0)
            throw new ArgumentOutOfRangeException("destinationIndex",
                    "Cannot be negative.");

        if (count < 0)
            throw new ArgumentOutOfRangeException("count", "Cannot be negative.");


        if (sourceIndex > str.length() - count)
            throw new ArgumentOutOfRangeException("sourceIndex", "sourceIndex + count > Length");

        if (destinationIndex > destination.length - count)
            throw new ArgumentOutOfRangeException("destinationIndex", "destinationIndex + count > destination.Length");

        str.getChars(sourceIndex, sourceIndex + count, destination, destinationIndex);
    }

    static public int indexOfCmpRange(String value, String str, int startIndex, int count, short cmp) {
        if (value == null)
            throw new NullReferenceException();

        Asn1Object culture;
        CompareInfo info;
        long options;
        switch (cmp) {
            case 0:
                culture = Asn1Object.current();
                info = culture.getCompareInfo();
                options = 0L;
                break;
            case 1:
                culture = Asn1Object.current();
                info = culture.getCompareInfo();
                options = 1L;
                break;
            case 2:
                culture = Asn1Object.invariant();
                info = culture.getCompareInfo();
                options = 0L;
                break;
            case 3:
                culture = Asn1Object.invariant();
                info = culture.getCompareInfo();
                options = 1L;
                break;
            case 4:
                culture = Asn1Object.invariant();
                info = culture.getCompareInfo();
                options = 1073741824L;
                break;
            case 5:
                culture = Asn1Object.invariant();
                info = culture.getCompareInfo();
                options = 268435456L;
                break;
            default:
                String message = formatInvariant("Invalid value '{0}' for StringComparison", cmp);
                throw new ArgumentException(message, "comparisonType");
        }

        return info.indexOfInternal(value, str, startIndex, count, options);
    }

    public static boolean equalsCmpNullable(String a, String b, short comparisonType) {
        return (a == null && b == null) || (a != null && b != null && compareCmp(a, b, comparisonType) == 0);
    }

    static public String[] splitLimit(String str, char[] separator, int count) {
        if (str == null)
            throw new NullReferenceException();

        return splitRange(str, separator, count, 0);
    }

    static public int indexOfAnyRange(String value, char[] anyOf, int startIndex, int count) {
        if (value == null)
            throw new NullReferenceException();

        if (anyOf == null)
            throw new ArgumentNullException();

        if (startIndex < 0 || startIndex > value.length())
            throw new ArgumentOutOfRangeException();

        if (count < 0 || startIndex > value.length() - count)
            throw new ArgumentOutOfRangeException("count", "Count cannot be negative, and startIndex + count must be less than length of the string.");


        int endIndex = startIndex + count;
        int xEnd = endIndex - 1;
        int anyOfLen = anyOf.length;
        int anyOfXEnd = anyOfLen - 1;
        for (int index = startIndex; index < endIndex; ++index) {
            char currentChar = value.charAt(index);
            for (int j = 0; j < anyOfLen; ++j) {
                if (anyOf[j] == currentChar) {
                    if (index < xEnd && j < anyOfXEnd && Character.isHighSurrogate(currentChar)) {
                        char nextChar = value.charAt(index + 1);
                        if (anyOf[j + 1] != nextChar)
                            continue;
                    }
                    return index;
                }
            }
        }

        return -1;
    }

    static public int indexOfCharCount(String str, char value, int startIndex, int count) {
        if (str == null)
            throw new NullReferenceException();

        if (startIndex < 0 || startIndex > str.length())
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative and must be< 0");
        if (count < 0)
            throw new ArgumentOutOfRangeException("count", "< 0");
        if (startIndex > str.length() - count)
            throw new ArgumentOutOfRangeException("count", "startIndex + count > this.length");

        if ((startIndex == 0 && str.length() == 0) || startIndex == str.length() || count == 0)
            return -1;

        int index = str.indexOf(value, startIndex);
        if (index >= startIndex + count)
            return -1;
        return index;
    }

    static public boolean equalsNullable(String a, String b) {
        return a == null && b == null || (a != null && a.equals(b));
    }


    static public String trim(String str) {
        if (str == null)
            throw new NullReferenceException();
        return trimChars(str, whiteChars);
    }

    static public int compareWithCulture(String a, String b, boolean ignoreCase, Asn1Object culture) {
        if (culture == null)
            throw new ArgumentNullException("culture");
        return culture.getCompareInfo().compare(a, b, ignoreCase ? 1L : 0L);
    }

    static public int lastIndexOfAny(String str, char[] value) {
        if (str == null)
            throw new NullReferenceException();

        if (value == null)
            throw new ArgumentNullException();

        if (str.length() == 0)
            return -1;

        for (int i = str.length() - 1; i >= 0; --i) {
            for (int j = 0; j < value.length; ++j) {
                if (str.charAt(i) == value[j])
                    return i;
            }
        }

        return -1;
    }

    private static int findNonWhitespace(String str, int i, int end, int step) {
        for (; i != end; i += step) {
            char ch;
            ch = str.charAt(i);
            if (ch >= 0x85) {
                if (ch != 0xA0 && ch != '\uFEFF' && ch != '\u3000' && ch != 0x85
                        && ch != 0x1680 && ch != 0x2028 && ch != 0x2029
                        && (ch < 0x2000 || ch > 0x200b)) {
                    break;
                }
            } else if (ch != ' ' && (ch < '\t' || ch > '\r')) {
                break;
            }
        }
        return i;
    }

    static public String toUpper(String str) {
        if (str == null)
            throw new NullReferenceException();

        return toUpperCulture(str, Asn1Object.current());
    }

    static public String trimChars(String str, char... trimChar) {
        if (str == null)
            throw new NullReferenceException();

        if (trimChar == null || trimChar.length == 0)
            return trim(str);

        if (str.length() == 0)
            return Empty;

        int len = str.length();
        int begin = 0;
        int end = len;

        while (begin < len && containsChar(trimChar, str.charAt(begin)))
            ++begin;

        while (begin < end && containsChar(trimChar, str.charAt(end - 1)))
            --end;

        if (begin <= 0 && end >= str.length())
            return str;

        String result = str.substring(begin, end);
        return result;
    }


    static public String[] splitChar(String str, char separator) {
        if (str == null)
            throw new NullReferenceException();

        int[] separatorPositions = new int[str.length()];
        int separatorsCount = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == separator) {
                separatorPositions[separatorsCount] = i;
                separatorsCount++;
            }
        }
        String[] result = new String[separatorsCount + 1];
        if (separatorsCount == 0) {
            result[0] = str;
            return result;
        }
        int positionInPos = 0;
        int lastSeparatorPosition = 0;
        for (int i = 0; i < separatorsCount; i++) {
            result[positionInPos] = str.substring(lastSeparatorPosition, separatorPositions[i]);
            lastSeparatorPosition = separatorPositions[i] + 1;
            positionInPos++;
        }
        result[positionInPos] = str.substring(lastSeparatorPosition, str.length());
        return result;
    }

    static public boolean endsWithCmp(String str, String value, short comparisonType) {
        if (str == null)
            throw new NullReferenceException();
        if (value == null)
            throw new ArgumentNullException("value");

        switch (comparisonType) {
            case 0:
                return Asn1Object.current().getCompareInfo().isSuffix(str, value, 0L);
            case 1:
                return Asn1Object.current().getCompareInfo().isSuffix(str, value, 1L);
            case 2:
                return Asn1Object.invariant().getCompareInfo().isSuffix(str, value, 0L);
            case 3:
                return Asn1Object.invariant().getCompareInfo().isSuffix(str, value, 1L);
            case 4:
                return Asn1Object.current().getCompareInfo().isSuffix(str, value, 1073741824L);
            case 5:
                return Asn1Object.current().getCompareInfo().isSuffix(str, value, 268435456L);
            default:
                String message = formatInvariant("Invalid value '{0}' for StringComparison", comparisonType);
                throw new ArgumentException(message, "comparisonType");
        }
    }

    static public String joinRange(String separator, String[] value, int startIndex, int count) {
        if (value == null)
            throw new ArgumentNullException("value");

        if (startIndex < 0)
            throw new ArgumentOutOfRangeException("startIndex", "< 0");
        if (count < 0)
            throw new ArgumentOutOfRangeException("count", "< 0");

        if (startIndex > value.length - count)
            throw new ArgumentOutOfRangeException("startIndex", "startIndex + count > value.length");
        if (startIndex == value.length)
            return Empty;

        if (separator == null)
            separator = Empty;
        String result = Empty;

        boolean first = true;
        for (int i = startIndex; i < startIndex + count; i++) {
            String str = value[i];

            if (str == null)
                str = Empty;

            if (first) {
                result = copy(str);
                first = false;
            } else
                result = concat(result, separator, str);
        }
        return result;
    }

    static public String concat(String... args) {
        if (args == null)
            return null;

        if (args.length == 0)
            return "";

        return concatParts(args).toString();
    }

    static public int indexOf(String str, char value) {
        if (str == null)
            throw new NullReferenceException();
        return indexOfCharFrom(str, value, 0);
    }

    static public int indexOfOrdinal(String str, String value) {
        if (str == null)
            throw new NullReferenceException();
        if (value == null)
            throw new ArgumentNullException("value");
        if (value.length() == 0)
            return 0;
        if (str.length() == 0)
            return -1;
        return Asn1Object.current().getCompareInfo().indexOfInternal(str, value, 0, str.length(), 1073741824L);
    }

    static public int indexOfAnyFrom(String str, char[] anyOf, int startIndex) {
        if (str == null)
            throw new NullReferenceException();

        if (anyOf == null)
            throw new ArgumentNullException();

        if (startIndex < 0 || startIndex > str.length())
            throw new ArgumentOutOfRangeException();

        if (isNullOrEmpty(str) || anyOf.length == 0 || startIndex > str.length())
            return -1;

        return indexOfAnyRange(str, anyOf, startIndex, str.length() - startIndex);
    }

    static public int indexOfAny(String str, char[] anyOf) {
        if (str == null)
            throw new NullReferenceException();

        if (anyOf == null)
            throw new ArgumentNullException();

        if (str.length() == 0)
            return -1;

        return indexOfAnyFrom(str, anyOf, 0);
    }

    static public int lastIndexOfFrom(String str, String value, int startIndex) {
        if (str == null)
            throw new NullReferenceException();
        return indexOfRange(str, value, startIndex, str.length() - startIndex);
    }

    static public int lastIndexOfString(String str, String value) {
        if (str == null)
            throw new NullReferenceException();
        return lastIndexOfRange(str, value, str.length() - 1, str.length());
    }
}
