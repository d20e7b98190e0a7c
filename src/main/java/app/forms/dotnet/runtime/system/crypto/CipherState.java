/*
 * Bundles eight byte arrays describing one cipher run, or an RSA key laid out as the class comment
 * maps it, into a value record. Equality and hashing walk all eight fields in the same order.
 * copy, clone, cloneValue and copyValueTo all go through copyTo, which hands array references
 * across instead of building new arrays, so a copy and its source share the same byte buffers.
 */
package app.forms.dotnet.runtime.system.crypto;

import graphics.library.internal.core.annotations.ValueStruct;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.Transient;
import java.util.Arrays;

/**
 * Value record holding key material, IV, feedback, salt, expanded round keys and the text buffers
 * for one cipher run. RSA keys travel in it too (RSA, RsaPublicKeyImpl): cipherText is the
 * modulus, plainText the public exponent, feedback D, key P, iv Q, salt DP, encryptKeys DQ and
 * decryptKeys InverseQ.
 */
@ValueStruct
public class CipherState extends BaseValueSupplier<CipherState> {

    @Transient
    public byte[] key;

    @Transient
    public byte[] iv;

    @Transient
    public byte[] feedback;

    @Transient
    public byte[] salt;

    @Transient
    public byte[] encryptKeys;

    @Transient
    public byte[] decryptKeys;

    public byte[] cipherText;

    public byte[] plainText;

    public CipherState(){
    }

    private static boolean assertionsDisabled = true ;

    /**
     * The argument must be a CipherState; anything else fails the cast with ClassCastException
     * before any field is written.
     */
    @Override
    public void copyValueTo(Object value) {
        this.copyTo((CipherState)value);
    }

    /**
     * Both cloneValue and clone return copy(), so the result shares every array with this record.
     */
    @Override
    public Object cloneValue() {
        return this.copy();
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * Returns false for null or a non-CipherState and true for the same instance. Otherwise it
     * compares the eight fields pairwise through ReferenceUtil.valuesEqual, in declaration order,
     * and stops at the first mismatch.
     */
    @Override
    public boolean equals(Object obj) {
        if (!assertionsDisabled && obj == null) {
            throw new AssertionError();
        }
        if (ReferenceUtil.refEquals((Object) null, obj)) {
            return false;
        } else if (ReferenceUtil.refEquals(this, obj)) {
            return true;
        } else if (!(obj instanceof CipherState)) {
            return false;
        } else {
            CipherState other = (CipherState) obj;
            if (!ReferenceUtil.valuesEqual(other.key, this.key)) {
                return false;
            } else if (!ReferenceUtil.valuesEqual(other.iv, this.iv)) {
                return false;
            } else if (!ReferenceUtil.valuesEqual(other.feedback, this.feedback)) {
                return false;
            } else if (!ReferenceUtil.valuesEqual(other.salt, this.salt)) {
                return false;
            } else if (!ReferenceUtil.valuesEqual(other.encryptKeys, this.encryptKeys)) {
                return false;
            } else if (!ReferenceUtil.valuesEqual(other.decryptKeys, this.decryptKeys)) {
                return false;
            } else if (!ReferenceUtil.valuesEqual(other.cipherText, this.cipherText)) {
                return false;
            } else if (!ReferenceUtil.valuesEqual(other.plainText, this.plainText)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Folds the fields in the same order as equals: each is Arrays.hashCode of its contents, or 0
     * when null, and the running total is multiplied by 31 before each addition. With every field
     * null the result is 0. With only plainText set to {1}, it is Arrays.hashCode({1}) = 31 + 1 =
     * 32.
     */
    @Override
    public int hashCode() {
        // Starting from 0 means the first step leaves just the key's hash.
        byte initial = 0;
        int result = initial * 31 + (this.key != null ? Arrays.hashCode(this.key) : 0);
        result = result * 31 + (this.iv != null ? Arrays.hashCode(this.iv) : 0);
        result = result * 31 + (this.feedback != null ? Arrays.hashCode(this.feedback) : 0);
        result = result * 31 + (this.salt != null ? Arrays.hashCode(this.salt) : 0);
        result = result * 31 + (this.encryptKeys != null ? Arrays.hashCode(this.encryptKeys) : 0);
        result = result * 31 + (this.decryptKeys != null ? Arrays.hashCode(this.decryptKeys) : 0);
        result = result * 31 + (this.cipherText != null ? Arrays.hashCode(this.cipherText) : 0);
        result = result * 31 + (this.plainText != null ? Arrays.hashCode(this.plainText) : 0);
        return result;
    }

    public CipherState copy() {
        CipherState tmp = new CipherState();
        this.copyTo(tmp);
        return tmp;
    }

    /**
     * Each field is assigned by reference. Changing a byte inside a shared array shows through
     * both records, while reassigning a field later affects only the record it is assigned on.
     */
    public void copyTo(CipherState targetRecord) {
        targetRecord.key = this.key;
        targetRecord.iv = this.iv;
        targetRecord.feedback = this.feedback;
        targetRecord.salt = this.salt;
        targetRecord.encryptKeys = this.encryptKeys;
        targetRecord.decryptKeys = this.decryptKeys;
        targetRecord.cipherText = this.cipherText;
        targetRecord.plainText = this.plainText;
    }

}
