/*
 * Builds an AbstractElement whose render context starts with a copy of the identity matrix as its
 * transform and with the inherited base transform as its current transform.
 */
package app.forms.drawing.metafile.engine.player;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.graphics.metafile.core.render.AbstractElement;

public class FrameLayer extends AbstractElement
{
	public FrameLayer(RenderContext drawTarget, AffineMatrix matrix)
	{
		super(drawTarget, matrix);
		this.context.setTransform(AffineMatrix.IDENTITY.copy());
		this.context.setCurrentTransform(AffineMatrix.wrap(baseTransform));
	}
}
