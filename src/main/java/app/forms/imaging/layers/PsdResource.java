/*
 * Abstract base for resource records. Subclasses supply the signature, id and data length, and
 * implement write, which usually starts with writeHeader. writeFields emits signature, id and
 * length, in that order. recognize sets a flag from a fixed key set, and sizeFor reads that flag
 * to pick the header size. toString shows the signature and id both as ASCII text and as hex.
 */
package app.forms.imaging.layers;

import app.forms.runtime.compat.system.text.Encoding;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.PixelStreamWrapper;

import java.util.HashMap;

public abstract class PsdResource {
    /**
     * Only key membership matters, since every value is zero; capacity 13 with load factor 1.0
     * holds the 13 entries without rehashing.
     */
    private static final HashMap<Integer, Byte> knownTypes;
    private boolean recognized;

    protected PsdResource() {
        this.recognized = false;
    }


    /**
     * 12 matches three 4-byte fields, and 16 matches the same fields with an 8-byte length;
     * recognize must run first or the flag stays false and 12 is returned.
     */
    public final int sizeFor(int version) {
        return version == 2 && this.recognized ? 16 : 12;
    }

    public abstract void write(PixelStreamWrapper stream, int version);


    /**
     * Overwrites any earlier result, so an unknown key clears a previous recognition.
     */
    public final void recognize(int key) {
        this.recognized = knownTypes.containsKey(key);
    }

    public final boolean isRecognized() {
        return this.recognized;
    }

    public abstract int getSignature();

    protected final void writeHeader(PixelStreamWrapper stream) {
        this.writeFields(stream, this.getSignature());
    }

    public abstract int getDataLength();

    public abstract int getId();

    @Override
    public String toString() {
        // Each int becomes four bytes that are decoded as ASCII, and the hex form is appended as
        // well.
        byte[] signatureBytes = ByteUtils.intToBytes(this.getSignature());
        byte[] idBytes = ByteUtils.intToBytes(this.getId());
        String signatureText = Encoding.getAscii().decodeBytes(signatureBytes, 0, signatureBytes.length);
        String idText = Encoding.getAscii().decodeBytes(idBytes, 0, idBytes.length);
        return StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), ". Signature: ", signatureText, " (0x", IntConversions.formatIntPattern(this.getSignature(), "x"), ") ID: ", idText, " (0x", IntConversions.formatIntPattern(this.getId(), "x"), ") Length: 0x", IntConversions.formatIntPattern(this.getDataLength(), "x"));
    }

    /**
     * A null stream throws before anything is written; otherwise the three fields are written back
     * to back with no padding.
     */
    public final void writeFields(PixelStreamWrapper stream, int signature) {
        if (stream == null) {
            throw new ArgumentNullException("streamContainer");
        } else {
            byte[] signatureBytes = ByteUtils.intToBytes(signature);
            byte[] idBytes = ByteUtils.intToBytes(this.getId());
            // This signature carries a 64-bit length field.
            byte[] lengthBytes = signature == 943863348 ? ByteUtils.longToBytes(this.getDataLength()) : ByteUtils.intToBytes(this.getDataLength());
            stream.writeBytes(signatureBytes);
            stream.writeBytes(idBytes);
            stream.writeBytes(lengthBytes);
        }
    }

    static {
        knownTypes = new HashMap<>(13, 1.0F);
        knownTypes.put(1280144235, (byte)0);
        knownTypes.put(1282552118, (byte)0);
        knownTypes.put(1282552626, (byte)0);
        knownTypes.put(1281456498, (byte)0);
        knownTypes.put(1299460406, (byte)0);
        knownTypes.put(1299460914, (byte)0);
        knownTypes.put(1299477102, (byte)0);
        knownTypes.put(1097625704, (byte)0);
        knownTypes.put(1179480939, (byte)0);
        knownTypes.put(1819175730, (byte)0);
        knownTypes.put(1178954084, (byte)0);
        knownTypes.put(1180199268, (byte)0);
        knownTypes.put(1350062916, (byte)0);
    }
}
