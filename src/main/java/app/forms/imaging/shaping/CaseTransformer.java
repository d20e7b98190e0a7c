/*
 * Reorders text for display through Action, and uses the synchronized variant only when mode is 1.
 */
package app.forms.imaging.shaping;

import app.forms.core.bidi.Action;

/**
 * Преобразует текст с помощью {@link ArabicShaper}.
 */
public final class CaseTransformer extends TextTransformer {
    @Override
    public final String transform(String text, boolean isMultiline) {
        // The flag passed on is the negation of isMultiline.
        return Action.reorderText(text, !isMultiline);
    }

    @Override
    public final String transformWithMode(String text, boolean isMultiline, int mode) {
        if (mode == 1) {
            return Action.reorderTextSynchronized(text, !isMultiline);
        } else {
            return transform(text, isMultiline);
        }
    }
}
