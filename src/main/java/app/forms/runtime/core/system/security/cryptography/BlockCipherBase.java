/*
 * Holds the shared key, IV, size, mode and padding state of a block cipher, and leaves the actual
 * transforms to subclasses. The key and IV are created lazily: getKey and getIV call the abstract
 * generateKey or generateIV when the field is null, and those methods must assign this.key or
 * this.iv before returning. createEncryptor and createDecryptor pass these values to the abstract
 * core factories. Size setters check values against legal-size arrays that a subclass constructor
 * fills, and a size change drops the key or IV that depends on it. clear and dispose both zero the
 * key and release it, once.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.Disposable2;
import app.forms.runtime.core.system.FlagRegistry;
import app.forms.runtime.core.system.NoOpConsumer;
import app.forms.runtime.core.system.ByteStream;

public abstract class BlockCipherBase implements Disposable2 {
    protected int keySize;
    private int mode;
    private int padding;
    private boolean disposed;
    protected byte[] key;
    protected byte[] iv;
    protected int blockSize;
    /**
     * Subclass constructors fill these two arrays, as Des and TripleDES do, and setBlockSize,
     * setKey and setKeySize check values against them through DivideByZeroException.isLegalSize.
     */
    protected DivideByZeroException[] legalBlockSizes;
    protected DivideByZeroException[] legalKeySizes;
    protected int feedbackSize;

    protected BlockCipherBase() {
        this.mode = 1;
        this.padding = 2;
        this.disposed = false;
    }

    public static BlockCipherBase createFromName(String strName) {
        Object obj = CryptoRegistry.createFromName(strName);
        return (BlockCipherBase)obj;
    }

    public void setIV(byte[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        } else if (value.length << 3 != this.blockSize) {
            throw new CryptoException2(StringUtils2.getText("IV length is different than block size"));
        } else {
            // A copy is stored, so later changes to the caller's array do not reach the cipher,
            // and getIV also returns a copy.
            this.iv = value.clone();
        }
    }

    public ICryptoTransform createEncryptor() {
        return this.createEncryptorCore(this.getKey(), this.getIV());
    }

    public void clear() {
        this.clearState(true);
    }

    public int getBlockSize() {
        return this.blockSize;
    }

    public byte[] getKey() {
        if (this.key == null) {
            // The subclass's generateKey must set this.key, or the clone below fails on null.
            this.generateKey();
        }

        return this.key.clone();
    }

    public ICryptoTransform createDecryptor() {
        return this.createDecryptorCore(this.getKey(), this.getIV());
    }

    public abstract ICryptoTransform createEncryptorCore(byte[] rgbKey, byte[] rgbIV);

    public abstract void generateIV();

    public int getKeySize() {
        return this.keySize;
    }

    public int getFeedbackSize() {
        return this.feedbackSize;
    }

    public abstract void generateKey();

    public void setMode(int value) {
        if (!FlagRegistry.hasValueKey(DictInitializer.class, value)) {
            throw new CryptoException2(StringUtils2.getText("Cipher mode not available"));
        } else {
            this.mode = value;
        }
    }

    @Override
    public void dispose() {
        this.clearState(true);
        NoOpConsumer.consume(this);
    }

    public int getPadding() {
        return this.padding;
    }

    public void setBlockSize(int value) {
        if (!DivideByZeroException.isLegalSize(this.legalBlockSizes, value)) {
            throw new CryptoException2(StringUtils2.getText("block size not supported by algorithm"));
        } else {
            // Only a real change drops the IV, because an IV of the old size would break the
            // length rule that setIV enforces; the next getIV then generates a new one.
            if (this.blockSize != value) {
                this.blockSize = value;
                this.iv = null;
            }

        }
    }

    protected void clearState(boolean disposing) {
        // The disposed flag makes the wipe happen once, so later calls to clear or dispose do
        // nothing.
        if (!this.disposed) {
            if (this.key != null) {
                // The bytes are overwritten before the reference is dropped, so the key material
                // does not stay in the abandoned array.
                ArrayUtils.clearBytes(this.key, 0, this.key.length);
                this.key = null;
            }

            this.disposed = true;
        }

    }

    public byte[] getIV() {
        if (this.iv == null) {
            this.generateIV();
        }

        return this.iv.clone();
    }

    public int getMode() {
        return this.mode;
    }

    public DivideByZeroException[] getLegalKeySizes() {
        return this.legalKeySizes;
    }

    public abstract ICryptoTransform createDecryptorCore(byte[] rgbKey, byte[] rgbIV);

    @Override
    public String toString() {
        // 46 is the character '.', so only the simple type name is kept: a full name a.b.Foo gives
        // System.Security.Cryptography.Foo.
        return "System.Security.Cryptography." + ByteStream.getType(this).getFullName().substring(ByteStream.getType(this).getFullName().lastIndexOf(46) + 1);
    }

    public void setKey(byte[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        } else {
            // Shifting left by 3 turns bytes into bits, so a 16-byte key is checked and stored as
            // keySize 128.
            int bitSize = value.length << 3;
            if (!DivideByZeroException.isLegalSize(this.legalKeySizes, bitSize)) {
                throw new CryptoException2(StringUtils2.getText("Key size not supported by algorithm"));
            } else {
                this.keySize = bitSize;
                this.key = value.clone();
            }
        }
    }

    public void setPadding(int value) {
        if (!FlagRegistry.hasValueKey(IntegerNameMapping.class, value)) {
            throw new CryptoException2(StringUtils2.getText("Padding mode not available"));
        } else {
            this.padding = value;
        }
    }

    public void setKeySize(int size) {
        if (!DivideByZeroException.isLegalSize(this.legalKeySizes, size)) {
            throw new CryptoException2(StringUtils2.getText("Key size not supported by algorithm"));
        } else {
            this.keySize = size;
            // Dropping the key means the next getKey generates one of the new size instead of
            // returning a key of the old length.
            this.key = null;
        }
    }
}
