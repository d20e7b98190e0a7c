/*
 * Unchecked exception ZStream and InflateState throw for misuse or corrupt data.
 */
package app.imaging.engine.image.raster.base.zlib;

public class ZStreamException extends RuntimeException {

    public ZStreamException(final String p_str) {
        super(p_str);
    }

}
