/*
 * HMAC over MD5 with a 128-bit result; with no argument, the key is 8 bytes from
 * AnimationRenderer.nextBytes.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.forms.dotnet.runtime.system.util.AnimationRenderer;

public class HmacMd5 extends Hmac
{

    //
    // Constructors
    //

    public HmacMd5()
    {
        this(AnimationRenderer.nextBytes(8));
    }
    
    public HmacMd5(final byte[] rgbKey)
    {
        initAlgorithm("MD5");
        hashSize = 128;
        setKey(rgbKey);
    }
}
