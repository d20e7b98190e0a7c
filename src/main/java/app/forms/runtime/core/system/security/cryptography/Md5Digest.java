/*
 * MD5 keyed digest set up through DigestBase: hash name "MD5", digest size 128 and the given key.
 * Without arguments the key is an 8-byte array from ByteArrayFactory.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.core.common.security.crypto.pkcs.impl.ByteArrayFactory;

public class Md5Digest
extends DigestBase
{

    public Md5Digest()
    {
        this(ByteArrayFactory.create(8));
    }

    public Md5Digest(byte[] rgbKey)
    {
        setHashName("MD5");
        digestSize = 128;
        setKey(rgbKey);
    }
}
