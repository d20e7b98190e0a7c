/*
 * Mutable bag of drawing parameters of several numeric types, together with an index array, two
 * FloatValueNode values and a ModelValue target. Every setter stores its argument as given with no
 * checks, and unset fields keep Java defaults of zero or null.
 */
package imaging.internal.core.formats.model;

import app.forms.core.internal.common.helpers.ObjectDescriber;
import app.forms.core.media.model.FloatValueNode;

public class GraphicsState
{
	public final void setPrecision(double precision)
	{
		this.precision = precision;
	}
	
	public final double getPrecision()
	{
		return precision;
	}
	
	/**
	 * opacity is a signed Java byte, so a stored 0xFF reads back as -1; mask with 0xFF to get a
	 * value from 0 to 255.
	 */
	public final void setOpacity(byte opacity)
	{
		this.opacity = opacity;
	}
	
	public final byte getOpacity()
	{
		return opacity;
	}
	
	public final void setSpacing(float spacing)
	{
		this.spacing = spacing;
	}
	
	public final float getSpacing()
	{
		return spacing;
	}
	
	public final void setRatio(float ratio)
	{
		this.ratio = ratio;
	}
	
	public final float getRatio()
	{
		return ratio;
	}
	
	public final void setWeight(int weight)
	{
		this.weight = weight;
	}
	
	public final int getWeight()
	{
		return weight;
	}
	
	public final void setDepth(int depth)
	{
		this.depth = depth;
	}
	
	public final int getDepth()
	{
		return depth;
	}
	
	/**
	 * The array reference itself is kept, so later changes to the caller's array show through
	 * getIndices.
	 */
	public final void setIndices(int[] indices)
	{
		this.indices = indices;
	}
	
	public final int[] getIndices()
	{
		return indices;
	}
	
	public final void setPrimary(FloatValueNode primary)
	{
		this.primary = primary;
	}
	
	public final FloatValueNode getPrimary()
	{
		return primary;
	}
	
	public final void setSecondary(FloatValueNode secondary)
	{
		this.secondary = secondary;
	}
	
	public final FloatValueNode getSecondary()
	{
		return secondary;
	}
	
	public final void setTarget(ModelValue target)
	{
		this.target = target;
	}
	
	public final ModelValue getTarget()
	{
		return target;
	}
	
	private double precision;
	private byte opacity;
	private float spacing;
	private float ratio;
	private int weight;
	private int depth;
	private int[] indices;
	private FloatValueNode primary;
	private FloatValueNode secondary;
	private ModelValue target;
	
	@Override
	public String toString()
	{
		// Output comes from ObjectDescriber, so its shape follows that helper rather than anything
		// defined here.
		return ObjectDescriber.describe(this);
	}
}
