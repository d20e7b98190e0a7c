/*
 * Declares an empty package-private CompositeState.CompositeSource implementation with no state.
 */
package app.forms.drawing.metafile.engine.player;

import app.forms.engine.render.core.composite.CompositeState;

final class ShadowTag implements CompositeState.CompositeSource
{
}
