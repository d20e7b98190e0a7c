package app.forms.runtime.compat.system.text;

import app.forms.graphics.nodes.Size;
import vendor.shared.bundle.core.common.PublicApi;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.IndexOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ValueProvider;

/**
 * Mutable character buffer with growth policy and capacity management.
 *
 * <p><b>Characteristics:</b> Mutable (growable). Amortized growth on capacity exceedance.
 * Throws on overflow ({@code capacity > maxCapacity}, {@code startIndex + length > size},
 * {@code length < 0}). Value-based equality (compares content and length, not capacity).
 */
@PublicApi
public final class AnimationRenderer {
    /**
     * Holds the content in chars[0, size); slots past size are spare capacity.
     */
    private char[] chars;
    private int size;
    /**
     * Cached toString result, possibly sharing chars; any mutating method must first reach
     * ensureCapacity, which gives a new buffer or clears it, so a returned string never changes.
     */
    private String cached;
    private int maxCapacity;

    /**
     * Creates an empty builder.
     */
    public AnimationRenderer() {
        this(null);
    }

    /**
     * Creates an empty builder with the given initial capacity.
     *
     * @param capacity the initial buffer capacity
     */
    public AnimationRenderer(int capacity) {
        this(StringUtils2.EMPTY, 0, 0, capacity);
    }

    public AnimationRenderer(final String w) {
        if (w == null)
            this.cached = StringUtils2.EMPTY;
        else
            this.cached = w;
        // The string's own char array sits alongside the cache; later writes go through
        // ensureCapacity, which clears the cache.
        this.size = this.cached.length();
        this.chars = this.cached.toCharArray();
        this.maxCapacity = Integer.MAX_VALUE;
    }

    /**
     * Creates a builder holding the whole string with the given initial capacity.
     */
    public AnimationRenderer(final String w, final int limit) {
        this(w == null ? "" : w, 0, w == null ? 0 : w.length(), limit);
    }

    public AnimationRenderer(final String w, final int start, final int range, final int limit) {
        this(w, start, range, limit, Integer.MAX_VALUE);
    }

    /**
     * Creates a builder holding a range of the given string.
     *
     * <p>A zero {@code initialCapacity} becomes 16 when {@code maxCapacity} allows it, otherwise
     * the buffer starts empty.
     *
     * @param w               the initial string content (may be {@code null})
     * @param offset          the starting index within {@code w}
     * @param limit           the number of characters to copy from {@code w} starting at {@code offset}
     * @param initialCapacity the initial {@code char} buffer size
     * @param maxCapacity     the maximum size this builder can expand to
     * @throws ArgumentOutOfRangeException if an argument is negative, {@code capacity} exceeds
     *                                     {@code maxCapacity} or the range lies outside the string
     */
    private AnimationRenderer(final String w, final int offset, final int limit, int initialCapacity, final int maxCapacity) {
        // A null string acts as empty, so only the range checks below can reject it.
        String impl = w == null ? "" : w;
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("startIndex", offset, "StartIndex cannot be less than zero.");
        } else if (limit < 0) {
            throw new ArgumentOutOfRangeException("length", limit, "Length cannot be less than zero.");
        } else if (initialCapacity < 0) {
            throw new ArgumentOutOfRangeException("capacity", initialCapacity, "capacity must be greater than zero.");
        } else if (maxCapacity <= 0) {
            throw new ArgumentOutOfRangeException("maxCapacity", "maxCapacity is less than one.");
        } else if (initialCapacity > maxCapacity) {
            throw new ArgumentOutOfRangeException("capacity", "Capacity exceeds maximum capacity.");
        } else if (offset > impl.length() - limit) {
            throw new ArgumentOutOfRangeException("startIndex", offset,
                    "StartIndex and length must refer to a location within the string.");
        } else {
            if (initialCapacity == 0) {
                // A maxCapacity of 16 or less keeps a zero-length buffer; capacity() still reports
                // min(maxCapacity, 16).
                if (maxCapacity > 16)
                    initialCapacity = 16;
                else {
                    this.chars = new char[0];
                    this.cached = StringUtils2.EMPTY;
                }
            }
            this.maxCapacity = maxCapacity;
            if (this.chars == null)
                this.chars = new char[limit > initialCapacity ? limit : initialCapacity];
            if (limit > 0)
                this.copyFromString(0, impl, offset, limit);
            this.size = limit;
        }
    }

    private void copyFromString(final int limit, final String impl, final int offset, final int clip) {
        this.copyIntoChars(limit, impl.toCharArray(), offset, clip);
    }

    /**
     * Appends formatted text to the given builder.
     */
    public static AnimationRenderer format(final AnimationRenderer imp, final String format, final Object... args) {
        if (imp == null) {
            throw new NullReferenceException();
        } else if (format == null || args == null) {
            throw new ArgumentNullException(format == null ? "format" : "args");
        }
        return imp.appendFormat(format, args);
    }

    /**
     * Grows the buffer to hold at least {@code fnc} characters and drops the cached string.
     */
    private void ensureCapacity(final int fnc) {
        // Keep the old array: the contents are copied out of it after the new one is allocated.
        final char[] impl = this.chars;
        if (fnc > impl.length) {
            int chips = impl.length;
            // double the capacity (at least 16), bounded by maxCapacity
            if (fnc > chips) {
                if (chips < 16)
                    chips = 16;
                // Doubling from at least 16: 10 slots needing 11 grow to 32, 40 slots needing 41
                // grow to 80.
                chips <<= 1;
                if (fnc > chips)
                    chips = fnc;
                // A negative value means the shift overflowed, so clamp to Integer.MAX_VALUE.
                if (chips >= Integer.MAX_VALUE || chips < 0)
                    chips = Integer.MAX_VALUE;
                final int man = this.maxCapacity;
                // Cap growth at maxCapacity when the request fits; throw only when the request
                // itself is over the limit.
                if (chips > man && fnc <= man)
                    chips = man;
                if (chips > man)
                    throw new ArgumentOutOfRangeException(
                            "size", "capacity was less than the current size.");
            }
            // A new array is made even when fnc fits, so every caller gets a buffer not shared
            // with the cached string.
            this.chars = new char[chips];
            if (this.size > 0)
                this.copyIntoChars(0, impl, 0, this.size);
        }
        // Called before every write, so toString rebuilds the string from the changed buffer.
        this.cached = null;
    }

    private void shiftChars(final int offset, final char[] pixels, final int text, final int position) {
        // System.arraycopy handles overlapping ranges, so this shift is right even when source and
        // target are both chars.
        System.arraycopy(pixels, text, this.chars, offset, position);
    }

    private void writeChar(final int pos, final char ch) {
        // Uses > rather than >=, so pos == chars.length passes and the array store throws
        // ArrayIndexOutOfBoundsException.
        if (pos > this.chars.length) {
            throw new ArgumentOutOfRangeException("idx");
        }
        this.chars[pos] = ch;
    }

    private void copyIntoChars(final int idx, final char[] sourceArray, final int index, final int distance) {
        System.arraycopy(sourceArray, index, this.chars, idx, distance);
    }

    /**
     * Reports the current allocated buffer size in characters.
     */
    public int capacity() {
        // An empty buffer reports the default of 16, bounded by maxCapacity, as if it were
        // allocated.
        if (this.chars.length == 0) {
            return Math.min(this.maxCapacity, 16);
        }
        return this.chars.length;
    }

    /**
     * Replaces every occurrence of a character within the given range.
     */
    public AnimationRenderer replaceChars(final char replace, final char making, final int char_index, final int value_count) {
        // Compares against size - count, not index + count, to avoid int overflow.
        if (char_index > this.size - value_count || char_index < 0 || value_count < 0) {
            throw new ArgumentOutOfRangeException();
        }
        // If the buffer is shared with the cache, copy it before writing in place.
        if (this.cached != null)
            this.ensureCapacity(this.chars.length);
        for (int i = char_index; i < char_index + value_count; i++) {
            if (this.chars[i] == replace) {
                this.writeChar(i, making);
            }
        }
        return this;
    }

    public AnimationRenderer appendChar(final char ch) {
        final int implentity = this.size + 1;
        if (this.cached != null || this.chars.length < implentity) {
            this.ensureCapacity(implentity);
        }
        this.writeChar(this.size, ch);
        this.size = implentity;
        return this;
    }

    public AnimationRenderer appendString(final String cases) {
        if (cases == null) {
            return this;
        }
        // For an empty builder with a long string, adopt the string's own array and keep the
        // string as cache, skipping a copy; later writes go through ensureCapacity.
        if (this.size == 0 && cases.length() < this.maxCapacity && cases.length() > this.chars.length) {
            this.size = cases.length();
            this.chars = cases.toCharArray();
            this.cached = cases;
            return this;
        }
        final int width = this.size + cases.length();
        // Also called when the array is large enough but shared with the cached string, so the
        // copy goes into a separate buffer.
        if (this.cached != null || this.chars.length < width) {
            this.ensureCapacity(width);
        }
        this.copyFromString(this.size, cases, 0, cases.length());
        this.size = width;
        return this;
    }

    public AnimationRenderer replaceAllChars(final char absent, final char present) {
        return this.replaceChars(absent, present, 0, this.size);
    }

    /**
     * Replaces every occurrence of {@code value} with {@code string} within the given range.
     */
    public AnimationRenderer replaceStringIn(final String value, final String string, final int idx, final int len) {
        if (value == null) {
            throw new ArgumentNullException("The old value cannot be null.");
        } else if (idx < 0 || len < 0 || idx > this.size - len) {
            throw new ArgumentOutOfRangeException();
        } else if (value.length() == 0) {
            throw new ArgumentException("The old value cannot be zero length.");
        }

        final char[] str = new char[len];
        System.arraycopy(this.chars, idx, str, 0, len);
        final String original = new String(str);

        // The replacement works on a String copy of the range; an equal result means nothing
        // matched and the buffer is untouched.
        String impl = StringUtils2.replace(original, value, string);
        // Nothing to replace...
        if (StringUtils2.equalsSafe(impl, original)) {
            return this;
        }
        // Size grows or shrinks by the length change; e.g. replacing "ab" with "xyz" once in 10
        // chars gives 11.
        this.ensureCapacity(impl.length() + (this.size - len));
        // The tail after the range moves left or right to fit the new range length before that
        // text is written.
        if (impl.length() < len)
            this.copyIntoChars(impl.length() + idx, this.chars,
                    idx + len, this.size - idx - len);
        else if (impl.length() > len)
            this.shiftChars(impl.length() + idx, this.chars,
                    idx + len, this.size - idx - len);
        this.copyFromString(idx, impl, 0, impl.length());
        this.size = impl.length() + (this.size - len);
        return this;
    }

    public AnimationRenderer insertString(final int idx, final String impl) {
        if (idx > this.size || idx < 0) {
            throw new ArgumentOutOfRangeException();
        } else if (impl == null || impl.length() == 0) {
            return this;
        }
        // ensureCapacity always runs so the shift below never writes into an array shared with the
        // cached string.
        this.ensureCapacity(this.size + impl.length());
        // Shift the tail right first so the insert does not overwrite it.
        this.shiftChars(idx + impl.length(), this.chars, idx, this.size - idx);
        this.copyFromString(idx, impl, 0, impl.length());
        this.size += impl.length();
        return this;
    }

    public AnimationRenderer appendCharTimes(final char leaf, final int distance) {
        if (distance < 0) {
            throw new ArgumentOutOfRangeException();
        }
        // Reserve room for all copies at once so the loop never grows the buffer.
        this.ensureCapacity(this.size + distance);
        for (int i = 0; i < distance; i++) {
            this.writeChar(this.size++, leaf);
        }
        return this;
    }

    public int length() {
        return this.size;
    }

    public char charAt(final int idx) {
        if (idx >= this.size || idx < 0) {
            throw new IndexOutOfRangeException();
        }
        return this.chars[idx];
    }

    public AnimationRenderer appendFormat(final String format, final Object... args) {
        return formatWith(null, format, args);
    }

    public AnimationRenderer appendShort(final short value) {
        return this.appendString(Short.toString(value));
    }

    /**
     * Appends {@code length} characters of {@code value} starting at {@code range}.
     */
    public AnimationRenderer appendRange(final String value, final int range, final int length) {
        if (value == null) {
            // A null value is allowed when range or length is zero.
            if (range != 0 && length != 0) {
                throw new ArgumentNullException("value");
            }
            return this;
        }
        if (length < 0 || range < 0 || range > value.length() - length) {
            throw new ArgumentOutOfRangeException();
        }
        final int limit = this.size + length;
        if (this.cached != null || this.chars.length < limit) {
            this.ensureCapacity(limit);
        }
        this.copyFromString(this.size, value, range, length);
        this.size = limit;
        return this;
    }

    /**
     * Appends text formatted with the given provider and arguments.
     */
    public AnimationRenderer formatWith(final ValueProvider provided, final String file, final Object... context) {
        return this.appendString(StringUtils2.formatWith(provided, file, context));
    }

    /**
     * Truncates the content or pads it with {@code '\0'} to the given length.
     */
    public void setLength(final int value) {
        if (value < 0 || value > this.maxCapacity) {
            throw new ArgumentOutOfRangeException();
        }
        if (value == this.size) {
            return;
        } else if (value < this.size) {
            // Shrinking still runs ensureCapacity to copy the buffer and clear the cache before
            // size drops.
            this.ensureCapacity(value);
            this.size = value;
        } else {
            // Growing pads with '\0' characters through the usual append path.
            appendCharTimes('\0', value - this.size);
        }
    }

    @Override
    public boolean equals(final Object animationRenderer) {
        if (this == animationRenderer)
            return true;
        if (animationRenderer == null || AnimationRenderer.class != animationRenderer.getClass())
            return false;
        return contentEquals((AnimationRenderer) animationRenderer);
    }

    @Override
    public int hashCode() {
        // Hashes only the content, as equals compares it.
        return 31 * this.size + toString().hashCode();
    }

    /**
     * Returns {@code impl} characters starting at {@code init}.
     */
    public String substring(final int init, final int impl) {
        if (init < 0 || impl < 0 || init > this.size - impl) {
            throw new ArgumentOutOfRangeException();
        }
        final String cases = this.toString();
        if (init == 0 && impl == this.size) {
            return cases;
        }
        return StringUtils2.substringRange(cases, init, impl);
    }

    public void setCharAt(final int idx, final char ch) {
        if (idx >= this.size || idx < 0) {
            throw new IndexOutOfRangeException();
        }
        if (this.cached != null) {
            this.ensureCapacity(this.size);
        }
        this.writeChar(idx, ch);
    }

    public AnimationRenderer appendLong(final long value) {
        return this.appendString(Long.toString(value));
    }

    public AnimationRenderer appendInt(final int value) {
        return this.appendString(Integer.toString(value));
    }

    /**
     * Replaces every occurrence of {@code replace} with {@code making} in the whole content.
     */
    public AnimationRenderer replaceAllStrings(final String replace, final String making) {
        return this.replaceStringIn(replace, making, 0, this.size);
    }

    /**
     * Copies {@code range} characters starting at {@code start} into {@code value} at {@code limit}.
     */
    public void getChars(final int start, final char[] value, final int limit, final int range) {
        if (value == null)
            throw new ArgumentNullException("destination");
        // Each bound is written as a subtraction so large arguments cannot overflow.
        if ((this.length() - range < start) || (value.length - range < limit) || (start < 0) || (limit < 0) || (range < 0))
            throw new ArgumentOutOfRangeException();
        for (int i = 0; i < range; ++i)
            value[limit + i] = this.chars[start + i];
    }

    public AnimationRenderer appendCharRange(final char[] value, final int range, final int limit) {
        if (value == null) {
            // Needs both range and limit to be zero to accept null; appendRange needs only one.
            if (range != 0 || limit != 0) {
                throw new ArgumentNullException("value");
            }
            return this;
        }
        if (limit < 0 || range < 0 || range > value.length - limit) {
            throw new ArgumentOutOfRangeException();
        }
        final int width = this.size + limit;
        this.ensureCapacity(width);
        this.copyIntoChars(this.size, value, range, limit);
        this.size = width;
        return this;
    }

    /**
     * Inserts a character at the given index.
     *
     * @return {@code this}
     * @throws ArgumentOutOfRangeException if idx is invalid
     */
    public AnimationRenderer insertChar(final int idx, final char ch) {
        if (idx > this.size || idx < 0) {
            throw new ArgumentOutOfRangeException("index");
        }
        final int impl = this.size + 1;
        this.ensureCapacity(impl);
        this.shiftChars(idx + 1, this.chars, idx, this.size - idx);
        this.writeChar(idx, ch);
        this.size++;
        return this;
    }

    /**
     * Appends the whole character array.
     *
     * @param data the character array to append; {@code null} is ignored
     * @return {@code this} for fluent chaining
     */
    public AnimationRenderer appendCharArray(final char[] data) {
        // fast path
        if (data == null)
            return this;

        int required = this.size + data.length;
        if (this.cached != null || this.chars.length < required) {
            this.ensureCapacity(required);
        }
        this.copyIntoChars(this.size, data, 0, data.length);
        this.size = required;
        return this;
    }

    /**
     * Inserts {@code data} at {@code idx} {@code count} times; null or empty strings are ignored.
     *
     * @return {@code this}
     */
    public AnimationRenderer insertRepeated(final int idx, final String data, final int count) {
        if (count < 0)
            throw new ArgumentOutOfRangeException();
        if (data == null || StringUtils2.equalsSafe(data, StringUtils2.EMPTY))
            return this;
        // Each pass inserts at idx, so the copies end up back to back at that index.
        for (int i = 0; i < count; ++i)
            this.insertString(idx, data);
        return this;
    }

    @Override
    public String toString() {
        if (this.size == 0) {
            return StringUtils2.EMPTY;
        }
        if (this.cached == null) {
            final char[] chars = this.chars;
            // Copy only the used part unless the array is full.
            this.cached = chars.length == this.size ? new String(chars) : new String(chars, 0, this.size);
        }
        return this.cached;
    }

    /**
     * Appends the string form of the object; {@code null} is ignored.
     */
    public AnimationRenderer appendObject(final Object write) {
        return (write == null) ? this : this.appendString(write.toString());
    }

    public final boolean contentEquals(final AnimationRenderer imp) {
        if (imp == null)
            return false;
        else {
            // Checking length first avoids building strings when sizes differ.
            return this.size == imp.length() && StringUtils2.equalsSafe(toString(), imp.toString());
        }
    }

    public AnimationRenderer deleteRange(final int index, final int value_count) {
        if (index < 0 || value_count < 0 || index > this.size - value_count) {
            throw new ArgumentOutOfRangeException();
        }

        if (this.cached != null) {
            this.ensureCapacity(this.size);
        }
        // Skip the move when the deleted range runs to the end.
        if ((this.size - (index + value_count)) > 0) {
            this.copyIntoChars(index, this.chars, index + value_count, this.size - (index + value_count));
        }
        this.size -= value_count;

        return this;
    }

    /**
     * Appends the string followed by the line separator.
     */
    public AnimationRenderer appendLine(final String cases) {
        return this.appendString(cases).appendString(FolderLocator.osName);
    }
}
