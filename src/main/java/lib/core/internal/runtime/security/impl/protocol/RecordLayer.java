/*
 * The constructor checks stream and host, then builds a ConnectionState that holds this layer.
 * Outgoing data passes through sendRecord, which splits, protects and frames it. Incoming data
 * comes through receiveRecord, which reads via readFully, first from inputBuffer and then from the
 * inner stream. The static handlers take asynchronous completions for a given layer and store the
 * latest in lastCompleted. close sends one alert record, then marks the layer closed.
 */
package lib.core.internal.runtime.security.impl.protocol;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateList;
import app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm;
import app.forms.imaging.core.Completable;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * Client end of a TLS/SSL connection over an inner stream. It holds the connection state, frames
 * outgoing data into records of at most 16384 bytes (MAC and encryption with the current cipher
 * once one is in use), reads records back and checks their MAC, and asks the registered
 * selectors and verifier for the client certificate, its private key and the server certificate
 * decision.
 */
public class RecordLayer {
    /**
     * The TLS plaintext fragment limit of 2^14 bytes; incoming records may be up to 2048 bytes
     * longer.
     */
    static final int MAX_FRAGMENT = 16384;
    static final byte CHANGE_CIPHER_SPEC = 20;
    static final byte ALERT = 21;
    static final byte HANDSHAKE = 22;
    static final byte APPLICATION_DATA = 23;

    private final AbstractStream innerStream;
    /**
     * Decides whether close also closes the inner stream.
     */
    private final boolean ownsStream;
    private final ConnectionState context;
    /**
     * Only stored and returned here; nothing in this class checks revocation itself.
     */
    private boolean checkRevocation;
    /**
     * Set by close; sendRecord refuses to write once it is true.
     */
    private boolean closed;
    private Completable lastCompleted;

    /** Data already read from the inner stream that has not been parsed into records yet. */
    protected final DataStream inputBuffer = new DataStream();
    /** How many bytes of the input buffer have been taken as record data. */
    private int inputBufferTaken;
    /** Picks the client certificate from the offered list (CacheInitializer chains several). */
    Dispatcher dispatcher;
    /** Finds the private key of the chosen client certificate. */
    SessionLookup privateKeySelector;
    /** Approves or rejects the server certificate given its error codes. */
    PeerVerifier verifier;
    /** Validates the whole server chain; set through RecordFactoryRegistry. */
    RecordHandlerFactory sessionLookup;

    public RecordLayer(AbstractStream stream, String targetHost, boolean ownsStream, int securityProtocol,
            CertificateList clientCertificates) {
        // A null stream, or a null or empty host, throws IllegalArgumentException before any state
        // is built.
        if (stream == null) {
            throw new IllegalArgumentException("stream is null");
        }
        if (targetHost == null || targetHost.length() == 0) {
            throw new IllegalArgumentException("targetHost is null or empty");
        }
        this.innerStream = stream;
        this.ownsStream = ownsStream;
        // The connection state gets this layer, the protocol, the host and the client
        // certificates.
        this.context = new ConnectionState(this, securityProtocol, targetHost, clientCertificates);
    }

    public ConnectionState getContext() {
        return context;
    }

    /** Sets whether the server certificate's revocation status is to be checked. */
    public void applyOptions(boolean checkCertificateRevocation) {
        this.checkRevocation = checkCertificateRevocation;
    }

    public boolean getCheckRevocation() {
        return checkRevocation;
    }

    /** True when a chain validator is registered, which has already judged the server chain. */
    public boolean isComplete() {
        return sessionLookup != null;
    }

    /** Server certificate decision: the registered verifier decides; without one, only an error-free certificate passes. */
    public boolean acceptCertificate(CertificateInfo certificate, int[] errors) {
        if (verifier != null) {
            return verifier.verify(certificate, errors);
        }
        // With no verifier, a null error array is rejected and only an empty one passes: {} gives
        // true, null gives false.
        return errors != null && errors.length == 0;
    }

    /** Client certificate for the server's request, or null when no selector is registered. */
    public CertificateInfo findCertificate(CertificateList clientCertificates, CertificateInfo serverCertificate,
            String targetHost, CertificateList serverRequestedCertificates) {
        if (dispatcher == null) {
            return null;
        }
        return dispatcher.dispatch(clientCertificates, serverCertificate, targetHost, serverRequestedCertificates);
    }

    /** Private key of the chosen client certificate, or null when no selector is registered. */
    public AsymmetricAlgorithm findPrivateKey(CertificateInfo certificate, String targetHost) {
        if (privateKeySelector == null) {
            return null;
        }
        return privateKeySelector.lookup(certificate, targetHost);
    }

    /** Writes data as one or more records of the given content type. */
    public void sendRecord(byte contentType, byte[] data, int offset, int count) {
        if (closed) {
            throw new IllegalStateException("The record layer is closed.");
        }
        // The do-while sends at least one record, so count 0 still writes one empty record.
        int end = offset + count;
        do {
            // Example: count 40000 gives fragments of 16384, 16384 and 7232 bytes, each with its
            // own header.
            int length = Math.min(MAX_FRAGMENT, end - offset);
            byte[] fragment = new byte[length];
            System.arraycopy(data, offset, fragment, 0, length);
            offset += length;
            BlockModeCipher cipher = context.getCurrentRecordLayer().getWriteState();
            // Until a write cipher is in use, fragments go out as plain bytes.
            if (cipher != null) {
                // The MAC is computed from the content type and the plain fragment, then padConcat
                // forms the bytes sent.
                byte[] mac = cipher.transformBlock(contentType, fragment);
                fragment = cipher.padConcat(fragment, mac);
                // Advanced once per protected record, never for plain ones.
                context.setWriteSequence(context.getWriteSequence() + 1);
            }
            short version = context.getProtocol();
            // Five bytes: type, protocol version high and low, then the length big-endian.
            // Example: 16384 gives 0x40, 0x00.
            byte[] header = {contentType, (byte) (version >> 8), (byte) version,
                    (byte) (fragment.length >> 8), (byte) fragment.length};
            innerStream.write(header, 0, header.length);
            innerStream.write(fragment, 0, fragment.length);
        } while (offset < end);
        // Flushed once, after all fragments of this call are written.
        innerStream.flush();
    }

    /**
     * Reads one record and returns its content type in type[0] and its plain content, or null at
     * the end of the stream. A record whose MAC does not match throws.
     */
    public byte[] receiveRecord(byte[] type) {
        byte[] header = readFully(5);
        // Also null when the stream ends after only part of the header.
        if (header == null) {
            return null;
        }
        type[0] = header[0];
        // Example: bytes 0x48, 0x01 give 18433, which exceeds 18432 (16384 + 2048) and throws.
        int length = ((header[3] & 0xFF) << 8) | (header[4] & 0xFF);
        if (length > MAX_FRAGMENT + 2048) {
            throw new IllegalStateException("Record too long: " + length);
        }
        byte[] fragment = readFully(length);
        if (fragment == null) {
            throw new IllegalStateException("The stream ended inside a record.");
        }
        BlockModeCipher cipher = context.getCurrentRecordLayer().getWriteState();
        // Change-cipher-spec records are returned as read, without a MAC check.
        if (cipher != null && header[0] != CHANGE_CIPHER_SPEC) {
            byte[][] content = new byte[1][];
            byte[][] mac = new byte[1][];
            cipher.splitCiphertext(fragment, content, mac);
            byte[] expected = cipher.inverseTransformBlock(header[0], content[0]);
            // isEqual compares the lengths and every byte of the two MACs.
            if (!java.security.MessageDigest.isEqual(expected, mac[0])) {
                throw new IllegalStateException("Bad record MAC");
            }
            // The read sequence moves on only for records whose MAC matched.
            context.setReadSequence(context.getReadSequence() + 1);
            fragment = content[0];
        }
        return fragment;
    }

    /** Takes bytes first from the input buffer, then from the inner stream; null when none are left. */
    private byte[] readFully(int count) {
        byte[] result = new byte[count];
        int done = 0;
        // The input buffer is written to only, so what of it is taken is counted here.
        int pending = (int) inputBuffer.getLength() - inputBufferTaken;
        // Buffered bytes are used first. Example: 3 pending with count 5 copies 3 and reads the
        // other 2 from the stream.
        if (pending > 0) {
            done = Math.min(count, pending);
            System.arraycopy(inputBuffer.getBytes(), inputBufferTaken, result, 0, done);
            inputBufferTaken += done;
        }
        while (done < count) {
            int n = innerStream.read(result, done, count - done);
            // An end or error partway returns null, and the bytes gathered so far are dropped.
            if (n <= 0) {
                return null;
            }
            done += n;
        }
        return result;
    }

    /** Sends a close_notify alert and closes the inner stream when this layer owns it. */
    public void close() {
        // Calling close again does nothing.
        if (closed) {
            return;
        }
        try {
            // Alert level 1 (warning) with description 0 (close_notify).
            sendRecord(ALERT, new byte[] {1, 0}, 0, 2);
        } finally {
            // Runs even when sending the alert throws, so the layer is always closed and an owned
            // stream released.
            closed = true;
            if (ownsStream) {
                innerStream.close();
            }
        }
    }

    public Completable getLastCompleted() {
        return lastCompleted;
    }

    /** End of an asynchronous negotiation step: remembered so the waiting caller sees it done. */
    static void handleCompleted(RecordLayer owner, Completable result) {
        // Only records the result; no stream call is ended.
        owner.lastCompleted = result;
    }

    /** End of an asynchronous read of the inner stream: ends the pending read. */
    static void handleCompletion(RecordLayer owner, Completable result) {
        // The read is ended on the inner stream before the result is stored.
        owner.innerStream.endRead(result);
        owner.lastCompleted = result;
    }

    /** End of an asynchronous buffered read: same as a read of the inner stream. */
    static void handleChunk(RecordLayer owner, Completable result) {
        // Takes exactly the same path as a read of the inner stream.
        handleCompletion(owner, result);
    }

    /** End of an asynchronous write to the inner stream. */
    static void forwardDispatch(RecordLayer owner, Completable result) {
        // The write is ended on the inner stream, then the result is stored like the others.
        owner.innerStream.endWrite(result);
        owner.lastCompleted = result;
    }
}
