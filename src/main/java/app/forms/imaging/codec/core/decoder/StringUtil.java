package app.forms.imaging.codec.core.decoder;

/**
 * One entry of the codestream marker table: the marker code, the decoder states in which the
 * marker may appear (a mask of ParserState stage bits: 2 = after SOC, 4 = main header, 8 = before
 * SOT, 16 = tile-part header) and the adapter that reads the marker segment; a code of 0 marks an
 * unknown marker.
 */
public class StringUtil {
    private long marker;
    /**
     * This field is a stage mask, not a byte count, and several bits may be set: 4 | 16 = 20
     * allows a marker in both the main and the tile-part header.
     */
    private long size;
    private ReadAdapter handler;

    public long getMarker() {
        return marker;
    }

    public void setMarker(long marker) {
        this.marker = marker;
    }

    /**
     * The mask of stage bits in which the marker is allowed.
     */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Null for markers that carry no segment to read (EPH) and for unknown markers.
     */
    public ReadAdapter getHandler() {
        return handler;
    }

    public void setHandler(ReadAdapter handler) {
        this.handler = handler;
    }
}
