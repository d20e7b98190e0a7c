/*
 * Base for images that keep a render list and build a rasterizer from image options. The list is
 * created on the first get. setRenderList can replace it or set it to null, after which the next
 * get creates a fresh empty list.
 */
package app.forms.imaging.emf;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.render.engine.model.builder.PathBuilder;
import app.forms.core.shapes.ImageSource;
import app.forms.core.shapes.Shape2;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;

public abstract class RasterLayerBase extends Image2
{
	private RenderList renderList;

	@Override
	protected final String getUnsupportedSaveMessage(AbstractImageOptions options)
	{
		// Appends the options' class name and the Shape2 type name to the base message.
		return StringUtils2.concatObjects(super.getUnsupportedSaveMessage(options), " Please sure that ",
			ReferenceUtil.classOf(options).getName(), ".", Conversions.getTypeInfo(Shape2.class).getName(), " is correct.");
	}

	public abstract PathBuilder createRasterizer(ImageSource options);

	/// <summary>
	/// Gets the render list, creating it on first use.
	/// </summary>
	public RenderList getRenderList()
	{
		if (this.renderList == null)
		{
			this.renderList = new RenderList();
		}
		return this.renderList;
	}

	public void setRenderList(RenderList value)
	{
		this.renderList = value;
	}
}
