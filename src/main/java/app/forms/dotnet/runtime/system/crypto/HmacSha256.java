/*
 * HMAC over SHA-256 with a 256-bit result; with no argument, the key is 8 bytes from
 * AnimationRenderer.nextBytes.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.forms.dotnet.runtime.system.util.AnimationRenderer;

public class HmacSha256 extends Hmac
{
    //
    // Constructors
    //

    public HmacSha256()
    {
        this(AnimationRenderer.nextBytes(8));
    }
    
    public HmacSha256(final byte[] rgbKey)
    {
        initAlgorithm("SHA256");
        hashSize = 256;
        setKey(rgbKey);
    }
}
