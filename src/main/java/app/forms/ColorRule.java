package app.forms;

import app.pdf.resources.StandardResources;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import app.core.engine.drawing.colors.Color2;
import app.forms.core.util.base.Coercions;
import app.forms.core.runtime.platform.system.drawing.ArgbColor;

public final class ColorRule {

	/**
	 * One StandardResources per thread, created lazily; the shared field is set on first
	 * construction without locking.
	 */
	private static ThreadLocal<StandardResources> parserCache;
	private Color2 pattern;

	public final Color2 getPattern() {
		return this.pattern;
	}

	private Color2 currentColor;
	private String label;
	private ToggleModel extra;

	private PdfDictionary parent;
	private double weight;

	public final String getLabel() {
		return this.label;
	}

	public final double getWeight() {
		return this.weight;
	}

	/**
	 * Starts from black with weight 0 and no label, then lets the parsed content override these
	 * defaults.
	 */
	public ColorRule(PdfObject el) {
		super();
		this.currentColor = this.pattern = Color2.BLACK;
		this.weight = 0.0;
		this.label = null;
		this.extra = null;
		// el must have a parent that converts to a dictionary.
		this.parent = el.getParent().asDictionary();
		if (parserCache == null) {
			parserCache = new ThreadLocal<StandardResources>() {
				@Override
				protected final StandardResources initialValue() {
					return new StandardResources();
				}
			};
		}
		readContent(el);
	}

	private void readContent(PdfObject dictionary) {
		// Element indexes passed to the parser start at 1 and increase for every token, including
		// ones that are ignored.
		int idx = 1;
		StandardResources parser = parserCache.get();
		for (String token : parser.getNamedContents(dictionary,
				Coercions.castOrNull(dictionary, PdfObjectSource.class))) {
			ContentElement result = ContentElement.parse(idx++, token);
			// Later elements of the same kind overwrite earlier ones, so the last one wins.
			if ((result instanceof ContentElement.WeightAndLabel)) {
				this.weight = Coercions.castOrNull(result, ContentElement.WeightAndLabel.class).getWeight();
				this.label = Coercions.castOrNull(result, ContentElement.WeightAndLabel.class).getLabel();
			} else if ((result instanceof ContentElement.InvokeXObject)) {
				this.pattern = Coercions.castOrNull(result, ContentElement.ColorOperation.class).getColor();
			} else if ((result instanceof ContentElement.SetLineStyle)) {
				this.currentColor = Coercions.castOrNull(result, ContentElement.ColorOperation.class).getColor();
			}
		}
	}

	public ColorRule() {
		super();
		this.currentColor = this.pattern = Color2.BLACK;
		this.weight = 0.0;
		this.label = null;
		this.extra = null;
	}

	/**
	 * Only pattern is converted; currentColor is not used here.
	 */
	final ArgbColor toRgb() {
		return ArgbColor.fromRgbColor(this.pattern);
	}
}
