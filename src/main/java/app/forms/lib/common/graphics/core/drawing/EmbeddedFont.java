/*
 * Holds a font's raw bytes as a StyledElement of type 2, together with a glyph color array, a
 * default-style rectangle and a lowest Y value. The one-argument constructor uses depth 0.
 */
package app.forms.lib.common.graphics.core.drawing;

import app.forms.core.internal.port.system.geometry.FloatRectangle;

public class EmbeddedFont extends StyledElement{
	public EmbeddedFont(byte[] data) {
		this(data,0);
	}
	public EmbeddedFont(byte[] data, int depth) {
		super(2);
		// Starts at -Float.MAX_VALUE, the most negative finite float, until setLowestY replaces
		// it.
		this.lowestY = -3.4028235E38f;
		this.defaultStyle = FloatRectangle.EMPTY.copy();
		this.data = data;
		setStyle(new AffineMatrix());
		setDepth(depth);
	}
	public void setGlyphs(Color2[] glyphs) {
		this.glyphs = glyphs;
	}
	public FloatRectangle getDefaultStyle() {
		return defaultStyle;
	}
	public byte[] getData() {
		return data;
	}
	public Color2[] getGlyphs() {
		return glyphs;
	}
	public void applyDefaultStyle(FloatRectangle value) {
		value.copyTo(defaultStyle);
	}
	public void setLowestY(float value) {
		lowestY = value;
	}
	public float getLowestY() {
		return lowestY;
	}
	private Color2[] glyphs;	
	private float lowestY;
	private FloatRectangle defaultStyle;
	private byte[] data;
	

}
