package app.forms.core.drawing.internal.impl.helpers;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.imaging.core.NamedOption;
import app.forms.imaging.drawing.FloatPoint;

/**
 * Caches the combined transform and keeps either the geometry or the source path, building the
 * other on demand.
 */
public abstract class ShapeNode
{
	/// <summary>
	/// Notified before the local transform of the node changes
	/// </summary>
	public static abstract class Listener extends NamedOption
	{
		/// <summary>
		/// Call listener
		/// </summary>
		public abstract void onChanged();

	}

	private int depth;
	private int index;

	private AffineMatrix localTransform;
	private AffineMatrix baseTransform;
	private Annotation2 geometry = null;
	private GlyphGroup sourcePath = null;
	private AffineMatrix combinedTransform;
	private FloatPoint origin = new FloatPoint();
	private final Listener listener;

	protected abstract AffineMatrix createBaseTransform();

	public ShapeNode(Listener newListener)
	{
		// Runs before the listener is set, so an overriding reset cannot see the listener.
		reset();
		listener = newListener;
	}

	/// <summary>
	/// Clears the transforms, the geometry and the source path
	/// </summary>
	protected void reset()
	{
		localTransform = null;
		baseTransform = null;
		combinedTransform = null;
		geometry = null;
		sourcePath = null;
	}

	private AffineMatrix ensureLocalTransform()
	{
		if (localTransform == null)
		{
			localTransform = new AffineMatrix();
		}

		return localTransform;
	}

	/// <summary>
	/// Returns a copy of the base transform concatenated with the local transform
	/// </summary>
	public final AffineMatrix getCombinedTransform()
	{
		if (combinedTransform == null)
		{
			if (baseTransform == null)
			{
				baseTransform = createBaseTransform();
			}

			// Works on a copy so the cached base transform is not changed by the concatenation.
			AffineMatrix matrix = baseTransform.copy();

			if (localTransform != null)
			{
				matrix.multiply(localTransform, 0);
			}

			combinedTransform = matrix;
		}

		// Callers get a copy, so changing it cannot corrupt the cache.
		return combinedTransform.copy();
	}

	private void notifyListener()
	{
		if (listener != null)
		{
			listener.onChanged();
		}
	}

	/// <summary>
	/// Rotation
	/// </summary>
	/// <param name="angle"></param>
	/// <param name="aroundCenter"></param>
	public final void rotateBy(float angle, boolean aroundCenter)
	{
		// The listener is called before the change, so it still sees the old local transform.
		notifyListener();
		ensureLocalTransform().rotate(angle, aroundCenter ? 1 : 0);
		// Every change to the local transform clears the cached combination so that it is built
		// again on the next read.
		combinedTransform = null;
	}

	/// <summary>
	/// Returns a copy of the geometry, built from the source path when needed
	/// </summary>
	/// <returns></returns>
	public final Annotation2 getGeometry()
	{
		if (geometry == null)
		{
			if (sourcePath != null)
			{
				// The built geometry is kept, so later calls reuse it until the path or geometry
				// is set again.
				geometry = Converters.unwrap(sourcePath);
			}
		}

		// Returns null when neither the geometry nor the source path is set.
		return geometry != null ? geometry.copy() : null;
	}

	public final void setOrigin(FloatPoint pt)
	{
		// Stores a duplicate so later changes to the caller's point do not move the origin.
		origin = pt.duplicate();
	}

	public final void translateBy(float dx, float dy, boolean append)
	{
		notifyListener();
		ensureLocalTransform().translate(dx, dy, append ? 1 : 0);
		combinedTransform = null;
	}

	/// <summary>
	/// Drops the base and combined transforms so they are built again
	/// </summary>
	protected final void invalidateBase()
	{
		baseTransform = null;
		combinedTransform = null;
	}

	/// <summary>
	/// Scaling
	/// </summary>
	/// <param name="sx"></param>
	/// <param name="sy"></param>
	/// <param name="append"></param>
	public final void scaleBy(float sx, float sy, boolean append)
	{
		notifyListener();
		ensureLocalTransform().scale(sx, sy, append ? 1 : 0);
		combinedTransform = null;
	}

	public final void setGeometry(Annotation2 value)
	{
		geometry = value;
		// Geometry and source path are kept exclusive, so setting one clears the other.
		sourcePath = null;
	}

	public final void setSourcePath(GlyphGroup value)
	{
		geometry = null;
		sourcePath = value;
	}

	/// <summary>
	/// Sets the base transform
	/// </summary>
	public final void setBaseTransform(AffineMatrix matrix)
	{
		// The matrix is kept as given, not copied, so later changes by the caller affect this
		// node.
		baseTransform = matrix;
		combinedTransform = null;
	}

	public final boolean hasNoSourcePath()
	{
		return sourcePath == null;
	}

	public final void applyTransform(AffineMatrix t, int order)
	{
		notifyListener();
		ensureLocalTransform().multiply(t, order);
		combinedTransform = null;
	}

	public final FloatPoint getOrigin()
	{
		return origin.duplicate();
	}

	public final int getDepth()
	{
		return depth;
	}

	public final boolean isGeometryEmpty()
	{
		// Reports only the stored field; a node with just a source path still counts as empty
		// here.
		return geometry == null;
	}

	/// <summary>
	/// Returns the source path, built from the geometry when needed
	/// </summary>
	/// <returns></returns>
	public final GlyphGroup getSourcePath()
	{
		if (geometry != null && sourcePath == null)
		{
			// The built path is cached alongside the geometry.
			sourcePath = Converters.wrapLayout(geometry);
		}

		return sourcePath;
	}

	public final void setLocalTransform(AffineMatrix value)
	{
		notifyListener();
		// Stored as given; null leaves only the base transform in the combination.
		localTransform = value;

		combinedTransform = null;
	}

	public final void setDepth(int value)
	{
		depth = value;
	}

	public final void clearTransforms()
	{
		notifyListener();
		localTransform = null;

		combinedTransform = null;
	}

	public final void setIndex(int value)
	{
		this.index = value;
	}

	public final int getIndex()
	{
		return index;
	}

	/**
	 * Only fields that are set are copied; fields null here keep the values dst already has, and
	 * depth, index and origin are not copied.
	 */
	public final void copyTo(ShapeNode dst)
	{
		// Copy matrices (clone matrices)
		if (localTransform != null)
		{
			dst.localTransform = localTransform.copy();
		}

		if (baseTransform != null)
		{
			dst.baseTransform = baseTransform.copy();
		}

		if (combinedTransform != null)
		{
			dst.combinedTransform = combinedTransform.copy();
		}

		if (geometry != null)
		{
			dst.geometry = geometry.copy();
		}

		// Copy source path (clone path if it exists)
		if (sourcePath != null)
		{
			dst.sourcePath = sourcePath.copy();
		}
	}
}
