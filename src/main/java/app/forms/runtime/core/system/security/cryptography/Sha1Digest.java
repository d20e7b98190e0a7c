/*
 * SHA-1 keyed digest set up through DigestBase: hash name "SHA1", digest size 160 and the given
 * key. Without arguments the key is an 8-byte array from ByteArrayFactory.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.core.common.security.crypto.pkcs.impl.ByteArrayFactory;

public class Sha1Digest extends DigestBase
{
    public Sha1Digest()
    {
        this(ByteArrayFactory.create(8));
    }

    public Sha1Digest(byte[] rgbKey)
    {
        setHashName("SHA1");
        digestSize = 160;
        setKey(rgbKey);
    }

}
