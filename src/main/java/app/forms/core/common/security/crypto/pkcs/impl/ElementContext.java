/*
 * Holds the parts of an EncryptedPrivateKeyInfo: the algorithm OID as a string, an optional salt
 * and iteration count, and the encrypted bytes. The byte-array constructor checks each DER tag in
 * turn and throws CryptoException2 at the first mismatch. The no-argument constructor leaves every
 * field unset, and getSalt later fills the salt.
 */
package app.forms.core.common.security.crypto.pkcs.impl;

import app.forms.runtime.core.system.security.cryptography.CryptoException2;
import app.forms.runtime.core.system.security.cryptography.RandomNumberGen;

public class ElementContext {
    private String algorithm;

    private byte[] salt;

    private int iterationCount;

    private byte[] encryptedData;

    public ElementContext() {}

    // Parses a DER-encoded EncryptedPrivateKeyInfo (48 = SEQUENCE, 6 = OID, 4 = OCTET STRING, 2 = INTEGER)
    public ElementContext(byte[] bytes) {
        this();
        DerValue derValue = new DerValue(bytes);
        if (derValue.getTag() != 48)
            throw new CryptoException2("invalid EncryptedPrivateKeyInfo");
        DerValue derValue1 = derValue.getChild(0);
        if (derValue1.getTag() != 48)
            throw new CryptoException2("invalid encryptionAlgorithm");
        DerValue derValue2 = derValue1.getChild(0);
        if (derValue2.getTag() != 6)
            throw new CryptoException2("invalid algorithm");
        this.algorithm = Asn1Converter.oidToString(derValue2);
        // The algorithm parameters are optional. When they are absent, salt stays null and
        // iterationCount stays 0.
        if (derValue1.size() > 1) {
            DerValue derValue3 = derValue1.getChild(1);
            if (derValue3.getTag() != 48)
                throw new CryptoException2("invalid parameters");
            DerValue derValue4 = derValue3.getChild(0);
            if (derValue4.getTag() != 4)
                throw new CryptoException2("invalid salt");
            this.salt = derValue4.getData();
            derValue4 = derValue3.getChild(1);
            if (derValue4.getTag() != 2)
                throw new CryptoException2("invalid iterationCount");
            this.iterationCount = Asn1Converter.toInteger(derValue4);
        }
        derValue2 = derValue.getChild(1);
        if (derValue2.getTag() != 4)
            throw new CryptoException2("invalid EncryptedData");
        this.encryptedData = derValue2.getData();
    }

    public byte[] getSalt() {
        // A random 8-byte salt is created on first use when none was parsed
        if (this.salt == null) {
            byte[] newSalt = new byte[8];
            (RandomNumberGen.create()).fillBytes(this.salt = newSalt);
        }
        // The generated salt is kept in the field, so later calls return the same bytes. Each call
        // returns a copy, so callers cannot alter the stored salt.
        return this.salt.clone();
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    public byte[] getEncryptedData() {
        // This is null after the no-argument constructor; otherwise a fresh copy is returned.
        return (this.encryptedData == null) ? null : this.encryptedData.clone();
    }

    public int getIterationCount() {
        return this.iterationCount;
    }
}
