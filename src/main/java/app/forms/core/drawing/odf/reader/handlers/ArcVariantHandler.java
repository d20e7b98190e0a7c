/*
 * Adds nothing to ArcHandler, so arcs routed here are read exactly like arcs routed there.
 */
package app.forms.core.drawing.odf.reader.handlers;

public class ArcVariantHandler extends ArcHandler {
}
