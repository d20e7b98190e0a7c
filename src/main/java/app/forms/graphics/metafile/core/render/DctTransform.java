package app.forms.graphics.metafile.core.render;

import app.forms.engine.render.core.composite.CompositeState;

/**
 * Source of AbstractElement's soft-light composite; CompositeState only keeps the source, so the
 * class itself is what tells the mode apart.
 */
final class DctTransform implements CompositeState.CompositeSource {
}
