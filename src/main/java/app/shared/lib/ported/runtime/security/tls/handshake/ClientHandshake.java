/*
 * Parses the server's reply during a handshake and copies what it read into the shared
 * SessionParameters context. processMessage reads, in order, a two-byte version, 32 random bytes,
 * a length-prefixed session id, a two-byte cipher suite and one more byte, checking the version
 * and the suite against the context as it goes. processAlternateMessage takes the same path.
 * applyToContext must run after parsing, since it publishes the fields that parsing fills and then
 * builds two concatenations of the client and server values held in the context.
 */
package app.shared.lib.ported.runtime.security.tls.handshake;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.MemoryCopier;
import app.shared.lib.ported.runtime.lang.NumberCasts;
import app.forms.runtime.lib.protocol.ssl.engine.client.session.AbstractCipher;
import app.forms.runtime.lib.protocol.ssl.engine.client.session.CipherSuiteFactory;
import app.forms.runtime.lib.protocol.ssl.engine.client.session.SessionCache;
import app.forms.runtime.lib.protocol.ssl.engine.client.session.SessionParameters;
import app.forms.runtime.lib.protocol.ssl.engine.client.session.TlsFatalException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.handshake.HandshakeMessage;

public class ClientHandshake extends HandshakeMessage {

    /**
     * The final byte of the message after toIntSafe; applyToContext passes it on as the max
     * fragment length.
     */
    private int serverSequence;
    /**
     * Holds the 32 bytes read after the version; applyToContext stores them as the server IV.
     */
    private byte[] clientRandom;
    /**
     * The constructor does not assign this field, so it stays null when the reply carries a
     * zero-length session id, and applyToContext then sets a null session id.
     */
    private byte[] sessionId;
    private AbstractCipher cipherSuite;

    public ClientHandshake(SessionParameters supportedSuites, byte[] sessionId) {
        super(supportedSuites, (byte) 2, sessionId);
    }

    @Override
    protected final void processMessage() {
        final short encodedVersion = readShort();
        final int actualversion = getContext().encodeVersionStrict(encodedVersion);
        // Rejects the version unless every bit of actualversion is also set in the context's
        // version value, with the check skipped when both bits of 0xc0000000 are set there; for
        // example a context value of 0x3 accepts 0x1 but rejects 0x4.
        if ((getContext().getVersionValue() & actualversion) != actualversion && (getContext().getVersionValue() & 0xc0000000) != 0xc0000000) {
            throw new TlsFatalException((byte) 70, "Incorrect protocol version received from server");
        }
        getContext().setProtocolVersion(actualversion);
        // The suite list is rebuilt for the agreed version first, so that the suite lookup below
        // is checked against this version's list.
        getContext().setKeyBlock(CipherSuiteFactory.buildCipherSuites(false, actualversion));
        this.clientRandom = readBytes(32);
        final SessionParameters context = getContext();
        boolean b = false;
        final int intSafe = NumberCasts.toIntSafe(readByteValue(), 6);
        // A zero length skips the read, so nothing is cached and setServer receives false.
        if (intSafe > 0) {
            this.sessionId = readBytes(intSafe);
            SessionCache.putSession(getContext().getSecurityParameters().getSessionKey(), this.sessionId);
            // The flag passed to setServer is true only when the server echoed the session id that
            // the context already holds.
            b = HandshakeMessage.constantTimeEquals(this.sessionId, getContext().getSessionId());
        }
        context.setServer(b);
        final short n = readShort();
        // A result of -1 means the suite is absent from the list built for this version, which
        // ends the handshake with an exception.
        if (getContext().getKeyBlock().findSuiteIndex(n) == -1) {
            throw new TlsFatalException((byte) 71, "Invalid cipher suite received from server");
        }
        this.cipherSuite = getContext().getKeyBlock().selectCipher(n);
        this.serverSequence = NumberCasts.toIntSafe(readByteValue(), 6);
    }

    @Override
    protected final void processAlternateMessage() {
        this.processMessage();
    }

    @Override
    public void applyToContext() {
        super.applyToContext();
        getContext().setSessionId(this.sessionId);
        getContext().setServerIv(this.clientRandom);
        getContext().getPendingState().setCipherSuite(this.cipherSuite);
        getContext().setMaxFragmentLength(this.serverSequence);
        getContext().setHandshakeComplete(true);
        // Both arrays below are client length plus server length; with 32 bytes each they hold 64,
        // and the second value starts at index 32.
        final int length = getContext().getClientIv().length;
        final int length2 = getContext().getServerIv().length;
        // client value followed by server value
        final byte[] clientRandom = new byte[length + length2];
        MemoryCopier.copy(ArrayBase.asArray(getContext().getClientIv()), 0, ArrayBase.asArray(clientRandom), 0, length);
        MemoryCopier.copy(ArrayBase.asArray(getContext().getServerIv()), 0, ArrayBase.asArray(clientRandom), length, length2);
        getContext().setClientRandom(clientRandom);
        // server value followed by client value
        final byte[] clientMacSecret = new byte[length + length2];
        MemoryCopier.copy(ArrayBase.asArray(getContext().getServerIv()), 0, ArrayBase.asArray(clientMacSecret), 0, length2);
        MemoryCopier.copy(ArrayBase.asArray(getContext().getClientIv()), 0, ArrayBase.asArray(clientMacSecret), length2, length);
        getContext().setClientMacSecret(clientMacSecret);
    }
}
