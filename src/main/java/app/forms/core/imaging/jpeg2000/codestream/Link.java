/*
 * Mutable holder pairing an ImageData head with a StreamState tail; it has no logic, and each
 * field is set and read on its own.
 */
package app.forms.core.imaging.jpeg2000.codestream;

import app.forms.imaging.core.codec.decoder.structures.ImageData;
import app.forms.imaging.codec.core.decoder.StreamState;

public class Link {
    private ImageData head;
    private StreamState tail;

    public void setTail(StreamState tail) {
        this.tail = tail;
    }

    public ImageData getHead() {
        return head;
    }

    public void setHead(ImageData head) {
        this.head = head;
    }

    public StreamState getTail() {
        return tail;
    }
}
