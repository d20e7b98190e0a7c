package app.forms.common.runtime.interop.system.core;

import app.forms.core.collections.ResizableList;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;
import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.lib.clr.system.globalization.CompareInfo;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.lib.port.compat.system.util.NumberFormatting;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.core.system.text.TextBuilder;

public final class StringUtils2 {
    private static final TypeWrapper LOG = Conversions.getTypeInfo(Resolver.class);

    public static String EMPTY = "";
    private static char[] WHITESPACE = new char[] {'\t', '\n', '\u000B', '\f', '\r', ' ', '\u0085', '\u00A0', '\u1680', '\u2000', '\u2001', '\u2002', '\u2003',
            '\u2004', '\u2005', '\u2006', '\u2007', '\u2008', '\u2009', '\u200A', '\u200B', '\u2028', '\u2029', '\u3000', '\uFEFF'};

    public static int lastIndexOfString(String value, String target, short comparisonType) {
        int result;
        if (value == null) {
            throw new NullReferenceException();
        } else if (value.length() == 0) {
            if (target.length() == 0) {
                result = 0;
            } else {
                result = -1;
            }
        } else {
            int startIndex = value.length() - 1;
            int count = value.length();
            result = lastIndexOfWithComparison(value, target, startIndex, count, comparisonType);
        }

        return result;
    }

    public static String join(String separator, String[] values) {
        if (values == null) {
            throw new ArgumentNullException("value");
        }

        String str = "";

        if (separator == null) {
            separator = str;
        }

        StringBuilder acc = new StringBuilder();
        boolean first = true;

        for (String s : values) {
            if (first) {
                first = false;
            } else {
                acc.append(separator);
            }

            if (s != null) {
                acc.append(s);
            }
        }

        return acc.toString();
    }

    public static String replace(String value, String oldValue, String newValue) {
        if (value == null) {
            throw new NullReferenceException();
        } else if (oldValue == null) {
            throw new ArgumentNullException("oldValue");
        } else if (oldValue.length() == 0) {
            throw new ArgumentException("oldValue is the empty string.");
        } else if (value.length() == 0) {
            return value;
        }

        return value.replace(oldValue, newValue == null ? EMPTY : newValue);
    }

    public static int compare(String strA, int indexA, String strB, int indexB, int length) {
        return compareWithCulture(strA, indexA, strB, indexB, length, false, CharsetUtil.getCurrentCulture());
    }

    public static boolean startsWith(String value, String prefix) {
        if (value == null) {
            throw new NullReferenceException();
        } else if (prefix == null) {
            throw new ArgumentNullException("value");
        }

        return CharsetUtil.getCurrentCulture().getCompareInfo().startsWith(value, prefix, 0L);
    }

    public static String appendChar(String value, char ch) {
        return (value == null ? "" : value) + ch;
    }

    public static int indexOfInRange(String value, String target, int startIndex, int count) {
        if (value == null) {
            throw new NullReferenceException();
        } else if (target == null) {
            throw new ArgumentNullException("value");
        } else if (startIndex < 0 || startIndex > value.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative, and should not exceed length of string.");
        } else if (count < 0 || startIndex > value.length() - count) {
            throw new ArgumentOutOfRangeException("count", "Cannot be negative, and should point to location in string.");
        }

        int result;
        if (target.length() == 0) {
            result = startIndex;
        } else if (startIndex == 0 && value.length() == 0) {
            result = -1;
        } else if (count == 0) {
            result = -1;
        } else {
            result = CharsetUtil.getCurrentCulture().getCompareInfo().indexOf(value, target, startIndex, count);
        }

        return result;
    }

    public static int lastIndexOfCharAt(String value, char c, int startIndex) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return lastIndexOfChar(value, c, startIndex, startIndex + 1);
    }

    public static boolean equalsSafe(String a, String b) {
        return (a == b || (a != null && a.equals(b)));
    }        

    public static TextBuilder formatInto(TextBuilder output, ValueProvider profile, String format, Object... args) {
        if (profile == null) {
            profile = FormatSymbols.current();
        }
                
        if (format == null) {
            throw new ArgumentNullException("format");
        }

        if (args == null) {
            throw new ArgumentNullException("args");
        }
            
        TextBuilder result;
        if (output == null) {
            int totalLength = 0;
            int index = 0;
            for (index = 0; index < args.length; ++index) {
                Object obj = args[index];
                String s = (obj instanceof String ? (String) obj : null);

                if (s == null) {
                    break;
                }

                totalLength += s.length();
            }

            if (index == args.length) {
                result = new TextBuilder(totalLength + format.length());
            } else {
                result = new TextBuilder();
            }
        } else {
            result = output;
        }
                
        int i = 0;
        int lastIndex = i;
        while (i < format.length()) {
            int j = i + 1;
            char c = format.charAt(i);

            if (c == '{') {
                result.appendRange(format, lastIndex, j - lastIndex - 1);

                if (format.charAt(j) == '{') {
                    i = j + 1;
                    lastIndex = j;
                    continue;
                }

                int[] index = new int[] {j};
                int[] alignment = new int[] {0};
                boolean[] leftAlign = new boolean[] {false};
                String[] formatSpec = new String[] {null};

                int endIndex = format.length();

                int parseIndex;
                int number = parseDigits(format, index);

                if (number < 0) {
                    throw new FormatException("Input string was not in a correct format.");
                }

                if (index[0] < endIndex && format.charAt(index[0]) == ',') {
                    ++index[0];

                    while (index[0] < endIndex && CharCategory.isWhiteSpace(format.charAt(index[0]))) {
                        ++index[0];
                    }

                    parseIndex = index[0];
                    formatSpec[0] = substringRange(format, parseIndex, index[0] - parseIndex);
                    leftAlign[0] = (index[0] < endIndex && format.charAt(index[0]) == '-');

                    if (leftAlign[0]) {
                        ++index[0];
                    }

                    alignment[0] = parseDigits(format, index);

                    if (alignment[0] < 0) {
                        throw new FormatException("Input string was not in a correct format.");
                    }
                } else {
                    alignment[0] = 0;
                    leftAlign[0] = false;
                    formatSpec[0] = EMPTY;
                }

                if (index[0] < endIndex && format.charAt(index[0]) == ':') {
                    parseIndex = ++index[0];

                    while (index[0] < endIndex && format.charAt(index[0]) != '}') {
                        ++index[0];
                    }

                    formatSpec[0] = concat(formatSpec[0], substringRange(format, parseIndex, index[0] - parseIndex));
                } else {
                    formatSpec[0] = null;
                }

                if (index[0] >= endIndex || format.charAt(index[0]++) != '}') {
                    throw new FormatException("Input string was not in a correct format.");
                }

                i = index[0];

                int align = alignment[0];
                boolean leftAlignment = leftAlign[0];
                String fmt = formatSpec[0];

                if (number >= args.length) {
                    throw new FormatException("Index (zero based) must be greater than or equal to zero and less than the size of the argument list.");
                }

                Object arg = args[number];
                Resolver resolver = (profile != null ? (Resolver) profile.apply(LOG) : null);

                String value;
                if (arg == null) {
                    value = EMPTY;
                } else if (resolver != null) {
                    value = resolver.resolve(fmt, arg, profile);
                } else if (arg instanceof Byte || arg instanceof Short || arg instanceof Integer ||
                           arg instanceof Long || arg instanceof Double || arg instanceof Float || arg instanceof Decimal) {
                    value = NumberFormatting.formatNumber(arg, fmt, profile);
                } else if (arg instanceof Formatter2) {
                    value = ((Formatter2) arg).format(fmt, profile);
                } else {
                    value = arg.toString();
                }

                if (value == null) {
                    value = EMPTY;
                }

                if (align > value.length()) {
                    int padding = align - value.length();

                    if (leftAlignment) {
                        result.appendString(value);
                        result.appendRepeated(' ', padding);
                        lastIndex = i;
                        continue;
                    } else {
                        result.appendRepeated(' ', padding);
                    }
                }

                result.appendString(value);
                lastIndex = i;
                continue;
            } else if (c == '}' &&
                        j < format.length()) {
                if (format.charAt(j) == '}') {
                    // Consume the '}' as well
                    result.appendRange(format, lastIndex, j - lastIndex - 1);
                    i = j + 1;
                    lastIndex = j;
                    continue;
                } else if (c == '}') {
                    throw new FormatException("Input string was not in a correct format.");
                }
            } else if (c == '}') {
                throw new FormatException("Input string was not in a correct format.");
            }

            i = j;
        }

        if (lastIndex < format.length()) {
            result.appendRange(format, lastIndex, format.length() - lastIndex);
        }

        return result;
    }

    public static String appendInt(String value, int number) {
        return (value == null ? "" : value) + number;
    }

    public static int lastIndexOfChar(String value, char c, int startIndex, int count) {
        if (value == null) {
            throw new NullReferenceException();
        }

        if (value.length() == 0) {
            return -1;
        }

        if (startIndex < 0 || startIndex >= value.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "< 0 || >= this.Length");
        }

        if (count < 0 || count > value.length()) {
            throw new ArgumentOutOfRangeException("count", "< 0 || > this.Length");
        }

        int realStart = startIndex - count + 1;
        if (realStart < 0) {
            throw new ArgumentOutOfRangeException("startIndex - count + 1 < 0");
        }

        String temp = value.substring(realStart, startIndex + 1);

        int result = temp.lastIndexOf(c, count - 1);
        if (result >= 0) {
            result += realStart;
        }

        return result;
    }

    public static String toStringSafe(Object value) {
        String returnValue = EMPTY;
        if (value != null) {
            if (value.getClass() != byte.class) {
                returnValue = new String(value.toString());
            }
        }
        return returnValue;
    }

    public static int lastIndexOfRange(String value, String target, int startIndex, int count) {
        if (value == null) {
            throw new NullReferenceException();
        } else if (target == null) {
            throw new ArgumentNullException("value");
        } else if (value.length() == 0) {
            return (target.length() == 0 ? 0 : -1);
        } else if (startIndex < -1 || startIndex > value.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "< 0 || > this.Length");
        } else if (count < 0 || count > value.length()) {
            throw new ArgumentOutOfRangeException("count", "< 0 || > this.Length");
        } else if ((startIndex - count) + 1 < 0) {
            throw new ArgumentOutOfRangeException("startIndex - count + 1 < 0");
        } else if (target.length() == 0) {
            return Math.min(value.length() - 1, startIndex);
        } else if (startIndex == 0 && value.length() == 0) {
            return -1;
        } else if (value.length() == 0 && target.length() > 0) {
            return -1;
        } else if (count == 0) {
            return -1;
        }

        int realStart = (startIndex == value.length() ? startIndex - 1 : startIndex);
        return CharsetUtil.getCurrentCulture().getCompareInfo().lastIndexOf(value,
                                                              target,
                                                              realStart,
                                                              count);
    }

    public static String[] splitAny(String value, String[] separators, int count, int options) {
        if (null == value) {
            throw new NullReferenceException();
        } else if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Count cannot be less than zero.");
        } else if (options != 0 && options != 1) {
            throw new ArgumentException(concatObjects("Illegal enum value: ", options, "."));
        } else if (count <= 1) {
            return (count == 0 ? new String[] {} : new String[] {value});
        }

        boolean ignoreEmpty = ((options & 1) != 0);

        if (separators == null || separators.length == 0) {
            return splitImpl(value, null, count, ignoreEmpty);
        } else if (value.length() == 0 && ignoreEmpty) {
            return new String[] {};
        }

        ResizableList<String> result = new ResizableList<>();

        int pos = 0;
        int retCount = 0;

        while (pos < value.length()) {
            int min = Integer.MAX_VALUE;
            int index = -1;

            for (int j = 0; j < separators.length; j++) {
                String currentSeparator = separators[j];

                if (currentSeparator == null || currentSeparator.length() == 0) {
                    continue;
                }
                int currentIndex = indexOfWithRange(value,
                                                        currentSeparator,
                                                        pos,
                                                        value.length() - pos,
                                                        (short) 4);
                if ((currentIndex < 0) || (currentIndex >= min)) {
                    continue;
                }
                index = j;
                min = currentIndex;
            }

            if (index == -1) {
                break;
            }

            if (!(min == pos && ignoreEmpty)) {
                if (result.size() == count - 1) {
                    break;
                }
                result.add(substringRange(value, pos, min - pos));
            }

            pos = min + separators[index].length();
            retCount++;
        }

        if (retCount == 0) {
            return new String[] {value};
        } else if (ignoreEmpty && retCount != 0 && pos == value.length() &&
                   result.size() == 0) {
            return new String[] {};
        } else if (!ignoreEmpty || pos != value.length()) {
            result.add(substringFrom(value, pos));
        }

        return result.toArray(new String[0]);
    }

    public static String toUpper(String value) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return toUpperWithCulture(value, CharsetUtil.getCurrentCulture());
    }

    public static int compareWithCulture(String strA, int indexA, String strB, int indexB, int length, boolean ignoreCase, CharsetUtil culture) {
        if (culture == null) {
            throw new ArgumentNullException("culture");
        }

        int result;
        if (length == 0) {
            result = 0;
        } else if (strA == null) {
            if (strB == null) {
                result = 0;
            } else {
                result = -1;
            }
        } else if (strB == null) {
            result = 1;
        } else if ((indexA > strA.length()) ||
                   (indexB > strB.length())
                   || (indexA < 0)
                   || (indexB < 0)
                   || (length < 0)) {
            throw new ArgumentException();
        } else {
            long options = (ignoreCase ? 1L : 0L);
            int resolvedLengthA = ((length > (strA.length() - indexA)) ? (strA.length() - indexA) : length);
            int resolvedLengthB = ((length > (strB.length() - indexB)) ? (strB.length() - indexB) : length);
            result = culture.getCompareInfo().compareRange(strA, indexA, resolvedLengthA, strB, indexB, resolvedLengthB, options);
        }

        return result;
    }

    public static int indexOfAny(String value, char[] anyOf) {
        if (value == null) {
            throw new NullReferenceException();
        }

        if (anyOf == null) {
            throw new ArgumentNullException();
        }

        if (value.length() == 0) {
            return -1;
        }

        return indexOfAnyFrom(value, anyOf, 0);
    }

    public static int compareSubstring(String strA, int indexA, String strB, int indexB, int length) {
        if ((indexA > strA.length()) ||
            (indexB > strB.length())
            || (indexA < 0)
            || (indexB < 0)
            || (length < 0)) {
            throw new ArgumentException();
        }

        return strA.substring(indexA, Math.min(indexA + length, strA.length())).compareTo(strB.substring(indexB, Math.min(indexB + length, strB.length())));
    }

    public static boolean equalsWithComparison(String value, String other, short comparisonType) {
        if (value == null) {
            throw new NullReferenceException();
        } else if (other == null) {
            throw new ArgumentNullException("value");
        }

        switch (comparisonType) {
            case 0:
                return CharsetUtil.getCurrentCulture().getCompareInfo().compareWithOptions(value, other, 0L) == 0;
            case 1:
                return CharsetUtil.getCurrentCulture().getCompareInfo().compareWithOptions(value, other, 1L) == 0;
            case 2:
                return CharsetUtil.getInvariantCulture().getCompareInfo().compareWithOptions(value, other, 0L) == 0;
            case 3:
                return CharsetUtil.getInvariantCulture().getCompareInfo().compareWithOptions(value, other, 1L) == 0;
            case 4:
                return CharsetUtil.getCurrentCulture().getCompareInfo().compareWithOptions(value, other, 1073741824L) == 0;
            case 5:
                return CharsetUtil.getCurrentCulture().getCompareInfo().compareWithOptions(value, other, 268435456L) == 0;
            default:
                String errMessage = format("Invalid value \'{0}\' for StringComparison", comparisonType);
                throw new ArgumentException(errMessage, "comparisonType");
        }
    }

    private static int parseDigits(String value, int[] position) {
        int result = 0;
        int index = position[0];
        int end = value.length();

        while (index < end) {
            char c = value.charAt(index);
            if (c < '0' || '9' < c) {
                break;
            }

            result = result * 10 + c - '0';
            ++index;
        }

        if (index == position[0] || index == end) {
            result = -1;
        } else {
            position[0] = index;
        }

        return result;
    }

    private static int skipWhitespace(String value, int index, int end, int d) {
        char c;

        while (index != end) {
            c = value.charAt(index);
            if (c < '\u0085') {
                if (!(c == ' ' || '\t' <= c && c <= '\r')) {
                    break;
                }
            } else if (!(c == '\u00A0' ||
                         c == '\uFEFF' ||
                         c == '\u3000' ||
                         c == '\u0085' ||
                         c == '\u1680' ||
                         c == '\u2028' ||
                         c == '\u2029'
                         || ('\u2000' <= c && c <= '\u200B'))) {
                break;
            }

            index += d;
        }

        return index;
    }

    public static String[] splitByChars(String value, char ... separators) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return splitCharsCount(value, separators, Integer.MAX_VALUE, 0);
    }

    public static int indexOfOrdinal(String value, String target) {
        return indexOfComparison(value, target, (short) 4);
    }

    public static boolean endsWith(String value, String suffix) {
        if (value == null) {
            throw new NullReferenceException();
        } else if (suffix == null) {
            throw new ArgumentNullException("value");
        }

        return CharsetUtil.getCurrentCulture().getCompareInfo().endsWith(value, suffix, 0L);
    }

    public static String toUpperInvariant(String value) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return toUpperWithCulture(value, CharsetUtil.getInvariantCulture());
    }

    public static String trimStartChars(String value, char ... trimChars) {
        if (value == null) {
            throw new NullReferenceException();
        }

        if (value.length() == 0) {
            return EMPTY;
        }

        int start = 0;

        int count = value.length();
        if (trimChars == null || trimChars.length == 0) {
            start = skipWhitespace(value, start, value.length(), 1);
        } else {
            while ((start < count) && (containsChar(trimChars, value.charAt(start)))) {
                start += 1;
            }
        }

        return start <= 0 ? value : value.substring(start);
    }

    public static void copyChars(String source, int sourceIndex, char[] destination, int destinationIndex, int count) {
        if (source == null) {
            throw new NullReferenceException();
        }

        if (destination == null) {
            throw new ArgumentNullException("destination");
        }

        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException("sourceIndex", "Cannot be negative");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException("destinationIndex", "Cannot be negative.");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Cannot be negative.");
        }

        if (sourceIndex > source.length() - count) {
            throw new ArgumentOutOfRangeException("sourceIndex", "sourceIndex + count > Length");
        }

        if (destinationIndex > destination.length - count) {
            throw new ArgumentOutOfRangeException("destinationIndex", "destinationIndex + count > destination.Length");
        }

        source.getChars(sourceIndex, sourceIndex + count, destination, destinationIndex);
    }

    public static int indexOfOrdinalFrom(String value, String target, int startIndex, short comparisonType) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return indexOfWithRange(value, target, startIndex, value.length() - startIndex, comparisonType);
    }

    public static int lastIndexOfStr(String value, String target) {
        if (value == null) {
            throw new NullReferenceException();
        }

        int startIndex = value.length() - 1;
        int count = value.length();
        return lastIndexOfRange(value, target, startIndex, count);
    }

    public static String trimStartWhitespace(String value) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return trimStartChars(value, WHITESPACE);
    }

    public static String replaceChar(String value, char oldChar, char newChar) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return value.replace(oldChar, newChar);
    }

    public static int indexOfFromStart(String value, String target, int startIndex) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return indexOfInRange(value, target, startIndex, value.length() - startIndex);
    }

    public static String removeRange(String value, int startIndex, int count) {
        if (value == null) {
            throw new NullReferenceException();
        }

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative.");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Cannot be negative.");
        }

        if (startIndex > value.length() - count) {
            throw new ArgumentOutOfRangeException("count", "startIndex + count > this.length");
        }

        return new StringBuilder(value).delete(startIndex, startIndex + count).toString();
    }

    public static boolean startsWithCulture(String value, String prefix, boolean ignoreCase, CharsetUtil culture) {
        if (value == null) {
            throw new NullReferenceException();
        }

        if (prefix == null) {
            throw new ArgumentNullException("value");
        }

        if (culture == null) {
            culture = CharsetUtil.getCurrentCulture();
        }

        return culture.getCompareInfo().startsWith(value, prefix, (ignoreCase ? 1L : 0L));
    }

    public static String repeatChar(char c, int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count");
        }

        if (count == 0) {
            return "";
        }

        char[] arr = new char[count];

        for (int i = 0; i < count; ++i) {
            arr[i] = c;
        }

        return new String(arr);
    }

    public static String[] splitAnyCount(String value, String[] separators, int options) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return splitAny(value, separators, Integer.MAX_VALUE, options);
    }

    public static int indexOfAnyFrom(String value, char[] anyOf, int startIndex) {
        if (value == null) {
            throw new NullReferenceException();
        }

        if (anyOf == null) {
            throw new ArgumentNullException();
        }

        if (startIndex < 0 || startIndex > value.length()) {
            throw new ArgumentOutOfRangeException();
        }

        if (isNullOrEmpty(value) || (anyOf.length == 0)
            || (startIndex > value.length())) {
            return -1;
        }

        return indexOfAnyRange(value,
                                   anyOf,
                                   startIndex,
                                   value.length() - startIndex);
    }

    public static String concatObjects(Object ... values) {
        if (values == null) {
            return null;
        } else if (values.length == 0) {
            return "";
        }

        String result;
        String[] temp = new String[values.length];

        for (int i = 0, len = values.length; i < len; ++i) {
            temp[i] = (values[i] == null ? EMPTY : values[i].toString());
        }

        StringBuilder builder = joinStrings(temp);

        result = builder.toString();
        return result;
    }

    public static boolean isNullOrEmpty(String value) {
        return (value == null) || value.length() == 0;
    }

    public static boolean startsWithComparison(String value, String prefix, short comparisonType) {
        if (value == null) {
            throw new NullReferenceException();
        } else if (prefix == null) {
            throw new ArgumentNullException("value");
        }

        switch (comparisonType) {
            case 0:
                return CharsetUtil.getCurrentCulture().getCompareInfo().startsWith(value, prefix, 0L);
            case 1:
                return CharsetUtil.getCurrentCulture().getCompareInfo().startsWith(value, prefix, 1L);
            case 2:
                return CharsetUtil.getInvariantCulture().getCompareInfo().startsWith(value, prefix, 0L);
            case 3:
                return CharsetUtil.getInvariantCulture().getCompareInfo().startsWith(value, prefix, 1L);
            case 4:
                return CharsetUtil.getCurrentCulture().getCompareInfo().startsWith(value, prefix, 1073741824L);
            case 5:
                return CharsetUtil.getCurrentCulture().getCompareInfo().startsWith(value, prefix, 268435456L);
            default:
                throw new ArgumentException(format("Invalid value \'{0}\' for StringComparison", comparisonType),
                                                "comparisonType");
        }
    }

    public static int lastIndexOfAny(String value, char[] anyOf) {
        if (value == null) {
            throw new NullReferenceException();
        }

        if (anyOf == null) {
            throw new ArgumentNullException();
        }

        if (value.length() == 0) {
            return -1;
        }

        for (int i = value.length() - 1; i >= 0; --i) {
            for (int j = 0; j < anyOf.length; ++j) {
                if (value.charAt(i) == anyOf[j]) {
                    return i;
                }
            }
        }

        return -1;
    }

    public static String concatObject(String value, Object other) {
        return (value == null ? "" : value) + other;
    }

    public static String toUpperWithCulture(String value, CharsetUtil culture) {
        if (value == null) {
            throw new NullReferenceException();
        }

        if (culture == null) {
            throw new ArgumentNullException("culture");
        }

        return value.toUpperCase(CharsetUtil.toLocale(culture));
    }

    public static int indexOfChar(String value, char c) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return indexOfCharFrom(value, c, 0);
    }

    /** first, the separator, then second; a null string counts as empty. */
    public static String joinWithSeparator(String first, char separator, String second) {
        return (first == null ? "" : first) + separator + (second == null ? "" : second);
    }

    public static String concat(String a, String b) {
        return (a == null ? "" : a) + (b == null ? "" : b);
    }

    public static int indexOfWithChecks(String value, String target, short comparisonType) {
        switch (comparisonType) {
            case 0:
                return CharsetUtil.getCurrentCulture().getCompareInfo().compareWithOptions(value, target, 0L);
            case 1:
                return CharsetUtil.getCurrentCulture().getCompareInfo().compareWithOptions(value, target, 1L);
            case 2:
                return CharsetUtil.getInvariantCulture().getCompareInfo().compareWithOptions(value, target, 0L);
            case 3:
                return CharsetUtil.getInvariantCulture().getCompareInfo().compareWithOptions(value, target, 1L);
            case 4:
                return CharsetUtil.getInvariantCulture().getCompareInfo().compareWithOptions(value, target, 1073741824L);
            case 5:
                return CharsetUtil.getInvariantCulture().getCompareInfo().compareWithOptions(value, target, 268435456L);
            default:
                throw new ArgumentException(
                    format("Invalid value \'{0}\' for StringComparison", comparisonType) + "\r\nParameter name: comparisonType");
        }
    }

    public static int indexOfIgnoreCase(String value, String target, boolean ignoreCase) {
        return CharsetUtil.getCurrentCulture().getCompareInfo().compareWithOptions(value, target, (ignoreCase ? 1L : 0L));
    }

    public static int lastIndexOfCharEnd(String value, char c) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return (value.length() == 0 ? -1 : lastIndexOfChar(value, c, value.length() - 1, value.length()));
    }

    private static StringBuilder joinStrings(String[] values) {
        int totalLength = 0;
        for (String s : values) {
            if (s != null) {
                totalLength += s.length();
            }
        }

        StringBuilder acc = new StringBuilder(totalLength);
        for (String s : values) {
            if (s != null) {
                acc.append(s);
            }
        }

        return acc;
    }

    public static boolean contains(String value, String target) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return indexOfCulture(value, target) != -1;
    }

    public static boolean equalsObject(String a, Object b) {
        return (a == b || (a != null && a.equals(b)));
    }

    public static char[] toCharArrayRange(String value, int startIndex, int length) {
        if (value == null) {
            throw new NullReferenceException();
        }

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "< 0");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "< 0");
        }

        if (startIndex > value.length() - length) {
            throw new ArgumentOutOfRangeException("startIndex", "Must be greater than the length of the string.");
        }

        char[] chars = new char[length];

        System.arraycopy(value.toCharArray(), startIndex, chars, 0, length);

        return chars;
    }

    public static int indexOfCharFrom(String value, char c, int startIndex) {
        if (value == null) {
            throw new NullReferenceException();
        }

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "< 0");
        }

        if (startIndex > value.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "startIndex > this.length");
        }

        if ((startIndex == 0 && value.length() == 0)
            || startIndex == value.length()) {
            return -1;
        }

        return value.indexOf(c, startIndex);
    }

    public static boolean equalsWithComparisonSafe(String a, String b, short comparisonType) {
        return (a == b || (a != null && b != null &&
                           indexOfWithChecks(a, b, comparisonType) == 0));
    }

    public static String trimEndChars(String value, char ... trimChars) {
        if (value == null) {
            throw new NullReferenceException();
        } else if (value.length() == 0) {
            return EMPTY;
        }

        int count = value.length();
        if (trimChars == null || trimChars.length == 0) {
            count = skipWhitespace(value, value.length() - 1, -1, -1) + 1;
        } else {
            while ((count > 0) && (containsChar(trimChars, value.charAt(count - 1)))) {
                count -= 1;
            }
        }

        return count < value.length() ? value.substring(0, count) : value;
    }

    public static String[] splitByCharArray(String value, char[] separators, short options) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return splitCharsCount(value, separators, Integer.MAX_VALUE, options);
    }

    public static String trimChars(String value, char ... trimChars) {
        if (value == null) {
            throw new NullReferenceException();
        } else if (trimChars == null || trimChars.length == 0) {
            return trimWhitespace(value);
        } else if (value.length() == 0) {
            return EMPTY;
        }

        int start = 0;
        int count = value.length();

        while ((start < count) && (containsChar(trimChars, value.charAt(start)))) {
            start += 1;
        }

        while ((start < count) && (containsChar(trimChars, value.charAt(count - 1)))) {
            count -= 1;
        }
        return (start > 0 || count < value.length() ? value.substring(start, count) : value);
    }

    public static String toLower(String value) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return toLowerWithCulture(value, CharsetUtil.getCurrentCulture());
    }

    public static String[] splitCount(String value, char[] separators, int count) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return splitCharsCount(value, separators, count, 0);
    }

    public static String formatWith(ValueProvider profile, String format, Object ... args) {
        return formatInto(null, profile, format, args).toString();
    }

    public static String concatAll(String ... values) {
        if (values == null) {
            return null;
        } else if (values.length == 0) {
            return "";
        }

        return joinStrings(values).toString();
    }

    public static String toLowerWithCulture(String value, CharsetUtil culture) {
        if (value == null) {
            throw new NullReferenceException();
        }

        if (culture == null) {
            throw new ArgumentNullException("culture");
        }

        return value.toLowerCase(CharsetUtil.toLocale(culture));
    }

    public static String trimWhitespace(String value) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return trimChars(value, WHITESPACE);
    }

    public static int indexOfCulture(String value, String target) {
        if (value == null) {
            throw new NullReferenceException();
        }

        if (target == null) {
            throw new ArgumentNullException("value");
        }

        int result;
        if (target.length() == 0) {
            result = 0;
        } else if (value.length() == 0) {
            result = -1;
        } else {
            result = CharsetUtil.getCurrentCulture().getCompareInfo().indexOfWithOptions(value,
                                                              target,
                                                              0,
                                                              value.length(),
                                                              1073741824L);
        }

        return result;
    }

    private static String[] splitImpl(String value, char[] separators, int count, boolean ignoreEmpty) {
        if (separators == null || separators.length == 0) {
            separators = WHITESPACE;
        }

        int len = value.length();
        int[] sepList = new int[len];
        int sepListCount = 0;
        int currIndex;
        int i,j;

        for (i = 0; i < len; i++) {
            for (j = 0; j < separators.length; j++) {
                if (value.charAt(i) == separators[j]) {
                    sepList[sepListCount++] = i;
                    break;
                }
            }
        }

        if (sepListCount == len) {
            if (ignoreEmpty) {
                return new String[] {};
            }
        }

        int numReplaces = ((count == Integer.MAX_VALUE) ? sepListCount : Math.min(count, sepListCount));
        String[] splitStrings = new String[numReplaces + 1];

        if (sepListCount == 0) {
            splitStrings[0] = value;
            return splitStrings;
        }

        currIndex = 0;
        int splitCount = 0;
        for (i = 0; i < numReplaces && (count == Integer.MAX_VALUE || i < count - 1); i++) {
            String o = value.substring(currIndex, sepList[i]);

            if (!o.equals(EMPTY) || !ignoreEmpty) {
                splitStrings[splitCount++] = o;
            }

            currIndex = sepList[i] + 1;
        }

        String temp = value.substring(currIndex, len);

        if (!ignoreEmpty || !temp.equals(EMPTY)) {
            if (temp.length() > 0) {
                while (indexOfAny(temp, separators) == 0) {
                    temp = substringFrom(temp, 1);
                }
            }

            splitStrings[splitCount] = temp;
        }

        if (splitStrings.length > count && !ignoreEmpty) {
            String[] stringRet = new String[count];
            System.arraycopy(splitStrings, 0, stringRet, 0, count);
            splitStrings = stringRet;
        } else if (ignoreEmpty) {
            currIndex = 0;
            int[] continueArray = new int[splitStrings.length];

            int continueArrayCount = 0;
            for (i = 0; i < continueArray.length; i++) {
                Object o = splitStrings[i];

                if (!(o == null || o.equals(EMPTY))) {
                    continueArray[continueArrayCount++] = currIndex;
                }
                currIndex++;
            }

            if (continueArrayCount > 0) {
                String[] sub = new String[continueArrayCount];

                for (i = 0; i < sub.length; i++) {
                    sub[i] = splitStrings[continueArray[i]];
                }

                if (sub.length < count) {
                    currIndex = sub.length - 1;

                    if (indexOfAny(sub[currIndex], separators) != -1) {
                        if (sub.length == 1) {
                            // A single remaining piece is split again with the same count
                            return splitImpl(sub[currIndex], separators, count, ignoreEmpty);
                        }
                        String[] recurseSplit = splitImpl(sub[currIndex], separators, count - sub.length, ignoreEmpty);
                        String[] merged = new String[currIndex + recurseSplit.length];
                        System.arraycopy(sub, 0, merged, 0, currIndex);
                        System.arraycopy(recurseSplit, 0, merged, currIndex, recurseSplit.length);
                        sub = merged;
                    }
                }

                splitStrings = sub;
            } else {
                splitStrings = new String[] {};
            }
        }

        return splitStrings;
    }

    public static String joinRange(String separator, String[] values, int startIndex, int count) {
        if (values == null) {
            throw new ArgumentNullException("value");
        } else if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "< 0");
        } else if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "< 0");
        } else if (startIndex > values.length - count) {
            throw new ArgumentOutOfRangeException("startIndex", "startIndex + count > value.length");
        }

        String result;
        if (startIndex == values.length) {
            result = EMPTY;
        } else {
            if (separator == null) {
                separator = EMPTY;
            }

            result = EMPTY;

            boolean flag = true;
            for (int i = startIndex; i < startIndex + count; ++i) {
                String current = (values[i] == null ? EMPTY : values[i]);
                if (flag) {
                    result = copyString(current);
                    flag = false;
                } else {
                    result = concatAll(result, separator, current);
                }
            }
        }

        return result;
    }

    public static String insertAt(String value, int index, String insert) {
        if (value == null) {
            throw new NullReferenceException();
        } else if (insert == null) {
            throw new ArgumentNullException("value");
        } else if (index < 0 || index > value.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative and must be less than or equal to length of string.");
        } else if (insert.length() == 0) {
            return value;
        } else if (value.length() == 0) {
            return insert;
        }

        return new StringBuilder(value).insert(index, insert).toString();
    }

    public static int indexOfComparison(String value, String target, short comparisonType) {
        if (value == null) {
            throw new NullReferenceException();
        }

        int startIndex = 0;
        int count = value.length();

        return indexOfWithRange(value, target, startIndex, count, comparisonType);
    }

    public static int lastIndexOfWithComparison(String value, String target, int startIndex, int count, short comparisonType) {
        if (value == null) {
            throw new NullReferenceException();
        } else if (target == null) {
            throw new ArgumentNullException("value");
        }

        int result;
        if (value.length() == 0) {
            result = (target.length() == 0 ? 0 : -1);
        } else if (comparisonType < 0 || comparisonType > 5) {
            throw new ArgumentException("comparisonType");
        } else if (target.length() == 0) {
            result = Math.min(value.length() - 1, startIndex);
        } else if (startIndex < 0 || startIndex > value.length()) {
            throw new ArgumentOutOfRangeException("startIndex");
        } else if (count < 0 || startIndex < count - 1) {
            throw new ArgumentOutOfRangeException("count");
        } else {
            switch (comparisonType) {
                case 0:
                    result = CharsetUtil.getCurrentCulture().getCompareInfo().lastIndexOf(value, target, startIndex, count, 0L);
                    break;
                case 1:
                    result = CharsetUtil.getCurrentCulture().getCompareInfo().lastIndexOf(value, target, startIndex, count, 1L);
                    break;
                case 2:
                    result = CharsetUtil.getInvariantCulture().getCompareInfo().lastIndexOf(value, target, startIndex, count, 0L);
                    break;
                case 3:
                    result = CharsetUtil.getInvariantCulture().getCompareInfo().lastIndexOf(value, target, startIndex, count, 1L);
                    break;
                case 4:
                    result = CharsetUtil.getInvariantCulture().getCompareInfo().lastIndexOf(value, target, startIndex, count, 1073741824L);
                    break;
                case 5:
                    result = CharsetUtil.getInvariantCulture().getCompareInfo().lastIndexOf(value, target, startIndex, count, 268435456L);
                    break;
                default:
                    throw new ArgumentException(format("Invalid value '{0}' for StringComparison", comparisonType),
                                                    "comparisonType");
            }
        }

        return result;
    }

    public static int indexOfWithRange(String value, String target, int startIndex, int count, short comparisonType) {
        if (value == null) {
            throw new NullReferenceException();
        }

        int result;

        CharsetUtil cultureInfo;
        CompareInfo compareInfo;
        long options;

        switch (comparisonType) {
            case 0:
                cultureInfo = CharsetUtil.getCurrentCulture();
                compareInfo = cultureInfo.getCompareInfo();
                options = 0L;
                break;
            case 1:
                cultureInfo = CharsetUtil.getCurrentCulture();
                compareInfo = cultureInfo.getCompareInfo();
                options = 1L;
                break;
            case 2:
                cultureInfo = CharsetUtil.getInvariantCulture();
                compareInfo = cultureInfo.getCompareInfo();
                options = 0L;
                break;
            case 3:
                cultureInfo = CharsetUtil.getInvariantCulture();
                compareInfo = cultureInfo.getCompareInfo();
                options = 1L;
                break;
            case 4:
                cultureInfo = CharsetUtil.getInvariantCulture();
                compareInfo = cultureInfo.getCompareInfo();
                options = 1073741824L;
                break;
            case 5:
                cultureInfo = CharsetUtil.getInvariantCulture();
                compareInfo = cultureInfo.getCompareInfo();
                options = 268435456L;
                break;
            default:
                throw new ArgumentException(format("Invalid value \'{0}\' for StringComparison", comparisonType),
                                                "comparisonType");
        }

        result = compareInfo.indexOfWithOptions(value,
                                      target,
                                      startIndex,
                                      count,
                                      options);

        return result;
    }

  
    public static String substringRange(String value, int startIndex, int length) {
        if (value == null) {
            throw new NullReferenceException();
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Cannot be negative.");
        } else if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative.");
        } else if (startIndex > value.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot exceed length of string.");
        } else if (startIndex > value.length() - length) {
            throw new ArgumentOutOfRangeException("length", "startIndex + length cannot exceed length of string.");
        } else if (startIndex == 0 && length == value.length()) {
            return value;
        }

        return value.substring(startIndex, startIndex + length);
    }

    public static String substringFrom(String value, int startIndex) {
        if (value == null) {
            throw new NullReferenceException();
        }

        if (startIndex == 0) {
            return value;
        } else if (startIndex < 0 || startIndex > value.length()) {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        return value.substring(startIndex);
    }

    public static String toLowerInvariant(String value) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return toLowerWithCulture(value, CharsetUtil.getInvariantCulture());
    }

    public static String copyString(String str) {
        if (str == null) {
            throw new ArgumentNullException("str");
        }

        int length = str.length();

        return new String(str.toCharArray(), 0, length);
    }

    public static int indexOfWithCulture(String value, String target, boolean ignoreCase, CharsetUtil culture) {
        if (culture == null) {
            throw new ArgumentNullException("culture");
        }

        return culture.getCompareInfo().compareWithOptions(value,
                                                              target,
                                                              (ignoreCase ? 1L : 0L));
    }

    public static String[] splitCharsCount(String value, char[] separators, int count, int options) {
        if (null == value) {
            throw new NullReferenceException();
        } else if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Count cannot be less than zero.");
        } else if (options != 0 && options != 1) {
            throw new ArgumentException(concatObjects("Illegal enum value: ", options, "."));
        }

        boolean ignoreEmpty = ((options & 1) != 0);

        if (value.length() == 0 && ignoreEmpty) {
            return new String[] {};
        } else if (count <= 1) {
            return (count == 0 ? new String[] {} : new String[] {value});
        }

        return splitImpl(value, separators, count, ignoreEmpty);
    }
    
    public static char[] toCharArray(String value) {
        if (value == null) {
            throw new NullReferenceException();
        }

        return toCharArrayRange(value, 0, value.length());
    }
    
    public static int indexOfAnyRange(String value, char[] anyOf, int startIndex, int count) {
        if (value == null) {
            throw new NullReferenceException();
        }

        if (anyOf == null) {
            throw new ArgumentNullException();
        }

        if (startIndex < 0 || startIndex > value.length()) {
            throw new ArgumentOutOfRangeException();
        }

        if (count < 0 || startIndex > value.length() - count) {
            throw new ArgumentOutOfRangeException("count", "Count cannot be negative, and startIndex + count must be less than length of the string.");
        }

        int endIndex = startIndex + count - 1;
        int lenThis = anyOf.length - 1;

        for (int i = startIndex; i < startIndex + count; i++) {
            char thisChar = value.charAt(i);

            for (int j = 0; j < anyOf.length; ++j) {
                if (anyOf[j] == thisChar) {
                    if (i >= endIndex || j >= lenThis || !Character.isHighSurrogate(thisChar) || anyOf[j + 1] == value.charAt(i + 1)) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }
    
    public static String format(String format, Object ... args) {
        if (format == null) {
            throw new ArgumentNullException("format");
        }

        if (args == null) {
            throw new ArgumentNullException("args");
        }

        return formatWith(null, format, args);
    }
    
    public static String fromChars(char[] chars) {
        String result;
        if (chars == null) {
            result = EMPTY;
        } else {
            result = new String(chars);
        }

        return result;
    }
    
    public static String[] splitByChar(String value, char separator) {
        if (value == null) {
            throw new NullReferenceException();
        }

        int len = value.length();
        int[] sepList = new int[len];
        int sepListCount = 0;
        int currIndex;
        int i;

        for (i = 0; i < len; i++) {

            if (value.charAt(i) == separator) {
                sepList[sepListCount++] = i;
            }
        }

        String[] splitStrings = new String[sepListCount + 1];

        if (sepListCount == 0) {
            splitStrings[0] = value;
            return splitStrings;
        }

        currIndex = 0;
        i = 0;

        while (i < sepListCount) {
            splitStrings[i] = value.substring(currIndex, sepList[i]);
            currIndex = sepList[i] + 1;
            i++;
        }

        splitStrings[i] = value.substring(currIndex, len);
        return splitStrings;
    }
    
    private static boolean containsChar(char[] chars, char c) {
        for (int i = 0; i < chars.length; ++i) {
            if (chars[i] == c) {
                return true;
            }
        }

        return false;
    }
    
    public static String fromCharRange(char[] value, int startIndex, int length) {
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length");
        }

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex");
        }

        if (value == null) {
            throw new ArgumentNullException("value");
        }

        if (((long) startIndex + (long) length) > (long) value.length) {
            throw new ArgumentOutOfRangeException("startIndex");
        }

        return new String(value, startIndex, length);
    }

    public static int indexOfCharInRange(String value, char c, int startIndex, int count) {
        if (value == null) {
            throw new NullReferenceException();
        } else if (startIndex < 0 || startIndex > value.length()) {
            throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative and must be< 0");
        } else if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "< 0");
        } else if (startIndex > value.length() - count) {
            throw new ArgumentOutOfRangeException("count", "startIndex + count > this.length");
        }

        int result;
        if ((startIndex == 0 && value.length() == 0)
            || startIndex == value.length()) {
            result = -1;
        } else if (count == 0) {
            result = -1;
        } else {
            int index = value.indexOf(c, startIndex);
            if (index < startIndex + count) {
                result = index;
            } else {
                result = -1;
            }
        }
        return result;
    }

    /** Concatenates the string forms of the values; a null value adds nothing. */
    public static String concat(Object ... values) {
        if (values == null) {
            return EMPTY;
        }
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            if (value != null) {
                builder.append(value);
            }
        }
        return builder.toString();
    }

    /** Compares two strings ordinally, optionally ignoring case; a null string sorts first. */
    public static int compare(String strA, String strB, boolean ignoreCase) {
        if (strA == strB) {
            return 0;
        } else if (strA == null) {
            return -1;
        } else if (strB == null) {
            return 1;
        }
        return Integer.signum(ignoreCase ? strA.compareToIgnoreCase(strB) : strA.compareTo(strB));
    }

    /** Compares two whole strings with the rules of the given culture. */
    public static int compareWithCulture(String strA, String strB, boolean ignoreCase, CharsetUtil culture) {
        if (strA == null || strB == null) {
            return compare(strA, strB, ignoreCase);
        }
        int length = Math.max(strA.length(), strB.length());
        return compareWithCulture(strA, 0, strB, 0, length, ignoreCase, culture);
    }

    /** Formats with a provider; a provider that is not a format profile formats invariantly. */
    public static String formatWith(Object provider, String format, Object ... args) {
        return formatWith(provider instanceof ValueProvider ? (ValueProvider) provider : null, format, args);
    }

    /** Returns the message text to show for a message key; the key is the text itself. */
    public static String getText(String text) {
        return text;
    }

    /** Returns the string in Unicode normalization form C. */
    public static String normalize(String value) {
        if (value == null) {
            throw new NullReferenceException();
        }
        return java.text.Normalizer.normalize(value, java.text.Normalizer.Form.NFC);
    }

    /** Returns the part after the last separator, or the whole string when there is none. */
    public static String substringAfterLast(String value, char separator) {
        int index = value.lastIndexOf(separator);
        return index < 0 ? value : value.substring(index + 1);
    }

    public static int indexOf(String value, String target) {
        return indexOfOrdinal(value, target);
    }

    public static int indexOf(String value, char c) {
        return indexOfChar(value, c);
    }

    public static int indexOf(String value, char c, int startIndex) {
        return indexOfCharFrom(value, c, startIndex);
    }
}
