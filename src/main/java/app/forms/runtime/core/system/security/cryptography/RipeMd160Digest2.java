package app.forms.runtime.core.system.security.cryptography;

import app.forms.core.common.security.crypto.pkcs.impl.ByteArrayFactory;

/**
 * RIPEMD-160 digest whose state is loaded from a byte array.
 */
public class RipeMd160Digest2 extends DigestBase
{
  public RipeMd160Digest2()
  {
    // By default the state starts from an 8-byte array from the factory.
    this(ByteArrayFactory.allocate(8));
  }
  public RipeMd160Digest2(byte[] initialDigest)
  {
    setAlgorithm("RIPEMD160");
    digestBits = 160;
    loadState(initialDigest);
  }
}
