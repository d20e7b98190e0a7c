/*
 * Sets up a digest named SHA256 with digestSize 256 and a key, which the no-argument constructor
 * takes from ByteArrayFactory.create(8).
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.core.common.security.crypto.pkcs.impl.ByteArrayFactory;

public class ByteBuffer2 extends DigestBase {
    public ByteBuffer2() {
        this(ByteArrayFactory.create(8));
    }

    public ByteBuffer2(byte[] key) {
        this.setHashName("SHA256");
        this.digestSize = 256;
        this.setKey(key);
    }
}
