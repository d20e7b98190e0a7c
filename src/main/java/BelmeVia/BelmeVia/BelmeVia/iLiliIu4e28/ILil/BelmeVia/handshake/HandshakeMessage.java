package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.handshake;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import lib.core.internal.runtime.security.impl.protocol.DataStream;
import lib.core.internal.runtime.security.impl.protocol.TlsProtocolBase;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ArrayCopier;

public abstract class HandshakeMessage extends DataStream {
    
    /**
     * Initializes a new instance of the {@link HandshakeMessage} class.
     *
     * @param context The context.
     * @param messageType Type of the message.
     */
    public HandshakeMessage(TlsProtocolBase context, byte messageType) {
        // Content type 22 is the TLS record content type for handshake messages.
        this(context, messageType, (byte) 22);
    }
    
    /**
     * Initializes a new instance of the {@link HandshakeMessage} class.
     *
     * @param context The context.
     * @param messageType Type of the message.
     * @param contentType Type of the content.
     */
    public HandshakeMessage(TlsProtocolBase context, byte messageType, byte contentType) {
        super();
        this.context = context;
        this.messageType = messageType;
        this.contentType = contentType;
    }
    
    /**
     * Initializes a new instance of the {@link HandshakeMessage} class.
     *
     * @param context The context.
     * @param messageType Type of the message.
     * @param buffer A byte array containing the contents of the stream.
     */
    public HandshakeMessage(TlsProtocolBase context, byte messageType, byte[] buffer) {
        // The content type is left at its default of zero here, so getContentType returns 0 for
        // messages built from a received buffer.
        super(buffer);
        this.context = context;
        this.messageType = messageType;
    }
    
    /**
     * Compares two Byte arrays
     *
     * @param a A Byte array
     * @param b A Byte array
     *
     * @return true if both arrays are non-null and equal
     */
    public static boolean bytesEqual(byte[] a, byte[] b) {
        if (a==null || b==null) {
            return false;
        }
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            // Each byte is converted with the same rule on both sides, so equal bytes always
            // compare equal.
            if (Conversions.toInt(a[i], 0x06) != Conversions.toInt(b[i], 0x06)) {
                return false;
            }
        }
        return true;
    }
    
    /// <summary>
    /// Processes the message for security protocol types 192 and -1073741824.
    /// </summary>
    protected abstract void parseBody();
    
    /**
     * Gets the context.
     *
     * @return the context.
     */
    public TlsProtocolBase getContext() {
        return context;
    }
    
    /// <summary>
    /// Sends this instance, reusing the encoded bytes if already encoded.
    /// </summary>
    public void send() {
        if (canWrite()) {
            // Encoding is cached, so an encode call made before send is reused instead of being
            // rebuilt.
            if (encoded == null) {
                encoded = encode();
            }
            context.getDataStream().writeBytes(encoded);
            // The body is cleared and the cache dropped after writing, so a second send with
            // nothing new written sends a fresh, empty message.
            clear();
            encoded = null;
        }
    }
    
    /**
     * Processes this message according to the security protocol type of the context.
     */
    public void dispatch() {
        // Only 0x30 goes to handleHandshake, while 0xC0 and -1073741824 go to parseBody; any other
        // value throws NotSupportedException.
        int protocolType = getContext().readContentType();
        if (protocolType != -1073741824) {
            if (protocolType == 0x30) {
                handleHandshake();
                return;
            }
            if (protocolType != 0xC0) {
                throw new NotSupportedException("Unsupported security protocol type");
            }
        }
        parseBody();
    }
    
    /**
     * Processes the message for security protocol type 48.
     */
    protected abstract void handleHandshake();
    
    /**
     * Gets the content type.
     *
     * @return the content type.
     */
    public byte getContentType() {
        return contentType;
    }
    
    /**
     * Encodes this instance.
     *
     * @return Encoding of this message.
     */
    public byte[] encode() {
        // The cache is reset first, so when the stream cannot be written this returns null rather
        // than a stale encoding.
        encoded = null;
        if (canWrite()) {
            final byte[] current = getBytes();
            int length = current.length;
            // The four-byte header is the type byte followed by a 24-bit big-endian body length.
            // For example, a 300-byte body gives the bytes 0x00, 0x01, 0x2C.
            encoded = new byte[length + 4];
            encoded[0] = getMessageType();
            // Only the low 24 bits of the length are kept, so a body of 16 MiB or more would carry
            // a truncated length.
            encoded[1] = Conversions.toByte(length >> 0x10, 0x09);
            encoded[2] = Conversions.toByte(length >> 8, 0x09);
            encoded[3] = Conversions.toByte(length, 0x09);
            ArrayCopier.copyArray(ArrayBase.asArray(current), 0, ArrayBase.asArray(encoded), 4, length);
        }
        return encoded;
    }
    
    /**
     * Gets the type of the message.
     *
     * @return the message type. See {@link HandshakeType}.
     */
    public byte getMessageType() {
        return messageType;
    }
    
//~ Fields ----------------------------------------------------------------------------------
    
    /// <summary>
    /// The encoded message.
    /// </summary>
    private  byte[] encoded;
    /// <summary>
    /// The context.
    /// </summary>
    private   TlsProtocolBase context;
    /// <summary>
    /// The message type.
    /// </summary>
    private byte messageType;
    /// <summary>
    /// The content type.
    /// </summary>
    private byte contentType;
}
