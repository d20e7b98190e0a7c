/*
 * Handles client-side records and handshakes for a TLS session. Until checkFinished finds the
 * SocketStream context connected, wrapRecord and readPayload defer to the base class; after that
 * they frame outgoing data and read incoming bytes themselves. processHandshake parses one server
 * handshake message, builds and dispatches the matching message object, and appends the raw
 * message to the context output. createHandshakeMessage builds the client's outgoing messages by
 * type. The finished flag is the only state kept here; the session and context come from
 * Certificate.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.lib.protocol.handshake.common.HandshakeMessage;
import app.forms.runtime.lib.protocol.handshake.common.HandshakeRegistry;
import app.shared.lib.ported.runtime.security.tls.handshake.CertificateMessage;
import app.forms.runtime.lib.protocol.handshake.client.CertificateRequestMessage;
import app.forms.runtime.lib.protocol.handshake.client.CertificateVerifyMessage;
import app.shared.lib.ported.runtime.security.tls.handshake.ClientHandshake;
import app.forms.runtime.lib.protocol.handshake.client.ClientHelloMessage;
import app.forms.runtime.lib.protocol.handshake.client.ClientKeyExchangeMessage;
import app.shared.lib.ported.runtime.security.tls.handshake.FinishedMessage;
import app.forms.runtime.lib.protocol.handshake.client.ServerCertificateMessage;
import app.forms.runtime.lib.protocol.handshake.client.ServerFinishedMessage;
import app.shared.lib.ported.runtime.security.tls.handshake.ServerHelloDoneMessage;
import app.forms.runtime.lib.protocol.handshake.client.ServerKeyExchangeMessage;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.MemoryCopier;
import app.forms.runtime.core.system.ReaderUtil.PlatformSupport.SocketStream;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.TypeKeys;
import app.forms.core.internal.platform.system.io.AbstractStream;

final class TlsSecureSession extends Certificate {
    /**
     * Starts false and changes only in checkFinished; it chooses between base-class behaviour and
     * the record handling below.
     */
    private boolean finished;

    public TlsSecureSession(final AbstractStream context, final DecimalConverter session) {
        super(context, session);
        this.finished = false;
    }

    @Override
    public final byte[] wrapRecord(final byte recordType, final byte[] plaintext, final int offset, final int length) {
        if (!this.finished) {
            return super.wrapRecord(recordType, plaintext, offset, length);
        }
        // Once finished, a write on a write-closed session throws TlsFatalException with code 80
        // rather than producing records.
        if (this.session.isWriteClosed()) {
            throw new TlsFatalException((byte) 80, "The session is finished and it's no longer valid.");
        }
        final TlsDataStream output = new TlsDataStream();
        int pos = offset;
        int chunkLen;
        // split the payload into records of at most 16384 bytes
        while (true) {
            final int n = offset + length;
            if (pos >= n) {
                break;
            }
            // For example, 40000 bytes from offset 0 give records of 16384, 16384 and 7232 bytes,
            // while a zero length writes no record.
            if (n - pos > 16384) {
                chunkLen = 16384;
            } else {
                chunkLen = Coercions.toShort(n - pos, 9);
            }
            byte[] chunk = new byte[chunkLen];
            MemoryCopier.copy(ArrayBase.asArray(plaintext), pos, ArrayBase.asArray(chunk), 0, chunkLen);
            // Chunks are encrypted only when the write state has key material; before that each
            // chunk is framed as plaintext.
            if (this.getContext().getWriteState() != null && this.getContext().getWriteState().getKeyMaterial() != null) {
                chunk = super.encryptWithCode(recordType, chunk);
            }
            // Each record is framed by its type, protocol version and fragment length.
            output.writeByte2(recordType);
            output.writeShort(this.getContext().getProtocolVersion());
            output.writeShort((short) chunk.length);
            output.writeBytes(chunk);
            pos += chunkLen;
        }
        return output.toByteArray();
    }

    @Override
    public final byte[] readPayload(final AbstractStream stream) {
        if (!this.finished) {
            return super.readPayload(stream);
        }
        // A read-closed session fails fatally with code 80; otherwise markClosed(1) is called
        // before any bytes are read.
        if (this.session.isReadClosed()) {
            throw new TlsFatalException((byte) 80, "The session is finished and it's no longer valid.");
        }
        this.session.markClosed((byte) 1);
        // The buffer is sized from the stream's current position, and that many bytes are read
        // into it.
        final byte[] output = new byte[(int) stream.getPosition()];
        stream.readInto(output, 0, output.length);
        return output;
    }

    /**
     * Only a SocketStream context updates the flag, and a disconnected socket sets it back to
     * false; for any other context the previous value is returned.
     */
    protected final boolean checkFinished() {
        final SocketStream srcStream = Coercions.castOrNull(this.context, SocketStream.class);
        if (srcStream != null) {
            this.finished = srcStream.isConnected();
        }
        return this.finished;
    }

    @Override
    protected final void processHandshake(final TlsDataStream reader) {
        // Reads a one-byte type and a 24-bit body length. A zero length leaves message null, so
        // later steps test bodyLen before touching it.
        final byte type = Coercions.toByte(reader.readByte2(), 6);
        final int bodyLen = reader.readUint24();
        byte[] message;
        if (bodyLen > 0) {
            message = new byte[bodyLen];
            reader.readInto(message, 0, bodyLen);
        } else {
            message = null;
        }
        final DecimalConverter session = (DecimalConverter) this.session;
        HandshakeMessage handshake = null;
        switch (type) {
            // Type 0 builds no message object: a record sequence of 1 sends an alert with (1,
            // 100), and any other value resets the sequence to 0.
            case 0:
                if (session.getRecordSequence() == 1) {
                    this.sendAlert((byte) 1, (byte) 100);
                    break;
                } else {
                    session.setRecordSequence(0);
                    break;
                }
            case 2:
                handshake = new ClientHandshake(this.session, message);
                break;
            case 11:
                handshake = new ServerCertificateMessage(this.session, message);
                break;
            case 12:
                handshake = new ServerKeyExchangeMessage(this.session, message);
                break;
            case 13:
                handshake = new CertificateRequestMessage(this.session, message);
                break;
            case 14:
                handshake = new ServerHelloDoneMessage(this.session, message);
                break;
            case 20:
                handshake = new ServerFinishedMessage(this.session, message);
                break;
            default:
                // Any type not handled above aborts with fatal code 10, and the error text names
                // the registry key for that type.
                throw new TlsFatalException((byte) 10, StringUtils2.formatWith(Asn1Object.getProvider(), "Unknown server handshake message received ({0})", TypeKeys.formatClassKey(HandshakeRegistry.class, type)));
        }
        // The message is dispatched before the record type is updated, so its processing still
        // sees the previous record type.
        if (handshake != null) {
            handshake.dispatch();
        }
        this.getContext().setRecordType(type);
        // Type 0 appends nothing. Otherwise write4 runs and the message is re-emitted as type
        // byte, 24-bit length and body, so a 40-byte body appends 44 bytes.
        if (handshake != null) {
            handshake.write4();
            this.getContext().getOutput().writeByte(type);
            this.getContext().getOutput().writeUint24(bodyLen);
            if (bodyLen > 0) {
                this.getContext().getOutput().write(message, 0, message.length);
            }
        }
    }

    @Override
    public final HandshakeMessage createHandshakeMessage(final byte handshakeType) {
        switch (handshakeType) {
            case 1:
                return new ClientHelloMessage(this.session);
            case 11:
                return new CertificateMessage(this.session);
            case 15:
                return new CertificateVerifyMessage(this.session);
            case 16:
                return new ClientKeyExchangeMessage(this.session);
            case 20:
                return new FinishedMessage(this.session);
            default:
                throw new InvalidOperationException(StringUtils2.concat("Unknown client handshake message type: ", TypeKeys.formatClassKey(HandshakeRegistry.class, handshakeType)));
        }
    }
}
