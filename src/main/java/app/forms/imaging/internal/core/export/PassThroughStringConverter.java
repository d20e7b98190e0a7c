/*
 * Encoding adapter whose readText ignores the bytes and offset, marks the call as handled through
 * the one-element array, and returns the given text unchanged.
 */
package app.forms.imaging.internal.core.export;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.svg.EncodingAdapter;

public class PassThroughStringConverter extends EncodingAdapter {
    public PassThroughStringConverter(AbstractStream stream) {

    }

    @Override
    public String readText(byte[] bytes, int offset, String text, boolean[] handled) {
        handled[0] = true;

        return text;
    }
}
