package app.forms.engine.handlers;

import app.forms.core.media.model.Marker;

/** Handler of a wiring that applies a target modifier. */
public class TargetHandler extends Marker {
}
