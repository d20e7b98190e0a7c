/*
 * Derives session keys and protects record payloads for the cipher suite described by the
 * constructor's codes. setSecret turns the pre-master secret into a 48-byte master secret.
 * finishInit reads that secret, so it must run afterwards; it expands it into key material on the
 * config and in SessionCache. The two record methods then run a 13-byte header plus the payload
 * through the config's cipher transforms. They share one header buffer under a private lock, so
 * concurrent calls on one instance run one at a time.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.core.util.base.Coercions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.MemoryCopier;
import app.forms.runtime.core.system.security.cryptography.CipherTransform;

final class TlsRecordCipher extends AbstractCipher {
    /**
     * Scratch header shared by both record methods; it is allocated on first use and all 13 bytes
     * are rewritten before each use.
     */
    private byte[] recordHeader;
    private Object lock;

    public TlsRecordCipher(final short bulkCipherId, final String bulkAlgorithm, final int macCode, final int keyCode, final int paddingCode, final boolean iv, final boolean aead, final byte cipherType, final byte macSize, final short prfId, final byte keyMaterialSize, final byte keyBlockSize) {
        super(bulkCipherId, bulkAlgorithm, macCode, keyCode, paddingCode, iv, aead, cipherType, macSize, prfId, keyMaterialSize, keyBlockSize);
        this.lock = new Object();
    }

    @Override
    public final void setSecret(final byte[] preMasterSecret) {
        this.getConfig().setMasterSecret(new byte[preMasterSecret.length]);
        // Uses the label "master secret" and the client random as seed to produce 48 bytes; this
        // replaces the placeholder array set just above.
        this.getConfig().setMasterSecret(this.deriveKey(preMasterSecret, "master secret", this.getConfig().getClientRandom(), 48));
    }

    @Override
    public final byte[] encryptWithCode(final byte contentType, final byte[] data) {
        synchronized (this.lock) {
            if (this.recordHeader == null) {
                // 8-byte sequence number, content type, 2-byte version, 2-byte length
                this.recordHeader = new byte[13];
            }
            // The 8-byte leading field comes from getLastAccessTime when the config is a
            // DecimalConverter and from getCreationTime otherwise; decryptWithCode swaps the two.
            long seqNum;
            if (Coercions.isInstanceOf(this.getConfig(), DecimalConverter.class)) {
                seqNum = this.getConfig().getLastAccessTime();
            }
            else {
                seqNum = this.getConfig().getCreationTime();
            }
            AbstractCipher.writeLong(this.recordHeader, 0, seqNum);
            this.recordHeader[8] = contentType;
            AbstractCipher.writeShort(this.recordHeader, 9, this.getConfig().getProtocolVersion());
            // Bytes 11-12 hold the payload length as a short, so a 16384-byte payload writes the
            // value 16384.
            AbstractCipher.writeShort(this.recordHeader, 11, Coercions.toShort(data.length, 9));
            final CipherTransform cipher = this.getDecryptCipher();
            // The header is passed as its own output target, which is why every header byte is
            // rebuilt on each call. doFinal with no input completes the operation, and getOutput
            // supplies the result.
            cipher.processBytes(this.recordHeader, 0, this.recordHeader.length, this.recordHeader, 0);
            cipher.processBytes(data, 0, data.length, data, 0);
            cipher.doFinal(AbstractCipher.emptyBytes, 0, 0);
            return cipher.getOutput();
        }
    }

    @Override
    public final byte[] decryptWithCode(final byte contentType, final byte[] data) {
        synchronized (this.lock) {
            if (this.recordHeader == null) {
                this.recordHeader = new byte[13];
            }
            long seqNum;
            if (Coercions.isInstanceOf(this.getConfig(), DecimalConverter.class)) {
                seqNum = this.getConfig().getCreationTime();
            }
            else {
                seqNum = this.getConfig().getLastAccessTime();
            }
            AbstractCipher.writeLong(this.recordHeader, 0, seqNum);
            this.recordHeader[8] = contentType;
            AbstractCipher.writeShort(this.recordHeader, 9, this.getConfig().getProtocolVersion());
            AbstractCipher.writeShort(this.recordHeader, 11, Coercions.toShort(data.length, 9));
            final CipherTransform cipher = this.getEncryptCipher();
            cipher.processBytes(this.recordHeader, 0, this.recordHeader.length, this.recordHeader, 0);
            cipher.processBytes(data, 0, data.length, data, 0);
            cipher.doFinal(AbstractCipher.emptyBytes, 0, 0);
            return cipher.getOutput();
        }
    }

    @Override
    public final void finishInit() {
        // Builds a key block of getEncodedLength bytes from the master secret, using the label
        // "key expansion" and getClientMacSecret as seed. The reads below consume it front to
        // back, so their order fixes which slice each setter gets.
        final byte[] keyBuffer = this.deriveKey(this.getConfig().getMasterSecret(), "key expansion", this.getConfig().getClientMacSecret(), this.getEncodedLength());
        final TlsDataStream ms = new TlsDataStream(keyBuffer);
        // The slices come in order: two of getIvLength bytes, then two of getBlockCode bytes. With
        // 20 and 16, for example, the first 72 bytes are used.
        this.getConfig().getPendingState().setWriteKey(ms.readBytes(this.getIvLength()));
        this.getConfig().getPendingState().setReadKey(ms.readBytes(this.getIvLength()));
        this.getConfig().setSessionKey(ms.readBytes(Coercions.toIntSafe(this.getBlockCode(), 6)));
        this.getConfig().setClientKey(ms.readBytes(Coercions.toIntSafe(this.getBlockCode(), 6)));
        // Unpadded suites take the server MAC secret and the server key directly from the block,
        // keyCode bytes each; when keyCode is 0 both are empty arrays.
        if (!this.isPadded()) {
            if (Coercions.toIntSafe(Byte.valueOf(this.getKeyCode()), 6) != 0) {
                this.getConfig().setServerMacSecret(ms.readBytes(Coercions.toIntSafe(this.getKeyCode(), 6)));
                this.getConfig().setServerKey(ms.readBytes(Coercions.toIntSafe(this.getKeyCode(), 6)));
            }
            else {
                this.getConfig().setServerMacSecret(AbstractCipher.emptyBytes);
                this.getConfig().setServerKey(AbstractCipher.emptyBytes);
            }
        }
        else {
            // Padded suites replace the two getBlockCode slices with getPaddingCode-byte keys.
            // These are re-derived from the slices with the labels client write key and server
            // write key, seeded by the client random.
            final byte[] localWK = this.deriveKey(this.getConfig().getSessionKey(), "client write key", this.getConfig().getClientRandom(), Coercions.toIntSafe(this.getPaddingCode(), 6));
            final byte[] remoteWK = this.deriveKey(this.getConfig().getClientKey(), "server write key", this.getConfig().getClientRandom(), Coercions.toIntSafe(this.getPaddingCode(), 6));
            this.getConfig().setSessionKey(localWK);
            this.getConfig().setClientKey(remoteWK);
            if (Coercions.toIntSafe(this.getKeyCode(), 6) <= 0) {
                this.getConfig().setServerMacSecret(AbstractCipher.emptyBytes);
                this.getConfig().setServerKey(AbstractCipher.emptyBytes);
            }
            else {
                // A single block of twice keyCode bytes, derived from an empty secret, is split in
                // half. With keyCode 8, bytes 0-7 become the server MAC secret and bytes 8-15 the
                // server key.
                final byte[] ivBlock = this.deriveKey(AbstractCipher.emptyBytes, "IV block", this.getConfig().getClientRandom(), Coercions.toIntSafe(this.getKeyCode(), 6) << 1);
                this.getConfig().setServerMacSecret(new byte[this.getKeyCode()]);
                MemoryCopier.copy(ArrayBase.asArray(ivBlock), 0, ArrayBase.asArray(this.getConfig().getServerMacSecret()), 0, this.getConfig().getServerMacSecret().length);
                this.getConfig().setServerKey(new byte[this.getKeyCode()]);
                MemoryCopier.copy(ArrayBase.asArray(ivBlock), Coercions.toIntSafe(this.getKeyCode(), 6), ArrayBase.asArray(this.getConfig().getServerKey()), 0, this.getConfig().getServerKey().length);
            }
        }
        SessionCache.updateSession(this.getConfig());
        ms.reset();
    }
}
