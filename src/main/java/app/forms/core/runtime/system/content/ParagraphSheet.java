/*
 * Holds one paragraph sheet's layout values in plain fields, each written by its own setter, which
 * stores the argument exactly as given with no range check and no copy.
 */
package app.forms.core.runtime.system.content;

/**
 * Paragraph properties of a text engine paragraph sheet, as EngineDataReader fills them from the
 * "Properties" entry; a key the sheet lacks keeps the value it had (the default sheet's).
 */
public class ParagraphSheet
{
	/**
	 * Until its setter runs, each field keeps its Java default: 0, 0.0, false, or null for the
	 * arrays.
	 */
	private int justification;
	private double firstLineIndent;
	private double startIndent;
	private double endIndent;
	private double spaceBefore;
	private double spaceAfter;
	private boolean autoHyphenate;
	private int hyphenatedWordSize;
	private int preHyphen;
	private int postHyphen;
	private int consecutiveHyphens;
	private double zone;
	/**
	 * The three spacing arrays, like axis and xy, hold whatever reference was last passed in;
	 * their lengths are not checked.
	 */
	private double[] wordSpacing;
	private double[] letterSpacing;
	private double[] glyphSpacing;
	private double autoLeading;
	private int leadingType;
	private boolean hanging;
	/**
	 * Set only through setBurasagari, like every other field; the class has no other writer.
	 */
	private boolean burasagari;
	private int kinsokuOrder;
	private boolean everyLineComposer;
	private double[] axis;
	private double[] xy;

	/**
	 * Any int is accepted unchanged, including negative values.
	 */
	public void setJustification(int justification) { this.justification = justification; }

	public void setFirstLineIndent(double firstLineIndent) { this.firstLineIndent = firstLineIndent; }

	public void setStartIndent(double startIndent) { this.startIndent = startIndent; }

	public void setEndIndent(double endIndent) { this.endIndent = endIndent; }

	public void setSpaceBefore(double spaceBefore) { this.spaceBefore = spaceBefore; }

	public void setSpaceAfter(double spaceAfter) { this.spaceAfter = spaceAfter; }

	public void setAutoHyphenate(boolean autoHyphenate) { this.autoHyphenate = autoHyphenate; }

	public void setHyphenatedWordSize(int hyphenatedWordSize) { this.hyphenatedWordSize = hyphenatedWordSize; }

	public void setPreHyphen(int preHyphen) { this.preHyphen = preHyphen; }

	public void setPostHyphen(int postHyphen) { this.postHyphen = postHyphen; }

	public void setConsecutiveHyphens(int consecutiveHyphens) { this.consecutiveHyphens = consecutiveHyphens; }

	public void setZone(double zone) { this.zone = zone; }

	/**
	 * The caller's array is kept rather than copied, so later writes to it show up in this sheet;
	 * null is accepted.
	 */
	public void setWordSpacing(double[] wordSpacing) { this.wordSpacing = wordSpacing; }

	public void setLetterSpacing(double[] letterSpacing) { this.letterSpacing = letterSpacing; }

	public void setGlyphSpacing(double[] glyphSpacing) { this.glyphSpacing = glyphSpacing; }

	public void setAutoLeading(double autoLeading) { this.autoLeading = autoLeading; }

	public void setLeadingType(int leadingType) { this.leadingType = leadingType; }

	public void setHanging(boolean hanging) { this.hanging = hanging; }

	public void setBurasagari(boolean burasagari) { this.burasagari = burasagari; }

	public void setKinsokuOrder(int kinsokuOrder) { this.kinsokuOrder = kinsokuOrder; }

	public void setEveryLineComposer(boolean everyLineComposer) { this.everyLineComposer = everyLineComposer; }

	public void setAxis(double[] axis) { this.axis = axis; }

	/**
	 * Keeps the reference as given, as the other array setters do.
	 */
	public void setXY(double[] xy) { this.xy = xy; }
}
