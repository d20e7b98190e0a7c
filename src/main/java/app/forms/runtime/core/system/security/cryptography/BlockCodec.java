/*
 * Holds an iteration count and seven byte arrays, which produce, copyTo and clone copy and which
 * equals and hashCode compare field by field. copyTo assigns array references, so every copy
 * shares its arrays with its source, and changing bytes in one shows in the other.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.runtime.core.system.ByteStream;
import app.forms.runtime.core.system.Producer;

import java.util.Arrays;

public class BlockCodec extends Producer<BlockCodec> {
    private static boolean checksEnabled = true;
    public int iterations;
    public byte[] salt;
    public byte[] tag;
    public byte[] nonce;
    public byte[] counter;
    public byte[] aad;
    public byte[] header;
    public byte[] payload;

    public BlockCodec() {
    }

    @Override
    public BlockCodec produce() {
        BlockCodec returnValue = new BlockCodec();
        this.copyTo(returnValue);
        return returnValue;
    }

    public void copyTo(BlockCodec target) {
        target.iterations = this.iterations;
        target.salt = this.salt;
        target.tag = this.tag;
        target.nonce = this.nonce;
        target.counter = this.counter;
        target.aad = this.aad;
        target.header = this.header;
        target.payload = this.payload;
    }

    @Override
    public Object clone() {
        // Same as produce(), so a clone shares its arrays with the original.
        return this.produce();
    }

    @Override
    public boolean equals(Object object) {
        // Only when checksEnabled is false does a null argument throw AssertionError here instead
        // of reaching the checks below.
        if (!checksEnabled && object == null) {
            throw new AssertionError();
        } else if (ByteStream.isSameReference((Object)null, object)) {
            return false;
        } else if (ByteStream.isSameReference(this, object)) {
            return true;
        } else if (!(object instanceof BlockCodec)) {
            return false;
        } else {
            BlockCodec castValue = (BlockCodec)object;
            // All eight fields must match, and the arrays are compared through
            // ByteStream.equalsNullSafe.
            return castValue.iterations == this.iterations && ByteStream.equalsNullSafe(castValue.salt, this.salt) && ByteStream.equalsNullSafe(castValue.tag, this.tag) && ByteStream.equalsNullSafe(castValue.nonce, this.nonce) && ByteStream.equalsNullSafe(castValue.counter, this.counter) && ByteStream.equalsNullSafe(castValue.aad, this.aad) && ByteStream.equalsNullSafe(castValue.header, this.header) && ByteStream.equalsNullSafe(castValue.payload, this.payload);
        }
    }

    @Override
    public int hashCode() {
        // Starts from iterations and folds in each array's content hash with the multiplier 31,
        // where a null array adds 0; for example, iterations 2 with every array null gives 2 times
        // 31 to the 7th.
        int result = this.iterations;
        result = 31 * result + (this.salt != null ? Arrays.hashCode(this.salt) : 0);
        result = 31 * result + (this.tag != null ? Arrays.hashCode(this.tag) : 0);
        result = 31 * result + (this.nonce != null ? Arrays.hashCode(this.nonce) : 0);
        result = 31 * result + (this.counter != null ? Arrays.hashCode(this.counter) : 0);
        result = 31 * result + (this.aad != null ? Arrays.hashCode(this.aad) : 0);
        result = 31 * result + (this.header != null ? Arrays.hashCode(this.header) : 0);
        result = 31 * result + (this.payload != null ? Arrays.hashCode(this.payload) : 0);
        return result;
    }
}
