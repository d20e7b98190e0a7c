package app.forms.graphics.metafile.core.render;

import app.forms.engine.render.core.composite.CompositeState;

/**
 * Source of AbstractElement's screen composite; CompositeState only keeps the source, so the
 * class itself is what tells the mode apart.
 */
final class ColorSpace2 implements CompositeState.CompositeSource {
}
