/*
 * Mutable node describing one page: an int index, header and footer ModelValues, a LayoutInfo
 * style, an ImageInfo layout and a Box renderer. Setters store references as given, so shared
 * objects are not copied and unset members stay null.
 */
package imaging.internal.core.formats.model;

import app.forms.imaging.drawing.Box;
import app.forms.core.internal.common.helpers.ObjectDescriber;

public class PageNode
{
	/**
	 * The index is not checked; any int, including a negative one, is kept.
	 */
	public final void setIndex(int index)
	{
		this.index = index;
	}
	
	public final int getIndex()
	{
		return index;
	}
	
	public final void setHeader(ModelValue header)
	{
		this.header = header;
	}
	
	public final ModelValue getHeader()
	{
		return header;
	}
	
	public final void setFooter(ModelValue footer)
	{
		this.footer = footer;
	}
	
	public final ModelValue getFooter()
	{
		return footer;
	}
	
	public final void setStyle(LayoutInfo style)
	{
		this.style = style;
	}
	
	public final LayoutInfo getStyle()
	{
		return style;
	}
	
	public final void setLayout(ImageInfo layout)
	{
		this.layout = layout;
	}
	
	public final ImageInfo getLayout()
	{
		return layout;
	}
	
	public final void setRenderer(Box renderer)
	{
		this.renderer = renderer;
	}
	
	public final Box getRenderer()
	{
		return renderer;
	}
	
	private int index;
	private ModelValue header;
	private ModelValue footer;
	private LayoutInfo style;
	private ImageInfo layout;
	private Box renderer;
	
	@Override
	public String toString()
	{
		return ObjectDescriber.describe(this);
	}
}
