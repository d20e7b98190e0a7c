package app.forms.runtime.core.system.security.cryptography;

import app.forms.core.common.security.crypto.pkcs.impl.ByteArrayFactory;

public final class HmacProvider extends AbstractElement {
    @Override
    public final Cipher createEncryptor(byte[] rgby, byte[] rgby2) {
        // The false flag asks DesEngine for the encrypting direction.
        return new DesEngine(this, false, rgby, rgby2);
    }

    @Override
    public final void initKeySizes() {
        // Buffer length comes from DesEngine.blockWords, not from keySizeValue.
        this.keyBuffer = ByteArrayFactory.create(DesEngine.blockWords);
    }

    @Override
    public final void initEngine() {
        this.engine = DesEngine.generateKey();
    }

    @Override
    public final Cipher createDecryptor(byte[] rgby, byte[] rgby2) {
        return new DesEngine(this, true, rgby, rgby2);
    }
}
