/*
 * Mutable holder for a width, a height, an int type and a list of Brush entries. The list is
 * created in the constructor, so getPoints never returns null.
 */
package lib.imaging.vector.core.model;

import app.forms.core.collections.ResizableList;

public final class Outline
{
	private double width;
	private int type;
	private double height;
	private ResizableList<Brush> points;
	
	public Outline() {
		this.points = new ResizableList<Brush>();
	}
	
	
	public final double getWidth() {
		return this.width;
	}
	
	public final double getHeight() {
		return this.height;
	}
	
	public final ResizableList<Brush> getPoints() {
		// Returns the live list, not a copy, so callers add or remove entries directly.
		return this.points;
	}
	
	public final void setHeight(final double height) {
		this.height = height;
	}
	
	public final void setWidth(final double width) {
		this.width = width;
	}
	
	public final int getType() {
		return this.type;
	}
	
	public final void setType(final int type) {
		this.type = type;
	}
	
	
}
