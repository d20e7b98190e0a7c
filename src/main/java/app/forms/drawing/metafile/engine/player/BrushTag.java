/*
 * Declares an empty marker type implementing CompositeState.CompositeSource; it carries no state.
 */
package app.forms.drawing.metafile.engine.player;

import app.forms.engine.render.core.composite.CompositeState;

final class BrushTag implements CompositeState.CompositeSource
{
}
