/*
 * Reads a form field's appearance settings from a PDF object's content tokens. The last Tf sets
 * the label and weight, the last fill operator sets pattern, and the last stroke operator sets
 * currentColor. Tokens come from a per-thread StandardResources, and each one is parsed into a
 * ContentElement. Operands that do not form a valid colour leave the earlier value in place. The
 * colours here are the 8-bit engine colour type rather than app.forms.Color2, and toRgb turns the
 * fill colour into an ArgbColor.
 */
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
	 * Holds one StandardResources per thread, created on first get; the field itself is set up by
	 * the first call of the PdfObject constructor.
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

	public ColorRule(PdfObject el) {
		super();
		this.currentColor = this.pattern = Color2.BLACK;
		this.weight = 0.0;
		this.label = null;
		this.extra = null;
		// Calls through el's parent before any content is read, so el needs a parent.
		this.parent = el.getParent().asDictionary();
		if (parserCache == null) {
			parserCache = new ThreadLocal<StandardResources>() {
				@Override
				protected final StandardResources initialValue() {
					return new StandardResources();
				}
			};
		}
		// Runs after the defaults are set, so parsed values replace them.
		readContent(el);
	}

	private void readContent(PdfObject dictionary) {
		// Token positions are numbered from 1 and passed to ContentElement.parse.
		int idx = 1;
		StandardResources parser = parserCache.get();
		for (String token : parser.getNamedContents(dictionary,
				Coercions.castOrNull(dictionary, PdfObjectSource.class))) {
			ContentElement result = ContentElement.parse(idx++, token);
			java.util.List<ContentElement.Operand> ops = result.getOperands();
			// Later operators of the same kind overwrite earlier ones, so the last one wins:
			// "/Helv 12 Tf" gives the label and weight, g/rg/k the fill colour (pattern) and
			// G/RG/K the stroke colour.
			switch (result.getOperator()) {
				case "Tf":
					// A Tf with any operand count other than two is ignored.
					if (ops.size() == 2) {
						this.label = ops.get(0).toString().startsWith("/") ? ops.get(0).toString().substring(1) : ops.get(0).toString();
						this.weight = ops.get(1).toDouble();
					}
					break;
				case "g": case "rg": case "k":
					Color2 fill = toColor(ops);
					if (fill != null) this.pattern = fill;
					break;
				case "G": case "RG": case "K":
					Color2 stroke = toColor(ops);
					if (stroke != null) this.currentColor = stroke;
					break;
				default:
					break;
			}
		}
	}

	/** A gray (1), RGB (3) or CMYK (4) operand list with components from 0 to 1 as a colour; null otherwise. */
	private static Color2 toColor(java.util.List<ContentElement.Operand> ops) {
		double[] c = new double[ops.size()];
		for (int i = 0; i < c.length; i++) {
			if (!(ops.get(i).getValue() instanceof Number)) return null;
			// Each operand is clamped to 0..1 before scaling, so 1.5 counts as 1.
			c[i] = Math.max(0, Math.min(1, ops.get(i).toDouble()));
		}
		switch (c.length) {
			// Gray g goes to three equal channels, e.g. 0.5 gives round(127.5) = 128 for each.
			case 1: return new Color2((int) Math.round(c[0] * 255), (int) Math.round(c[0] * 255), (int) Math.round(c[0] * 255));
			case 3: return new Color2((int) Math.round(c[0] * 255), (int) Math.round(c[1] * 255), (int) Math.round(c[2] * 255));
			// Each CMYK channel is (1 - ink)(1 - k) scaled to 255, e.g. (0, 0, 0, 0.5) gives 128
			// per channel.
			case 4: return new Color2((int) Math.round((1 - c[0]) * (1 - c[3]) * 255), (int) Math.round((1 - c[1]) * (1 - c[3]) * 255), (int) Math.round((1 - c[2]) * (1 - c[3]) * 255));
			default: return null;
		}
	}

	/**
	 * Keeps the defaults without reading content or touching parserCache.
	 */
	public ColorRule() {
		super();
		this.currentColor = this.pattern = Color2.BLACK;
		this.weight = 0.0;
		this.label = null;
		this.extra = null;
	}

	final ArgbColor toRgb() {
		// Converts only the fill colour; the stroke colour is not used here.
		return ArgbColor.fromRgbColor(this.pattern);
	}
}
