/*
 * Holds a symmetric key array that is zeroed when the key is replaced or key material is cleared.
 * setKey is accepted only while state is 0.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.runtime.core.system.ArrayUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public abstract class KeyHolder
extends CipherTransform
{

    protected byte key[];

    protected KeyHolder()
    {
    }

    private void clearKey()
    {
        // A null key is skipped, so clearing before any key is set does nothing.
        if(key != null)
            ArrayUtils.clearBytes(key, 0, key.length);
    }

    @Override
    protected void clearKeyMaterial(boolean disposing)
    {
        // Zeroes this level's key before the superclass clears its own material.
        clearKey();
        super.clearKeyMaterial(disposing);
    }

    public byte[] getKey()
    {
        // Returns a copy, so callers cannot change the stored key.
        return key.clone();
    }

    public void setKey(byte key[])
    {
        if(state != 0)
            throw new CryptoException2(StringUtils2.getText("Key can't be changed at this state."));
        // The old key is zeroed before its reference is replaced.
        clearKey();
        this.key = key.clone();
    }
}
