/*
 * Builds a calibrated color space node through the shared base, either with no attributes or with
 * one attribute for each value the initializer yields.
 */
package app.color.space;

import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import app.pdf.core.document.content.resources.graphics.Action;

public class CalibratedColorSpace extends ColorSpaceBase {

    public CalibratedColorSpace() {
        super(Action.CALIBRATED_COLOR_SPACE);
    }

    public CalibratedColorSpace(SeekableIterable initializer) {
        super(initializer, Action.CALIBRATED_COLOR_SPACE);
    }
}
