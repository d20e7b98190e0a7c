/*
 * HMAC over SHA-512 with a 512-bit result. The block size is 128 bytes, or 64 when the runtime
 * legacy setting reads "1". setBlockMode records the choice in halfBlock and applies the matching
 * size.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.forms.dotnet.runtime.system.util.AnimationRenderer;
import app.forms.dotnet.runtime.system.util.RuntimeSettings;

public class HmacSha512 extends Hmac
{
    //
    // Private Shared Variables
    //

    // The 64-byte block size is used when the runtime setting reads "1"
    private static boolean useLegacyBlock = "1".equals(RuntimeSettings.legacyModeValue());

    //
    // Variables
    //

    private boolean halfBlock;

    //
    // Constructors
    //
    public HmacSha512()
    {
        this(AnimationRenderer.nextBytes(8));
        setBlockMode(useLegacyBlock);
    }
    
    public HmacSha512(final byte[] rgbKey)
    {
        // useLegacyBlock is read once when the class loads, so later changes to the runtime
        // setting do not reach new instances.
        setBlockMode(useLegacyBlock);
        
        initAlgorithm("SHA512");
        
        hashSize = 512;
        setKey(rgbKey);
    }

    //
    // Public Methods
    //
    public void setBlockMode(boolean altMode) {
        this.halfBlock = altMode;
        
        if (altMode)
            setBlockSize(64);
        else
            setBlockSize(128);
    }
}
