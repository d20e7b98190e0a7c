/*
 * Links an outline entry (title plus navigation URL) to a page of a DjvuDocument. The constructor
 * stores its arguments and then calls resolve, so a URL that cannot be turned into a valid page
 * number makes construction throw a ManagedException.
 */
package app.forms.core.engine.internal.impl.Color2;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.ImageAlignUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.djvu.DjvuDocument;
import app.forms.imaging.djvu.PageView;

public class OutlineDestination {
	private PageView page;
	private DjvuDocument document;
	private OutlineDestination parent;
	private String title;
	private String url;
	private OutlineDestination[] children;

	public OutlineDestination(DjvuDocument document, OutlineDestination parent, String title, String url, OutlineDestination[] children) {
		this.document = document;
		this.parent = parent;
		this.title = title;
		this.url = url;
		this.children = children;
		this.resolve();
	}

	/**
	 * Treats the URL as a one-based page number: the parsed value, read from values[0], is parsed
	 * from the whole URL first and, if that fails and the URL starts with "#", from the text after
	 * the "#".
	 */
	private void resolve() {
		int[] values = new int[] {
				0
		};

		boolean ok = ImageAlignUtil.tryParseSize(this.url, values);
		if (!ok && StringUtils2.startsWith(this.url, "#")) {
			ok = ImageAlignUtil.tryParseSize(StringUtils2.substringFrom(this.url, 1), values);
		}

		int value = values[0];
		if (!ok) {
			throw new ManagedException(StringUtils2.concatAll("Navigation URL in unknown format: ", this.url));
		}

		// Converts to a zero-based index, so "#1" targets pages[0] and a parsed 0 falls below
		// range.
		--value;
		PageView[] pv = this.document.getPages();
		if (value < 0 || value >= pv.length) {
			throw new ManagedException(StringUtils2.concatAll("Navigation URL is out of range: ", this.url));
		}

		PageView p = pv[value];
		if (this.page != p) {
			this.page = p;
		}

	}

	@Override
	public String toString() {
		return StringUtils2.format("{0} : {1}", this.title, this.url);
	}
}
