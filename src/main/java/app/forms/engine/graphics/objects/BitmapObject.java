package app.forms.engine.graphics.objects;

import app.forms.imaging.emf.Prototype;

/**
 * The bitmap slot of a device context: GdiDeviceContext keeps one in its stock objects (id
 * 0x8000000F, which EMF names DEFAULT_PALETTE) and selects stored objects of this kind as the
 * current bitmap. Nothing else is read from it.
 */
public class BitmapObject extends Prototype {
}
