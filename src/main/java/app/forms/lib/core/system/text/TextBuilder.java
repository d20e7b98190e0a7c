package app.forms.lib.core.system.text;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.FixedDecimal;
import app.forms.runtime.core.system.Resolver;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.runtime.core.system.IndexOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ValueProvider;
import app.forms.runtime.clr.system.reflection.TypeCache;
import app.forms.runtime.core.system.NullReferenceException;

public final class TextBuilder {
    private char[] chars;
    private int length;
    private int maxCapacity;
    private String cachedString;

    public TextBuilder() {
        this((String) null);
    }

    public TextBuilder(int i) {
        this(StringUtils2.EMPTY, 0, 0, i);
    }

    public TextBuilder(String str) {
        if (str == null) {
            str = StringUtils2.EMPTY;
        }
        this.length = str.length();
        this.chars = str.toCharArray();
        this.cachedString = str;
        this.maxCapacity = Integer.MAX_VALUE;
    }

    public TextBuilder(String str, int i) {
        this(str == null ? "" : str, 0, str == null ? 0 : str.length(), i);
    }

    public TextBuilder(String str, int i, int i2, int i3) {
        this(str, i, i2, i3, Integer.MAX_VALUE);
    }

    private TextBuilder(String str, int i, int i2, int i3, int i4) {
        if (str == null) {
            str = "";
        }
        if (i < 0) {
            throw new ArgumentOutOfRangeException2("startIndex", Integer.valueOf(i), "StartIndex cannot be less than zero.");
        } else if (i2 < 0) {
            throw new ArgumentOutOfRangeException2("length", Integer.valueOf(i2), "Length cannot be less than zero.");
        } else if (i3 < 0) {
            throw new ArgumentOutOfRangeException2("capacity", Integer.valueOf(i3), "capacity must be greater than zero.");
        } else if (i4 <= 0) {
            throw new ArgumentOutOfRangeException2("maxCapacity", "maxCapacity is less than one.");
        } else if (i3 > i4) {
            throw new ArgumentOutOfRangeException2("capacity", "Capacity exceeds maximum capacity.");
        } else if (i > str.length() - i2) {
            throw new ArgumentOutOfRangeException2("startIndex", Integer.valueOf(i), "StartIndex and length must refer to a location within the string.");
        } else {
            if (i3 == 0) {
                if (i4 > 16) {
                    i3 = 16;
                } else {
                    this.chars = new char[0];
                    this.cachedString = StringUtils2.EMPTY;
                }
            }
            this.maxCapacity = i4;
            if (this.chars == null) {
                this.chars = new char[i2 > i3 ? i2 : i3];
            }
            if (i2 > 0) {
                copyString(0, str, i, i2);
            }
            this.length = i2;
        }
    }

    private void setCharAt(int i, char c) {
        if (i > this.chars.length) {
            throw new ArgumentOutOfRangeException2("idx");
        }
        this.chars[i] = c;
    }

    private void copyChars(int i, char[] cArr, int i2, int i3) {
        System.arraycopy(cArr, i2, this.chars, i, i3);
    }

    // Grows the buffer when needed and always drops the cached string.
    private void ensureCapacity(int i) {
        if (i > this.chars.length) {
            int length = this.chars.length;
            if (i > length) {
                int i2 = length < 16 ? 16 : length;
                length = i2 << 1;
                if (i > length) {
                    length = i;
                }
                if (length >= Integer.MAX_VALUE || length < 0) {
                    length = Integer.MAX_VALUE;
                }
                if (length > this.maxCapacity && i <= this.maxCapacity) {
                    length = this.maxCapacity;
                }
                if (length > this.maxCapacity) {
                    throw new ArgumentOutOfRangeException2("size", "capacity was less than the current size.");
                }
            }
            char[] cArr = this.chars;
            this.chars = new char[length];
            if (this.length > 0) {
                copyChars(0, cArr, 0, this.length);
            }
        }
        this.cachedString = null;
    }

    private void copyString(int i, String str, int i2, int i3) {
        copyChars(i, str.toCharArray(), i2, i3);
    }

    public static TextBuilder format(TextBuilder textBuilder, String str, Object... objArr) {
        if (textBuilder == null) {
            throw new NullReferenceException();
        } else if (str == null || objArr == null) {
            throw new ArgumentNullException(str == null ? "format" : "args");
        } else {
            return textBuilder.appendFormat(str, objArr);
        }
    }

    private void shiftChars(int i, char[] cArr, int i2, int i3) {
        System.arraycopy(cArr, i2, this.chars, i, i3);
    }

    public final TextBuilder append(char c) {
        int i = this.length + 1;
        if (this.cachedString != null || this.chars.length < i) {
            ensureCapacity(i);
        }
        setCharAt(this.length, c);
        this.length = i;
        return this;
    }

    public final TextBuilder append(char[] cArr, int i, int i2) {
        if (cArr == null) {
            if (i == 0 && i2 == 0) {
                return this;
            }
            throw new ArgumentNullException("value");
        } else if (i2 < 0 || i < 0 || i > cArr.length - i2) {
            throw new ArgumentOutOfRangeException2();
        } else {
            int newLength = this.length + i2;
            ensureCapacity(newLength);
            copyChars(this.length, cArr, i, i2);
            this.length = newLength;
            return this;
        }
    }

    public final TextBuilder appendByte(byte b) {
        return appendString(Byte.toString(b));
    }

    public final TextBuilder appendFormat(String str, Object... objArr) {
        return appendFormatWith(null, str, objArr);
    }

    public final TextBuilder appendInt(int i) {
        return appendString(Integer.toString(i));
    }

    public final TextBuilder appendRepeated(char c, int i) {
        if (i < 0) {
            throw new ArgumentOutOfRangeException2();
        }
        ensureCapacity(this.length + i);
        for (int i2 = 0; i2 < i; i2++) {
            int i3 = this.length;
            this.length = i3 + 1;
            setCharAt(i3, c);
        }
        return this;
    }

    /** Appends the platform line terminator (the runtime's NewLine). */
    public final TextBuilder appendLine() {
        return appendString(System.lineSeparator());
    }

    /** Appends the text and then the line terminator. */
    public final TextBuilder appendLine(String str) {
        appendString(str);
        return appendLine();
    }

    public final TextBuilder appendString(String str) {
        if (str == null) {
            return this;
        }
        if (this.length == 0 && str.length() < this.maxCapacity && str.length() > this.chars.length) {
            this.length = str.length();
            this.chars = str.toCharArray();
            this.cachedString = str;
            return this;
        }
        int length = this.length + str.length();
        if (this.cachedString != null || this.chars.length < length) {
            ensureCapacity(length);
        }
        copyString(this.length, str, 0, str.length());
        this.length = length;
        return this;
    }

    public final void setCharChecked(int i, char c) {
        if (i >= this.length || i < 0) {
            throw new IndexOutOfRangeException();
        }
        if (this.cachedString != null) {
            ensureCapacity(this.length);
        }
        setCharAt(i, c);
    }

    public final void setLength(int i) {
        if (i < 0 || i > this.maxCapacity) {
            throw new ArgumentOutOfRangeException2();
        } else if (i != this.length) {
            if (i < this.length) {
                ensureCapacity(i);
                this.length = i;
                return;
            }
            appendRepeated('\u0000', i - this.length);
        }
    }

    public final void getChars(int i, char[] cArr, int i2, int i3) {
        if (cArr == null) {
            throw new ArgumentNullException("destination");
        } else if (length() - i3 < i || cArr.length - i3 < i2 || i < 0 || i2 < 0 || i3 < 0) {
            throw new ArgumentOutOfRangeException2();
        } else {
            for (int i4 = 0; i4 < i3; i4++) {
                cArr[i2 + i4] = this.chars[i + i4];
            }
        }
    }

    public final boolean equalsBuilder(TextBuilder textBuilder) {
        if (textBuilder == null) {
            return false;
        }
        return this.length == textBuilder.length() && StringUtils2.equalsSafe(toString(), textBuilder.toString());
    }

    public final TextBuilder appendFormatWith(Resolver resolver, String str, Object... objArr) {
        // The resolver is asked for format objects by runtime type; formatInto asks by TypeWrapper.
        ValueProvider profile = resolver == null ? null : type -> resolver.resolve(TypeCache.forClass(type.toJavaClass()));
        StringUtils2.formatInto(this, profile, str, objArr);
        return this;
    }

    /** Appends the composite format str with its arguments formatted for the given culture. */
    public final TextBuilder appendWithLocale(ValueProvider culture, String str, Object... objArr) {
        StringUtils2.formatInto(this, culture, str, objArr);
        return this;
    }

    public final TextBuilder appendRange(String str, int i, int i2) {
        if (str == null) {
            // A null string is only rejected when both start and count are non-zero.
            if (i == 0 || i2 == 0) {
                return this;
            }
            throw new ArgumentNullException("value");
        } else if (i2 < 0 || i < 0 || i > str.length() - i2) {
            throw new ArgumentOutOfRangeException2();
        } else {
            int newLength = this.length + i2;
            if (this.cachedString != null || this.chars.length < newLength) {
                ensureCapacity(newLength);
            }
            copyString(this.length, str, i, i2);
            this.length = newLength;
            return this;
        }
    }

    public final TextBuilder replace(String str, String str2) {
        return replaceSpan(str, str2, 0, this.length);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj != null && TextBuilder.class == obj.getClass() && equalsBuilder((TextBuilder) obj));
    }

    @Override
    public final int hashCode() {
        return (this.length * 31) + toString().hashCode();
    }

    public final char charAt(int i) {
        if (i >= this.length || i < 0) {
            throw new IndexOutOfRangeException();
        }
        return this.chars[i];
    }

    public final TextBuilder appendObject(Object obj) {
        return obj == null ? this : appendString(obj.toString());
    }

    public final TextBuilder insert(int i, byte b) {
        return insert(i, Byte.toString(b));
    }

    public final TextBuilder insert(int i, char c) {
        if (i > this.length || i < 0) {
            throw new ArgumentOutOfRangeException2("index");
        }
        ensureCapacity(this.length + 1);
        shiftChars(i + 1, this.chars, i, this.length - i);
        setCharAt(i, c);
        this.length++;
        return this;
    }

    public final TextBuilder insert(int i, double d) {
        return insert(i, Double.toString(d));
    }

    public final TextBuilder insert(int i, float f) {
        return insert(i, FloatUtils.formatFloat(f));
    }

    public final TextBuilder insert(int i, int i2) {
        return insert(i, Integer.toString(i2));
    }

    public final TextBuilder insert(int i, long j) {
        return insert(i, Long.toString(j));
    }

    public final TextBuilder insert(int i, FixedDecimal fixedDecimal) {
        return insert(i, fixedDecimal.toString());
    }

    public final TextBuilder insert(int i, Object obj) {
        return insert(i, obj.toString());
    }

    public final TextBuilder insert(int i, String str) {
        if (i > this.length || i < 0) {
            throw new ArgumentOutOfRangeException2();
        } else if (str == null || str.length() == 0) {
            return this;
        } else {
            ensureCapacity(this.length + str.length());
            shiftChars(str.length() + i, this.chars, i, this.length - i);
            copyString(i, str, 0, str.length());
            this.length += str.length();
            return this;
        }
    }

    public final TextBuilder insert(int i, String str, int i2) {
        if (i2 < 0) {
            throw new ArgumentOutOfRangeException2();
        } else if (str == null || StringUtils2.equalsSafe(str, StringUtils2.EMPTY)) {
            return this;
        } else {
            for (int i3 = 0; i3 < i2; i3++) {
                insert(i, str);
            }
            return this;
        }
    }

    public final TextBuilder insert(int i, short s) {
        return insert(i, Short.toString(s));
    }

    public final TextBuilder insert(int i, boolean z) {
        return insert(i, Boolean.toString(z));
    }

    public final TextBuilder insert(int i, char[] cArr) {
        return insert(i, new String(cArr));
    }

    public final TextBuilder insert(int i, char[] cArr, int i2, int i3) {
        if (cArr == null) {
            if (i2 == 0 && i3 == 0) {
                return this;
            }
            throw new ArgumentNullException("value");
        } else if (i3 < 0 || i2 < 0 || i2 > cArr.length - i3) {
            throw new ArgumentOutOfRangeException2();
        } else {
            return insert(i, StringUtils2.fromCharRange(cArr, i2, i3));
        }
    }

    public final TextBuilder replaceSpan(String str, String str2, int i, int i2) {
        if (str == null) {
            throw new ArgumentNullException("The old value cannot be null.");
        } else if (i < 0 || i2 < 0 || i > this.length - i2) {
            throw new ArgumentOutOfRangeException2();
        } else if (str.length() == 0) {
            throw new ArgumentOutOfRangeException("The old value cannot be zero length.");
        } else {
            char[] cArr = new char[i2];
            System.arraycopy(this.chars, i, cArr, 0, i2);
            String oldText = new String(cArr);
            str = StringUtils2.replace(oldText, str, str2);
            if (StringUtils2.equalsSafe(str, oldText)) {
                return this;
            } else {
                ensureCapacity((this.length - i2) + str.length());
                if (str.length() < i2) {
                    copyChars(i + str.length(), this.chars, i + i2, (this.length - i) - i2);
                } else if (str.length() > i2) {
                    shiftChars(i + str.length(), this.chars, i + i2, (this.length - i) - i2);
                }
                copyString(i, str, 0, str.length());
                this.length = (this.length - i2) + str.length();
                return this;
            }
        }
    }

    public final int length() {
        return this.length;
    }

    public final TextBuilder remove(int i, int i2) {
        if (i < 0 || i2 < 0 || i > this.length - i2) {
            throw new ArgumentOutOfRangeException2();
        }
        if (this.cachedString != null) {
            ensureCapacity(this.length);
        }
        if (this.length - (i + i2) > 0) {
            copyChars(i, this.chars, i + i2, this.length - (i + i2));
        }
        this.length -= i2;
        return this;
    }

    public final int capacity() {
        if (this.chars.length == 0) {
            return Math.min(this.maxCapacity, 16);
        }
        return this.chars.length;
    }

    public final TextBuilder appendLong(long j) {
        return appendString(Long.toString(j));
    }

    @Override
    public final String toString() {
        if (this.length == 0) {
            return StringUtils2.EMPTY;
        }
        if (this.cachedString == null) {
            this.cachedString = this.chars.length == this.length ? new String(this.chars) : new String(this.chars, 0, this.length);
        }
        return this.cachedString;
    }

    public final TextBuilder append(char[] cArr) {
        if (cArr == null) {
            return this;
        }
        int length = this.length + cArr.length;
        if (this.cachedString != null || this.chars.length < length) {
            ensureCapacity(length);
        }
        copyChars(this.length, cArr, 0, cArr.length);
        this.length = length;
        return this;
    }

    public final TextBuilder replaceChar(char c, char c2) {
        return replaceChars(c, c2, 0, this.length);
    }

    public final String substring(int i, int i2) {
        if (i < 0 || i2 < 0 || i > this.length - i2) {
            throw new ArgumentOutOfRangeException2();
        }
        String toString = toString();
        if (i == 0 && i2 == this.length) {
            return toString;
        }
        return StringUtils2.substringRange(toString, i, i2);
    }

    public final TextBuilder replaceChars(char c, char c2, int i, int i2) {
        if (i > this.length - i2 || i < 0 || i2 < 0) {
            throw new ArgumentOutOfRangeException2();
        }
        if (this.cachedString != null) {
            ensureCapacity(this.chars.length);
        }
        for (int i3 = i; i3 < i + i2; i3++) {
            if (this.chars[i3] == c) {
                setCharAt(i3, c2);
            }
        }
        return this;
    }
}
