package app.forms.graphics.metafile.core.render;

import app.forms.engine.render.core.composite.CompositeState;

/**
 * Source of AbstractElement's mask composite; CompositeState only keeps the source, so the
 * class itself is what tells the mode apart.
 */
final class DictInitializer implements CompositeState.CompositeSource {
}
