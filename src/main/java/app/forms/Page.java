/*
 * Wraps a PDF page object and lazily builds, then caches, its operator list, resources, path
 * builder and coordinate transform. Each accessor that calls ensureOpen throws once close has
 * dropped those references. Geometry comes from the page attributes: media and crop boxes are
 * normalised so the lower corner comes first, the visible area is their intersection, and the
 * Rotate value is reduced to quarter turns. renderAll lays out a page's annotations with a flow
 * layout; when layoutItems reports false, copyPage creates a follow-on page that shares the same
 * annotation array, and the loop repeats on it until no page is returned. createContentStream
 * registers an image stream as a page resource and builds the operators that draw it into a
 * rectangle.
 */
package app.forms;

import app.forms.ContentElement.ConcatMatrix;
import app.forms.ContentElement.RestoreState;
import app.forms.ContentElement.SaveState;
import app.forms.ContentElement.SetGraphicsState;
import app.forms.ContentElement.SetResourceName;
import pdf.catalog.PdfGeometry;
import pdf.catalog.Page2;
import pdf.catalog.PageTreeNode;
import app.pdf.resources.ContentBuilderImpl;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.FlagRegistry;
import app.forms.core.graphics.engine.numerics.MathHelper;
import app.forms.runtime.core.system.ObjectDisposedException;
import app.forms.runtime.core.system.TimeSpanFormatter;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.util.base.ItemList;
import app.forms.core.util.base.Coercions;

/**
 The class handles a page.
 
 */
public final class Page
{
	/**
	 * Created on first read by getPageSize; setPageSize also marks dimensionsSet.
	 */
	private PageSettings pageSize;
	private PageCollection parent;
	private PageResources resources;
	private PageAnnotations contentBuilder;
	private boolean closed;
	private boolean dimensionsSet;
	/**
	 * -1 means not yet known, so getPageNumber computes it on the next call.
	 */
	private int pageNumber;
	private int maxDepth;
	private PdfArray annotations;
	private HierarchicalNumber graphicsState;
	private boolean rotated;
	PdfDestination state;
    /**
     * renderPage calls this before layout; PageListenerList installs a relay here, and copyPage
     * hands the same listener to the follow-on page.
     */
    PageListener listener;
    public Page2 pdPage;
    /**
     * Built on first use by getOperators; close and clearContents reset it so the list is rebuilt.
     */
    private OperatorList contentStream = null;
    /**
     * Cached by getTransform and reset by setMediaBox, because the transform depends on the media
     * box.
     */
    private Affine2D transform = null;
    private FormField cropBox;
    private FormField trimBox;
    private PageContents pathBuilder = null;
    
    /**
     * Constructing the list also replaces listener with a relay over this list.
     */
    public final ItemList<Page.PageListener> handlers = new PageListenerList(this);       
   
	/**
	 * A negative angle is shifted by 360, so -90 becomes 270 and maps to 3; any result other than
	 * 90, 180 or 270 (0, 360, 45, -450) maps to 0.
	 */
	public static int quarterTurns(int rotate)
	{
		if (rotate < 0)
		{
			rotate = 360 + rotate;
		}
		switch(rotate)
		{
			case 90 : return 1;
			case 180 : return 2;
			case 270 : return 3;
		}
		return 0;
	}
	
	/**
	 * Counts the leaf pages that come before a node: at each level it sums the leaves of the
	 * siblings listed ahead of it in the parent's kids, then recurses upward; the root contributes
	 * 0.
	 */
	private int countPagesBefore(PageTreeNode pages)
	{
		PageTreeNode parent = (PageTreeNode) pages.getParentField();
		int curPos = 0;
		if (parent != null)
		{
			for (pdf.catalog.FormField item : parent.getKids())
			{
				// Object numbers, not references, identify the node among its parent's kids.
				if (Coercions.castOrNull(item, PdfStringObject.class).getObjectNumber() == Coercions.castOrNull(pages, PdfStringObject.class).getObjectNumber())
				{
					break;
				}
				curPos += countLeaves((PageTreeNode) item);
			}
			curPos += countPagesBefore(parent);
		}
		return curPos;
	}
	
	/**
	 * closed must be false before ensureOpen runs; pageNumber starts at -1 so the number is
	 * computed lazily.
	 */
	public Page(final Page2 page)
	{
		maxDepth = 3;
		closed = false;
		pageNumber = -1;
		ensureOpen();
		pdPage = page;
		page.getContentBuilder();
		contentBuilder = new PageAnnotations(this);
	}
	
    /**
     * Lays out one page and returns the follow-on page, or null. A zero width or height returns
     * null before any layout. A rotated size swaps the axes, so a 612 by 792 setting gives a media
     * box of 0, 0, 792, 612.
     */
    private static Page renderPage(Page page)
    {
        if (page.getPageSize().getHeight() != 0d && page.getPageSize().getWidth() != 0d)
        {
            if (page.getPageSize().isRotated())
            {
                page.setMediaBox(new Rect(0.0, 0.0, page.getPageSize().getHeight(),
                    page.getPageSize().getWidth()));
            }
            else
            {
                page.setMediaBox(new Rect(0.0, 0.0, page.getPageSize().getWidth(),
                    page.getPageSize().getHeight()));
            }
        }
        else
        {
            return null;
        }

        Page mbst = null;
        NodeList2 content = new NodeList2();

        // Read after setMediaBox, so these are the new media box clipped by any crop box.
        double mw = page.getBounds().getWidth();
        double mh = page.getBounds().getHeight();

        try
        {
            // Runs before layout so handlers can still change the page.
            if (page.listener != null)
            {
                page.listener.onPage(page);
            }

            FormField crop = page.getCropBox();
            FormField trim = page.getTrimBox();

            FlowLayout flow = new FlowLayout(page, page.getAnnotations(), content,
                mw, mh, page.getPageSize().getMargin(), 0.0, mh, true, false, true,
                false, 1, false, 1,
                0.0);

            // A false result sends the annotations to copyPage, which returns null when there are
            // none.
            boolean pageBelow = flow.layoutItems();

            if (!pageBelow)
            {
                mbst = copyPage(page);
            }

            // Only cleared when no follow-on page exists, because copyPage gives the new page this
            // same array, and clearing it would empty that page too.
            if (mbst == null)
            {
                page.getAnnotations().clear();
            }

            // The crop and trim layouts take llx, lly and ury from their own margins, while urx
            // stays the page margin's.
            Rectangle2 sizeRect = Coercions.castOrNull(page.getPageSize().getMargin().deepClone(), Rectangle2.class);

            if (crop != null)
            {
                sizeRect.setLlx(crop.getMargin().getLlx());
                sizeRect.setLly(crop.getMargin().getLly());
                sizeRect.setUry(crop.getMargin().getUry());

                crop.setLayout(new FlowLayout(page, crop.getParagraphs(), content,
                    mw, mh, sizeRect, 0.0, mh, true, false, true, true,
                    1, false, 1, 0.0));
            }

            if (trim != null)
            {
                sizeRect.setLlx(trim.getMargin().getLlx());
                sizeRect.setLly(trim.getMargin().getLly());
                sizeRect.setUry(trim.getMargin().getUry());

                // Unlike the crop layout, the trim layout starts from the page margin's ury
                // instead of the full height.
                trim.setLayout(new FlowLayout(page, trim.getParagraphs(), content,
                    mw, mh, sizeRect, 0.0, page.getPageSize().getMargin().getUry(), true, false, true, true,
                    1, false, 1, 0.0));
            }
        }
        finally
        {
            // Runs even when the listener or the layout throws, so the cache is reset and the
            // collected content is still applied.
            cache.CacheRegistry.getInstance().getPageCache().clear();

            if (page.getGraphicsState() != null)
            {
                page.getGraphicsState().getCounter().clear();
                page.getGraphicsState().setDepth(0);
            }

            // Wraps the existing operators in save and restore so the new content starts from the
            // page's initial graphics state.
            if (page.getOperators().size() > 0)
            {
                page.getPathBuilder().prepend(new SaveState());
                page.getPathBuilder().append(new RestoreState());
            }

            // Content gathered by the layouts is queued, written to the page, then cleared so it
            // is not reused.
            page.getPathBuilder().addPending(content);
            page.getPathBuilder().applyContents();
            content.clear();
        }

        return mbst;
    }
    
    /**
     * Uses the first non-null box and returns Rect.empty() when all three are null. The corners
     * are sorted, so an array 612 792 0 0 yields the rectangle 0, 0, 612, 792.
     */
    private Rect findBox(PdfGeometry primary,
        PdfGeometry secondary, PdfGeometry tertiary)
    {
        PdfGeometry box = primary;

        if (box == null)
        {
            box = secondary;

            if (box == null)
            {
                box = tertiary;

                if (box == null)
                {
                    return Rect.empty();
                }
            }
        }

        double w1 = box.getLeft();
        double h1 = box.getBottom();
        // PdfRectangle reads index 2 (the upper x) through getTop and index 3 (the upper y)
        // through getRight, as TextSearcher uses them
        double w2 = box.getTop();
        double h2 = box.getRight();

        double lower_x = MathHelper.min(w1, w2);
        double lower_y = MathHelper.min(h1, h2);
        double upper_x = MathHelper.max(w1, w2);
        double upper_y = MathHelper.max(h1, h2);

        return new Rect(lower_x, lower_y, upper_x, upper_y);
    }

    
	/**
	 * A page counts as 1; a group uses its Count entry when present, otherwise it sums its kids
	 * recursively.
	 */
	private int countLeaves(PageTreeNode node)
	{
		if (node.isPage())
		{
			return 1;
		}
		else
		{
			//must be page group!
			if (node.getCount() != null)
			{
				return node.getCount().getIntValue();
			}
			else
			{
				int count = 0;
				for (Object p : node.getKids())
				{
					count += countLeaves((PageTreeNode) p);
				}
				return count;
			}
		}
	}
	
	/**
	 * Returns null when there are no annotations. Otherwise it asks the parent collection for a
	 * blank page and gives it deep copies of the page size, crop box and trim box, the source's
	 * visible rectangle as its media box, the same listener and the same annotation array.
	 */
	static Page copyPage(Page mbst)
	{
		if (mbst.getAnnotations().getCount() <= 0)
		{
			return null;
		}

		Page page = mbst.parent.addBlankPage();
		page.parent = mbst.parent;
		page.setPageSize(Coercions.castOrNull(mbst.getPageSize().deepClone(), PageSettings.class));
		page.setMediaBox(mbst.getVisibleRect());

		if (mbst.getCropBox() != null)
		{
			page.setCropBox(Coercions.castOrNull(mbst.getCropBox().deepClone(), FormField.class));
		}

		if (mbst.getTrimBox() != null)
		{
			page.setTrimBox(Coercions.castOrNull(mbst.getTrimBox().deepClone(), FormField.class));
		}

		page.listener = mbst.listener;
		page.setAnnotations(mbst.getAnnotations());
		return page;
	}

    /**
     * Throws when the page is closed, when the stream or rectangle is null, or when the rectangle
     * is empty. Returns the drawing operators and, when insert is true, also appends them to the
     * page.
     */
    final NodeList2 createContentStream(AbstractStream destStream,
        Rect rect, IntHolder blend, boolean insert)
    {
        ensureOpen();

        if (destStream == null)
        {
            throw new ArgumentNullException("stream");
        }

        if (rect == null)
        {
            throw new ArgumentNullException("rectangle");
        }

        if (rect.isEmpty())
        {
            throw new ArgumentOutOfRangeException("Rectangle can not be point.");
        }

        String newGrpType = null;

        // A blend mode gets an ExtGState entry under a fresh name built from the GS{0} pattern,
        // holding a BM name taken from the BlendMode flag, and the draw selects it.
        if (blend != null)
        {
            PdfDictionary states = null;

            // Reuses the resource dictionary's ExtGState dictionary, or creates and registers one.
            if (getResources().resourceDict.containsKey("ExtGState"))
            {
                states = getResources().resourceDict.getValueOf("ExtGState").asDictionary();
            }
            else
            {
                states = PdfObjectFactory.createDictionary(getResources().resourceDict);
                getResources().resourceDict.putItem("ExtGState", states);
            }

            newGrpType = PdfObjectFactory.getOrCreateUniqueName(states, "GS{0}").getName();
            PdfDictionary style = PdfObjectFactory.createDictionary(getResources().resourceDict);
            states.putItem(newGrpType, style);
            style.putItem("BM", PdfObjectFactory.createName(FlagRegistry.nameOf(BlendMode.class, blend.getValue())));
        }

        // Before inserting, the existing content is enclosed in save and restore unless the
        // operator at index 1 is already a SaveState.
        if (getOperators().size() > 0 && !(getOperators().get(1) instanceof SaveState) && insert)
        {
            getOperators().insert(1, new SaveState());
            getOperators().add(new RestoreState());
        }

        getResources().getFormXObjects().addImage(destStream);

        NodeList2 result = new NodeList2();

        // An image is drawn into the unit square, so width and height act as scales and the
        // lower-left corner as the offset. A rectangle at 100, 200 sized 50 by 30 gives the matrix
        // 50 0 0 30 100 200.
        double scaleX = rect.getWidth();
        double scaleY = rect.getHeight();
        double translateX = rect.getLeft();
        double translateY = rect.getBottom();

        // The rotation matrix comes before SaveState, so the final RestoreState does not undo it.
        // For one quarter turn, 0 1 -1 0 w 0 rotates 90 degrees counter-clockwise and shifts by
        // the visible width w.
        switch(getRotation())
        {
            case 1:
                result.add(new ConcatMatrix(0d, 1d, -1d, 0d, getVisibleRect().getWidth(), 0d));
                break;
            case 2:
                result.add(new ConcatMatrix(-1d, 0d, 0d,
                    -1d, getVisibleRect().getWidth(), getVisibleRect().getHeight()));
                break;
            case 3:
                result.add(new ConcatMatrix(0d, -1d, 1d,
                    0d, 0d, getVisibleRect().getHeight()));
                break;
        }
			
        result.add(new SaveState());

        if (newGrpType != null)
        {
            result.add(new SetGraphicsState(newGrpType));
        }

        result.add(new ConcatMatrix(scaleX, 0d, 0d, scaleY, translateX, translateY));

        // Fetches the image that was just added to the collection so its resource name can be used.
        AnnotationRef obj = getResources().getFormXObjects().getImage(getResources().getFormXObjects().size());

        result.add(new SetResourceName(obj.getName()));
        result.add(new RestoreState());

        // With insert false the operator list is left as it was, but the image resource and any
        // ExtGState entry are still added.
        if (insert)
        {
            getOperators().addAll(result);
        }

        return result;
    }

	/**
	 * Page content operators.
	 */
	public final OperatorList getOperators()
	{
		ensureOpen();
		if (contentStream == null)
		{
			// Wraps the object list held by the page's content builder.
			contentStream = new OperatorList(pdPage, pdPage.getContentBuilder().getObjectList());
		}
		return contentStream;
	}	
   
	private void ensureOpen()
	{
		if (closed)
		{
			throw new ObjectDisposedException("Page");
		}
	}

	/**
	 * Drops the cached helpers and the page reference; a second call does nothing, and later calls
	 * to guarded accessors throw ObjectDisposedException.
	 */
	final void close()
	{
		if (!closed)
		{
			resources = null;
			contentBuilder = null;
			contentStream = null;
			state = null;
			pathBuilder = null;
			transform = null;
			pdPage = null;
			closed = true;

		}
	}

	/**
	 * Visible page rectangle, optionally rotated.
	 */
	public final Rect getRect(boolean applyRotation)
	{
		Rect mediaBox = getVisibleRect();
		if (applyRotation)
		{
			// The rotation is applied through getTransform, so the rectangle is returned in
			// rotated page space.
			mediaBox = getTransform().transformBounds(mediaBox);
		}
		return mediaBox;
	}

    /**
     * Replaces the page's current content builder with a new one and returns it.
     */
    public final PageAnnotations newContentBuilder()
	{
		ensureOpen();
		return contentBuilder = new PageAnnotations(this);
	}

    /**
     Get the intersection of the page crop box and media box.

     @return Visible page rectangle.
     */
    public final Rect getVisibleRect()
    {
        ensureOpen();

        Rect crop = null;
        if (pdPage.getPageAttributes().getCropBox() != null)
        {
            crop = findBox(pdPage.getPageAttributes().getCropBox(), null, null);
        }

        // A crop box is optional, but a missing media box throws ArgumentOutOfRangeException.
        if (pdPage.getPageAttributes().getMediaBox() == null)
        {
            throw new ArgumentOutOfRangeException(
                "Page doesn't have required entry MediaBox");
        }

        Rect media = findBox(pdPage.getPageAttributes().getMediaBox(), null, null);

        if (crop == null)
        {
            return media;
        }
        else
        {
                // Intersects the two boxes: media 0, 0, 612, 792 with crop 10, 10, 700, 500 gives
                // 10, 10, 612, 500.
                double x1 = MathHelper.max(crop.getLeft(), media.getLeft());
                double y1 = MathHelper.max(crop.getBottom(), media.getBottom());
                double x2 = MathHelper.min(crop.getRight(), media.getRight());
                double y2 = MathHelper.min(crop.getTop(), media.getTop());

                return new Rect(x1, y1, x2, y2);
        }
	}

	public final PdfDestination getState()
	{
		return state;
	}

	/**
	 * Set page size.
	 */
	public final void setSize(double width, double height)
	{
		ensureOpen();

		pdPage.getPageAttributes().setSize(width, height);
	}

	/**
	 * Page path builder.
	 */
	public final PageContents getPathBuilder()
	{
		ensureOpen();
		if (pathBuilder == null)
		{
			pathBuilder = new PageContents(this);
		}
		return pathBuilder;
	}


	/**
	 Page media box.
	 */
	public final Rect getMediaBox()
	{
		ensureOpen();

		return findBox(pdPage.getPageAttributes().getMediaBox(), null, null);
	}

	final boolean isDimensionsSet()
	{
		return dimensionsSet;
	}

	public final void setAnnotations(PdfArray value)
	{
		annotations = value;
	}

	final boolean isRotated()
	{
		return rotated;
	}

	public final Rect getBounds()
	{
		ensureOpen();
		return getVisibleRect();
	}

	/**
	 * Page rotation.
	 */
	public final int getRotation()
	{
		ensureOpen();

		// A missing Rotate entry means no rotation.
		return pdPage.getPageAttributes().getRotate() == null ? 0 :
            quarterTurns(pdPage.getPageAttributes().getRotate().getIntValue());
	}

    final PageCollection getParent()
    {
        return parent;
    }

    public final void setCropBox(FormField cropBox)
    {
        this.cropBox = cropBox;
        ((FontRegistry)state).setChanged(true);
    }

	/**
	 * Page number in the document.
	 */
	public final int getPageNumber()
	{
		ensureOpen();

		// Only computed when the wrapped page is a PageTreeNode whose object getParent is null;
		// otherwise it stays -1 and is retried on each call.
		if (pageNumber == -1)
		{
			PageTreeNode node = Coercions.castOrNull(pdPage, PageTreeNode.class);
			if (node != null && Coercions.castOrNull(node, PdfObject.class).getParent() == null)
			{
				pageNumber = countPagesBefore(node);
				// countPagesBefore is zero-based, so one is added for a one-based number.
				pageNumber = pageNumber + 1;
			}
			else
			{
				pageNumber = -1;
			}
		}

		return pageNumber;
	}

	/**
	 Get page resources.

	 @return Page resources.
	 */
	public final PageResources getResources()
	{
		ensureOpen();

		if (resources == null)
		{
			// Read from the page entry on first use and cached until close.
			resources = PageResources.fromEntry(this);
		}

		return resources;
	}

	public final FormField getCropBox()
	{
		return cropBox;
	}

	/**
	 * Set page media box.
	 */
	public final void setMediaBox(Rect media)
	{
		ensureOpen();

		// Writes a new MediaBox array of left, bottom, right and top, then drops the cached
		// transform and the attribute cache so later reads see the new box.
		PdfDictionary pageDict = Coercions.castOrNull(pdPage, PdfObject.class).asDictionary();
		SequenceNode array = PdfObjectFactory.createEmptyArray(pageDict);
		array.addAll(PdfObjectFactory.createRealObject(media.getLeft()),
			PdfObjectFactory.createRealObject(media.getBottom()),
			PdfObjectFactory.createRealObject(media.getRight()),
			PdfObjectFactory.createRealObject(media.getTop()));
		pageDict.setItem("MediaBox", array);
		transform = null;
		pdPage.getPageAttributes().clearCache();
	}

	public final void setTrimBox(FormField trimBox)
	{
		this.trimBox = trimBox;
		((FontRegistry)state).setChanged(true);
	}

	public final PdfArray getAnnotations()
	{
		// Created empty on first read.
		if (annotations == null)
		{
			annotations = new PdfArray();
			((FontRegistry)state).setChanged(true);
		}
		return annotations;
	}

	public final HierarchicalNumber getGraphicsState()
	{
		return graphicsState;
	}

	/**
	 * Each renderPage returns the follow-on page or null, so a single call renders the whole chain
	 * of overflow pages.
	 */
	final void renderAll()
	{
		Page cur = this;
		while (cur != null)
		{
			cur = renderPage(cur);
		}
	}

	final void setParent(PageCollection value)
	{
		parent = value;
	}

	/**
	 * Page top-left to bottom-left transformation.
	 */
	public final Affine2D getTransform()
	{
		ensureOpen();
		if (transform == null)
		{
			// Rotates by the negative of the page rotation, then shifts so the rotated media box's
			// lower-left corner lands at the origin. With no rotation and a media box starting at
			// 10, 20, the translation becomes -10, -20.
			transform = Affine2D.rotation(-Affine2D.quarterTurn(getRotation()));

			Rect mediaBox = transform.transformBounds(getMediaBox());
			//x, y must be negative, because content must be moved to left/down
			transform.setTranslateX(transform.getTranslateX() - mediaBox.getLeft());
			transform.setTranslateY(transform.getTranslateY() - mediaBox.getBottom());
		}
		return transform;
	}

	public final FormField getTrimBox()
	{
		return trimBox;
	}

	public final void setPageSize(PageSettings value)
	{
		pageSize = value;
		dimensionsSet = true;
	}

	public final PageSettings getPageSize()
	{
		if (pageSize == null)
		{
			pageSize = new PageSettings();
		}
		return pageSize;
	}

	final void setPageNumber(int value)
	{
		pageNumber = value;
	}

	/**
	 * Points the content builder back at the page's Contents entry and drops the cached operators,
	 * so getOperators rebuilds them from it.
	 */
	final void clearContents()
	{
        Coercions.castOrNull(pdPage.getContentBuilder(), ContentBuilderImpl.class).setObjectList(
            pdPage.getPageAttributes().getContents());
		contentStream = null;
	}

	/**
	 * Callback that renderPage runs once for each page before laying it out.
	 */
	public static abstract class PageListener extends TimeSpanFormatter
	{
		public abstract void onPage(Page page);
	}

    
}
