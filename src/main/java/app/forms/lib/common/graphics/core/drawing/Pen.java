/*
 * Pen collects stroke settings: a required brush, width, dash data, cap, join, miter limit,
 * flatness and a compound style. Dash style and dash array are kept in step: setDashStyle picks a
 * preset array for styles 0 to 4, while setDashArray stores a custom array and marks style 5. The
 * dash pattern is a separate array that neither method touches.
 */
package app.forms.lib.common.graphics.core.drawing;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

public class Pen {
	/**
	 * Example: setDashStyle(3) sets dashArray to {3, 1, 1, 1}; style 5 keeps whatever array is
	 * already there, so after setDashArray({2, 2}) it stays {2, 2}; other values throw
	 * ArgumentException after dashStyle has already been assigned.
	 */
	public void setDashStyle(int value) {
		dashStyle = value;
		switch (value) {
		case 0:
			dashArray = DASH_SOLID;
			break;
		case 1:
			dashArray = DASH_3_1;
			break;
		case 2:
			dashArray = DASH_1_1;
			break;
		case 3:
			dashArray = DASH_3_1_1_1;
			break;
		case 4:
			dashArray = DASH_3_1_1_1_1_1;
			break;
		case 5:
			break;
		default:
			throw new ArgumentException("Unknown dash style.");
		}
	}
	public void setDashIndex(int value) {
		dashIndex = value;
	}
	public void setBrush(Brush value) {
		brush = value;
	}
	public void setWidth(float value) {
		width = value;
	}
	public void setDashPhase(float value) {
		dashPhase = value;
	}
	public void setCap(int value) {
		cap = value;
	}
	public void setDashArray(float[] value) {
		if (value == null) {
			throw new ArgumentNullException("value");
		}
		dashArray = value;
		dashStyle = 5;
	}
	/**
	 * Presets are shared static arrays returned as is, so writing into the result changes that
	 * preset for every Pen using it.
	 */
	public float[] getDashArray() {
		return dashArray;
	}
	public void setMiterLimit(float value) {
		miterLimit = value;
	}
	public void setJoin(int value) {
		join = value;
	}
	public void setCompoundStyle(int value) {
		compoundStyle = value;
	}
	public void setPhaseIndex(int value) {
		phaseIndex = value;
	}
	
	
	public Brush getBrush() {
		return brush;
	}
	public Pen(Brush brush) {
		this(brush, 1.0F);
	}
	/**
	 * Defaults are set before the null check; width is first 1.0 and then replaced by the
	 * argument.
	 */
	public Pen(Brush brush, float width){
		this.dashPattern = DASH_SOLID;
		this.dashIndex = 0;
		this.dashArray = DASH_SOLID;
		this.dashStyle = 0;
		this.join = 0;
		this.phaseIndex = 0;
		this.miterLimit = 10.0f;
		this.compoundStyle = 0;
		this.width = 1.0f;
		this.dashPhase = 0f;
		if (brush == null){
			throw new ArgumentNullException("brush");
		}
		this.brush = brush;
		this.width = width;
	}
	public Pen(Color2 color) {
		this(color, 1.0F);
	}
	/**
	 * Wraps the color in a new SolidBrush, which rejects a null color.
	 */
	public Pen(Color2 color, float width){
		this(new SolidBrush(color), width);
	}
	public void setDashPattern(float[] value){
		if (value == null){
			throw new ArgumentNullException("value");
		}
		dashPattern = value;
	}
	public void setFlatness(float value){
		flatness = value;
	}	
	/**
	 * Sets the same defaults as the public constructors but leaves brush null.
	 */
	private Pen(){
		this.dashPattern = DASH_SOLID;
		this.dashIndex = 0;
		this.dashArray = DASH_SOLID;
		this.dashStyle = 0;
		this.join = 0;
		this.phaseIndex = 0;
		this.miterLimit = 10.0f;
		this.compoundStyle = 0;
		this.width = 1.0f;
		this.dashPhase = 0f;
	}

	public float getWidth() {
		return width;
	}
	public int getPhaseIndex() {
		return phaseIndex;
	}
	public float getDashPhase() {
		return dashPhase;
	}
	public int getDashIndex() {
		return dashIndex;
	}
	public int getCap() {
		return cap;
	}
	public float getMiterLimit() {
		return miterLimit;
	}
	public int getJoin() {
		return join;
	}
	public int getCompoundStyle() {
		return compoundStyle;
	}
	public int getDashStyle() {
		return dashStyle;
	}
	public float[] getDashPattern() {
		return dashPattern;
	}
	public float getFlatness() {
		return flatness;
	}
	
	private static final float[] DASH_3_1 = {3.0f,1.0f};
	private static final float[] DASH_3_1_1_1 = {3.0f,1.0f,1.0f,1.0f};
	private static final float[] DASH_3_1_1_1_1_1 = {3.0f,1.0f,1.0f,1.0f,1.0f,1.0f};
	private static final float[] DASH_1_1 = {1.0f,1.0f};
	/**
	 * Empty array used for style 0 and as the initial dash pattern.
	 */
	private static final float[] DASH_SOLID = {};
	private Brush brush;
	private float width;
	private float[] dashPattern;
	private float dashPhase;
	private int dashIndex;
	private int cap;
	private int join;
	private float miterLimit;
	private int phaseIndex;
	private float flatness;
	private int compoundStyle;
	private float[] dashArray;
	private int dashStyle;
	
	

}
