/*
 * Derives key material and computes record MACs for one cipher suite, building on the shared
 * AbstractCipher state reached through params(). setSecret expands the given secret into the
 * master secret. finishInit expands that master secret into a key block, splits it into MAC keys
 * and cipher keys, and stores the result in SessionCache. encryptWithCode and decryptWithCode each
 * compute a nested two-pass keyed hash over a record, and differ only in which key and which
 * counter they read. finishInit reads the master secret that setSecret stores, so setSecret must
 * run first.
 */
package app.forms.core.internal.io.net.tls.protocol.ssl;

import app.forms.core.util.base.Coercions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.CharUnicodeInfo;
import app.forms.runtime.core.system.MemoryCopier;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.security.cryptography.CipherTransform;
import app.forms.runtime.core.system.security.cryptography.DigestBase2;
import app.forms.core.internal.runtime.security.crypto.HashFactory;
import app.forms.runtime.compat.system.text.Encoding;

final class ElementContext extends AbstractCipher {
	/**
	 * Scratch space for the 11-byte MAC header: an 8-byte counter, one type byte and a 2-byte
	 * length. It is allocated on first use and reused by both MAC methods.
	 */
	private byte[] seqBuffer;
	/**
	 * Inner MAC pad; the constructor gives outerPad the same length.
	 */
	private byte[] innerPad;
	private byte[] outerPad;
	public ElementContext(short paramShort, String paramString, int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean1, boolean paramBoolean2, byte paramByte1, byte paramByte2, short paramShort1, byte paramByte3, byte paramByte4) {
		super(paramShort, paramString, paramInt1, paramInt2, paramInt3, paramBoolean1, paramBoolean2, paramByte1, paramByte2, paramShort1, paramByte3, paramByte4);
		// Each while loop runs at most once because of its break, so together they act as an
		// if/else. The pads are 48 bytes long when paramInt2 is zero and 40 bytes otherwise.
		while ((paramInt2 == 0)) {
			this.innerPad = new byte[48];
			break;
		}
		while ((paramInt2 != 0)) {
			this.innerPad = new byte[40];
			break;
		}
		this.outerPad = new byte[this.innerPad.length];
		// inner (0x36) and outer (0x5C) MAC pads
		for (int i = 0; i < this.innerPad.length; i++) {
			this.innerPad[i] = 54;
			this.outerPad[i] = 92;
		}
	}
	/**
	 * Two-stage hash. First the HashFactory digest is taken over the ASCII label, the secret and
	 * the extra bytes, in that order. Then the DigestBase2 digest is taken over the secret
	 * followed by that first result, and that second digest is returned.
	 */
	private static byte[] pseudoRandom(byte[] paramArrayOfByte1, String paramString, byte[] paramArrayOfByte2) {
		CipherTransform localCipherTransform1 = DigestBase2.create();
		CipherTransform localCipherTransform2 = HashFactory.create();
		TlsDataStream localTlsDataStream = new TlsDataStream();
		localTlsDataStream.writeBytes(Encoding.getAscii().encodeString(paramString));
		localTlsDataStream.writeBytes(paramArrayOfByte1);
		localTlsDataStream.writeBytes(paramArrayOfByte2);
		byte[] localByteBufferImpl = localCipherTransform2.doFinal(localTlsDataStream.toByteArray(), 0, Coercions.toIntSafe(localTlsDataStream.size(), 11));
		localTlsDataStream.reset();
		localTlsDataStream.writeBytes(paramArrayOfByte1);
		localTlsDataStream.writeBytes(localByteBufferImpl);
		byte[] arrayOfByte1 = localCipherTransform1.doFinal(localTlsDataStream.toByteArray(), 0, Coercions.toIntSafe(localTlsDataStream.size(), 11));
		localTlsDataStream.reset();
		return arrayOfByte1;
	}
	/**
	 * Builds the master secret from three pseudoRandom outputs, with labels "A", "BB" and "CCC",
	 * each keyed with the given secret and the client random. The three outputs are concatenated
	 * in that order.
	 */
	@Override
	public final void setSecret(byte[] paramArrayOfByte) {
		TlsDataStream localTlsDataStream = new TlsDataStream();
		localTlsDataStream.writeBytes(pseudoRandom(paramArrayOfByte, "A", params().getClientRandom()));
		localTlsDataStream.writeBytes(pseudoRandom(paramArrayOfByte, "BB", params().getClientRandom()));
		localTlsDataStream.writeBytes(pseudoRandom(paramArrayOfByte, "CCC", params().getClientRandom()));
		params().setMasterSecret(localTlsDataStream.toByteArray());
	}
	/**
	 * The inner hash covers the MAC key, innerPad, the header and the data. The outer hash covers
	 * the MAC key, outerPad and the inner result. Both use one engine from newCipherEngine.
	 * paramByte goes into header byte 8 and the data length into bytes 9 and 10.
	 */
	@Override
	public final byte[] encryptWithCode(byte paramByte, byte[] paramArrayOfByte) {
		CipherTransform localCipherTransform = newCipherEngine();
		byte[] arrayOfByte1 = params().getStandbyState().getMacKey();
		localCipherTransform.processBytes(arrayOfByte1, 0, arrayOfByte1.length, arrayOfByte1, 0);
		localCipherTransform.processBytes(this.innerPad, 0, this.innerPad.length, this.innerPad, 0);
		while ((this.seqBuffer == null)) {
			this.seqBuffer = new byte[11];
			break;
		}
		// Header bytes 0 to 7 hold the last access time when params() is a DecimalConverter, and
		// the creation time otherwise; decryptWithCode makes the opposite choice.
		long l = Coercions.isInstanceOf(params(), DecimalConverter.class) ? params().getLastAccessTime() : params().getCreationTime();
		AbstractCipher.writeLong(this.seqBuffer, 0, l);
		this.seqBuffer[8] = paramByte;
		AbstractCipher.writeShort(this.seqBuffer, 9, Coercions.toShort(paramArrayOfByte.length, 9));
		localCipherTransform.processBytes(this.seqBuffer, 0, this.seqBuffer.length, this.seqBuffer, 0);
		localCipherTransform.processBytes(paramArrayOfByte, 0, paramArrayOfByte.length, paramArrayOfByte, 0);
		localCipherTransform.update(AbstractCipher.emptyBytes, 0, 0);
		byte[] arrayOfByte2 = localCipherTransform.digest();
		// Clears the inner state so the outer pass on the same engine starts from an empty hash.
		localCipherTransform.reset();
		localCipherTransform.processBytes(arrayOfByte1, 0, arrayOfByte1.length, arrayOfByte1, 0);
		localCipherTransform.processBytes(this.outerPad, 0, this.outerPad.length, this.outerPad, 0);
		localCipherTransform.processBytes(arrayOfByte2, 0, arrayOfByte2.length, arrayOfByte2, 0);
		localCipherTransform.update(AbstractCipher.emptyBytes, 0, 0);
		return localCipherTransform.digest();
	}
	/**
	 * Same two-pass computation as encryptWithCode, but keyed with the read state's MAC secret
	 * rather than the standby state's MAC key.
	 */
	@Override
	public final byte[] decryptWithCode(byte paramByte, byte[] paramArrayOfByte) {
		CipherTransform localCipherTransform = newCipherEngine();
		byte[] arrayOfByte1 = params().getReadState().getMacSecret();
		localCipherTransform.processBytes(arrayOfByte1, 0, arrayOfByte1.length, arrayOfByte1, 0);
		localCipherTransform.processBytes(this.innerPad, 0, this.innerPad.length, this.innerPad, 0);
		while ((this.seqBuffer == null)) {
			this.seqBuffer = new byte[11];
			break;
		}
		long l = Coercions.isInstanceOf(params(), DecimalConverter.class) ? params().getCreationTime() : params().getLastAccessTime();
		AbstractCipher.writeLong(this.seqBuffer, 0, l);
		this.seqBuffer[8] = paramByte;
		AbstractCipher.writeShort(this.seqBuffer, 9, Coercions.toShort(paramArrayOfByte.length, 9));
		localCipherTransform.processBytes(this.seqBuffer, 0, this.seqBuffer.length, this.seqBuffer, 0);
		localCipherTransform.processBytes(paramArrayOfByte, 0, paramArrayOfByte.length, paramArrayOfByte, 0);
		localCipherTransform.update(AbstractCipher.emptyBytes, 0, 0);
		byte[] arrayOfByte2 = localCipherTransform.digest();
		localCipherTransform.reset();
		localCipherTransform.processBytes(arrayOfByte1, 0, arrayOfByte1.length, arrayOfByte1, 0);
		localCipherTransform.processBytes(this.outerPad, 0, this.outerPad.length, this.outerPad, 0);
		localCipherTransform.processBytes(arrayOfByte2, 0, arrayOfByte2.length, arrayOfByte2, 0);
		localCipherTransform.update(AbstractCipher.emptyBytes, 0, 0);
		return localCipherTransform.digest();
	}
	@Override
	public final void finishInit() {
		TlsDataStream localTlsDataStream1 = new TlsDataStream();
		// i is the label letter, starting at 'A' (65), and j is its repeat count, so the rounds
		// use "A", "BB", "CCC" and so on.
		int i = 65;
		int j = 1;
		// key material is derived with the labels "A", "BB", "CCC", ... until enough bytes exist
		while (localTlsDataStream1.size() < getEncodedLength()) {
			String str = StringUtils2.EMPTY;
			for (int m = 0; m < j; m++) {
				str = StringUtils2.concat(str, CharUnicodeInfo.toCharString((char) i));
			}
			// Each round hashes the master secret together with the label and the client MAC
			// secret.
			byte[] arrayOfByte = pseudoRandom(params().getMasterSecret(), str.toString(), params().getClientMacSecret());
			// The last chunk is cut so the stream ends at exactly getEncodedLength() bytes. For
			// example, with 40 bytes needed and 16-byte outputs, the rounds write 16, 16 and then
			// 8.
			localTlsDataStream1.write(arrayOfByte, 0, localTlsDataStream1.size() + arrayOfByte.length > getEncodedLength() ? getEncodedLength() - Coercions.toIntSafe(Long.valueOf(localTlsDataStream1.size()), 11) : arrayOfByte.length);
			i++;
			i = (char) i;
			j++;
		}
		TlsDataStream localTlsDataStream2 = new TlsDataStream(localTlsDataStream1.toByteArray());
		// The key block is read in a fixed order: two MAC keys of getIvLength() bytes each, then
		// the session key and client key of getBlockCode() bytes each, then the server values of
		// getKeyCode() bytes each.
		params().getPendingState().setClientMacKey(localTlsDataStream2.readBytes(getIvLength()));
		params().getPendingState().setServerMacKey(localTlsDataStream2.readBytes(getIvLength()));
		params().setSessionKey(localTlsDataStream2.readBytes(Coercions.toIntSafe(getBlockCode(), 6)));
		params().setClientKey(localTlsDataStream2.readBytes(Coercions.toIntSafe(getBlockCode(), 6)));
		// Without padding, the server values come straight from the key block, or are empty when
		// getKeyCode() is zero.
		if (!isPadded()) {
			if (Coercions.toIntSafe(getKeyCode(), 6) != 0) {
				params().setServerMacSecret(localTlsDataStream2.readBytes(Coercions.toIntSafe(getKeyCode(), 6)));
				params().setServerKey(localTlsDataStream2.readBytes(Coercions.toIntSafe(getKeyCode(), 6)));
			} else {
				params().setServerMacSecret(AbstractCipher.emptyBytes);
				params().setServerKey(AbstractCipher.emptyBytes);
			}
		} else {
			// With padding, the session key is rehashed with the client random and the client key
			// with the client MAC secret. Each result is cut to getPaddingCode() bytes, so the
			// digest must be at least that long.
			CipherTransform localCipherTransform = DigestBase2.create();
			// Digest size in bytes, found by dividing the bit size by eight.
			int n = localCipherTransform.getBitSize() >> 3;
			byte[] arrayOfByte1 = new byte[n];
			localCipherTransform.processBytes(params().getSessionKey(), 0, params().getSessionKey().length, arrayOfByte1, 0);
			localCipherTransform.update(params().getClientRandom(), 0, params().getClientRandom().length);
			byte[] arrayOfByte2 = new byte[getPaddingCode()];
			MemoryCopier.copy(ArrayBase.asArray(localCipherTransform.digest()), 0, ArrayBase.asArray(arrayOfByte2), 0, Coercions.toIntSafe(getPaddingCode(), 6));
			localCipherTransform.reset();
			localCipherTransform.processBytes(params().getClientKey(), 0, params().getClientKey().length, arrayOfByte1, 0);
			localCipherTransform.update(params().getClientMacSecret(), 0, params().getClientMacSecret().length);
			byte[] arrayOfByte3 = new byte[getPaddingCode()];
			MemoryCopier.copy(ArrayBase.asArray(localCipherTransform.digest()), 0, ArrayBase.asArray(arrayOfByte3), 0, Coercions.toIntSafe(getPaddingCode(), 6));
			params().setSessionKey(arrayOfByte2);
			params().setClientKey(arrayOfByte3);
			// Here the server values are hashes of the client random alone and of the client MAC
			// secret alone, each truncated to getKeyCode() bytes. When the code is not positive,
			// they are empty.
			if (Coercions.toIntSafe(getKeyCode(), 6) > 0) {
				localCipherTransform.reset();
				byte[] arrayOfByte4 = localCipherTransform.doFinal(params().getClientRandom(), 0, params().getClientRandom().length);
				params().setServerMacSecret(new byte[getKeyCode()]);
				MemoryCopier.copy(ArrayBase.asArray(arrayOfByte4), 0, ArrayBase.asArray(params().getServerMacSecret()), 0, Coercions.toIntSafe(getKeyCode(), 6));
				localCipherTransform.reset();
				byte[] arrayOfByte5 = localCipherTransform.doFinal(params().getClientMacSecret(), 0, params().getClientMacSecret().length);
				params().setServerKey(new byte[getKeyCode()]);
				MemoryCopier.copy(ArrayBase.asArray(arrayOfByte5), 0, ArrayBase.asArray(params().getServerKey()), 0, Coercions.toIntSafe(getKeyCode(), 6));
			} else {
				params().setServerMacSecret(AbstractCipher.emptyBytes);
				params().setServerKey(AbstractCipher.emptyBytes);
			}
		}
		// Publishes the finished parameters to the session cache, then clears both streams.
		SessionCache.updateSession(params());
		localTlsDataStream2.reset();
		localTlsDataStream1.reset();
	}
}
