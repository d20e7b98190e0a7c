/*
 * Gathers a font's name, width, italic flag and numeric weight, and toRecord turns them into a
 * Font2 whose style flags come from the italic flag and the weight.
 */
package app.forms.imaging.internal.common.records;

import app.forms.core.internal.common.helpers.ObjectDescriber;
import app.forms.imaging.drawing.Font2;

public class PenProperties {
	private float width;
	private String name;
	private boolean italic;
	private int weight;
	
	public final void setWeight(int value) {
		this.weight = value;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setWidth(float value) {
		this.width = value;
	}
	
	public final void setItalic(boolean value) {
		this.italic = value;
	}
	
	public final void setName(String value) {
		this.name = value;
	}
	
	/**
	 * Example: italic with weight 700 gives flags 3; non-italic with weight 600 gives 0, since the
	 * weight check is strictly above 600. width goes in as Font2's second argument.
	 */
	public final Font2 toRecord() {
		// style bits: 2 for italic, 1 for a weight above 600
		int flags = italic ? 2 : 0;
		if (weight > 600)
			flags |= 1;
		return new Font2(name, width, flags, 0);
	}
	
	public final int getWeight() {
		return weight;
	}
	
	public final boolean isItalic() {
		return italic;
	}
	
	@Override
	public String toString() {
		return ObjectDescriber.describe(this);
	}
}
