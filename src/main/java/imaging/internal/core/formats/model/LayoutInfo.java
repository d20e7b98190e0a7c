/*
 * Mutable record of a layout entry: a tag, four float edges and a zoom factor, two boolean flags,
 * and references to a border record and a content holder. Setters store values without checks, and
 * toString dumps the fields through ObjectDescriber.
 */
package imaging.internal.core.formats.model;

import app.forms.core.model.SettingsHolder;
import app.forms.core.internal.common.helpers.ObjectDescriber;
import app.forms.core.media.model.DataRecord;

public class LayoutInfo
{
	public final void setTag(int tag)
	{
		this.tag = tag;
	}
	
	public final int getTag()
	{
		return tag;
	}
	
	/**
	 * Edges are stored independently, so nothing keeps left at or below right, or top in any order
	 * relative to bottom.
	 */
	public final void setLeft(float left)
	{
		this.left = left;
	}
	
	public final float getLeft()
	{
		return left;
	}
	
	public final void setTop(float top)
	{
		this.top = top;
	}
	
	public final float getTop()
	{
		return top;
	}
	
	public final void setRight(float right)
	{
		this.right = right;
	}
	
	public final float getRight()
	{
		return right;
	}
	
	public final void setBottom(float bottom)
	{
		this.bottom = bottom;
	}
	
	public final float getBottom()
	{
		return bottom;
	}
	
	public final void setZoom(float zoom)
	{
		this.zoom = zoom;
	}
	
	public final float getZoom()
	{
		return zoom;
	}
	
	/**
	 * Both flags start false until set, so a fresh LayoutInfo is neither enabled nor visible.
	 */
	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	public final boolean isEnabled()
	{
		return enabled;
	}
	
	public final void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	public final boolean isVisible()
	{
		return visible;
	}
	
	/**
	 * border and content are kept by reference and default to null.
	 */
	public final void setBorder(DataRecord border)
	{
		this.border = border;
	}
	
	public final DataRecord getBorder()
	{
		return border;
	}
	
	public final void setContent(SettingsHolder content)
	{
		this.content = content;
	}
	
	public final SettingsHolder getContent()
	{
		return content;
	}
	
	private int tag;
	private float left;
	private float top;
	private float right;
	private float bottom;
	private float zoom;
	private boolean enabled;
	private boolean visible;
	private DataRecord border;
	private SettingsHolder content;
	
	@Override
	public String toString()
	{
		return ObjectDescriber.describe(this);
	}
}
