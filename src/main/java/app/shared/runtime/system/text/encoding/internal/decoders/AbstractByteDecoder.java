/*
 * Decodes bytes to chars across several calls. decodeToChars validates its arguments, prepends
 * bytes held back by an earlier call, and then calls the subclass's decodeChunk until the whole
 * input is consumed. Subclasses write output with appendChar and route undecodable bytes to the
 * settings' fallback buffer through feedBytes or keepLastBytes. They hand an incomplete tail to
 * flushRemaining, which keeps it in pendingBytes unless the call is the last one.
 */
package app.shared.runtime.system.text.encoding.internal.decoders;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.CharUnicodeInfo;
import app.forms.lib.core.system.text.ByteFallbackBuffer;
import app.forms.lib.core.system.text.CodecSettings;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractByteDecoder implements StreamCodec {
    protected CodecSettings context;
    protected List<Byte> pendingBytes = new ArrayList<Byte>();
    private ByteFallbackBuffer byteQueue;
    protected AbstractByteDecoder(CodecSettings settings) {
        this.context = settings;
        this.byteQueue = settings.newState();
    }
    /**
     * Takes the low 10 bits and adds 0xDC00. For code point 0x1F600, the low bits are 0x200,
     * giving 0xDE00. The input should be a code point for which isBmp is false.
     */
    public static char lowSurrogate(int codePoint) {
        return (char) ((codePoint & 0x3FF) + 0xDC00);
    }
    /**
     * 0xD7C0 is 0xD800 minus 0x40, which folds in the 0x10000 offset. For 0x1F600, shifting right
     * by 10 gives 0x7D, and adding 0xD7C0 gives 0xD83D.
     */
    public static char highSurrogate(int codePoint) {
        return (char) ((codePoint >>> 10) + 0xD7C0);
    }
    public static boolean isBmp(int codePoint) {
        return (codePoint >>> 16) == 0;
    }
    /**
     * Writes at outputPos and advances it without a capacity check, so a full output array throws
     * ArrayIndexOutOfBoundsException.
     */
    protected static void appendChar(CodecContext context, char ch) {
        context.output[context.outputPos++] =  (ch);
    }

    /**
     * Chars from the fallback are copied to the output only when fallback returns true. The buffer
     * is then reset so the next call starts empty.
     */
    protected final void feedBytes(CodecContext context, byte[] bytes) {
        if (this.byteQueue.fallback(bytes, 0)) {
            while (this.byteQueue.remaining() > 0) {
                appendChar(context, this.byteQueue.getNextChar());
            }
            this.byteQueue.reset();
        }
    }
    @Override
    public int decodeToChars(byte[] inputBytes
            ,int inputOffset
            ,int numBytes
            ,char[] outputChars
            ,int charOffset
            ,boolean flushOutput) {
        if (inputBytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (outputChars == null) {
            throw new ArgumentNullException("chars");
        }
        if (inputOffset < 0 || inputOffset > inputBytes.length) {
            throw new ArgumentOutOfRangeException2("byteIndex", "ArgRange_Array");
        }
        if (numBytes < 0 || numBytes > inputBytes.length - inputOffset) {
            throw new ArgumentOutOfRangeException2("byteCount", "ArgRange_Array");
        }
        if (charOffset < 0 || charOffset > outputChars.length) {
            throw new ArgumentOutOfRangeException2("charIndex", "ArgRange_Array");
        }
        if (numBytes == 0) {
            return 0;
        }
        CodecContext state;
        if (this.pendingBytes.isEmpty()) {
            state = new CodecContext(inputBytes, inputOffset, numBytes, outputChars, charOffset, flushOutput);
        } else {
            // Prepend the bytes left over from the previous call
            int cnt = this.pendingBytes.size() + numBytes;
            // With 2 held bytes and numBytes 3, cnt is 5. The held bytes fill indices 0-1 and the
            // new bytes fill indices 2-4.
            byte[] sndBuff = new byte[cnt];
            List<Byte> pendingList = this.pendingBytes;
            byte[] pendingArray = new byte[pendingList.size()];
            int index = 0;

            for (byte b : pendingList) {
                pendingArray[index++] = Byte.valueOf(b);
            }
            System.arraycopy(pendingArray, 0, sndBuff, 0, this.pendingBytes.size());
            System.arraycopy(inputBytes, inputOffset, sndBuff, this.pendingBytes.size(), numBytes);
            // Clears pendingBytes after they are copied, so a later call does not prepend them
            // again.
            this.reset();
            state = new CodecContext(sndBuff, 0, cnt, outputChars, charOffset, flushOutput);
        }
        // Each decodeChunk call must advance inputPos, or this loop never ends.
        while (state.inputPos < state.inputLimit) {
            this.decodeChunk(state);
        }
        // Returns the number of chars written, not the end position.
        charOffset = state.outputPos - charOffset;
        return charOffset;
    }
    /**
     * Takes the numBytes bytes just before inputPos, so they must already have been consumed from
     * the input.
     */
    protected final void keepLastBytes(CodecContext context, int numBytes) {
        byte[] pending = new byte[numBytes];
        System.arraycopy(context.input, context.inputPos - numBytes, pending, 0, numBytes);
        this.feedBytes(context, pending);
    }
    @Override
    public int computeLength(byte[] bytes, int byteIndex, int byteCount, boolean flush) {
        int len = this.estimateLength(byteCount);
        char[] chars = new char[len];
        // Decoding may clear or add pending bytes. The finally block restores this copy, so
        // counting leaves them as they were.
        List<Byte> savedPending = new ArrayList<Byte>(this.pendingBytes);
        try {
            return this.decodeToChars(bytes, byteIndex, byteCount, chars, 0, flush);
        } finally {
            this.pendingBytes.clear();
            this.pendingBytes.addAll(savedPending);
        }
    }

    @Override
    public int copyBytes(byte[] bytes, int byteIndex, int byteCount) {
        // Counts with end of input set, so held bytes are counted and pending is left as it was
        // afterwards.
        return this.computeLength(bytes, byteIndex, byteCount,true);
    }

    public int decodeComplete(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return this.decodeToChars(bytes, byteIndex, byteCount, chars, charIndex, true);
    }



    public boolean isSurrogate(char code) {
        return CharUnicodeInfo.isSurrogate(code);
    }
    /**
     * Consumes all remaining input. On the last call the leftover goes to the fallback buffer;
     * otherwise it waits in pendingBytes.
     */
    protected final  void flushRemaining(CodecContext context) {
        byte[] leftover = new byte[context.inputLimit - context.inputPos];
        System.arraycopy(context.input, context.inputPos, leftover, 0, leftover.length);
        context.inputPos += leftover.length;

        if (context.endOfInput) {
            this.feedBytes(context, leftover);
        } else {
            // Keep incomplete input for the next call
            for (byte  pendingByte : leftover) {
                this.pendingBytes.add(Byte.valueOf(pendingByte));
            }
        }
        context.inputPos = context.inputLimit;
    }


    @Override
    public void reset() {
        this.byteQueue.reset();

        this.pendingBytes.clear();
    }
    protected abstract void decodeChunk(CodecContext state);
}
