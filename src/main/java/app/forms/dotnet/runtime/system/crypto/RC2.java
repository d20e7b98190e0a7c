/*
 * Sets the RC2 defaults of a 128-bit key and a fixed 64-bit block, and tracks an effective key
 * size that follows the key size.
 */
package app.forms.dotnet.runtime.system.crypto;

public abstract class RC2 extends app.forms.dotnet.runtime.system.crypto.CipherAlgorithmBase {
private int effectiveKeySize;

/**
 * blockCache admits sizes from 40 to 128 in steps of 8, while legalBlockSizes admits only 64.
 */
protected RC2() {
    this.keySize = 128;
    this.blockSize = 64;
    this.inverseBlockCache = 8;
    this.blockCache = new app.forms.dotnet.runtime.system.crypto.KeySizes[1];
    this.blockCache[0] = new app.forms.dotnet.runtime.system.crypto.KeySizes(40, 128, 8);
    this.legalBlockSizes = new app.forms.dotnet.runtime.system.crypto.KeySizes[1];
    this.legalBlockSizes[0] = new app.forms.dotnet.runtime.system.crypto.KeySizes(64, 64, 0);
}

public static app.forms.dotnet.runtime.system.crypto.RC2 createRC2() {
    return createFromName("System.Security.Cryptography.RC2");
}

public static app.forms.dotnet.runtime.system.crypto.RC2 createFromName(String algName) {
    return (app.forms.dotnet.runtime.system.crypto.RC2)app.forms.dotnet.runtime.system.crypto.CryptoConfig.createFromName(algName);
}

/**
 * effectiveKeySize stays 0 until setKeySize runs, so a new instance reports 128; after
 * setKeySize(64) it reports 64.
 */
public int getEffectiveKeySize() {
    return (0 != this.effectiveKeySize ? this.effectiveKeySize : this.keySize);
}

@Override public int getKeySize() {
    return super.getKeySize();
}

@Override public void setKeySize(int value) {
    super.setKeySize(value);
    this.effectiveKeySize = value;
}
}
