/*
 * Gathers the text runs of a page and searches them, returning each match together with the runs
 * it spans. Every constructor goes through initialize, which stores the page, resources and
 * configuration and then calls rebuild. rebuild clears runs, has updateSelection parse the content
 * into runs, and sets bounds, the clip box. search wraps runs and bounds in a new LineWrapper and
 * calls findLines repeatedly, each call resuming where the previous one stopped, until a call
 * returns no runs.
 */
package app.forms.content.elements;

import app.forms.XForm;
import app.forms.Page;
import app.forms.FlagSettings;
import app.forms.Rect;
import app.forms.PageResources;
import app.forms.CatalogChangeListener;
import app.forms.fonts.core.AffineTransform2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import pdf.catalog.PdfGeometry;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

public final class TextSearcher
{
	/**
	 * One match: the runs it spans, the matched text and its character offset inside the first
	 * run.
	 */
	public static final class SearchHit
	{
		public Element2[]	runs;
		public PathText		text;
		public int			offset;
	}

	/**
	 * Parses textList with res into runs through a new ContentStreamBuilder, which becomes the
	 * selection; nothing happens when textList is null. For a rotated page it passes a rotation
	 * about (max(top, left), max(right, bottom)) of the media box, plus a second rotation by the
	 * opposite angle.
	 */
	private void updateSelection(CatalogChangeListener textList, PageResources res)
	{
		if (textList != null)
		{
			// rl is the runs field itself, so the runs added at the end land in the searcher's
			// list.
			ResizableList<Element2> rl = runs;

			AffineTransform2 at2 = null;
			AffineTransform2 tm2 = null;

			if (context != null)
			{
				PdfObject obj = context.pdPage.getPageAttributes().getRotate();
				PdfGeometry rect = context.pdPage.getPageAttributes().getMediaBox();
				float cx = (float) Math.max(rect.getTop(), rect.getLeft());
				float cy = (float) Math.max(rect.getRight(), rect.getBottom());

				int angle = 0;

				if (obj != null)
				{
					if (!obj.isNull() && obj.isNumber())
					{
						// Only a non-null numeric Rotate entry sets the angle; otherwise it stays
						// 0.
						angle = obj.asNumber().getIntValue();

						// bring the page rotation into [0, 360)
						while (angle < 0)
							angle += 360;

						// For example, -90 becomes 270 and 450 becomes 90.
						while (angle >= 360)
							angle -= 360;
					}
				}

				if (offset != 0)
					angle += offset;

				// An angle of 0 leaves both transforms null.
				if (angle != 0)
				{
					at2 = new AffineTransform2(rotationAbout(angle, cx, cy));
					double[] tX = new double[] { 0 };
					double[] tY = new double[] { 0 };

					at2.transformPoint(rect.getLeft(), rect.getBottom(), tX, tY);

					double x0 = tX[0];
					double y0 = tY[0];

					tX = new double[] { 0 };
					tY = new double[] { 0 };

					at2.transformPoint(rect.getTop(), rect.getRight(), tX, tY);

					// tm2 rotates back by -angle about the point made of the larger x and the
					// larger y of the two transformed corners.
					tm2 = new AffineTransform2(rotationAbout(-angle, (float) Math.max(tX[0], x0), (float) Math.max(tY[0], y0)));
				}
			}

			selection = new ContentStreamBuilder(textList, res, at2, tm2);
			selection.processOperations();

			rl.addAllFrom(selection.getRunList());
		}
	}

	private TextSearcher(Page page, FlagSettings cfg, PageResources res, CatalogChangeListener text)
	{
		initialize(page, cfg, res, text);
	}

	public TextSearcher(Page page, PageResources res, CatalogChangeListener text)
	{
		this(page, new FlagSettings(Rect.ZERO), res, text);
	}

	public TextSearcher(Page page, CatalogChangeListener text)
	{
		this(page, new FlagSettings(Rect.ZERO), page.getResources(), text);
	}

	private Page					context;
	private CatalogChangeListener				text;

	private XForm					layout;
	private ContentStreamBuilder	selection;
	private LineWrapper				lineWrapper;

	private PageResources			resources;

	/**
	 * Filled by updateSelection and read by search; rebuild clears it first so that rebuilding
	 * does not duplicate runs.
	 */
	private ResizableList<Element2>	runs			= new ResizableList<Element2>();

	/**
	 * Clip box handed to LineWrapper, computed by rebuild from the page box and the configuration.
	 */
	private Rect				bounds;
	private FlagSettings			config			= new FlagSettings(Rect.ZERO);

	private int						ph				= 0;

	private int						offset			= 0;
	private boolean					dirty			= false;

	private void initialize(Page page, FlagSettings cfg, PageResources res, CatalogChangeListener text)
	{
		this.context = page;
		this.text = text;
		this.resources = res;
		this.ph = 0;

		this.config = cfg;

		rebuild();
	}

	/**
	 * ph selects the source of the clip box: 0 uses the page's visible box, 1 uses the form
	 * layout's bounding box; any other value leaves the box as Rect.ZERO.
	 */
	private void rebuild()
	{
		runs.clear();

		Rect box = Rect.ZERO;

		switch (ph)
		{
			case 1:
				updateSelection(text, resources);

				box = layout.getBBox();

				box = (Rect) box.clone();
				break;
			case 0:
				updateSelection(text, resources);

				box = context.getVisibleRect();
				box = (Rect) box.clone();
				break;
		}

		// Without compression the configured box is used as is; with it, the cloned page box is
		// used, narrowed to the configured box unless that box is frozen.
		bounds = config.getOwner();

		if (config.isCompressed())
		{
			if (!bounds.isFrozen())
				box.intersect(bounds);

			bounds = box;
		}
	}

	public final XForm getLayout()
	{
		return layout;
	}

	public final Page getContext()
	{
		return context;
	}

	public final ContentStreamBuilder getSelection()
	{
		return selection;
	}

	public final SearchHit[] search(String pattern, boolean isRegex)
	{
		NodeList2 res = new NodeList2();

		// A new wrapper on every call, so it uses runs and bounds as they are now; false turns off
		// the wrapper's vertical and per-character clipping.
		lineWrapper = new LineWrapper(runs, bounds, false);

		int[] offset = new int[] { 0 };
		PathText text = null;

		int offs = 0;

		Element2[] found;

		// offs carries each call's end offset into the next, so hits come back in text order
		// without overlapping; the loop stops at the first empty result.
		do
		{
			int[] r_offs = new int[] { offs };
			PathText[] r_text = new PathText[] { text };

			found = lineWrapper.findLines(r_offs, pattern, isRegex, r_text, offset);

			offs = r_offs[0];
			text = r_text[0];

			if (found != null && found.length > 0)
			{
				SearchHit hit = new SearchHit();

				hit.runs = found;
				hit.offset = offset[0];
				hit.text = text;

				res.add(hit);
			}
		}
		while (found != null && found.length > 0);

		SearchHit[] ret = new SearchHit[res.size()];

		int i = 0;

		for (Object hit : res)
		{
			ret[i++] = (SearchHit) hit;
		}

		return ret;
	}

	/**
	 * The matrix [a b c d e f] that turns points by angle degrees (counter-clockwise) about (cx, cy).
	 */
	private static double[] rotationAbout(double angle, double cx, double cy)
	{
		// Rotating (cx, cy) with this matrix gives (cx, cy) back because the translation terms
		// cancel its movement; for 90 degrees about the origin the matrix is approximately [0, 1,
		// -1, 0, 0, 0].
		double rad = Math.toRadians(angle);
		double cos = Math.cos(rad);
		double sin = Math.sin(rad);
		return new double[] { cos, sin, -sin, cos, cx - cos * cx + sin * cy, cy - sin * cx - cos * cy };
	}
}
