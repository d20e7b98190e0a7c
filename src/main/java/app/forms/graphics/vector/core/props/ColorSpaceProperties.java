package app.forms.graphics.vector.core.props;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.collections.ObjectMap;

/**
 * Maps names to pixel stream wrappers.
 */
public class ColorSpaceProperties extends ObjectMap<String, PixelStreamWrapper> {

}
