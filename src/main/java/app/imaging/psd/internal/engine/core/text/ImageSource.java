/*
 * Joins a frame source and a visitor with a step that allocates the decode buffer.
 */
package app.imaging.psd.internal.engine.core.text;

import imaging.sdk.core.framework.internal.shared.processing.Visitor;

public interface ImageSource extends app.forms.imaging.drawing.FrameSource, 
		Visitor {
	void allocateBuffer();
}
