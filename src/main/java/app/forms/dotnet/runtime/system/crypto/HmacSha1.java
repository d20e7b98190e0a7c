/*
 * Sets up HMAC over SHA1 with a 160-bit hash, keyed by the given bytes or by eight bytes from
 * AnimationRenderer.nextBytes.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.forms.dotnet.runtime.system.util.AnimationRenderer;

public class HmacSha1 extends Hmac
{
    public HmacSha1()
    {
        this(AnimationRenderer.nextBytes(8));
    }

    public HmacSha1(byte[] key)
    {
        initAlgorithm("SHA1");
        this.hashSize = 160;
        setKey(key);
    }
}
