package lib.imaging.core.graphics.sources;

import app.forms.core.model.Playback;
import app.forms.core.imaging.geometry.Dimensions;

/**
 * Declares a common interface for sources of images.
 */
public interface ImageSource extends Dimensions {
    /**
     * Returns the image this source stands for; an implementation may return null when it has
     * nothing to show.
     */
    Playback getImage();
}
