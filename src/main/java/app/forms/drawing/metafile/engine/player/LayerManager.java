package app.forms.drawing.metafile.engine.player;

import app.forms.drawing.metafile.engine.nodes.StyledNode;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.ObjectHolder;
import app.forms.system.graphics.core.drawing2d.GraphicsState;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.graphics.metafile.core.render.AbstractElement;

import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Map;

public class LayerManager extends AbstractElement
{
	/**
	 * 0 until a mode switch, then 1 or 2; it lets beginFirstPass and applyCompositeMode skip the
	 * work when the mode is already set.
	 */
	private int state4;
	private Map<Integer, StyledNode> nodes;
	/**
	 * One map holds saved states, paint textures and gradients alike; putting a second entry under
	 * an existing id replaces the first.
	 */
	private Map<Integer, ObjectHolder> savedLayers;

	public LayerManager(RenderContext drawTarget, AffineMatrix matrix)
	{
		super(drawTarget, matrix);
		nodes = new HashMap<Integer, StyledNode>();
		savedLayers = new HashMap<Integer, ObjectHolder>();
	}

	/**
	 * Returns the node stored under the given identifier.
	 *
	 * @param id the node identifier
	 * @return the StyledNode, or null if not found
	 */
	public StyledNode getNode(int id)
	{
		return nodes.get(id);
	}

	/**
	 * Passes the saved entry for the given identifier to the render context and removes it.
	 *
	 * @param id the identifier of the entry to release
	 */
	public void releaseLayer(int id)
	{
		ObjectHolder oh = savedLayers.get(id);
		// Unknown or already released ids are ignored, so each entry can be used only once.
		if (oh != null)
		{
			context.endContainer(oh);
			savedLayers.remove(id);
		}
	}

	/**
	 * Restores the saved state for the given identifier and removes it.
	 *
	 * @param id the identifier of the saved state to restore
	 */
	public void restoreLayer(int id)
	{
		ObjectHolder oh = savedLayers.get(id);
		if (oh != null)
		{
			context.restore(oh.getWrapped());
			savedLayers.remove(id);
		}
	}

	/**
	 * Switches to mode 1: the device transform takes the base transform and the
	 * identity transform is reset.
	 */
	public void beginFirstPass()
	{
		if (state4 != 1)
		{
			// Fresh copies are made so later changes to either transform cannot alter
			// baseTransform.
			deviceTransform = new AffineTransform(baseTransform);
			identityTransform = new AffineTransform();
			restoreTransform();
			state4 = 1;
		}
	}

	/**
	 * Saves the current state of the render context under the given identifier.
	 *
	 * @param id the identifier under which the state will be saved
	 */
	public void saveLayer(int id)
	{
		GraphicsState state = this.context.save();
		// An existing entry under the same id is overwritten without being released.
		savedLayers.put(id, new ObjectHolder(state));
	}

	/**
	 * Resets the graphics transform and applies an identity matrix.
	 */
	public void resetTransform()
	{
		graphics.setTransform(new AffineTransform());
		AffineMatrix identity = AffineMatrix.IDENTITY.copy();
		// Passing an identity matrix leaves the render context with the identity transform alone.
		applyMatrix(identity);
	}

	/**
	 * Switches to mode 2: the device transform is reset, the identity transform
	 * takes the base transform and the render context gets an identity matrix.
	 */
	public void applyCompositeMode()
	{
		if (state4 != 2)
		{
			deviceTransform = new AffineTransform();
			identityTransform = new AffineTransform(baseTransform);
			AffineMatrix identity = AffineMatrix.IDENTITY.copy();
			context.setCurrentTransform(identity);
			state4 = 2;
		}
	}

	/**
	 * Begins a container on the render context, stores it under the given identifier and resets the transform.
	 *
	 * @param id the identifier under which the entry will be saved
	 */
	public void captureLayer(int id)
	{
		ObjectHolder oh = context.beginContainer();
		savedLayers.put(id, oh);
		resetTransform();
	}

	/**
	 * Combines the matrix with the identity transform and sets it on the render context.
	 *
	 * @param matrix the affine matrix to apply
	 */
	public void applyMatrix(AffineMatrix matrix)
	{
		// The matrix argument is modified in place, so callers pass a copy when the source must
		// stay unchanged.
		matrix.multiply(AffineMatrix.wrap(this.identityTransform), 1);
		context.setTransform(matrix);
	}

	/**
	 * Stores a gradient created from the two rectangles and the style under the
	 * given identifier, then resets the transform.
	 *
	 * @param id     the identifier under which the gradient will be saved
	 * @param source the first rectangle
	 * @param offset the second rectangle
	 * @param style  the gradient style
	 */
	public void saveTransformed(int id, FloatRectangle source, FloatRectangle offset, int style)
	{
		ObjectHolder image = context.beginContainerScaled(source, offset, style);
		savedLayers.put(id, image);
		resetTransform();
	}

	/**
	 * Stores a node under the given identifier.
	 *
	 * @param id   the identifier under which the node will be stored
	 * @param node the node to store
	 */
	public void putNode(int id, StyledNode node)
	{
		nodes.put(id, node);
	}
}
