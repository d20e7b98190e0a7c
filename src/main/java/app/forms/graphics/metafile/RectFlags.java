/*
 * Plain holder pairing a rectangle with a short flags value; it has no behavior.
 */
package app.forms.graphics.metafile;

import java.awt.Rectangle;

final class RectFlags {
    Rectangle bounds;
    short flags;
}
