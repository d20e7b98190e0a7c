/*
 * Bundles six integer ids, for line style, screen, color, arrow heads, pen and dash array, each 0
 * until set; toString lists them in that order.
 */
package app.forms.imaging.internal.common.records;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * The class only stores these numbers; it does not check them against any table or range.
 */
public class StyleIds {
	private int lineStyleId;
	private int screenId;
	private int colorId;
	private int arrowHeadsId;
	private int penId;
	private int dashArrayId;
	
	public final void setScreenId(int value) {
		this.screenId = value;
	}
	
	public final int getLineStyleId() {
		return lineStyleId;
	}
	
	public final void setDashArrayId(int value) {
		this.dashArrayId = value;
	}
	
	public final void setLineStyleId(int value) {
		this.lineStyleId = value;
	}
	
	public final void setColorId(int value) {
		this.colorId = value;
	}
	
	public final int getColorId() {
		return colorId;
	}
	
	public final int getPenId() {
		return penId;
	}

	public final void setPenId(int value) {
		this.penId = value;
	}

	public final void setArrowHeadsId(int value) {
		this.arrowHeadsId = value;
	}
	
	public final int getArrowHeadsId() {
		return arrowHeadsId;
	}

	@Override
	public String toString()
	{
		// Placeholders {0} to {5} take the arguments by position, so the label order and the
		// argument list must stay in step.
		return StringUtils2.format("[LineStyleId: {0}, ScreenId: {1}, ColorId: {2}, ArrowHeadsId: {3}, PenId: {4}, DashArrayId: {5}]",
				lineStyleId, screenId, colorId, arrowHeadsId, penId, dashArrayId);
	}
	
	public final int getDashArrayId() {
		return dashArrayId;
	}
}
