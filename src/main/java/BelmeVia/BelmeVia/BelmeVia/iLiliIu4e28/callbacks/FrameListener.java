/*
 * Declares a callback interface that adds no members to PaintPart.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.callbacks;

import app.forms.imaging.drawing.PaintPart;

/**
 * Implementers need only satisfy PaintPart's contract.
 */
public interface FrameListener extends PaintPart {
}
