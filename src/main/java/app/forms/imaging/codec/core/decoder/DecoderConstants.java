/*
 * An empty public class with no members of its own.
 */
package app.forms.imaging.codec.core.decoder;

public class DecoderConstants {
}
