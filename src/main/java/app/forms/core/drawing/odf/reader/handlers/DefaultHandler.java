package app.forms.core.drawing.odf.reader.handlers;

/**
 * Adds nothing to FrameStyleHandler and inherits all its behaviour unchanged.
 */
public class DefaultHandler extends FrameStyleHandler {
}
