package app.forms.runtime.core.system.security.cryptography;

import app.forms.core.common.security.crypto.pkcs.impl.ByteArrayFactory;

/**
 * HMAC over RIPEMD-160, keyed with a byte array.
 */
public class RipeMd160Digest2 extends DigestBase
{
  public RipeMd160Digest2()
  {
    // By default the key is a fresh random 8-byte array from the factory.
    this(ByteArrayFactory.create(8));
  }
  public RipeMd160Digest2(byte[] initialDigest)
  {
    setHashName("RIPEMD160");
    digestSize = 160;
    setKey(initialDigest);
  }
}
