/*
 * Decodes the whole resource as Unicode text through PsdIo and returns it in a StringField; no
 * integer is read and no length is checked here.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.psd.Visitable.Resource;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.core.imaging.resources.StringField;

public class IntegerReader implements BytesDecoder
{
    @Override
    public Resource decode(byte[] data)
    {
        StringField resource = new StringField();
        resource.setText(PsdIo.decodeUnicode(data));

        return resource;
    }

    public int getResourceId()
    {
        return 1045;
    }
}
