/*
 * Turns a resource's bytes into a BooleanValue from the first byte alone, and reports which
 * resource ID it decodes.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.psd.Visitable.Resource;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import app.forms.core.imaging.resources.BooleanValue;

public class BooleanFlagReader implements BytesDecoder
{
    @Override
    public Resource decode(byte[] data)
    {
        BooleanValue resource = new BooleanValue();
        int value = data[0] & 0xff;
        // Only a byte of exactly 1 gives true; 0, 2 or 0xff give false.
        resource.setValue((value == 1) ? true : false);

        return resource;
    }

    public int getResourceId()
    {
        return 1040;
    }
}
