/*
 * Plain holder, as a ConvertibleValue, for a list of double values with a scale, an index and a
 * description; it does no computation of its own.
 */
package app.graphics.core.engine.vector.shape.expression;

import app.forms.core.collections.ResizableList;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;

public class MultiValueTag extends ConvertibleValue {
	
	private double scale;
    private ResizableList<Double> tagRecord;
    private int index;
    private String description;
	
	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through
	 * getValues.
	 */
	public void setValues(ResizableList<Double> values) {
		this.tagRecord = values;
	}
	
	public void setScale(double scale) {
		this.scale = scale;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}
	
	public double getScale() {
		return scale;
	}
	
	public ResizableList<Double> getValues() {
		return tagRecord;
	}
	
    public void setDescription(String aDescription) {
        description = aDescription;
    }
    
    public String getDescription() {
    	return description;
    }
}
