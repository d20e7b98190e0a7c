/*
 * Parses a DER-encoded EncryptedPrivateKeyInfo once, in the constructor, and checks the tag of
 * each value it reads. It keeps the algorithm, the optional salt and iteration count, and the
 * encrypted bytes. A wrong tag anywhere throws CryptoException2, and the getters hand out copies
 * of the byte arrays.
 */
package app.forms.core.common.security.crypto.pkcs.impl;

import app.forms.runtime.core.system.security.cryptography.CryptoException2;

/**
 * A PKCS#8 EncryptedPrivateKeyInfo: SEQUENCE { AlgorithmIdentifier { OID, SEQUENCE { salt,
 * iterations } }, encryptedData OCTET STRING }.
 */
public class EncryptedKeyInfo {

    private final String algorithm;
    private byte[] salt;
    private int iterations;
    private final byte[] encryptedData;

    public EncryptedKeyInfo(byte[] data) {
        DerValue asn = new DerValue(data);
        // The tags checked are 0x30 SEQUENCE, 0x06 OBJECT IDENTIFIER, 0x04 OCTET STRING and 0x02
        // INTEGER.
        if (asn.getTag() != 0x30) throw new CryptoException2("invalid EncryptedPrivateKeyInfo");
        DerValue algo = asn.getChild(0);
        if (algo.getTag() != 0x30) throw new CryptoException2("invalid encryptionAlgorithm");
        DerValue oid = algo.getChild(0);
        if (oid.getTag() != 0x06) throw new CryptoException2("invalid algorithm");
        algorithm = Asn1Converter.oidToString(oid);
        // The parameters are optional: with only the OID present, salt stays null and iterations
        // stays 0.
        if (algo.size() > 1) {
            DerValue params = algo.getChild(1);
            if (params.getTag() != 0x30) throw new CryptoException2("invalid parameters");
            DerValue s = params.getChild(0);
            if (s.getTag() != 0x04) throw new CryptoException2("invalid salt");
            salt = s.getData();
            DerValue it = params.getChild(1);
            if (it.getTag() != 0x02) throw new CryptoException2("invalid iterations");
            iterations = Asn1Converter.toInteger(it);
        }
        DerValue encrypted = asn.getChild(1);
        if (encrypted.getTag() != 0x04) throw new CryptoException2("invalid EncryptedData");
        encryptedData = encrypted.getData();
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public byte[] getSalt() {
        // Returns a clone, so changing the returned array leaves the stored salt as it is; it is
        // null when there were no parameters.
        return salt == null ? null : salt.clone();
    }

    public int getIterations() {
        return iterations;
    }

    public byte[] getEncryptedData() {
        return encryptedData.clone();
    }
}
