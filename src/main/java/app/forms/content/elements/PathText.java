/*
 * Keeps three forms of one string: display, raw and a result. When TextTransformer.create returns
 * an instance for the input, it derives the missing forms; when it returns null, all three become
 * the input unchanged.
 */
package app.forms.content.elements;

import app.forms.imaging.shaping.TextTransformer;

public final class PathText {
    private String selectedText;
    private String displayText;
    private String rawText;

    public final String getDisplayText() {
        return this.displayText;
    }

    public final String getRawText() {
        return this.rawText;
    }

    /**
     * Input is the display form: the raw form is transform(input, false), and the result is
     * transform(raw, true), so the result is computed from the raw form.
     */
    public final void parseRaw(String str) {
        this.displayText = str;
        TextTransformer create = TextTransformer.create(str);
        if (create != null) {
            String rawText2 = create.transform(str, false);
            this.rawText = rawText2;
            str = create.transform(rawText2, true);
        } else {
            this.rawText = str;
        }
        this.selectedText = str;
    }

    /**
     * Input is the raw form: both display and result are computed from it directly with mode 0, so
     * neither depends on the other.
     */
    public final void setRawText(String str) {
        this.rawText = str;
        TextTransformer create = TextTransformer.create(str);
        if (create != null) {
            this.displayText = create.transformWithMode(str, false, 0);
            str = create.transformWithMode(str, true, 0);
        } else {
            this.displayText = str;
        }
        this.selectedText = str;
    }

    public final String getResult() {
        return this.selectedText;
    }
}
