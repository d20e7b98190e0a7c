/*
 * An RleReader whose lookups ignore the offset: every segment is the one TextStyle given at
 * construction, and every length is 0.
 */
package app.imaging.psd.internal.engine.core.text;

import app.forms.core.runtime.system.content.TextStyle;

public class FixedSourceProvider extends RleReader {
    private TextStyle source;

    public FixedSourceProvider(TextStyle source) {
        this.source = source;
    }

    @Override
    public int lengthAt(int offset) {
        return 0;
    }

    @Override
    public TextStyle segmentAt(int offset) {
        return this.source;
    }
}
