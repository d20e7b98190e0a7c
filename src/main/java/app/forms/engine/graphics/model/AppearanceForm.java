package app.forms.engine.graphics.model;

import app.forms.imaging.emf.Prototype;

/**
 * A stored object that GdiDeviceContext.selectObject accepts without changing the selected font,
 * brush, pen or bitmap.
 */
public class AppearanceForm extends Prototype {
}
