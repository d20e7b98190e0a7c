/*
 * Wraps a byte payload together with an encoding. When no encoding is given, the platform's
 * default encoding is used.
 */
package app.forms.core.runtime.model.base.types;

import app.forms.runtime.compat.system.text.Encoding;

public class Packet {
    private byte[] payload;

    private Encoding context;

    public Packet(byte[] bytes) {
        this(bytes, Encoding.getDefaultEncoding());
        payload = bytes;
    }

    public Packet(byte[] bytes, Encoding enc) {
        payload = bytes;
        context = enc;
    }

    public byte[] getPayload() {
        return payload;
    }
}
