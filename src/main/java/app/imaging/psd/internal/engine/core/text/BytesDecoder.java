/*
 * Contract that turns a raw byte array into a Resource.
 */
package app.imaging.psd.internal.engine.core.text;

import app.forms.psd.Visitable.Resource;

public interface BytesDecoder
{
   Resource decode(byte[] src);
}
