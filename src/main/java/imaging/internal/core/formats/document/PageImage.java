/*
 * Represents one page of a DocumentImage. It copies the host's height and width at construction
 * and keeps the host's DocumentLoader and that loader's page table. On flushBuffer it asks the
 * loader to load its page. Encoding, frame counting and region processing throw
 * NotSupportedException, and isBufferEmpty always returns false.
 */
package imaging.internal.core.formats.document;

import app.forms.imaging.drawing.Image2;
import app.forms.runtime.platform.io.AbstractStream;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.graphics.nodes.Document;

public class PageImage extends Image2 implements ContentHolder
{
	/**
	 * Package-private, so pages are built inside this package, as DocumentImage does; the host's
	 * size must be set first since it is copied here.
	 */
	PageImage(DocumentImage host, DocumentLoader reader, int pageIndex)
	{
		document = host;
		this.pageIndex = pageIndex;
		pageHeight = host.getHeight();
		pageWidth = host.getWidth();
		this.reader = reader;
		pageContents = reader.getPageTable();
	}

	public final int getPageIndex()
	{
		return pageIndex;
	}

	@Override
	public synchronized void flushBuffer()
	{
		// from version 400 on, the reader numbers pages from 1
		if (reader.getVersion() >= 400)
		{
			// Example: pageIndex 0 loads page 1 from version 400 on, and page 0 before that.
			reader.loadPage(pageIndex + 1);
		}
		else
		{
			reader.loadPage(pageIndex);
		}
	}

	@Override
	protected final void encodeInto(AbstractStream resourceProvider)
	{
		throw new NotSupportedException();
	}

	@Override
	public final Document getContents()
	{
		return pageContents;
	}

	@Override
	public int getHeight()
	{
		return pageHeight;
	}

	@Override
	public int getWidth()
	{
		return pageWidth;
	}

	@Override
	public int getFrameCount()
	{
		throw new NotSupportedException();
	}

	@Override
	public boolean isBufferEmpty()
	{
		return false;
	}

	@Override
	public void processRegion(int w, int h, int stitch)
	{
		throw new NotSupportedException();
	}

	private final DocumentImage document;
	private final DocumentLoader reader;
	private final Document pageContents;
	private int pageIndex;
	private final int pageHeight;
	private final int pageWidth;
}
