package app.forms.engine.handlers;

import app.forms.core.media.model.Marker;

/** Handler of a wiring that applies a matcher modifier. */
public class MatcherHandler extends Marker {
}
