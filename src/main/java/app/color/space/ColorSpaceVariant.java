/*
 * Builds the variant color space node, either empty or with one numbered attribute per initializer
 * value, through the shared base.
 */
package app.color.space;

import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import app.pdf.core.document.content.resources.graphics.Action;

public class ColorSpaceVariant extends ColorSpaceBase {

    public ColorSpaceVariant() {
        super(Action.COLOR_SPACE_VARIANT);
    }

    public ColorSpaceVariant(SeekableIterable initializer) {
        super(initializer, Action.COLOR_SPACE_VARIANT);
    }
}
