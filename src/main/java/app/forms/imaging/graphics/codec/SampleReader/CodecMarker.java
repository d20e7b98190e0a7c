/*
 * Empty class with no fields or methods, so its instances hold no state.
 */
package app.forms.imaging.graphics.codec.SampleReader;

public class CodecMarker {
}
