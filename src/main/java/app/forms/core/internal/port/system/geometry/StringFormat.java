/*
 * Holds text layout settings for the drawing methods that take a StringFormat: a format-flag bit
 * set, alignment, trimming, hotkey-prefix and digit-substitution codes, language and script ids,
 * tab stops and character ranges. The coded setters range-check their value before the disposed
 * check, and most getters throw after dispose. Flag queries such as isNoWrap read through
 * getFormatFlags, so they throw too. copy clones the object and then gives the clone its own
 * ranges and tab-stop arrays, whereas the copy constructor carries neither.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.common.runtime.interop.system.core.Copyable;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import app.imaging.engine.image.internal.runtime.exceptions.OutOfMemoryException;
import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.imaging.core.BitFlags;

/**
 * Encapsulates text layout information such as alignment, trimming,
 * tab stops, hotkey prefix handling and digit substitution.
 */
public final class StringFormat implements Copyable, Disposable2,
        Cloneable {
    /**
     * Once dispose sets this, nothing clears it, and clone copies it along with the other fields.
     */
    private boolean disposed;
    /**
     * Bits read by the query methods: 1 right-to-left, 2 vertical, 4 no-fit-black-box, 0x400 no
     * font fallback, 0x800 measure trailing spaces, 0x1000 no wrap, 0x2000 line limit, 0x4000 no
     * clip.
     */
    private int formatFlags;
    /**
     * Null until setRanges gets a non-empty array of at most 32 pairs.
     */
    private IntPair[] ranges;
    private float firstTabOffset;
    /**
     * Null means no tab stops, which getTabStops reports as offset 0 and an empty array.
     */
    private float[] tabStops;
    private boolean typographic;

    private int languageId;
    private int trimming;
    private int scriptId;

    private int hotkeyPrefix;
    private int digitSubstitution;
    private int alignment;

    private void checkNotDisposed() {
        if (disposed) {
            throw new ArgumentException("Already disposed");
        }
    }

    public StringFormat() {
        this(0, 0);
    }

    public StringFormat(int options) {
        this(options, 0);
    }

    public StringFormat(int options, int language) {
        typographic = false;
        disposed = false;
        trimming = 0;
        languageId = 0;
        scriptId = 0;
        formatFlags = options;
        hotkeyPrefix = 0;
        digitSubstitution = 0;
        // Alignment starts at 1 here, whereas createGenericTypographic sets it to 0.
        alignment = 1;
    }

    public StringFormat(StringFormat format) {
        typographic = false;
        disposed = false;
        if (format == null) {
            throw new ArgumentNullException("format");
        }
        // Copies through the getters, so a disposed source makes this constructor throw
        // ArgumentException; ranges and tab stops are not carried over.
        trimming = format.getTrimming();
        languageId = format.getLanguageId();
        scriptId = format.getScriptId();
        formatFlags = format.getFormatFlags();
        hotkeyPrefix = format.getHotkeyPrefix();
        digitSubstitution = format.getDigitSubstitution();
        alignment = format.getAlignment();
        typographic = format.isTypographic();
    }

    public static StringFormat createGenericTypographic() {
        // 24580 is 0x6004, which sets bits 0x4000, 0x2000 and 4, so isNoClip, isLineLimit and
        // isNoFitBlackBox report true.
        StringFormat format = new StringFormat(24580,
                0);
        format.setAlignment(0);
        // Set on the field directly, since no setter exists for typographic.
        format.typographic = true;
        return format;
    }

    public static StringFormat create() {
        return new StringFormat();
    }

    private Object cloneInternal() {
        try {
            // The class implements Cloneable, so Object.clone makes a shallow field copy without
            // throwing; copy then replaces the shared arrays.
            return clone();
        } catch (CloneNotSupportedException ce) {
            throw new IllegalStateException(ce);
        }
    }

    public final int getFormatFlags() {
        checkNotDisposed();
        return formatFlags;
    }

    public final int getTrimming() {
        checkNotDisposed();
        return trimming;
    }

    public final boolean isDirectionVertical() {
        return (getFormatFlags() & 2) != 0;
    }

    public final boolean isNoClip() {
        return (getFormatFlags() & 0x4000) != 0;
    }

    public final void setTrimming(int aTrimming) {
        // The range 0 to 2 is checked before the disposed state, so a bad value raises
        // ArgumentOutOfRangeException even on a disposed format.
        if (aTrimming < 0 || aTrimming > 2) {
            throw new ArgumentOutOfRangeException("value");
        }
        checkNotDisposed();
        trimming = aTrimming;
    }

    public final void setTabStops(float aFirstTabOffset, float[] aTabStops) {
        if (aTabStops == null) {
            throw new NullReferenceException("Value of 'tabStops' cannot be null");
        }
        if (aFirstTabOffset < 0.0F) {
            throw new ArgumentException("Value of 'firstTabOffset' is invalid");
        } else {
            // An empty array clears the tab stops; getTabStops then reports offset 0, even though
            // the given offset was stored.
            tabStops = null;
            firstTabOffset = aTabStops.length < 0 ? 0.0F : aFirstTabOffset;
            if (aTabStops.length <= 0) {
                tabStops = null;
            } else {
                // Copied element by element, so later edits to the caller's array don't reach this
                // format; for example setTabStops(10, {20, 30}) makes getTabStops report offset 10
                // and {20, 30}.
                tabStops = new float[aTabStops.length];
                if (tabStops == null) {
                    throw new OutOfMemoryException();
                } else {
                    for (int idx = 0; idx < aTabStops.length; idx++) {
                        tabStops[idx] = aTabStops[idx];
                    }
                    return;
                }
            }
        }
    }

    public final void setRanges(IntPair[] aRange) {
        if (aRange == null) {
            throw new NullReferenceException("Value of 'range' cannot be null");
        }
        // More than 32 pairs throws OverflowException, and an empty array returns early and keeps
        // any earlier ranges. Otherwise a shallow array copy is stored, so the IntPair objects are
        // shared with the caller.
        if (aRange.length > 32) {
            throw new OverflowException("Value of 'range.length' should be less than 32");
        } else if (aRange.length == 0) {
            return;
        } else {
            ranges = aRange.clone();
            return;
        }
    }

    public final void setAlignment(int aAlignment) {
        // Accepts 0 to 5.
        if (aAlignment < 0 || aAlignment > 5) {
            throw new ArgumentOutOfRangeException("value");
        }
        checkNotDisposed();
        alignment = aAlignment;
    }

    public final int getAlignment() {
        checkNotDisposed();
        return alignment;
    }

    public final boolean isDirectionRightToLeft() {
        return (getFormatFlags() & 1) != 0;
    }

    public final boolean isNoFitBlackBox() {
        return (getFormatFlags() & 4) != 0;
    }

    public final boolean isMeasureTrailingSpaces() {
        return (getFormatFlags() & 0x800) != 0;
    }

    public final float[] getTabStops(float[] aOffset) {
        // aOffset is an out-parameter whose element 0 receives the first tab offset, so it needs
        // length 1 or more; this method does no disposed check.
        if (aOffset == null) {
            throw new ArgumentNullException("Value of 'firstTabOffset' cannot be null");
        } else if (tabStops == null) {
            aOffset[0] = 0.0F;
            return new float[0];
        } else {
            aOffset[0] = firstTabOffset;
            float[] result = new float[tabStops.length];

            for (int idx = 0; idx < tabStops.length; idx++) {
                result[idx] = tabStops[idx];
            }

            return result;
        }
    }

    public final void setHotkeyPrefix(int aHotkeyPrefix) {
        if (aHotkeyPrefix < 0 || aHotkeyPrefix > 2) {
            throw new ArgumentOutOfRangeException("value");
        }
        checkNotDisposed();
        hotkeyPrefix = aHotkeyPrefix;
    }

    @Override
    public final void dispose() {
        // Only sets the flag. A later copy still succeeds but is itself marked disposed.
        disposed = true;
    }

    public final int getDigitSubstitution() {
        checkNotDisposed();
        return digitSubstitution;
    }

    public final void setDigitSubstitution(int aDigitSubstitution) {
        if (aDigitSubstitution < 0 || aDigitSubstitution > 2) {
            throw new ArgumentOutOfRangeException("value");
        }
        checkNotDisposed();
        digitSubstitution = aDigitSubstitution;
    }

    /** Flag 0x400: text is not drawn with a fallback font when the font lacks a character. */
    public final boolean isNoFontFallback() {
        return (getFormatFlags() & 0x400) != 0;
    }

    public final boolean isLineLimit() {
        return (getFormatFlags() & 0x2000) != 0;
    }

    public final boolean isTypographic() {
        return typographic;
    }

    /**
     * Any int is accepted here, with no range check.
     */
    public final void setFormatFlags(int value) {
        checkNotDisposed();
        formatFlags = value;
    }

    @Override
    public final Object copy() {
        StringFormat result = (StringFormat) cloneInternal();
        if (ranges != null) {
            result.ranges = ranges.clone();
        }
        if (tabStops != null) {
            result.tabStops = tabStops.clone();
        }
        return result;
    }

    public final void setLanguage(int aLanguageId, int aScriptId) {
        // Both ids are stored without validation or a disposed check.
        scriptId = aScriptId;
        languageId = aLanguageId;
    }

    @Override
    public final String toString() {
        // Reads through getFormatFlags, so calling toString on a disposed format throws.
        return "[StringFormat, FormatFlags="
                + BitFlags.toFlagString(BoolDecoder.class, getFormatFlags()) + "]";
    }

    public final boolean isNoWrap() {
        return (getFormatFlags() & 0x1000) != 0;
    }

    public final int getScriptId() {
        checkNotDisposed();
        return scriptId;
    }

    public final int getLanguageId() {
        checkNotDisposed();
        return languageId;
    }

    public final int getHotkeyPrefix() {
        checkNotDisposed();
        return hotkeyPrefix;
    }
}
