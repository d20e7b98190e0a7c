package app.forms.imaging.codec.internal.core.options;

/**
 * Options a pixel codec (decoder, encoder, locker) is built with. The codecs take it with the
 * bitmap and hand it on to their base unread; the size limits they check come from EncoderConfig.
 */
public final class CodecConfig {
}
