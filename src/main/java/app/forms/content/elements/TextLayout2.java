/*
 * Lays out a PDF text-showing operation whose operands are strings and arrays of strings and
 * numeric gaps. onReset, run from the constructor, builds the display text and fills lineStarts,
 * lineWidths and skipped, inserting a space wherever a gap reaches 130/1000 of the font size.
 * measureRange reads the same operands to fill per-glyph word metrics, then sums them over an
 * index range. createRun goes the other way: it rebuilds an operand array from the display text,
 * emitting each stored gap as a number and dropping the inserted spaces. drawRun and setLabelText
 * append such arrays to the content stream.
 */
package app.forms.content.elements;

import app.forms.ContentElement;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.DoubleBits;
import app.forms.core.collections.ObjectMap;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.pdf.core.engine.streams.StreamUpdater;
import app.pdf.core.text.resolvers.DefaultResolver;
import app.pdf.core.text.resolvers.FixedResolver;
import app.pdf.core.text.resolvers.NameResolver;
import app.pdf.core.text.resolvers.Resolver;
import app.pdf.core.text.resolvers.ScopeLookupResolver;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import lib.pdf.core.engine.fontutil.FontResolver;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import app.pdf.resources.ResourcesView;

import java.util.Iterator;

public final class TextLayout2 extends Element2 {
	/**
	 * Text positions where each numeric gap was found, index-aligned with lineWidths; rebuilt by
	 * onReset.
	 */
	private Integer[] lineStarts = null;

	/**
	 * Scaled width of each gap, from scaleX(-n / 1000 * fontSize).
	 */
	private Double[] lineWidths = null;

	/**
	 * Positions of spaces inserted for wide gaps; key and value are the same position, so only the
	 * presence of a key matters.
	 */
	private ObjectMap<Integer, Integer> skipped = null;

	TextLayout2(String currentPreContent, ContentStreamBuilder.OperationRef operr, ContentStreamBuilder.OperationRef opert, ContentStreamBuilder m_parent, ResourcesView pdf_doc, StreamUpdater pdf_buffer, double w, double h, GraphicState gs, Options options) {
		super(currentPreContent, operr, opert, m_parent, pdf_doc, pdf_buffer, w, h, gs, options);
		// Runs here so that the gap arrays and display text exist before any other method reads
		// them.
		onReset();
	}

	@Override
	public final double measureRange(int start, int end, boolean removeLast) {
		int lineStart, j, lineToRemove;
		Iterator itr;
		ResettableIterator iterator;
		WordCache.Word word2;
		PdfObject obj1, obj2;
		PdfString pdfString;
		double tempWidth, sum;
		WordCache.Word word;

		getLayoutOptions().setText(getText().getDisplayText(), getState().getFont(), getState().getFontSize());

		if (start == Integer.MIN_VALUE) {
			start = 0;
		}

		if (end == Integer.MAX_VALUE) {
			end = getText().getDisplayText().length() - 1;
		}

		if (!getLayoutOptions().isRangeValid(start, end)) {
			lineStart = 0;
			itr = this.endMarker.operation.getOperands().iterator();

			while (itr.hasNext()) {
				obj1 = (PdfObject) ((ContentElement.Operand) itr.next()).getValue();

				if (obj1.isArray()) {
					iterator = obj1.asArray().iterator_2();
					while (iterator.hasNext()) {
						obj2 = (PdfObject) iterator.next();

						if (obj2.isString()) {
							pdfString = obj2.asString();
							pdfString.setFont(state.getFont().getEncodingSource());

							// This one-element array carries the glyph cursor into layoutGlyphs
							// and back out, advanced.
							int[] ranges = {lineStart};
							this.layoutGlyphs(pdfString, ranges, start, end);
							lineStart = ranges[0];
						} else if (obj2.isNumber()) {
							// the adjustment applies to the glyph before it
							lineToRemove = lineStart - 1;
							if (lineToRemove >= start && lineToRemove <= end) {
								word = getLayoutOptions().getWord(lineToRemove).copy();
								word.top = scaleX(-obj2.asNumber().asNumber().getDoubleValue() / 1000.0 * state.getFontSize());
								word.valid = true;
								getLayoutOptions().copyWord(lineToRemove, word.copy());
							}

							// A gap that onReset turned into a space has its own index, so that
							// word is marked valid and the cursor steps past it to stay aligned
							// with the display text.
							if (skipped.containsKey(lineStart)) {
								word2 = getLayoutOptions().getWord(lineStart).copy();
								word2.valid = true;
								getLayoutOptions().copyWord(lineStart, word2.copy());
								lineStart++;
							}
						}
					}
				}
			}
		}

		tempWidth = 0;
		sum = 0;
		for (j = start; j <= end; j++) {
			word2 = getLayoutOptions().getWord(j).copy();
			tempWidth += word2.width;
			if (j != end || removeLast) {
				sum += word2.height + word2.top;
			}
		}

		return tempWidth + sum;
	}

	@Override
	protected final void onReset() {
		StringBuilder sb = new StringBuilder();
		NodeList2 ln_start = new NodeList2();
		NodeList2 ln_width = new NodeList2();
		skipped = new ObjectMap<Integer, Integer>();
		// This is the width at which a gap counts as a space: font size 10 gives 1.3 before
		// scaleX.
		double spaceEquivalent = scaleX(getState().getFontSize() * 130.0 / 1000.0);

		int run = 0;
		for (int i = 0; i < this.endMarker.operation.getOperands().size(); i++) {
			PdfObject obj = (PdfObject) this.endMarker.operation.getOperands().get(i).getValue();

			if (obj.isString()) {
				sb.append(formatRun(obj.asString()));
			} else if (obj.isArray()) {
				SequenceNode arr = obj.asArray();

				double width;
				String str3;
				// Gap positions are counted from the start of the current array.
				run = 0;
				for (int k = 0; k < arr.getCount(); k++) {
					if (arr.getNodeAt(k).isString()) {
						str3 = formatRun(arr.getNodeAt(k).asString());
						sb.append(str3);
						run += str3.length();
					} else if (arr.getNodeAt(k).isNumber()) {
						// The number is negated so that a gap widening the spacing gives a
						// positive width: -200 at size 10 gives 2.0 before scaleX.
						width = scaleX(-arr.getNodeAt(k).asNumber().getDoubleValue() / 1000.0 * state.getFontSize());

						ln_start.add(run);
						ln_width.add(width);

						// a gap at least as wide as a space is shown as a space character
						if (spaceEquivalent > 0 && width > 0 && width >= spaceEquivalent || spaceEquivalent <= 0 && width < 0 && width <= spaceEquivalent) {
							skipped.put(run, run);
							sb.append(" ");
							run++;
						}
					}
				}
			}
		}

		lineStarts = new Integer[ln_start.size()];
		int i = 0;
		for (Object integer : ln_start) {
			lineStarts[i] = (Integer) integer;
			i++;
		}

		lineWidths = new Double[ln_width.size()];
		i = 0;
		for (Object double1 : ln_width) {
			lineWidths[i] = (Double) double1;
			i++;
		}

		String txt = label;
		if (label == null) {
			getText().parseRaw(sb.toString());
		} else {
			setTextValue(txt, sb.toString());
		}
	}
	
	@Override
	public final void setLabelText(String p) {
		PathText text7 = new PathText();
		text7.setRawText(p);

		PdfString[] pdfStringref = {null};
		// Resolvers are used when the current font is closed and not valid, or when lookupFont
		// cannot produce a string for the text.
		boolean useResolvers = state.getFont().isClosed() && !state.getFont().isValid() || !lookupFont(text7.getDisplayText(), 1, pdfStringref);
		PdfString resolved = pdfStringref[0];
		PdfString pdfString;

		if (useResolvers) {
			// The resolvers go to FontResolver in this order; it returns the string, font and font
			// name through the one-element arrays.
			Resolver[] rs = {new FixedResolver(state.getFont(), state.getFontName()), new ScopeLookupResolver(state.getFont().getKeyName()), new NameResolver(state.getFont()), new DefaultResolver()};
			pdfStringref[0] = resolved;
			app.forms.engine.fonts.PdfObject[] fs = {null};
			String[] fname = {null};
			FontResolver.findFontForText(rs, text7.getDisplayText(), resources, 1, true, true, pdfStringref, fs, fname);

			pdfString = pdfStringref[0];
			app.forms.engine.fonts.PdfObject font = fs[0];
			String fontname = fname[0];

			// The font is only changed when resolution picked a different font object.
			if (state.getFont() != font) {
				this.applyFont(font, fontname);
			}
		} else {
			pdfStringref[0] = resolved;
			state.getFont().matches(text7.getDisplayText(), pdfStringref);
			pdfString = pdfStringref[0];
		}

		NodeList2 items2 = new NodeList2();

		for (Double l : lineWidths) {
			// This reverses the onReset width formula back to thousandths; a NaN result, such as
			// 0/0 when both width and font size are zero, is written as 0.
			double d = unscaleX(-(l * 1000.0 / state.getFontSize()));
			if (!DoubleBits.isNaN(d)) {
				items2.add(new EmfPlusPathCodec(d));
			} else {
				items2.add(new EmfPlusPathCodec(0.0));
			}
		}
		// The single resolved string comes after all the gap numbers.
		items2.add(pdfString);

		SequenceNode array2 = PdfObjectFactory.createArrayFromIterator(resources, items2);

		appendRuns(new NodeList2(ArrayBase.asArray(new SequenceNode[]{array2})), 0);
		measureRange(false);

		this.builder.flushPending();
	}

	@Override
	public final void drawRun(PdfString text) {
		NodeList2 items = new NodeList2();

		// Passing the text length, one past the last index, lets createRun emit a gap that sits at
		// the very end before it breaks; the text argument is not used.
		items = this.createRun(0, getText().getDisplayText().length());

		appendRuns(items, 0);
	}

	@Override
	protected final NodeList2 createRun(int left, int right) {
		int lineID = 0, spaceCount = 0;
		// Finds the first gap at or after left; spaceCount keeps the previous index, so the last
		// gap is used when none remains.
		while (lineID < lineStarts.length && lineStarts[lineID] < left) {
			spaceCount = lineID;
			lineID++;
		}
		if (lineID >= lineStarts.length) {
			lineID = spaceCount;
		}
		NodeList2 items = new NodeList2();

		double percent;
		StringBuilder sb = new StringBuilder();

		int i = left;
		while (i <= right) {
			// The length check guards the index when the text had no gaps.
			if (lineStarts.length > 0 && lineStarts[lineID] == i) {
				if (sb.length() > 0) {
					items.add(findLabel(sb.toString()));
				}
				// Turns the stored width back into thousandths by dividing by the font size and
				// both scale factors: width 2, size 10 and scales of 1 give -200.
				percent = -(lineWidths[lineID] * 1000.0) / (state.getFontSize() * state.fontContext().getA() * state.getTransform().getA());
				items.add(new EmfPlusPathCodec(percent));

				sb = new StringBuilder();
				if (lineID < lineStarts.length - 1) {
					lineID++;
				}
			}

			if (i >= getText().getDisplayText().length()) {
				break;
			}
			// Spaces inserted by onReset are left out, because the gap number already stands for
			// them.
			if (!skipped.containsKey(i)) {
				sb.append(getText().getDisplayText().charAt(i));
			}
			i++;
		}
		if (sb.length() > 0) {
			items.add(findLabel(sb.toString()));
		}

		PdfObject[] array = new PdfObject[items.size()];
		int k = 0;
		for (Object obj4 : items) {
			array[k] = (PdfObject) obj4;
			k++;
		}

		SequenceNode array2 = PdfObjectFactory.createArray(resources, array);

		return new NodeList2(ArrayBase.asArray(new SequenceNode[]{array2}));
	}

	@Override
	protected final ContentElement toElementEmpty() {
		return ContentElement.of(-1, new ContentElement.ShowTextArray());
	}

}
