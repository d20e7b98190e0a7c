package app.forms.platform.lib.core.security;

import app.forms.dotnet.runtime.system.crypto.HashAlgorithm;

/**
 * Base of the MD4 digests: a 128-bit hash.
 */
public abstract class BlockDigest extends HashAlgorithm
{
    protected BlockDigest()
    {
        // hashSize is in bits, so 128 gives a 16-byte hash.
        this.hashSize = 128;
    }
}
