/*
 * Adds no members; it is a PaintState under its own name in this package.
 */
package app.sdk.core.internal.eps;

import app.forms.imaging.drawing.PaintState;

public class DctTransform extends PaintState {
}
