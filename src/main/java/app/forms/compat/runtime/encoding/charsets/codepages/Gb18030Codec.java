/*
 * Converts between UTF-16 chars and GB18030 bytes, using one byte for ASCII, two bytes from lookup
 * tables, and four digit-interleaved bytes for everything else. For each char the encoder picks a
 * form, and a four-byte case becomes a linear number that writeFourByte splits into bytes. The
 * decoder's decodeChunk rebuilds that number from the bytes and maps it back either arithmetically
 * or through Gb18030Tables. The codec-level overrides build a fresh encoder or decoder on every
 * call, except createStreamDecoder, whose wrapper holds one decoder.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.ByteCoder;
import app.forms.lib.core.system.text.CodePage;
import app.forms.lib.core.system.text.CodecSettings;
import app.forms.lib.core.system.text.CodingAction;
import app.forms.runtime.core.system.CharUnicodeInfo;
import app.shared.runtime.system.text.encoding.internal.decoders.AbstractByteDecoder;
import app.shared.runtime.system.text.encoding.internal.decoders.CodecContext;
import app.shared.runtime.system.text.encoding.internal.decoders.DelegatingCodec;
import app.forms.runtime.compat.system.text.encoding.encoders.EncodeBuffer;
import app.forms.runtime.compat.system.text.encoding.encoders.SurrogateEncoder;

/**
 * GB18030 codec (code page 54936).
 * Four-byte sequences cover the BMP characters outside the two-byte tables and the supplementary planes.
 */
public class Gb18030Codec extends CodePage {
	public Gb18030Codec() {
		super(54936);
	}

	static final class Gb18030Encoder extends SurrogateEncoder {
		protected Gb18030Encoder(CodingAction errorAction) {
			super(errorAction);
		}

		@Override
		protected int maxBytesFor(int charCount) {
			// Reserves four bytes per char, plus one extra char, scaled by the context's max-bytes
			// figure when it is above 1. The product is computed in long so the check below can
			// catch overflow. Example: 10 chars with a factor of 1 gives (11 * 1) << 2 = 44.
			long byteCount = ((long) charCount + 1) * (this.context.getMaxBytes() > 1
				? this.context.getMaxBytes()
				: 1) << 2;
			if (byteCount > Integer.MAX_VALUE) {
				throw new ArgumentOutOfRangeException2("charCount", "ArgumentOutOfRange_GetByteCountOverflow");
			}
			return (int) byteCount;
		}

		/**
		 * Splits a linear number into mixed-radix digits of radix 10, 126 and 10, taken from the
		 * low end. Example: 189000 becomes 0x90 0x30 0x81 0x30, which decodeChunk turns back into
		 * 189000.
		 */
		private static void writeFourByte(EncodeBuffer buf, int encoded) {
			// GB18030 four-byte layout:
			// byte0 = 0x81 + (encoded / 12600)
			// byte1 = 0x30 + ((encoded / 1260) % 10)
			// byte2 = 0x81 + ((encoded / 10) % 126)
			// byte3 = 0x30 + (encoded % 10)
			byte b3 = (byte) ((encoded % 10) + 0x30);
			encoded = encoded / 10;
			byte b2 = (byte) ((encoded % 126) + 0x81);
			encoded = encoded / 126;
			byte b1 = (byte) ((encoded % 10) + 0x30);
			byte b0 = (byte) ((encoded / 10) + 0x81);
			buf.writeByte(b0);
			buf.writeByte(b1);
			buf.writeByte(b2);
			buf.writeByte(b3);
		}

		@Override
		protected void encodePair(EncodeBuffer buf, char high, char low) {
			// Supplementary code points are shifted by 123464, so U+10000 becomes 189000, the
			// lower bound the decoder checks before subtracting 65536 + 123464.
			int cp = Character.toCodePoint(high, low);
			writeFourByte(buf, cp + 123464);
		}

		@Override
		protected void writeChar(EncodeBuffer buf, int cp) {
			char ch = (char) cp;
			if (!CharUnicodeInfo.isSurrogate(ch)) {
				encodeBmpChar(buf, ch);
			} else {
				encodeSurrogate(buf, ch);
			}
		}

		protected void encodeBmpChar(EncodeBuffer buf, char ch) {
			// ASCII: single byte
			if (ch >= 0 && ch <= 0x7F) {
				buf.writeByte((byte) ch);
				return;
			}
			// Linear four-byte range; surrogates write nothing here
			if (ch > 0xA4C6 && ch < 0xE000) {
				if (ch >= 0xA4C7 && ch <= 0xD7FF) {
					// 0xA4C7 becomes 42183 - 21827 = 20356 and 0xD7FF becomes 33468, the band the
					// decoder undoes by adding 21827.
					writeFourByte(buf, (int) ch - 21827);
				}
				return;
			}
			// Table lookup
			short[] ge = Gb18030Tables.bmpIndex;
			String[] ch2 = Gb18030Tables.bmpTables;

			// Each bmpIndex entry holds a table number above its low four bits and a 256-char page
			// slot in those bits. Shifting by 8 and back out selects the string and the offset of
			// the char's low byte within that page.
			int row = ge[ch >> 8 & 0xFF] << 8;
			int code = ch2[row >> 12].charAt((row & 0xFFF) + (ch & 0xFF));

			// 65533 marks a char with no mapping, so it goes to the fallback with the index
			// buf.charPos - 1.
			if (code == 65533) {
				encodeFallback(buf, ch, buf.charPos - 1);
				return;
			}
			int b0 = code >> 8 & 0xFF;
			int b1 = code & 0xFF;

			// A high byte above 0x80 is an actual two-byte code. Lower values hold a packed
			// four-byte offset instead.
			if (b0 > 0x80) {
				buf.writeByte((byte) b0);
				buf.writeByte((byte) b1);
				return;
			}

			// Table value is an offset into the four-byte sequence space
			b0 -= 0x20;
			code = (b0 << 8) + b1;

			// Offsets for chars from 0xE000 up are stored relative to their own block, so the base
			// is added back. The decoder sends codes 33469 to 33549 and 37801 to 39417 to its
			// tables, which matches these bases.
			if (ch >= 0xE000 && ch < 0xF900) {
				code += 33469;
			} else if (ch >= 0xF900) {
				code += 37801;
			}
			writeFourByte(buf, code);
		}
	}

	static final class Gb18030Decoder extends AbstractByteDecoder {
		protected Gb18030Decoder(CodecSettings settings) {
			super(settings);
		}

		private static boolean isDigit(int val) {
			return val >= 0x30 && val <= 0x39;
		}

		private static boolean isLeadByte(int val) {
			return val >= 0x81 && val <= 0xFE;
		}

		/**
		 * Looks up a linear code through fourByteIndex the same way the encoder uses bmpIndex: the
		 * code's high byte selects an entry, the entry's low four bits pick the 256-char page, and
		 * its upper bits pick the table.
		 */
		private void decodeFourByte(CodecContext ctx, int filterOut, int b0, int b1, int b2, int b3) {
			int hi = filterOut >> 8 & 0xFF;
			int lo = filterOut & 0xFF;

			if (hi >= 0 && hi <= 256 && lo >= 0 && lo <= 255) {
				short[] index = Gb18030Tables.fourByteIndex;
				int ofs = ((index[hi] & 0xF) << 8) + lo;
				ctx.writeChar(Gb18030Tables.fourByteTables[index[hi] >> 4].charAt(ofs));
			} else {
				byte[] toInput = new byte[]{(byte) b0, (byte) b1, (byte) b2, (byte) b3};
				int bytesUsed = ctx.inputPos;
				feedBytes(ctx, toInput);
			}
		}

		@Override
		public final int estimateLength(int byteCount) {
			if (byteCount < 0) {
				throw new ArgumentOutOfRangeException2("byteCount", "ArgumentOutOfRange_NeedNonNegNum");
			}
			// Allows one char per byte plus three, multiplied by the context length when that is
			// above 1. With 10 bytes and a length of 1, the estimate is 13.
			var byteAlloc = byteCount + 3L;
			if (this.context.getLength() > 1) {
				byteAlloc *= this.context.getLength();
			}
			if (byteAlloc > Integer.MAX_VALUE) {
				throw new ArgumentOutOfRangeException2("byteCount", "ArgumentOutOfRange_GetCharCountOverflow");
			}
			return (int) byteAlloc;
		}

		@Override
		protected final void decodeChunk(CodecContext ctx) {
			// Handles one encoded unit per call and advances ctx.inputPos only past the bytes it
			// accepts.
			int b0 = ctx.input[ctx.inputPos++] & 0xFF;
			int b1, code;

			if (((b0 & ~0x7F) == 0)) {
				ctx.writeChar((char) b0);
				return;
			}

			// Only 0x81 to 0xFE can start a multibyte sequence, so 0x80 and 0xFF go to the
			// fallback on their own.
			if (!isLeadByte(b0)) {
				feedBytes(ctx, new byte[]{(byte) b0});
				return;
			}

			// Need second byte
			if (!ctx.hasInput()) {
				// Steps back over the lead byte so that ctx.inputPos points at it again before
				// flushRemaining runs.
				ctx.inputPos--;
				flushRemaining(ctx);
				return;
			}

			b1 = ctx.input[ctx.inputPos] & 0xFF;

			// Two-byte
			if ((b1 >= 0x40 && b1 <= 0x7E) || (b1 >= 0x80 && b1 <= 0xFE)) {
				ctx.inputPos++;

				if (b0 >= 0 && b0 <= 256 && b1 >= 0x40 && b1 <= 0xFE) {
					short[] index = Gb18030Tables.doubleByteIndex;
					// Each lead byte owns 0xBF = 191 slots, one for each second byte from 0x40 to
					// 0xFE, so b1 = 0x80 lands at slot 64 of its row.
					int ofs = ((index[b0] & 0xF) * 0xBF) + (b1 - 0x40);
					ctx.writeChar(Gb18030Tables.doubleByteTables[index[b0] >> 4].charAt(ofs));
				} else {
					feedBytes(ctx, new byte[]{(byte) b0, (byte) b1});
				}
				return;
			}

			// Four-byte: need digit continuation
			if (!isDigit(b1)) {
				// ctx.inputPos still points at b1, so only the lead byte is rejected and b1 is
				// read again as the start of the next unit.
				feedBytes(ctx, new byte[]{(byte) b0});
				return;
			}

			ctx.inputPos++;
			if (!ctx.canRead(2)) {
				// Rewinds to b0 so that an incomplete four-byte sequence is left unconsumed for
				// flushRemaining.
				ctx.inputPos -= 2;
				flushRemaining(ctx);
				return;
			}

			int b2 = ctx.input[ctx.inputPos] & 0xFF;
			int b3 = ctx.input[ctx.inputPos + 1] & 0xFF;
			if (!isLeadByte(b2) || !isDigit(b3)) {
				// Moves back to b1, so after the lead byte is rejected, decoding resumes at the
				// second byte.
				ctx.inputPos--;
				feedBytes(ctx, new byte[]{(byte) b0});
				return;
			}

			ctx.inputPos += 2;
			// Inverts writeFourByte by reading the digits in radix 10, 126 and 10. For example,
			// 0x81 0x30 0x81 0x30 gives 0.
			code = ((((b0 - 0x81) * 10 + (b1 - 0x30)) * 126) + b2 - 0x81) * 10 + b3 - 0x30;

			// Linear ranges map straight to BMP chars, the others use the tables or the supplementary planes
			if (code <= 19042) {
				decodeFourByte(ctx, code, b0, b1, b2, b3);
			} else if (code > 19042 && code <= 33468) {
				code += 21827;
				ctx.writeChar((char) code);
			} else if (code >= 33469 && code <= 33549) {
				decodeFourByte(ctx, code, b0, b1, b2, b3);
			} else if (code >= 33549 && code <= 37800) {
				// Codes in this band sit 25943 below their BMP char.
				code += 25943;
				ctx.writeChar((char) code);
			} else if (code >= 37801 && code <= 39417) {
				decodeFourByte(ctx, code, b0, b1, b2, b3);
			} else if (code >= 189000 && code < 1237576) {
				if (code >= 1237576) {
					feedBytes(ctx, new byte[]{(byte) b0, (byte) b1, (byte) b2, (byte) b3});
				} else {
					// Removes the 123464 offset and the 65536 plane base, then splits the rest
					// into a high surrogate from the top 10 bits and a low surrogate from the
					// bottom 10. Example: 189000 leaves 0, giving U+D800 then U+DC00.
					code -= 65536 + 123464;
					ctx.writeChar((char) ((code / 1024) + 0xD800));
					code = (code % 1024) + 0xDC00;
					ctx.writeChar((char) code);
				}
			} else {
				feedBytes(ctx, new byte[]{(byte) b0, (byte) b1, (byte) b2, (byte) b3});
			}
		}
	}

	static final class Gb18030DecoderWrapper extends DelegatingCodec {
		protected Gb18030DecoderWrapper(CodecSettings settings) {
			super(new Gb18030Decoder(settings));
		}
	}

	@Override
	public int decodeInto(byte[] input, int ix, int count, char[] output, int ox) {
		// A new decoder on each call means no decoder state survives from one call to the next.
		return new Gb18030Decoder(getDecoderFallback()).decodeComplete(input, ix, count, output, ox);
	}

	@Override
	public int getByteCount(char[] chars, int index, int count) {
		return new Gb18030Encoder(getEncoderFallback()).encodeAll(chars, index, count);
	}

	@Override
	public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
		return new Gb18030Encoder(getEncoderFallback()).encodeChunk(chars, charIndex, charCount, bytes, byteIndex);
	}

	@Override
	public int getMaxByteCount(int charCount) {
		return new Gb18030Encoder(getEncoderFallback()).maxBytesFor(charCount);
	}

	@Override
	public ByteCoder createStreamDecoder() {
		// The wrapper builds a single Gb18030Decoder in its constructor and hands it to
		// DelegatingCodec, unlike the per-call decoders used elsewhere.
		return new Gb18030DecoderWrapper(getDecoderFallback());
	}

	@Override
	public int getCharCount(byte[] bytes, int index, int count) {
		return new Gb18030Decoder(getDecoderFallback()).copyBytes(bytes, index, count);
	}

	@Override
	public int getMaxCharCount(int byteCount) {
		return new Gb18030Decoder(getDecoderFallback()).estimateLength(byteCount);
	}
}
