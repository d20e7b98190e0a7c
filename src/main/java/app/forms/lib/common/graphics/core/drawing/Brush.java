/*
 * Base for brushes; subclasses fix an integer type code, as SolidBrush does with 0.
 */
package app.forms.lib.common.graphics.core.drawing;

public class Brush {
	protected Brush(int type) {
		this.type = type;
	}

	private final int type;

	public int getType() {
		return type;
	}
}
