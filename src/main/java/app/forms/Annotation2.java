/*
 * Represents one PDF page annotation backed by a dictionary. That dictionary is either created by
 * init from a page and rectangle, or wrapped from an existing object, in which case
 * createAnnotation picks the concrete subclass from its Subtype. Contents, color and rectangle are
 * read from the attached dictionary when there is one, and from the fields otherwise, while
 * setFlags and setBorder write their values back into it. getAppearance ensures an AP dictionary
 * exists and caches a wrapper around it. buildAppearance prepares one appearance XForm (opacity,
 * rotation matrix, bounding box), and buildOperators produces the background, border and clip
 * operators to draw into it.
 */
package app.forms;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.lang.core.CacheStorage.KeyValuePair;
import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import app.forms.runtime.core.system.DateTime;
import app.forms.common.runtime.interop.system.core.ValueProvider;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.runtime.platform.system.drawing.ArgbColor;
import app.forms.core.util.base.Coercions;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import engine.document.PdfObjectUtils;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import java.util.ArrayList;
import java.util.List;
import pdf.catalog.Page2;
import pdf.chart.PdfSignatureUtils;

public abstract class Annotation2 extends BaseElement {

	private Page page;
	private Rect rect;
	/**
	 * The annotation's indirect object; stays null for the no-argument constructor until init
	 * runs, and getDictionary, getRect, getColor and getContents switch behaviour on whether it is
	 * set.
	 */
	private PdfStringObject dictionary;
	private String contents;
	private Color2 color;
	private AnnotationBorder border;
	/**
	 * Mirror of the F entry; setFlags keeps both in step when a dictionary exists.
	 */
	private int flags;
	private String annotName;
	ValueProvider defaultAsn1 = FormatSymbols.getInvariant();
	/**
	 * Form state taken from the page or passed in; getAppearance dereferences it for default
	 * resources, so it must be set before appearances are requested.
	 */
	protected PdfDestination acroForm;
	/**
	 * Cached wrapper over the AP dictionary, built lazily by getAppearance and dropped whenever
	 * that method has to create a new AP entry.
	 */
	private DictInitializer appearances;
	private double cachedWidth;
	private double cachedHeight;
	public boolean hidden = false;

	/**
	 * Leaves dictionary, page and acroForm null, so init must be called before any method that
	 * reads the dictionary.
	 */
	Annotation2() {
		new DateTime();
		this.flags = 0;
	}

	protected Annotation2(Page page, Rect rect) {
		new DateTime();
		this.flags = 0;
		init(page, rect);
	}

	/**
	 * Wraps an already parsed annotation; acroForm is assigned before the null check, and the
	 * border is read from the existing object rather than built fresh.
	 */
	Annotation2(PdfStringObject engineObjectProxy, PdfDestination form) {
		new DateTime();
		this.flags = 0;
		this.hidden = false;
		this.acroForm = form;
		if (engineObjectProxy == null) {
			throw new ArgumentNullException("annotEngineObj");
		}

		this.border = new AnnotationBorder(engineObjectProxy);
		this.dictionary = engineObjectProxy;

		new MetadataKeyReader(this);
	}


	void onCreate() {}

	/**
	 * Fills in the annotation dictionary for a page; an existing dictionary is reused so only the
	 * listed keys are overwritten.
	 */
	protected void init(Page page, Rect rect) {
		this.page = page;
		this.acroForm =  page.state;
		this.rect = rect;
		Page2 pdPage = page.pdPage;
		PdfDictionary annotDict;
		// A new dictionary is registered as an indirect object using the page's next free object
		// number and generation 0.
		if (this.dictionary == null) {
			annotDict = new BeginPathRecord(pdPage);
			this.dictionary = PdfObjectFactory.createObjectReference(pdPage, pdPage.getXref().getNextObjectNumber(), 0, annotDict);
		} else {
			annotDict = this.dictionary.asDictionary();
		}

		// Rect is written in PDF order left, bottom, right, top, which is the order getRect reads
		// back by index.
		SequenceNode rectArr = new ArrayWrapper(pdPage);
		rectArr.addAll(new EmfPlusPathCodec(this.rect.getLeft()),
				new EmfPlusPathCodec(this.rect.getBottom()),
				new EmfPlusPathCodec(this.rect.getRight()),
				new EmfPlusPathCodec(this.rect.getTop()));
		annotDict.setItem("Rect", rectArr);
		annotDict.setItem("Type", new Name("Annot"));
		annotDict.setItem("P", (PdfStringObject) pdPage);
		// Contents, C and NM are only written when the matching field is already set, so absent
		// values leave existing entries untouched.
		if (this.contents != null) {
			annotDict.setItem("Contents", new PdfString2(pdPage, this.contents));
		}
		if (this.color != null) {
			annotDict.setItem("C", PdfObjectUtils.createColorObject(pdPage, this.color.toAwt().produce()));
		}
		if (this.border != null) {
			// The border produces its own dictionary; only its Border entry and, when present, its
			// BS entry are copied across.
			PdfDictionary borderDict = this.border.toAnnotationDictionary(pdPage);
			annotDict.setItem("Border", borderDict.getValueOf("Border"));
			if (borderDict.containsKey("BS")) {
				annotDict.setItem("BS", borderDict.getValueOf("BS"));
			}
		}
		if (this.annotName != null) {
			annotDict.setItem("NM", new PdfString2(pdPage, this.annotName));
		}
		// Value 4 is the Print bit of the PDF annotation flags; this replaces any flags previously
		// stored in F.
		this.setFlags(4);
	}

	/**
	 * Chooses the subclass from the Subtype name; unrecognised names fall through to
	 * MarkupAnnotation, so only a missing or non-name Subtype is rejected.
	 */
	public static Annotation2 createAnnotation(PdfStringObject engineObjectProxy, Page page) {
		PdfObject subtypeObj = engineObjectProxy.asDictionary().getValueOf("Subtype");
		// Field dictionaries merged with their widget may lack Subtype; a field type of Btn, Tx,
		// Ch or Sig is then treated as Widget, and anything else throws
		// ArgumentOutOfRangeException.
		if (subtypeObj == null || !subtypeObj.isName()) {
			if (engineObjectProxy.asDictionary().containsKey("FT")) {
				String type = engineObjectProxy.asDictionary().getItem("FT").asName().toString();
				if (type.equals("Btn") || type.equals("Tx") || type.equals("Ch") || type.equals("Sig")) {
					subtypeObj = new Name("Widget");
				}
			}
			if (subtypeObj == null || !subtypeObj.isName()) {
				throw new ArgumentOutOfRangeException("An attempt to create annotation using invalid dictionary.");
			}
		}
		Annotation2 resEl;
		if ("FileAttachment".equals(subtypeObj.asName().getName())) {
			resEl = new FileAttachmentWidget(engineObjectProxy, page.state);
		} else if ("Link".equals(subtypeObj.asName().getName())) {
			resEl = new LinkAnnotation(engineObjectProxy, page.state);
		} else if ("Text".equals(subtypeObj.asName().getName())) {
			resEl = new ReviewStatus(engineObjectProxy, page.state);
		} else if ("FreeText".equals(subtypeObj.asName().getName())) {
			resEl = new FreeTextAnnotation(engineObjectProxy, page.state);
		} else if ("Highlight".equals(subtypeObj.asName().getName())) {
			resEl = new ReaderWrapper(engineObjectProxy, page.state);
		} else if ("Underline".equals(subtypeObj.asName().getName())) {
			resEl = new FormAppearance(engineObjectProxy, page.state);
		} else if ("StrikeOut".equals(subtypeObj.asName().getName())) {
			resEl = new FontTagHandler(engineObjectProxy, page.state);
		} else if ("Squiggly".equals(subtypeObj.asName().getName())) {
			resEl = new SpanStyle(engineObjectProxy, page.state);
		} else if ("Popup".equals(subtypeObj.asName().getName())) {
			resEl = new XmpElement(engineObjectProxy, page.state);
		} else if ("Line".equals(subtypeObj.asName().getName())) {
			resEl = new IndirectArray(engineObjectProxy, page.state);
		} else if ("Circle".equals(subtypeObj.asName().getName())) {
			resEl = new PdfDict(engineObjectProxy, page.state);
		} else if ("Square".equals(subtypeObj.asName().getName())) {
			resEl = new ExtTextOutRecord(engineObjectProxy, page.state);
		} else if ("Ink".equals(subtypeObj.asName().getName())) {
			resEl = new NamedDestination(engineObjectProxy, page.state);
		} else if ("Polygon".equals(subtypeObj.asName().getName())) {
			resEl = new RemoteDestination(engineObjectProxy, page.state);
		} else if ("PolyLine".equals(subtypeObj.asName().getName())) {
			resEl = new ListStyle(engineObjectProxy, page.state);
		} else if ("Caret".equals(subtypeObj.asName().getName())) {
			resEl = new TemplateScript(engineObjectProxy, page.state);
		} else if ("Stamp".equals(subtypeObj.asName().getName())) {
			resEl = new StreamWrapper(engineObjectProxy, page.state);
		} else if ("Widget".equals(subtypeObj.asName().getName())) {
			resEl = new FormWidget(engineObjectProxy, page.state);
		} else if ("Sound".equals(subtypeObj.asName().getName())) {
			resEl = new SoundLayer(engineObjectProxy, page.state);
		} else if ("Movie".equals(subtypeObj.asName().getName())) {
			resEl = new StubNode(engineObjectProxy, page.state);
		} else if ("Screen".equals(subtypeObj.asName().getName())) {
			resEl = new IndirectDictionary(engineObjectProxy, page.state);
		} else if ("Redact".equals(subtypeObj.asName().getName())) {
			resEl = new TextFieldAppearance2(engineObjectProxy, page.state);
		} else {
			resEl = new MarkupAnnotation(engineObjectProxy, page.state);
		}
		// The wrapping constructors take only the form state, so the page is attached here after
		// construction.
		resEl.page = page;
		return resEl;
	}

	/**
	 * Builds the dotted field name by walking Parent links upward while each parent has a T entry;
	 * leaf "city" under "address" under "form" gives "form.address.city".
	 */
	public String getFullName() {
		PdfObject nameObj = this.getDictionary().getItem("T");
		String fieldName;
		if (nameObj != null) {
			fieldName = nameObj.asString().getText();
		} else {
			// With no own T the name starts empty, so the first parent name is used without a
			// trailing dot, e.g. just "address".
			fieldName = "";
		}

		PdfDictionary dictionary = this.getDictionary();
		while (true) {
			PdfStringObject parentNode = Coercions.castOrNull(dictionary.getItem("Parent"), PdfStringObject.class);
			// The walk stops at the first parent that is missing, not a dictionary, or has no T,
			// so unnamed ancestors cut the name short.
			if (parentNode == null || parentNode.asDictionary() == null) {
				break;
			}
			if (!parentNode.asDictionary().containsKey("T")) {
				break;
			}
			String parentName = parentNode.asDictionary().getItem("T").asString().getText();
			if (!"".equals(fieldName)) {
				fieldName = PdfSignatureUtils.concatStrings(".", fieldName);
			}
			fieldName = PdfSignatureUtils.concatStrings(parentName, fieldName);
			dictionary = parentNode.asDictionary();
		}
		return fieldName;
	}

	/**
	 * Returns the cached appearance wrapper, creating an AP dictionary with an empty normal stream
	 * when the annotation has none.
	 */
	public DictInitializer getAppearance() {
		PdfObject apItem = this.getDictionary().getItem("AP");
		PdfDictionary apDict;
		if (apItem != null && apItem.asDictionary() != null) {
			apDict = apItem.asDictionary();
		} else {
			apDict = null;
		}
		if (apDict == null) {
			apDict = new BeginPathRecord(this.getAnnotationObject());
			XForm xForm = XForm.create(this.getAnnotationObject());
			// New streams take their resources from the form's calculator when it exists;
			// otherwise a Helv entry mapped to Helvetica is added so text operators have a font.
			if (this.acroForm.getNamedTarget().getCalculator() != null) {
				xForm.setResources(this.acroForm.getNamedTarget().getCalculator().getResourceDict());
			} else {
				xForm.getResources().getFont().addType1Font("Helv", "Helvetica");
			}

			apDict.setItem("N", xForm.getStream());
			this.getDictionary().setItem("AP", apDict);
			// The cache is cleared because it may wrap a previous AP dictionary; the block below
			// then rebuilds it around the new one.
			this.appearances = null;
		}
		if (this.appearances == null) {
			this.appearances = new DictInitializer(apDict);
			// Each appearance stream lacking a Font resource gets the form's default font
			// dictionary, if the calculator supplies one; streams that already have fonts are left
			// alone.
			for (DictInitializer.EntryIterator appearanceIterator = this.appearances.resettableIterator(); appearanceIterator.hasNext(); ) {
				KeyValuePair aggregatorStream = (KeyValuePair) appearanceIterator.next();
				XForm formFieldStream = (XForm) aggregatorStream.getValue();
				if (formFieldStream != null && formFieldStream.getResources().getFont() == null) {
					if (this.acroForm.getNamedTarget().getCalculator() != null && this.acroForm.getNamedTarget().getCalculator().getFont() != null) {
						formFieldStream.getResources().getResourceDict().setItem("Font", this.acroForm.getNamedTarget().getCalculator().getFont().fontDict);
					}
				}
			}
		}
		return this.appearances;
	}

	final void setPage(Page page) {
		this.page = page;
	}

	public Page getPage() {
		return this.page;
	}

	public AnnotationBorder getBorder() {
		return this.border;
	}

	/**
	 * The state argument is not used here; the operators depend only on the annotation passed in.
	 */
	protected List getOperators(StateValue stateVal, Annotation2 annotation) {
		return this.buildOperators(annotation);
	}

	void beforeRender(Annotation2 annotation) {
	}

	/**
	 * Annotation bounds after the quarter-turn rotation that buildAppearance also applies, so
	 * operator coordinates in buildOperators match the appearance's bounding box.
	 */
	protected final Rect getTransformedRect() {
		return Affine2D.rotation(Affine2D.quarterTurn(this.getContentContext().getRevision())).transformBounds(this.getRect());
	}

	public PdfStringObject getAnnotationObject() {
		return this.dictionary;
	}

	/**
	 * Null when no object is attached; callers such as getAlignment, setBorder and getAppearance
	 * dereference the result without checking.
	 */
	public PdfDictionary getDictionary() {
		if (this.dictionary == null) {
			return null;
		}
		return this.dictionary.asDictionary();
	}

	public String getAppearanceState() {
		return PdfObjectUtils.getNameValue(this.getDictionary(), "AS");
	}

	public double getHeight() {
		return this.getRect().getHeight();
	}

	final double getCachedHeight() {
		return this.cachedHeight;
	}

	/**
	 * Maps the Q entry to 0, 1 or 2; a missing, non-numeric or out-of-range value such as 5 yields
	 * 0.
	 */
	@Deprecated
	public int getAlignment() {
		PdfObject align = this.getDictionary().getValueOf("Q");
		if (align != null && align.isNumber()) {
			int alignment = (int) align.asNumber().getLongValue();
			if (alignment == 0) {
				return 0;
			} else if (alignment == 1) {
				return 1;
			} else if (alignment == 2) {
				return 2;
			}
		}
		return 0;
	}

	public double getWidth() {
		return this.getRect().getWidth();
	}

	final double getCachedWidth() {
		return this.cachedWidth;
	}

	/**
	 * Gets or creates the XForm stored under appState in the target's appearance set, then resets
	 * its matrix, bounding box and content for fresh drawing.
	 */
	XForm buildAppearance(String appState, Annotation2 targetAnnot) {
		DictInitializer annotAppearance = targetAnnot.getAppearance();
		XForm xAnnotAppearance = annotAppearance.get(appState);
		if (xAnnotAppearance == null) {
			xAnnotAppearance = XForm.create(this.getAnnotationObject());
			xAnnotAppearance.getResources().getFont().addType1Font("Helv", "Helvetica");
			annotAppearance.put(appState, xAnnotAppearance);
		}

		// A CA opacity below 1 adds an ExtGState with both stroke (CA) and fill (ca) alpha set to
		// it, e.g. 0.5 for both; CA of exactly 1 adds nothing.
		if (this.getDictionary().containsKey("CA")) {
			if (this.getDictionary().getItem("CA").asNumber() != null) {
				double alpha = this.getDictionary().getItem("CA").asNumber().getDoubleValue();
				if (alpha < 1.0D) {
					PdfDictionary gsAnnotDict = new BeginPathRecord(Coercions.castOrNull(this.getDictionary(), PdfObjectSource.class));
					gsAnnotDict.putItem("CA", new EmfPlusPathCodec(alpha));
					gsAnnotDict.putItem("ca", new EmfPlusPathCodec(alpha));
					gsAnnotDict.putItem("Type", new Name("ExtGState"));
					IndirectReference indGsDict = new IndirectReference(Coercions.castOrNull(this.getDictionary(), PdfObjectSource.class),
							Coercions.castOrNull(this.getDictionary(), PdfObjectSource.class).getXref().getNextObjectNumber(), 0, gsAnnotDict);
					PdfDictionary resourcesGsDict = new BeginPathRecord(Coercions.castOrNull(this.getDictionary(), PdfObjectSource.class));
					resourcesGsDict.putItem("opacity", indGsDict);
					// Stored under the resource name opacity, replacing any ExtGState dictionary
					// the stream had.
					xAnnotAppearance.getResources().getResourceDict().putItem("ExtGState", resourcesGsDict);
				}
			}
		}
		// The rotated bounds of a zero-origin box the size of the target rect are translated back
		// so their left and bottom sit at zero; for a quarter turn a 100 by 50 rectangle gives a
		// 50 by 100 BBox.
		Affine2D annotMatrix = Affine2D.rotation(Affine2D.quarterTurn(this.getContentContext().getRevision()));
		Rect bounds = new Rect(0, 0, targetAnnot.getRect().getWidth(), targetAnnot.getRect().getHeight());
		Rect annotRect = annotMatrix.transformBounds(bounds);
		annotMatrix.setTranslateX(-annotRect.getLeft());
		annotMatrix.setTranslateY(-annotRect.getBottom());
		xAnnotAppearance.setMatrix(annotMatrix);
		xAnnotAppearance.setBBox(new Rect(0, 0, annotRect.getWidth(),  annotRect.getHeight()));
		// Existing operators are removed so callers append a complete new drawing rather than
		// adding to the old one.
		this.clearContent(xAnnotAppearance.getContent());
		return xAnnotAppearance;
	}

	public String getContents() {
		if (this.getAnnotationObject() != null) {
			return PdfObjectUtils.getTextValue(this.getDictionary(), "Contents");
		} else {
			return this.contents;
		}
	}

	/**
	 * Color components come from the C array with its length kept as is; with a dictionary but no
	 * C entry the result is three zeros.
	 */
	public Color2 getColor() {
		if (this.getAnnotationObject() == null) {
			return this.color;
		} else if (this.getDictionary().containsKey("C")) {
			SequenceNode arr = this.getDictionary().getValueOf("C").asArray();
			double[] components = new double[arr.getCount()];
			for (int i = 0; i < arr.getCount(); ++i) {
				PdfObject itemObj = arr.getNodeAt(i);
				components[i] = itemObj.asNumber().getDoubleValue();
			}
			return new Color2(components);
		} else {
			return new Color2(new double[]{0D, 0D, 0D});
		}
	}

	/**
	 * A new reader is created on every call, so repeated calls in buildOperators do not share
	 * state.
	 */
	public MetadataKeyReader getContentContext() {
		return new MetadataKeyReader(this);
	}

	/**
	 * Unlike getAppearance, this neither creates AP nor caches; it returns null when AP is absent.
	 */
	public DictInitializer getAppearanceSet() {
		if (this.getDictionary().containsKey("AP")) {
			return new DictInitializer(this.getDictionary().getItem("AP").asDictionary());
		} else {
			return null;
		}
	}

	/**
	 * Produces background, border and clip operators for the target annotation in a save state
	 * that is restored before the clip is set.
	 */
	protected List buildOperators(Annotation2 targetAnnot) {
		List ops = new ArrayList();
		Rect annotRect = targetAnnot.getTransformedRect();
		Object background = null;
		double borderWidth = 0.0D;
		Object freeTextBorderStyle = null;
		// FreeText targets default to a one-unit border, force a border onto this annotation,
		// which writes BS into its dictionary, and take their initial border color from the border
		// style.
		if (targetAnnot instanceof FreeTextAnnotation) {
			borderWidth = 1.0D;
			if (this.getBorder() == null) {
				this.setBorder(new AnnotationBorder(targetAnnot));
			}
			freeTextBorderStyle = Coercions.castOrNull(targetAnnot, FreeTextAnnotation.class).getBorderStyle().getSpan();
		}
		AnnotationBorder targetBorder;
		// The target's own border wins over this annotation's border; with neither, width and
		// style keep their defaults.
		if (targetAnnot.getBorder() != null) {
			targetBorder = targetAnnot.getBorder();
		} else if (this.getBorder() != null) {
			targetBorder = this.getBorder();
		} else {
			targetBorder = null;
		}

		// Background and border color from the target's content context override earlier values,
		// and this annotation's context only fills what is still null.
		if (targetAnnot.getContentContext() != null) {
			if (targetAnnot.getContentContext().getBackground() != null) {
				background = targetAnnot.getContentContext().getBackground();
			}

			if (targetAnnot.getContentContext().getBorderColor() != null) {
				freeTextBorderStyle = targetAnnot.getContentContext().getBorderColor();
			}
		}
		if (this.getContentContext() != null) {
			if (background == null) {
				background = this.getContentContext().getBackground();
			}

			if (freeTextBorderStyle == null) {
				freeTextBorderStyle = this.getContentContext().getBorderColor();
			}
		}
		ops.add(new ContentElement.SaveState());
		app.core.engine.drawing.colors.Color2 bgColor;
		// A background is filled only when it is a Color2 other than the color returned by
		// ArgbColor.getKnownColor27().
		if (background instanceof app.core.engine.drawing.colors.Color2) {
			bgColor = Coercions.castOrNull(background, app.core.engine.drawing.colors.Color2.class);
			if (ArgbColor.fromRgbColor(bgColor) != ArgbColor.getKnownColor27()) {
				ops.add(new ContentElement.InvokeXObject(bgColor));
				ops.add(new ContentElement.RectPath(0.0D, 0.0D, annotRect.getWidth(), annotRect.getHeight()));
				ops.add(new ContentElement.EndFormObject());
			}
		}

		int borderStyle = 0;
		if (targetBorder != null) {
			borderWidth = targetBorder.getWidth();
			borderStyle = targetBorder.getStyle();
		}
		if (freeTextBorderStyle instanceof app.core.engine.drawing.colors.Color2) {
			bgColor = Coercions.castOrNull(freeTextBorderStyle, app.core.engine.drawing.colors.Color2.class);
			if (ArgbColor.fromRgbColor(bgColor) != ArgbColor.getKnownColor27()) {
				// The border is drawn inside its own save and restore so its color, width and dash
				// do not leak into the clip below.
				ContentElement.SaveState saveState = new ContentElement.SaveState();
				ops.add(saveState);
				ops.add(new ContentElement.SetLineStyle(bgColor));
				ContentElement borderLine;
				if (borderWidth > 0.0D) {
					// Style 4 draws a single line across the bottom, raised by half the width so
					// the stroke stays inside the box.
					if (borderStyle == 4) {
						ops.add(new ContentElement.MoveTo(0.0D, borderWidth / 2));
						borderLine = new ContentElement.LineTo(annotRect.getWidth(), targetBorder.getWidth() / 2);
					} else {
						// Other styles stroke a rectangle inset by half the width; width 2 on 100
						// by 50 gives a 98 by 48 path at (1,1) whose stroke just reaches the
						// edges.
						borderLine = new ContentElement.RectPath(borderWidth / 2D, borderWidth / 2D, annotRect.getWidth() - borderWidth, annotRect.getHeight() - borderWidth);
					}
					ops.add(borderLine);
					ops.add(new ContentElement.SetLineWidth(borderWidth));
					// Style 1 applies a dash pattern read from this annotation's border,
					// defaulting to a single dash length of 3 when no pair is set.
					if (targetBorder != null && this.getBorder().getStyle() == 1) {
						this.getBorder().getDashPattern();
						int[] dashArr = new int[]{3};
						if (this.getBorder().getDashPattern() != null) {
							dashArr = new int[]{this.getBorder().getDashPattern().getFirst(), this.getBorder().getDashPattern().getSecond()};
						}
						ops.add(new ContentElement.SetDashPattern(dashArr, 0));
					}
					ops.add(new ContentElement.StrokePath());
					// Styles 2 and 3 add two-tone lines inset by 1.5 times the width, one gray for
					// the lower and right edges and the other for the upper and left; width 2
					// places them 3 units inside.
					if (borderStyle == 2 || borderStyle == 3) {
						app.core.engine.drawing.colors.Color2 lightGray = new app.core.engine.drawing.colors.Color2(192, 192, 192);
						app.core.engine.drawing.colors.Color2 darkGray = new app.core.engine.drawing.colors.Color2(64, 64, 64);
						ops.add(new ContentElement.SetLineStyle(this.getBorder().getStyle() == 2 ? darkGray : lightGray));
						ops.add(new ContentElement.MoveTo(targetBorder.getWidth(), targetBorder.getWidth() * 3 / 2));
						ops.add(new ContentElement.LineTo(annotRect.getWidth() - targetBorder.getWidth() * 3 / 2, targetBorder.getWidth() * 3 / 2));
						ops.add(new ContentElement.LineTo(annotRect.getWidth() - targetBorder.getWidth() * 3 / 2, annotRect.getHeight() - targetBorder.getWidth() * 3 / 2));
						ops.add(new ContentElement.PaintPath());
						ops.add(new ContentElement.SetLineStyle(targetBorder.getStyle() != 2 ? darkGray : lightGray));
						ops.add(new ContentElement.MoveTo(annotRect.getWidth() - targetBorder.getWidth(), annotRect.getHeight() - targetBorder.getWidth() * 3 / 2));
						ops.add(new ContentElement.LineTo(targetBorder.getWidth() * 3 / 2, annotRect.getHeight() - targetBorder.getWidth() * 3 / 2));
						ops.add(new ContentElement.LineTo(targetBorder.getWidth() * 3 / 2, targetBorder.getWidth() * 3 / 2));
						ops.add(new ContentElement.PaintPath());
					}
				}
				ops.add(new ContentElement.RestoreState());
			}
		}
		// Closes the save from the start of the list, then clips to the area inside the full
		// border width; width 2 on 100 by 50 clips to (2,2) sized 96 by 46, and EndPath sets the
		// clip without painting.
		ops.add(new ContentElement.RestoreState());
		ops.add(new ContentElement.RectPath(borderWidth, borderWidth, annotRect.getWidth() - borderWidth * 2, annotRect.getHeight()
				- borderWidth * 2));
		ops.add(new ContentElement.ClipNonZero());
		ops.add(new ContentElement.EndPath());
		return ops;
	}

	void clearContent(OperatorList operatorList) {
		operatorList.clear();
	}

	/**
	 * Writes BS every time and BE only when the border has one; the Border array set by init is
	 * not touched, and a dictionary must be attached.
	 */
	public void setBorder(AnnotationBorder border) {
		this.border = border;
		this.getDictionary().putItem("BS", border.getBorderStyleObject());
		if (border.getBorderDictionary() != null) {
			this.getDictionary().putItem("BE", border.getBorderDictionary());
		}
	}

	/**
	 * The lookup key is N, or N followed by a dot and the AS state when one is set, e.g. N.On.
	 */
	public XForm getNormalAppearance() {
		String appState = "N";
		if (this.getAppearanceState() != null) {
			appState = StringUtils2.format("{0}.{1}", appState, this.getAppearanceState());
		}
		return this.getAppearance().get(appState);
	}

	/**
	 * The F entry is only written when a dictionary exists; the field is always updated.
	 */
	public void setFlags(int flags) {
		if (this.getDictionary() != null) {
			this.getDictionary().putItem("F", new EmfPlusPathCodec(flags));
		}
		this.flags = flags;
	}

	/**
	 * Without an attached object the stored rect is returned; otherwise the four Rect entries are
	 * read in left, bottom, right, top order.
	 */
	public Rect getRect() {
		if (this.getAnnotationObject() == null) {
			return this.rect;
		} else {
			ObjectList rectArray = PdfObjectUtils.toCollection(this.getDictionary(), "Rect");
			if (rectArray != null) {
				Rect result;
				try {
					double left = Coercions.castOrNull(rectArray.getAt(0), EmfPlusPathCodec.class).getDoubleValue();
					double bottom = Coercions.castOrNull(rectArray.getAt(1), EmfPlusPathCodec.class).getDoubleValue();
					double right = Coercions.castOrNull(rectArray.getAt(2), EmfPlusPathCodec.class).getDoubleValue();
					double top = Coercions.castOrNull(rectArray.getAt(3), EmfPlusPathCodec.class).getDoubleValue();
					result = new Rect(left, bottom, right, top);
				} catch (BaseException e) {
					result = Rect.empty();
				}
				return result;
			} else {
				return Rect.empty();
			}
		}
	}

	/**
	 * Names an appearance state, or carries a flag; the boolean constructor always selects the N
	 * state name.
	 */
	public static class StateValue {
		public String stateName;
		public boolean flag;

		public StateValue(String stateName) {
			this.stateName = stateName;
			this.flag = false;
		}

		public StateValue(boolean flag) {
			this.flag = flag;
			this.stateName = "N";
		}
	}
}
