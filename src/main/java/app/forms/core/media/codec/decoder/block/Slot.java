package app.forms.core.media.codec.decoder.block;

/**
 * Has no members here; it is used only as the element type of CodecState segments.
 */
public class Slot {}
