/*
 * Holds a SizeF state on a SizedFrame, and applyLinkState writes the argument into the owned
 * instance via copyInto, so getLinkState keeps returning the same object.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.SizeF;

public final class LinkHolder extends SizedFrame {

	private SizeF linkState = new SizeF();

	public LinkHolder() {
		super(9);
	}

	public LinkHolder(Frame2 frame2) {
		super(frame2);
	}

	public final SizeF getLinkState() {
		return this.linkState;
	}

	public final void applyLinkState(SizeF args) {
		args.copyInto(this.linkState);
	}
}
