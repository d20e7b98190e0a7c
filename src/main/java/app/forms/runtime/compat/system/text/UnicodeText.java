/*
 * Wraps a string only after one left-to-right pass finds no unpaired surrogate, then uses it as
 * the character-count bound, the exposed text, and the basis of equality and hashing. getEncoder
 * builds a new TextDecoder on this instance at each call.
 */
package app.forms.runtime.compat.system.text;

import vendor.shared.bundle.core.common.PublicApi;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Immutable Unicode string with value-equality and null-checked construction.
 */
@PublicApi
public final class UnicodeText extends EncodingRegistry {
    private String text;

    public UnicodeText() {
        this("?");
    }

    /**
     * @param str the string to wrap; must not be null and must not contain unpaired surrogates
     */
    public UnicodeText(final String str) {
        if (str == null)
            throw new ArgumentNullException();

        // Check that the string does not contain invalid Unicode code points.
        boolean highHalf = false;
        final int n = str.length();
        // highHalf is true only while a high surrogate waits for its low half; each failing case
        // breaks with it still true.
        for (int i = 0; i < n; ++i) {
            final char ch = str.charAt(i);
            // The outer range spans both surrogate halves, U+D800 to U+DFFF.
            if (ch >= Character.MIN_HIGH_SURROGATE && ch <= Character.MAX_LOW_SURROGATE) {
                if (ch >= Character.MIN_HIGH_SURROGATE && ch <= Character.MAX_HIGH_SURROGATE) {
                    if (highHalf)
                        break;
                    else
                        highHalf = true;
                } else if (highHalf) {
                    highHalf = false;
                } else {
                    // A lone low surrogate sets the flag only so that the shared check after the
                    // loop rejects it.
                    highHalf = true;
                    break;
                }
            } else if (highHalf) {
                break;
            }
        }
        if (highHalf)
            throw new ArgumentException("String contains invalid Unicode code points.");

        text = str;
    }

    @Override
    public final int getMaxCharCount() {
        return text.length();
    }

    public final String getText() {
        return text;
    }

    @Override
    public final Codec getEncoder() {
        return new TextDecoder(this);
    }

    @Override
    public final boolean equals(Object obj) {
        final UnicodeText other = obj instanceof UnicodeText ? (UnicodeText) obj : null;
        // text is never null here, because the constructor throws on null.
        return other != null && StringUtils2.equalsSafe(text, other.text);
    }

    @Override
    public final int hashCode() {
        return text.hashCode();
    }
}
