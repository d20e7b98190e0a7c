/*
 * DES-derived algorithm whose transforms are DesEngine instances built with this object, a
 * direction flag and the key and IV. Key and IV generation go through DesEngine and
 * ByteArrayFactory.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.core.common.security.crypto.pkcs.impl.ByteArrayFactory;

public final class HmacProvider extends Des {
    @Override
    public final ICryptoTransform createEncryptorCore(byte[] rgby, byte[] rgby2) {
        // A flag of false selects the encrypting engine; createDecryptorCore passes true.
        return new DesEngine(this, false, rgby, rgby2);
    }

    @Override
    public final void generateIV() {
        // The IV length comes from DesEngine.blockWords and is used as a byte count.
        this.iv = ByteArrayFactory.create(DesEngine.blockWords);
    }

    @Override
    public final void generateKey() {
        this.key = DesEngine.generateKey();
    }

    @Override
    public final ICryptoTransform createDecryptorCore(byte[] rgby, byte[] rgby2) {
        return new DesEngine(this, true, rgby, rgby2);
    }
}
