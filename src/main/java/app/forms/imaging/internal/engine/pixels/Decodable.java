/*
 * Single-method contract for running a decode; AbstractImageDecoder implements it.
 */
package app.forms.imaging.internal.engine.pixels;

public interface Decodable {
    void decode();
}
