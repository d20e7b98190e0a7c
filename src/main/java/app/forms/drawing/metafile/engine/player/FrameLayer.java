package app.forms.drawing.metafile.engine.player;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.internal.port.system.geometry.RenderContext;

public class FrameLayer extends AbstractCanvas
{
	public FrameLayer(RenderContext drawTarget, AffineMatrix matrix)
	{
		super(drawTarget, matrix);
		// The render context gets the identity as its transform4, while the base transform becomes
		// its current transform, the reverse of LayerManager's mode 2.
		this.drawTarget.setTransform4(AffineMatrix.IDENTITY.copy());
		this.drawTarget.setCurrentTransform(AffineMatrix.wrap(baseTransform));
	}
}
