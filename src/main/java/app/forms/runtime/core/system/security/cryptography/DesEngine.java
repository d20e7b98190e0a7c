package app.forms.runtime.core.system.security.cryptography;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.MemoryCopier;
import app.forms.core.common.security.crypto.pkcs.impl.ByteArrayFactory;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class DesEngine extends CipherEngine {
	static long[]	encSpTables	= {};

	static int	blockWords	= 8;

	private static int	stageCount	= 8;
	private static long[] spTables = {};
	private static byte[] initialPerm = {};
	private static byte[] rotations = {};
	private static byte[] finalPerm = {};
	static long[] decSpTables = {};

	private byte[] subkeys;	
	private byte[] workBlock;
	private int[] workWords;
	
	private long roundFunction(long right, int round) {
		long result = 0;
		long tempRight;
		byte[] keys = subkeys;
		int offset = round << 3;
		long masked = right & 0xFFFFFFFFL;

		// 32-bit half rotated right by one bit
		tempRight = (masked >> 1 | right << 31 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
		result |= spTables[(int) ((tempRight >> 26 ^ keys[offset++] & 0xFF) & 0x3F)];
		result |= spTables[(int) (((keys[offset++] & 0xFF ^ tempRight >> 22) & 0x3F) + 64)];
		result |= spTables[(int) (((tempRight >> 18 ^ keys[offset++] & 0xFF) & 0x3F) + 128)];
		result |= spTables[(int) (((tempRight >> 14 ^ keys[offset++] & 0xFF) & 0x3F) + 192)];
		result |= spTables[(int) (((tempRight >> 10 ^ keys[offset++] & 0xFF) & 0x3F) + 256)];
		result |= spTables[(int) (((tempRight >> 6 ^ keys[offset++] & 0xFF) & 0x3F) + 320)];
		result |= spTables[(int) (((tempRight >> 2 ^ keys[offset++] & 0xFF) & 0x3F) + 384)];

		// 32-bit half rotated left by one bit
		tempRight = (masked >> 31 | right << 1 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
		result |= spTables[(int) (((tempRight ^ keys[offset] & 0xFF) & 0x3F) + 448)];

		return result;
	}

	static byte[] generateKey() {
		byte[] res;

		do
			res = ByteArrayFactory.create(DesEngine.stageCount);
		while (WeakKeyChecker.isWeak(res) || WeakKeyChecker.isSemiWeak(res));

		return res;
	}

	static void cryptBlock(byte[] src, byte[] dst, long[] sp, boolean inv) {
		if (inv) {
			byte p = src[0];
			src[0] = src[3];
			src[3] = p;
			p = src[1];
			src[1] = src[2];
			src[2] = p;
			p = src[4];
			src[4] = src[7];
			src[7] = p;
			p = src[5];
			src[5] = src[6];
			src[6] = p;
		}

		long l = 0;
		long r = 0;

		int i = (src[0] & 0xFF) >> 4;
		int j = (src[0] & 0xFF) & 0x0F;
		i <<= 1;
		j = (j << 1) + 32;
		l |= (sp[i] & 0xFFFFFFFFL) | (sp[j] & 0xFFFFFFFFL);
		r |= (sp[i + 1] & 0xFFFFFFFFL) | (sp[j + 1] & 0xFFFFFFFFL);

		i = blockWords << 1;

		// each remaining byte selects two table entries, one per nibble
		for (int x = 2, y = 1; x < i; ++x, ++y) {
			j = src[y] & 0xFF;
			int k = (x << 5) + ((j >> 4) << 1);
			int o = ((x + 1) << 5) + ((j & 0x0F) << 1);
			l |= (sp[k] & 0xFFFFFFFFL) | (sp[o] & 0xFFFFFFFFL);
			r |= (sp[k + 1] & 0xFFFFFFFFL) | (sp[o + 1] & 0xFFFFFFFFL);
			++x;
		}

		if (inv) {
			dst[0] = (byte) l;
			dst[1] = (byte) (l >> 8 & 0xFF);
			dst[2] = (byte) (l >> 16 & 0xFF);
			dst[3] = (byte) (l >> 24 & 0xFF);
			dst[4] = (byte) (r & 0xFF);
			dst[5] = (byte) (r >> 8 & 0xFF);
			dst[6] = (byte) (r >> 16 & 0xFF);
			dst[7] = (byte) (r >> 24 & 0xFF);
		} else {
			dst[0] = (byte) (l >> 24 & 0xFF);
			dst[1] = (byte) (l >> 16 & 0xFF);
			dst[2] = (byte) (l >> 8 & 0xFF);
			dst[3] = (byte) l;
			dst[4] = (byte) (r >> 24 & 0xFF);
			dst[5] = (byte) (r >> 16 & 0xFF);
			dst[6] = (byte) (r >> 8 & 0xFF);
			dst[7] = (byte) r;
		}
	}

	DesEngine(BlockCipherBase cipher, boolean forEnc, byte[] key, byte[] iv) {
		super(cipher, forEnc, iv);
		boolean isRandom = false;

		if (key == null) {
			isRandom = true;
			key = DesEngine.generateKey();
		}

		if (WeakKeyChecker.isWeak(key) || WeakKeyChecker.isSemiWeak(key))
			throw new CryptoException2(StringUtils2
					.getText("This is a known weak, or semi-weak, key."));

		// a caller-supplied key is copied, a generated one is used as is
		if (!isRandom)
			key = key.clone();

		subkeys = new byte[stageCount << 4];
		workBlock = new byte[blockWords];
		workWords = new int[blockWords / 4];
		ArrayUtils.clearBytes(subkeys, 0, subkeys.length);
		byte[] pc1 = DesEngine.initialPerm;
		byte[] b1 = new byte[pc1.length];
		byte[] b2 = new byte[pc1.length];
		int x = 0;
		
		for (byte element : pc1) {
			int i = element & 0xFF;
			b1[x++] = (byte) ((key[i >> 3] & 0xFF) >> (i & 7 ^ 7) & 1);
		}

		for (int i = 0; i < stageCount << 1; ++i) {
			for (int l = 0; l < b1.length >> 1; ++l) {
				x = (rotations[i] & 0xFF) + l;
				if (x >= b1.length >> 1)
					x = x - (b1.length >> 1);
				b2[l] = b1[x];
			}
			
			for (int l = b1.length >> 1; l < b1.length; ++l) {
				x = (rotations[i] & 0xFF) + l;
				if (x >= b1.length)
					x = x - (b1.length >> 1);
				b2[l] = b1[x];
			}

			x = i * stageCount;
			byte[] pc2 = DesEngine.finalPerm;
			int k = 0;
			for (byte element : pc2) {
				if (b2[element & 0xFF] != 0)
					subkeys[k / 6 + x] |= 128 >> (k % 6 + 2);
				++k;
			}
		}
	}

	@Override
	protected final void processBlock(byte[] src, byte[] dst) {
		DesEngine.cryptBlock(src, dst, encSpTables, false);
		cryptWords(dst, workBlock);
		DesEngine.cryptBlock(workBlock, dst, decSpTables, true);
	}

	public final void cryptWords(byte[] src, byte[] dst) {
		MemoryCopier.copy(ArrayBase.asArray(src), 0, ArrayBase.asArray(workWords), 0, DesEngine.blockWords);
		long right = workWords[1];
		long left = workWords[0];

		if (forEncryption) {
			left = (int) (left ^ roundFunction(right, 0));
			right = (int) (right ^ roundFunction(left, 1));
			left = (int) (left ^ roundFunction(right, 2));
			right = (int) (right ^ roundFunction(left, 3));
			left = (int) (left ^ roundFunction(right, 4));
			right = (int) (right ^ roundFunction(left, 5));
			left = (int) (left ^ roundFunction(right, 6));
			right = (int) (right ^ roundFunction(left, 7));
			left = (int) (left ^ roundFunction(right, 8));
			right = (int) (right ^ roundFunction(left, 9));
			left = (int) (left ^ roundFunction(right, 10));
			right = (int) (right ^ roundFunction(left, 11));
			left = (int) (left ^ roundFunction(right, 12));
			right = (int) (right ^ roundFunction(left, 13));
			left = (int) (left ^ roundFunction(right, 14));
			right = (int) (right ^ roundFunction(left, 15));
		} else {
			left = (int) (left ^ roundFunction(right, 15));
			right = (int) (right ^ roundFunction(left, 14));
			left = (int) (left ^ roundFunction(right, 13));
			right = (int) (right ^ roundFunction(left, 12));
			left = (int) (left ^ roundFunction(right, 11));
			right = (int) (right ^ roundFunction(left, 10));
			left = (int) (left ^ roundFunction(right, 9));
			right = (int) (right ^ roundFunction(left, 8));
			left = (int) (left ^ roundFunction(right, 7));
			right = (int) (right ^ roundFunction(left, 6));
			left = (int) (left ^ roundFunction(right, 5));
			right = (int) (right ^ roundFunction(left, 4));
			left = (int) (left ^ roundFunction(right, 3));
			right = (int) (right ^ roundFunction(left, 2));
			left = (int) (left ^ roundFunction(right, 1));
			right = (int) (right ^ roundFunction(left, 0));
		}

		workWords[0] = (int) right;
		workWords[1] = (int) left;
		MemoryCopier.copy(ArrayBase.asArray(workWords), 0, ArrayBase.asArray(dst), 0, DesEngine.blockWords);
	}
}
