/*
 * Empty PaintState subclass that adds no fields or behaviour.
 */
package app.forms.core.paint;

import app.forms.imaging.drawing.PaintState;

public class Record extends PaintState {
}
