/*
 * Presents one page of a DrawDocument as an image whose width and height are copied from the
 * document at construction. Its shape trees are assigned from the document's getPageShapes for the
 * stored page index and returned through ShapeProvider. Encoding, frame count and region
 * processing throw NotImplementedException.
 */
package app.forms.core.formats.reader.BaseReader;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.composite.TreeNode;

public class DrawPageView extends Image2 implements ShapeProvider
{
	private final DrawDocument document;
	private TreeNode[] shapes;
	private final int width;
	private final int height;
	private final int pageIndex;

	/**
	 * The size is fixed here, so the document must already be loaded.
	 */
	public DrawPageView(DrawDocument document, int pageIndex)
	{
		this.document = document;
		this.pageIndex = pageIndex;
		this.width = document.getPageWidth();
		this.height = document.getPageHeight();
	}

	@Override
	protected final void encodeInto(AbstractStream stream)
	{
		throw new NotImplementedException();
	}

	@Override
	public int getHeight()
	{
		return this.height;
	}

	@Override
	public int getWidth()
	{
		return this.width;
	}

	@Override
	public TreeNode[] getShapes()
	{
		return this.shapes;
	}

	@Override
	public void flushBuffer()
	{
		if(!isBufferEmpty())
			this.shapes = this.document.getPageShapes(this.pageIndex);
	}

	@Override
	public int getFrameCount()
	{
		throw new NotImplementedException();
	}

	@Override
	public boolean isBufferEmpty()
	{
		return (this.shapes != null);
	}

	@Override
	public void processRegion(int startX, int startY, int endY)
	{
		throw new NotImplementedException();
	}
}
