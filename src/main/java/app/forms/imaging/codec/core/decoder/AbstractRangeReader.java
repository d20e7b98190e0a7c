/*
 * Defines the long-addressed range read that subclasses forward to a decoding routine, returning
 * its boolean.
 */
package app.forms.imaging.codec.core.decoder;

abstract class AbstractRangeReader extends app.forms.imaging.core.NamedOption {

    abstract public boolean readRange(TileComponentParams decodedImage, byte[] conversion, long startOfRange, long numberBytesToWrite);
}
