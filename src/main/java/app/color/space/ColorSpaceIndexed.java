/*
 * Builds an indexed color space node, either empty or with one numbered attribute per initializer
 * value, through the shared base.
 */
package app.color.space;

import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import app.pdf.core.document.content.resources.graphics.Action;

public class ColorSpaceIndexed extends ColorSpaceBase {

    public ColorSpaceIndexed() {
        super(Action.INDEXED_COLOR_SPACE);
    }

    public ColorSpaceIndexed(SeekableIterable initializer) {
        super(initializer, Action.INDEXED_COLOR_SPACE);
    }
}
