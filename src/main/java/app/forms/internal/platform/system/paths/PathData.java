/*
 * Holds a path as arrays of HuffmanTable points and DocumentCatalog subpaths plus an integer fill
 * mode, on top of PaintState. Setters store the given arrays by reference and getters return those
 * same arrays, so changes by either side are shared.
 */
package app.forms.internal.platform.system.paths;

import app.forms.core.imaging.internal.common.jpeg.DocumentCatalog;
import app.forms.core.imaging.internal.common.jpeg.HuffmanTable;
import app.forms.imaging.drawing.PaintState;

public class PathData extends PaintState {
	private HuffmanTable[] points;
	private DocumentCatalog[] subpaths;
	private int fillMode;
	
	public void setFillMode(int fillMode) {
		this.fillMode = fillMode;
	}
	
	public HuffmanTable[] getPoints() {
		return points;
	}
	
	public DocumentCatalog[] getSubpaths() {
		return subpaths;
	}
	
	public int getFillMode() {
		return fillMode;
	}
	
	public void setSubpaths(DocumentCatalog[] subpaths) {
		this.subpaths = subpaths;
	}
	
	public void setPoints(HuffmanTable[] points) {
		this.points = points;
	}
}
