/*
 * Builds an Image2 from a document stream. The constructor loads the stream through a
 * DocumentLoader, reads the page table, takes height and width from its zoom and scale, and
 * creates one PageImage per page, each holding the same loader. Buffer calls go to the first page.
 * Encoding, frame counting and region processing throw NotSupportedException. Releasing the image
 * disposes the shared loader.
 */
package imaging.internal.core.formats.document;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.paint.TextStyle;
import app.forms.runtime.core.system.Convert;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.graphics.nodes.Document;

public class DocumentImage extends Image2 implements ContentHolder
{
	public DocumentImage(AbstractStream resourceProvider, PaintState resourceInfo)
	{
		reader = new DocumentLoader(resourceProvider, Conversions.castNullable(resourceInfo, TextStyle.class));

		// The loader is loaded once here, before the page table is read, and every PageImage below
		// reuses it.
		reader.load();

		contents = reader.getPageTable();

		height = Convert.ToInt32(contents.getZoom());

		width = Convert.ToInt32(contents.getScale());

		int version = contents.getVersion();

		int pc = contents.getRevision();

		// from version 400 on, the count includes one entry that is not a page
		pageCount = version >= 400 ? pc - 1 : pc;

		// Example: version 400 with revision 1 gives 0 pages and throws; version 399 with revision
		// 1 gives 1 page.
		if (pageCount <= 0)
		{
			throw new FormatException("This document not be contained pages");
		}

		pages = new PageImage[pageCount];

		for (int i = 0; i < pageCount; i++)
		{
			// height and width must already be set above, because PageImage copies them from this
			// host in its constructor.
			pages[i] = new PageImage(this, reader, i);
		}

		// The first page is always current; flushBuffer and isBufferEmpty act only on it.
		currentPage = pages[0];
	}

	@Override
	protected final void encodeInto(AbstractStream resourceProvider)
	{
		throw new NotSupportedException();
	}
	
	@Override
	public final Document getContents()
	{
		return contents;
	}

	@Override
	public int getHeight()
	{
		return height;
	}
	
	@Override
	public int getWidth()
	{
		return width;
	}

	@Override
	protected final void onRelease()
	{
		// Every PageImage holds this same loader, so disposing it here affects all pages.
		reader.dispose();
		super.onRelease();
	}

	@Override
	public long getMemoryEstimate()
	{
		// A fixed figure of 524288 bytes (512 KiB), not scaled by page count or size.
		return 524288L;
	}
	
	@Override
	public void flushBuffer()
	{
		if (currentPage != null)
		{
			currentPage.flushBuffer();
		}
	}

	@Override
	public int getFrameCount()
	{
		throw new NotSupportedException();
	}

	@Override
	public boolean isBufferEmpty()
	{
		return currentPage != null && currentPage.isBufferEmpty();
	}

	@Override
	public void processRegion(int w, int h, int stride)
	{
		throw new NotSupportedException();
	}

	private final DocumentLoader reader;
	private final Document contents;
	private final PageImage[] pages;
	private final PageImage currentPage;
	private final int height;
	private final int width;
	private int pageCount;
}
