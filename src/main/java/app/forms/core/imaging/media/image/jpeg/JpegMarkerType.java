/*
 * Flag type whose class loading registers MarkerTypes with BitFlags, backed by Byte.
 */
package app.forms.core.imaging.media.image.jpeg;

import app.forms.imaging.core.BitFlags;

public final class JpegMarkerType extends BitFlags
{
private JpegMarkerType()
{
}

static { BitFlags.register(new MarkerTypes(JpegMarkerType.class, Byte.class)); }
  
}
