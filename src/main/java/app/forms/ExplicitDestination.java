package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import doc.pdf.engine.model.nodes.ComposableFont;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import pdf.catalog.PageTreeNode;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ValueProvider;
import app.forms.lib.clr.system.globalization.FormatSymbols;

/**
 * The abstract class for explicit destinations.
 */
public abstract class ExplicitDestination implements Destination {

	private SequenceNode array;
	private int pageIndex;
	private Page page;
	ValueProvider factory;
	
	/**
	 * The constructor.
	 * @param page A page to link to.
	 * @param zoomType The destination type.
	 * @param arguments The destination parameters.
	 */
	protected ExplicitDestination(Page page, int zoomType, double... arguments) {
		factory = FormatSymbols.getInvariant();
		array = buildLocalArray(page, zoomType, arguments); 
		this.page = page;
		// Page numbers here are one-based, matching what the array constructor computes.
		this.pageIndex = page.getPageNumber();
	}
	
	/**
	 * The constructor.
	 * @param array An array to parse explicit destination properties.
	 */
	ExplicitDestination(SequenceNode array) {
		factory = FormatSymbols.getInvariant();
		this.array = array;		
		// Element 0 is either a zero-based page number or a page reference.
		if (this.array.getNodeAt(0).asNumber() != null) {
			// Stored as one-based: a stored 0 becomes page 1.
			this.pageIndex = this.array.getNodeAt(0).asNumber().getIntValue() + 1;
		} else if ((this.array.getNodeAt(0).getReference() != null) && 
			(this.array.getNodeAt(0).asDictionary() != null)) {
			PageTreeNode pageNode = new PageTreeNode(this.array.getNodeAt(0).getReference());
			// A Page is only built for a leaf page node; otherwise page stays null and pageIndex
			// stays 0.
			if (pageNode.isPage()) {
				this.page = new Page(pageNode);
				this.pageIndex = this.page.getPageNumber();
		  }
		}
	}

	/**
	 * A convenient method to create an explicit destination from page index without Page instance.
	 * @param pageIndex
	 * @param zoomType
	 * @param arguments
	 * @return
	 */
	public static ExplicitDestination createFromPage(int pageIndex, int zoomType, double... arguments) {
		return fromArray(buildRemoteArray(pageIndex, zoomType, arguments));
	}
	
	/**
	 * Converts an explicit destination from an array containing parameters.
	 * @param array
	 * @return
	 */
	public static ExplicitDestination fromArray(SequenceNode array) {
		// Element 1 must be the type name; its text selects the concrete subclass below.
		String destName = array.getNodeAt(1).toString();
		if (destName == null) {
			throw new ArgumentOutOfRangeException("An attempt to create excplicit destination from invalid array.");
		}
		// An unrecognised type name throws rather than returning null.
		switch(typeIndex(destName)){
		case 0:
			return new XyzColor(array);
		case 1:
			return new FitLabel(array);
		case 2:
			return new FitHorizontalDestination(array);
		case 3:
			return new FitVDestination(array);
		case 4:
			return new FitRDestination(array);
		case 5:
			return new FitBDestination(array);
		case 6:
			return new FormattableValue(array);
		case 7:
			return new AppearanceForm(array);
		default:
			throw new IllegalStateException("Unknown explicit destination type");
		}			
	}
	
	/** The destination type names in the order of their codes: 0 XYZ through 7 FitBV. */
	private static final String[] TYPE_NAMES = {"XYZ", "Fit", "FitH", "FitV", "FitR", "FitB", "FitBH", "FitBV"};

	/** The code of a destination type name (a leading slash is ignored), or -1 when unknown. */
	static int typeIndex(String name) {
		String plain = name.startsWith("/") ? name.substring(1) : name;
		for (int i = 0; i < TYPE_NAMES.length; i++) {
			if (TYPE_NAMES[i].equals(plain)) return i;
		}
		return -1;
	}

	/** The type name written into a destination array for a type code. */
	static String toNameString(int zoomType) {
		if (zoomType < 0 || zoomType >= TYPE_NAMES.length)
			throw new ArgumentOutOfRangeException("Unknown explicit destination type");
		return TYPE_NAMES[zoomType];
	}

	/**
	 * Builds the destination array that refers to a page object.
	 * @param page
	 * @param zoomType
	 * @param arguments
	 * @return
	 */
	private static SequenceNode buildLocalArray(Page page, int zoomType, double... arguments) {
		SequenceNode result = new ArrayWrapper(page.pdPage);
		// Element 0 is the page object itself, cast to the string object type, or null when the
		// cast does not apply.
		result.append(Coercions.castOrNull(page.pdPage, PdfStringObject.class));
		result.append(new Name(toNameString(zoomType)));
		// A null argument list gives a destination with only the page and type entries.
		int count = (arguments != null) ? ArrayBase.asArray(arguments).getTotalLength() : 0;
		for(int i = 0 ; i < count ; i++) {
			result.append(new EmfPlusPathCodec(arguments[i]));
		}
		return result;		
	}
	
	/**
	 * Builds the destination array from a page number.
	 * @param pageNumber
	 * @param zoomType
	 * @param arguments
	 * @return
	 */
	private static SequenceNode buildRemoteArray(int pageNumber, int zoomType, double... arguments) {
		SequenceNode result = new ArrayWrapper(new ComposableFont());
		// Converts the one-based page number to the zero-based form stored in the array: page 1 is
		// stored as 0.
		result.append(new EmfPlusPathCodec(pageNumber - 1));
		result.append(new Name(toNameString(zoomType)));
		// Arguments are appended in the order given, so callers must supply them in the order the
		// destination type expects.
		int count = (arguments != null) ? ArrayBase.asArray(arguments).getTotalLength() : 0;
		for(int i = 0 ; i < count ; i++) {
			result.append(new EmfPlusPathCodec(arguments[i]));
		}
		return result;		
	}

	/**
	 * Gets the page number specified in the destination array.
	 * @return The page index.
	 */
	public int getPageIndex() {
		return this.pageIndex;
	}
	
	final SequenceNode getArray() {
		return array;
	}
}
