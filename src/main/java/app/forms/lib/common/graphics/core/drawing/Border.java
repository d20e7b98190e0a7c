/*
 * Border is a Gradient with brush type 3 holding start and end colors, two effect points, a
 * default-style rectangle, a width and a dashed flag. The constructors first give each point and
 * rectangle field its own copy of EMPTY and then fill it from the argument, so a Border never
 * stores the caller's instance. Later updates go through copy methods that write into those same
 * held objects. Colors must be non-null, and getters return the held objects themselves, so
 * changes made through them alter the border.
 */
package app.forms.lib.common.graphics.core.drawing;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;

public class Border extends Gradient {
	public Color2 getStartColor() {
		return startColor;
	}
	/**
	 * Calls value.copyTo with the held endEffect as target, the same call the four-argument
	 * constructor uses to fill its own points; the field keeps pointing at the same object.
	 */
	public void copyEndEffectTo(FloatPoint value) {
		value.copyTo(endEffect);
	}
	public void applyDefaultStyle(FloatRectangle value) {
		value.copyTo(defaultStyle);
	}
	public void copyStartEffectTo(FloatPoint value) {
		value.copyTo(startEffect);
	}
	public void setDashed(boolean value) {
		dashed = value;
	}
	public void setWidth(double value) {
		width = value;
	}
	public FloatPoint getEndEffect() {
		return endEffect;
	}
	public void setEndColor(Color2 value) {
		if (value == null) {
			throw new ArgumentNullException("value");
		}
		endColor = value;
	}
	public void setStartColor(Color2 value) {
		if (value == null) {
			throw new ArgumentNullException("value");
		}
		startColor = value;
	}
	public FloatPoint getStartEffect() {
		return startEffect;
	}
	public Color2 getEndColor() {
		return endColor;
	}
	public double getWidth() {
		return width;
	}
	public FloatRectangle getDefaultStyle() {
		return defaultStyle;
	}
	
	
	/**
	 * Passes transparent start and end colors, then sets width and dashed, which the delegated
	 * constructor leaves at 0.0 and false.
	 */
	public Border(FloatRectangle defaultStyle, double width, boolean dashed) {
		this(defaultStyle.copy(), Color2.TRANSPARENT, Color2.TRANSPARENT);
		this.width = width;
		this.dashed = dashed;
	}
	public boolean isDashed() {
		return dashed;
	}
	public Border(FloatRectangle defaultStyle, Color2 startColor, Color2 endColor) {
		super(3);
		this.defaultStyle = FloatRectangle.EMPTY.copy();
		this.startEffect = FloatPoint.EMPTY.copy();
		this.endEffect = FloatPoint.EMPTY.copy();
		applyDefaultStyle(defaultStyle.copy());
		setStartColor(startColor);
		setEndColor(endColor);
	}
	public Border(FloatPoint startEffect, FloatPoint endEffect, Color2 startColor, Color2 endColor) {
		super(3);
		this.defaultStyle = FloatRectangle.EMPTY.copy();
		this.startEffect = FloatPoint.EMPTY.copy();
		this.endEffect = FloatPoint.EMPTY.copy();
		setStartColor(startColor);
		setEndColor(endColor);
		startEffect.copyTo(this.startEffect);
		endEffect.copyTo(this.endEffect);
	}
	private Color2 startColor;
	private Color2 endColor;
	private FloatPoint startEffect;
	private FloatPoint endEffect;
	private double width;
	private boolean dashed;
	private FloatRectangle defaultStyle;
}
