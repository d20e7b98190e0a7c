/*
 * Adds nothing to BaseStyle and only exposes a constructor taking a Frame2.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class Wrapper extends BaseStyle {

	public Wrapper(Frame2 frame2) {
		super(frame2);
	}
}
