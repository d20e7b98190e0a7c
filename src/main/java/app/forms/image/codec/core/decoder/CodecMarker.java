/*
 * Declares an empty class in the decoder package; it has no members.
 */
package app.forms.image.codec.core.decoder;

public class CodecMarker {
}
