package app.forms.engine.handlers;

import app.forms.core.media.model.Marker;

/** Handler of a wiring that applies a value modifier. */
public class ValueHandler extends Marker {
}
