/*
 * Builds the default color space node, either empty or with one numbered attribute per initializer
 * value, through the shared base.
 */
package app.color.space;

import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import app.pdf.core.document.content.resources.graphics.Action;

public class DefaultColorSpace extends ColorSpaceBase {

    public DefaultColorSpace() {
        super(Action.DEFAULT_COLOR_SPACE);
    }

    public DefaultColorSpace(SeekableIterable initializer) {
        super(initializer, Action.DEFAULT_COLOR_SPACE);
    }
}
