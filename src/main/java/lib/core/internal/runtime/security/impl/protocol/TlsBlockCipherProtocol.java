/*
 * Derives TLS session secrets and computes record MACs for block-cipher suites. processBlock turns
 * the bytes it receives into a 48-byte master secret. reset expands that master secret into MAC
 * keys, write keys and IVs stored on the shared parameters, so it depends on processBlock having
 * run first. The two transform methods MAC a record by hashing a 13-byte pseudo-header followed by
 * the content.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ArrayCopier;
import app.forms.dotnet.runtime.system.crypto.HashAlgorithm;

final class TlsBlockCipherProtocol extends BlockModeCipher {
    private byte[] recordHeader;
    /**
     * Guards the reused recordHeader buffer so concurrent MAC calls cannot overwrite each other's
     * header bytes.
     */
    private final Object lock = new Object();

    public TlsBlockCipherProtocol(short version, String memberId, int epoch, int bits, int keySize, boolean lengthExported, boolean ec, byte macMode, byte cipherMode, short keySize2, byte kp, byte paddingMode) {
        super(version, memberId, epoch, bits, keySize, lengthExported, ec, macMode, cipherMode, keySize2, kp, paddingMode);
    }

    @Override
    public final void processBlock(byte[] transformedBytes) {
        getParams().setMasterSecret(new byte[transformedBytes.length]);
        getParams().setMasterSecret(deriveKey(transformedBytes, "master secret", getParams().getClientRandom(), 48));
    }

    @Override
    public final void reset() {
        // One key block of getTotalLength() bytes is derived and then read front to back, so the
        // order of the reads below fixes which slice becomes which key. The order is client MAC
        // key, server MAC key, client write key, server write key, then the IVs.
        DataStream writer = new DataStream(deriveKey(getParams().getMasterSecret(), "key expansion", getParams().getServerRandom(), getTotalLength()));
        getParams().getRecordLayer().setClientMacKey(writer.readBytes(computeOverhead()));
        getParams().getRecordLayer().setServerMacKey(writer.readBytes(computeOverhead()));
        getParams().setClientWriteKey(writer.readBytes(Conversions.toInt(getHeaderByte(), 6)));
        getParams().setServerWriteKey(writer.readBytes(Conversions.toInt(getHeaderByte(), 6)));
        if (!isPaddingEnabled()) {
            // When getTrailer() gives a zero IV length, both IVs are set to the shared empty array
            // instead.
            if (Conversions.toInt(Byte.valueOf(getTrailer()), 6) != 0) {
                getParams().setClientIv(writer.readBytes(Conversions.toInt(getTrailer(), 6)));
                getParams().setServerIv(writer.readBytes(Conversions.toInt(getTrailer(), 6)));
            } else {
                getParams().setClientIv(BlockModeCipher.emptyBytes);
                getParams().setServerIv(BlockModeCipher.emptyBytes);
            }
        } else {
            // Exportable suites derive the final write keys and IVs from the client random
            byte[] clientIv = deriveKey(getParams().getClientWriteKey(), "client write key", getParams().getClientRandom(), Conversions.toInt(getIvBits(), 6));
            byte[] serverIv = deriveKey(getParams().getServerWriteKey(), "server write key", getParams().getClientRandom(), Conversions.toInt(getIvBits(), 6));
            getParams().setClientWriteKey(clientIv);
            getParams().setServerWriteKey(serverIv);
            if (Conversions.toInt(getTrailer(), 6) > 0) {
                // One block twice the IV length is derived with an empty secret and split in half.
                // With an 8-byte IV, bytes 0-7 become the client IV and bytes 8-15 become the
                // server IV.
                byte[] ivBlock = deriveKey(BlockModeCipher.emptyBytes, "IV block", getParams().getClientRandom(), (2 * Conversions.toInt(getTrailer(), 6)));
                getParams().setClientIv(new byte[getTrailer()]);
                ArrayCopier.copyArray(ArrayBase.asArray(ivBlock), 0, ArrayBase.asArray(getParams().getClientIv()), 0, getParams().getClientIv().length);
                getParams().setServerIv(new byte[getTrailer()]);
                ArrayCopier.copyArray(ArrayBase.asArray(ivBlock), Conversions.toInt(getTrailer(), 6), ArrayBase.asArray(getParams().getServerIv()), 0, getParams().getServerIv().length);
            } else {
                getParams().setClientIv(BlockModeCipher.emptyBytes);
                getParams().setServerIv(BlockModeCipher.emptyBytes);
            }
        }
        // After the keys are installed, the parameters are passed to SessionCache.discard and the
        // key-block stream is cleared.
        SessionCache.discard(getParams());
        writer.clear();
    }

    @Override
    public final byte[] transformBlock(byte contentType, byte[] content) {
        synchronized (this.lock) {
            // The header buffer is allocated on first use and reused by later calls, which is why
            // both transforms hold the lock.
            if (this.recordHeader == null) {
                this.recordHeader = new byte[13];
            }
            long seq;
            // A ConnectionState supplies its write sequence here and any other parameter object
            // supplies its read sequence; inverseTransformBlock swaps the two.
            if (Conversions.isInstanceOf(getParams(), ConnectionState.class)) {
                seq = getParams().getWriteSequence();
            } else {
                seq = getParams().getReadSequence();
            }
            // Header layout: sequence number, content type, version, content length
            BlockModeCipher.writeLong(recordHeader, 0, seq);
            this.recordHeader[8] = contentType;
            BlockModeCipher.writeShort(this.recordHeader, 9, getParams().getProtocol());
            BlockModeCipher.writeShort(this.recordHeader, 11, Conversions.toShort(content.length, 9));
            HashAlgorithm mac = getEncryptor();
            mac.transformBlock(this.recordHeader, 0, this.recordHeader.length, this.recordHeader, 0);
            mac.transformBlock(content, 0, content.length, content, 0);
            // Finishing with an empty final block leaves the MAC covering exactly the header and
            // then the content.
            mac.transformFinal(BlockModeCipher.emptyBytes, 0, 0);
            return mac.getHash();
        }
    }

    @Override
    public final byte[] inverseTransformBlock(byte contentType, byte[] content) {
        synchronized (this.lock) {
            if (this.recordHeader == null) {
                this.recordHeader = new byte[13];
            }
            long seq;
            if (Conversions.isInstanceOf(getParams(), ConnectionState.class)) {
                seq = getParams().getReadSequence();
            } else {
                seq = getParams().getWriteSequence();
            }
            BlockModeCipher.writeLong(recordHeader, 0, seq);
            this.recordHeader[8] = contentType;
            BlockModeCipher.writeShort(this.recordHeader, 9, getParams().getProtocol());
            BlockModeCipher.writeShort(this.recordHeader, 11, Conversions.toShort(content.length, 9));
            // Uses the decryptor's MAC, built the same way as in transformBlock but over the
            // opposite sequence counter.
            HashAlgorithm mac = getDecryptor();
            mac.transformBlock(this.recordHeader, 0, this.recordHeader.length, this.recordHeader, 0);
            mac.transformBlock(content, 0, content.length, content, 0);
            mac.transformFinal(BlockModeCipher.emptyBytes, 0, 0);
            return mac.getHash();
        }
    }
}
