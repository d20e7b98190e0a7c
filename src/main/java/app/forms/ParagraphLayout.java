/*
 * Lays out styled text inside an annotation's rectangle and turns it into a list of content
 * elements. addText splits text at spaces into Word objects. Each Word resolves its fonts, its
 * width and its decoration from a cloned Style, and when wrapping is on, words wider than the
 * field are cut into pieces. layout then packs the words into Line objects, sets each word's left
 * position and baseline, and emits one text block followed by the underline and strike-through
 * drawing. The instance keeps its words and lines between calls, so addText calls must come before
 * layout.
 */
package app.forms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.pdf.resources.ResourcesView;
import app.pdf.resources.nodes.text.TextOperator;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import pdf.core.document.CharClassifier;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.Convert;
import app.forms.runtime.core.system.DoubleBits;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ValueSupplier;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import app.forms.core.runtime.platform.system.drawing.ArgbColor;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.text.core.CharsetErrors.util.regex.RegexMatch;
import app.forms.text.core.CharsetErrors.util.regex.RegexPattern;
import app.forms.core.util.base.Coercions;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import lib.pdf.core.engine.fontutil.FontResolver;
import app.core.engine.drawing.colors.Color2;
import app.forms.engine.fonts.PdfObject;
import app.pdf.core.text.resolvers.DefaultResolver;
import app.pdf.core.text.resolvers.FixedResolver;
import app.pdf.core.text.resolvers.NameResolver;
import app.pdf.core.text.resolvers.Resolver;
import app.pdf.core.text.resolvers.ScopeLookupResolver;
import pdf.chart.PdfSignatureUtils;

final class ParagraphLayout
{
	/**
	 * Words in the order they were added, including pieces of broken words; layout reads them in
	 * this order.
	 */
	private ResizableList words = new ResizableList();
	/**
	 * Filled by layout, which appends to this list; a second layout call would add a second set of
	 * lines after the first.
	 */
	private ResizableList lines = new ResizableList();
	private Annotation2 context;
	private boolean wrap;
	ParagraphLayout(Annotation2 annotation, boolean wrap)
	{
		this.context = annotation;
		this.wrap = wrap;
	}

	/**
	 * Every word gets its own deep clone of the style, so a later change to the caller's style
	 * leaves words already added unchanged.
	 */
	final void addText(String text, ParagraphLayout.Style style)
	{
		String[] word = PdfSignatureUtils.splitByChar(text, ' ');
		for (int i = 0; i < word.length; i++)
		{
			String str = word[i];
			// Each space-separated piece except the last gets its trailing space back, so word
			// widths include the gap before the next word.
			if (i < word.length - 1)
			{
				str = StringUtils2.concat(str, " ");
			}
			// An empty piece, such as the one after a trailing space, produces no word.
			if ((!"".equals(str)))
			{
				ParagraphLayout.Word word2 = new ParagraphLayout.Word(this.context, str, Coercions.<Style>castOrNull(style.deepClone(), Style.class));
				// Splitting happens only in wrap mode; without wrapping, an over-long word is kept
				// whole and may extend past the field.
				if (((word2.getWidth() > this.context.getRect().getWidth())) && (this.wrap))
				{
					// break an over-long word into pieces that fit the field width
					ResizableList pieces = new ResizableList();
					String remaining = word2.toString();
					Style pieceStyle = word2.getStyle();
					// Each pass takes at least one character off the front, so the loop ends: the
					// binary search yields a prefix of length mid, which is at least 1, and a
					// two-character remainder is trimmed to one.
					while ((remaining.length() > 0))
					{
						int low = 1;
						int high = remaining.length();
						// The search targets the field width less a 4-unit margin, while the test
						// at 77 uses the full width. A remainder that fits the full width is
						// therefore kept whole even if it is wider than maxWidth.
						double maxWidth = (this.context.getRect().getWidth() - 4);
						ParagraphLayout.Word piece = new ParagraphLayout.Word(this.context, remaining, pieceStyle);
						if ((piece.getWidth() > this.context.getRect().getWidth()))
						{
							// Binary search over prefix lengths. For example, with ten characters
							// 10 units wide each, a field width of 50 and a maxWidth of 46: mid 5
							// gives 50 > 46, so high becomes 5. Mid 3 gives 30, so low becomes 3.
							// Mid 4 gives 40, so low becomes 4, and the loop stops with the
							// four-character piece.
							while ((high > (low + 1)))
							{
								int mid = ((high + low) / 2);
								piece = new ParagraphLayout.Word(this.context, PdfSignatureUtils.substringByLength(remaining, 0, mid), pieceStyle);
								if ((piece.getWidth() > maxWidth))
								{
									high = mid;
								}
								else
								{
									low = mid;
								}
							}
							// The last prefix measured may still be the one that was too wide, so
							// it is shortened by one character unless it is a single character.
							if (((piece.getWidth() > maxWidth) && (piece.getText().length() > 1)))
							{
								piece = new ParagraphLayout.Word(this.context, PdfSignatureUtils.substringByLength(remaining, 0, (piece.getText().length() - 1)), pieceStyle);
							}
						}
						pieces.add(piece);
						int length = piece.toString().length();
						remaining = PdfSignatureUtils.substringByLength(remaining, length, (remaining.length() - length));
					}
					// All pieces share pieceStyle, the style object of the word being split.
					for (Object item : pieces)
					{
						words.add(item);
					}
				}
				else
				{
					words.add(word2);
				}
			}
		}
	}

	final List layout()
	{
		Iterator iterator = words.iterator();
		ParagraphLayout.Line line = null;
		// Each line starts 2 units in from the left edge.
		double x = 2;
		while (iterator.hasNext())
		{
			ParagraphLayout.Word word = (ParagraphLayout.Word) iterator.next();
			// A new line starts for the first word, for a word that would cross the right edge
			// while wrapping, and for a word whose whole text is "\n".
			if ((((line == null) || (((word.getWidth() + x) > this.context.getRect().getWidth()) && (this.wrap))) || ("\n".equals(word.getText()))))
			{
				line = new ParagraphLayout.Line(this.context);
				lines.add(line);
				x = 2;
			}
			// A "\n" word only forces the line break and is never placed.
			if ((!"\n".equals(word.getText())))
			{
				word.setLeft(x);
				x += word.getWidth();
				line.words.add(word);
			}
		}
		iterator = lines.iterator();
		// usedHeight sums the heights of the lines, stopping short of the field height less 2;
		// layout does not read it afterwards.
		double usedHeight = 0;
		while (iterator.hasNext())
		{
			ParagraphLayout.Line current = (ParagraphLayout.Line) iterator.next();
			if (((current.getHeight() + usedHeight) < (this.context.getRect().getHeight() - 2)))
			{
				usedHeight += current.getHeight();
			}
		}
		if ((lines.size() > 0))
		{
			// Line heights here come from word tops before any baseline is set, so they reflect
			// only font size and vertical offset. With wrapping, the first baseline sits the first
			// line's height plus 2 below the top. For example, a field height of 40 and a line
			// height of 12 give 26. Without wrapping, the first line is centred instead: (40 − 12)
			// / 2 + 2 = 16.
			double baseline = 0;
			if (this.wrap)
			{
				baseline = (this.context.getRect().getHeight() - Coercions.<ParagraphLayout.Line>castOrNull(lines.get(0), ParagraphLayout.Line.class).getHeight() - 2);
			}
			else
			{
				baseline = ((this.context.getRect().getHeight() - Coercions.<ParagraphLayout.Line>castOrNull(lines.get(0), ParagraphLayout.Line.class).getHeight()) / 2 + 2);
			}
			for (Object item : lines)
			{
				ParagraphLayout.Line current = ((ParagraphLayout.Line) item);
				// The first word's alignment decides the alignment of the whole line; an empty
				// line counts as left-aligned, which keeps the positions set by the packing loop.
				switch ((current.words.size() > 0) ? Coercions.<ParagraphLayout.Word>castOrNull(current.words.get(0), ParagraphLayout.Word.class).getAlignment() : 0)
				{
				case 0:
					break;
				case 1:
					// The leftover width, less 4 units of margin, is split evenly. For example, a
					// width of 100 and words 60 wide give a starting x of 18; right alignment
					// gives 36.
					double centerOffset = ((this.context.getRect().getWidth() - current.getWordsWidth() - 4) / 2);
					current.spaceWords(centerOffset, 0);
					break;
				case 2:
					double rightOffset = (this.context.getRect().getWidth() - current.getWordsWidth() - 4);
					current.spaceWords(rightOffset, 0);
					break;
				case 3:
					if ((current.words.size() > 1))
					{
						// The leftover width is spread over the gaps between words. With a width
						// of 100, three words 60 wide in total, the first word stays at 2 and each
						// gap grows by (100 − 60 − 4) / 2 = 18.
						current.spaceWords(2, (((this.context.getRect().getWidth() - current.getWordsWidth() - 4) / (current.words.size() - 1))));
					}
					else
					{
						current.spaceWords(2, 0);
					}
				default:
					break;
				}
				for (Object wordItem : current.words)
				{
					((ParagraphLayout.Word) wordItem).setBaseline(baseline);
				}
				// Each following line's baseline is lowered by the current line's height plus 2
				// units of spacing.
				baseline -= (current.getHeight() + 2);
			}
		}
		ArrayList textOps = new ArrayList();
		ArrayList decorationOps = new ArrayList();
		ArrayList result = new ArrayList();
		Iterator lineIterator = lines.iterator();
		double lastLeft = 0;
		double lastTop = 0;
		while (lineIterator.hasNext())
		{
			// Iterating a Line yields its words through cursor().
			Iterable lineWords = (Iterable) ((ParagraphLayout.Line) lineIterator.next());
			for (Object wordItem : lineWords)
			{
				ParagraphLayout.Word word = ((ParagraphLayout.Word) wordItem);
				// Moves are relative to the previous word. Words at (2, 26) and then (30, 26) give
				// moves of (2, 26) and (28, 0), so lastLeft and lastTop must be updated after
				// every word.
				textOps.add(new ContentElement.MoveText(word.getLeft() - lastLeft, word.getTop() - lastTop));
				lastLeft = word.getLeft();
				lastTop = word.getTop();
				textOps.add(new ContentElement.InvokeXObject(word.getColor()));
				textOps.add(new ContentElement.SetLineStyle(word.getColor()));
				for (Object segmentItem : word.segments)
				{
					ParagraphLayout.Word.Segment segment = ((ParagraphLayout.Word.Segment) segmentItem);
					// Each segment's text slot holds the font name that buildSegments resolved,
					// and it is paired here with the word's font size.
					textOps.add(new ContentElement.ShowText(segment.getText(), word.getFontSize()));
					textOps.add(new ContentElement.SetFont(-1, new TextOperator(segment.getGlyphs())));
				}
				if ((word.getDecoration() != 0))
				{
					decorationOps.add(new ContentElement.InvokeXObject(word.getColor()));
					decorationOps.add(new ContentElement.SetLineStyle(word.getColor()));
					decorationOps.add(new ContentElement.SetLineWidth(0.5));
					double lineY = word.getTop();
					// Code 2, line-through, draws at half the font size above the word's top; any
					// other non-zero code, underline, draws 2 units below it.
					if ((word.getDecoration() == 2))
					{
						lineY += (word.getFontSize() / 2);
					}
					else
					{
						lineY -= 2;
					}
					decorationOps.add(new ContentElement.MoveTo(word.getLeft(), lineY));
					decorationOps.add(new ContentElement.LineTo((word.getLeft() + word.getWidth()), lineY));
					decorationOps.add(new ContentElement.PaintPath());
				}
			}
		}
		// The decoration drawing is kept in its own list and appended after the text block's end
		// marker, so the lines are drawn outside the text block.
		result.add(new ContentElement.BeginText());
		result.addAll(textOps);
		result.add(new ContentElement.EndText());
		result.addAll(decorationOps);
		return result;
	}

	/**
	 * A row of words produced by layout. The context passed to the constructor is not stored.
	 */
	static class Line implements SeekableIterable
	{
		ResizableList words = new ResizableList();

		Line(Annotation2 context)
		{

		}

		/**
		 * Height is the span from the lowest top to the highest top plus font size. For example, a
		 * 12-unit word with top 0 and a 16-unit word with top 2 give 18 − 0 = 18. A line with no
		 * words has height 0.
		 */
		final double getHeight()
		{
			double top = 0;
			double bottom = 0;
			for (int i = 0; i < words.size(); i++)
			{
				ParagraphLayout.Word word = Coercions.<ParagraphLayout.Word>castOrNull(words.get(i), ParagraphLayout.Word.class);
				if ((i == 0))
				{
					top = word.getTop();
					bottom = (word.getTop() + word.getFontSize());
				}
				else
				{
					if ((top > word.getTop()))
					{
						top = word.getTop();
					}
					if ((bottom < (word.getTop() + word.getFontSize())))
					{
						bottom = (word.getTop() + word.getFontSize());
					}
				}
			}
			return (bottom - top);
		}

		final double getWordsWidth()
		{
			double total = 0;
			for (Object item : words)
			{
				total += ((ParagraphLayout.Word) item).getWidth();
			}
			return total;
		}

		/**
		 * Places the words one after another starting at left, adding spacing after each word's
		 * width, and overwrites positions set earlier.
		 */
		final void spaceWords(double left, double spacing)
		{
			for (Object item : words)
			{
				ParagraphLayout.Word word = ((ParagraphLayout.Word) item);
				word.setLeft(left);
				left += (word.getWidth() + spacing);
			}
		}

		@Override
		public ResettableIterator cursor()
		{
			return words.getEnumerator();
		}

		@Override
		public java.util.Iterator iterator()
		{
			return cursor();
		}
	}

	/**
	 * A run of text that shares one style, with its measured width, its font segments and the
	 * position layout gives it.
	 */
	static class Word
	{
		private Annotation2 context;
		private String text;
		private Style style;
		private double width;
		private double fontSize;
		private int alignment;
		/**
		 * Overwritten in applyStyle with the style's colour.
		 */
		private Color2 color = new Color2(0, true);
		final int getAlignment()
		{
			return alignment;
		}

		final Style getStyle()
		{
			return style;
		}

		/**
		 * The baseline comes from layout and the vertical offset from the style's vertical-align
		 * value in points.
		 */
		final double getTop()
		{
			return (baseline + verticalOffset);
		}

		final void setLeft(double value)
		{
			left = value;
		}

		final String getText()
		{
			return text;
		}

		final double getFontSize()
		{
			return fontSize;
		}

		final int getDecoration()
		{
			return decoration;
		}

		final double getLeft()
		{
			return left;
		}

		final void setBaseline(double value)
		{
			baseline = value;
		}

		final Color2 getColor()
		{
			return color;
		}

		final double getWidth()
		{
			return width;
		}

		private int decoration;
		private double left;
		private double baseline;
		private double verticalOffset;
		/**
		 * One entry per font run; buildSegments yields either one segment or one per character.
		 */
		ParagraphLayout.Word.Segment[] segments;
		Word(Annotation2 context, String text, Style style)
		{
			this.context = context;
			this.text = text;
			this.style = style;
			// Width, font and decoration are all fixed here, so a style change after construction
			// does not alter the word.
			applyStyle();
		}

		private void applyStyle()
		{
			this.fontSize = style.getFontSize();
			String fontFamily = ((style.properties.containsKey("font-family")) ? style.properties.get("font-family").toString() : null);
			String fontResource = ((style.properties.containsKey("$font-resource")) ? style.properties.get("$font-resource").toString() : null);
			boolean italic = ((style.properties.containsKey("font-style")) && ("italic".equals(style.properties.get("font-style").toString())));
			boolean bold = false;
			// The weight defaults to 400. "bold" counts as 700, and other values are parsed as
			// numbers; text that fails to parse leaves 400.
			double weight = 400;
			if (style.properties.containsKey("font-weight"))
			{
				String weightText = style.properties.get("font-weight").toString();
				if ((!"normal".equals(weightText)))
				{
					if (("bold".equals(weightText)))
					{
						weight = 700;
					}
					else
					{
						double[] parsed = { 0 };
						if ((DoubleBits.parseInto(weightText, 167, Asn1Object.getProvider(), parsed)))
						{
							weight = parsed[0];
						}
					}
				}
			}
			// Only weights above 500 count as bold: "600" is bold, "500" is not.
			bold = (weight > 500);
			this.segments = this.buildSegments(fontFamily, fontResource, italic, bold, this.text);
			this.width = 0;
			for (ParagraphLayout.Word.Segment segment : this.segments)
			{
				// The word's width is the sum of each segment's font measure of its glyphs at the
				// word's font size.
				this.width += segment.getFont().evaluate(segment.getGlyphs(), this.fontSize);
			}
			this.verticalOffset = style.getVerticalAlign();
			this.color = style.getColor();
			// Codes: 1 for underline, 2 for line-through, and 0 for anything else or no value.
			this.decoration = ((!(style.properties.containsKey("text-decoration"))) ? 0 : (("underline".equals(style.properties.get("text-decoration").toString())) ? 1 : (("line-through".equals(style.properties.get("text-decoration").toString())) ? 2 : 0)));
			// Codes: 1 for center, 2 for right, 3 for justify, and 0 for anything else, which
			// layout leaves left-aligned.
			this.alignment = ((!(style.properties.containsKey("text-align"))) ? 0 : (("center".equals(style.properties.get("text-align").toString())) ? 1 : (("right".equals(style.properties.get("text-align").toString())) ? 2 : (("justify".equals(style.properties.get("text-align").toString())) ? 3 : 0))));
		}

		/**
		 * A font matches when its key name starts with the requested name and its stream flags
		 * equal an expected value. That value is 1 for plain, 4 for italic, 2 for bold and 6 for
		 * bold italic, because bold clears bit 0 and sets bit 1. A null font never matches.
		 */
		private static boolean matchesFace(PdfObject font, String fontName, boolean italic, boolean bold)
		{
			if ((font == null))
			{
				return false;
			}
			if ((!(font.getKeyName().startsWith(fontName))))
			{
				return false;
			}
			int flags = (italic ? 4 : 1);
			int expected = (bold ? ((flags & ~1) | 2) : flags);
			return (expected == font.getStream().getFlags());
		}

		class Segment
		{
			private PdfObject font;
			private String text;
			private PdfString glyphs;
			Segment(PdfObject font, String text, PdfString glyphs)
			{
				this.font = font;
				this.text = text;
				this.glyphs = glyphs;
			}

			final PdfObject getFont()
			{
				return font;
			}

			final String getText()
			{
				return text;
			}

			final PdfString getGlyphs()
			{
				return glyphs;
			}
		}

		private ParagraphLayout.Word.Segment[] buildSegments(
				String fontFamily, String fontResourceName, boolean isItalic, boolean isBold, String text)
		{
			ResizableList segList = new ResizableList();
			// Resources come from the "N" entry of the annotation's appearance; every font lookup
			// in this method goes through that entry.
			ResourcesView resources =
					PdfObjectFactory.createPatternFromDictionary(
							context.getAppearance().get("N").getResources().getResourceDict());

			// Only the first comma-separated family is used, so the loop at 518 runs once, for
			// that single name. A missing family falls back to "Helvetica".
			String primaryFont = (fontFamily == null) ? "Helvetica"
					: fontFamily.split(",")[0];

			char[] chars = primaryFont.toCharArray();
			String cleanFont = "";
			for (char ch : chars)
				if (ch != '"' && ch != '\'') cleanFont += ch;

			// This branch is reached when the first family entry is empty after quotes are
			// removed, as with ",Arial" or a quoted empty name, and no font resource is named. One
			// segment then covers the whole text.
			if (CharClassifier.isNullOrEmpty(cleanFont)
					&& CharClassifier.isNullOrEmpty(fontResourceName))
			{
				String[] fontNameRef = { null };
				PdfString[] glyphsRef = { null };
				PdfObject[] fontRef = { null };
				FontResolver.chooseFontAndEmbed(text, resources, glyphsRef, fontRef, fontNameRef);
				PdfString glyphs = glyphsRef[0];
				PdfObject font = fontRef[0];
				String fontName = fontNameRef[0];
				segList.add(new ParagraphLayout.Word.Segment(font, fontName, glyphs));
			}
			else
			{
				// Resolvers are tried in insertion order. The order is: the named font resource,
				// then fonts in the appearance whose face matches, then a fallback object built
				// from the family and style, with DefaultResolver last.
				ResizableList resolverList = new ResizableList();

				if (!CharClassifier.isNullOrEmpty(fontResourceName))
				{
					try
					{
						ToggleModel fontWrapper = null;
						fontWrapper = context.getAppearance()
								.get("N").getResources().getFont()
								.getFont(fontResourceName);
						if (fontWrapper != null)
							resolverList.add(new FixedResolver(fontWrapper.getPeer(),
									fontResourceName));
					}
					catch (BaseException ignored) { }
				}

				if (!CharClassifier.isNullOrEmpty(cleanFont))
				{
					for (String name : cleanFont.split(","))
					{
						for (String key : (Iterable<String>) context.getAppearance().get("N")
								.getResources().getFont().fontDict.getKeys())
						{
							PdfObject fontObj = context.getAppearance()
									.get("N").getResources().getFont()
									.getFont(key).getPeer();

							if (matchesFace(fontObj, name, isItalic, isBold))
							{
								resolverList.add(new FixedResolver(fontObj, key));
								resolverList.add(new ScopeLookupResolver(key));
							}
						}

						PdfObjectSource dict = Coercions.castOrNull(context.getDictionary(),
								PdfObjectSource.class);
						int typeId = 2;
						// The style mask is 2 for italic plus 1 for bold. For example, Times bold
						// italic gives mask 3 and type id 11, while an unknown family that is only
						// bold gives 5.
						int styleMask = (isItalic ? 2 : 0) + (isBold ? 1 : 0);

						if (name.startsWith("Courier"))
							switch (styleMask)
							{
							case 0 -> typeId = 2;
							case 1 -> typeId = 6;
							case 2 -> typeId = 10;
							default -> typeId = 13;
							}
						else if (name.startsWith("Times"))
							switch (styleMask)
							{
							case 0 -> typeId = 0;
							case 1 -> typeId = 4;
							case 2 -> typeId = 8;
							default -> typeId = 11;
							}
						else
							switch (styleMask)
							{
							case 0 -> typeId = 1;
							case 1 -> typeId = 5;
							case 2 -> typeId = 9;
							default -> typeId = 12;
							}

						PdfObject fallbackFont = PdfObjectFactory
								.createTypedObject(dict, typeId);
						resolverList.add(new NameResolver(fallbackFont));
					}
				}

				resolverList.add(new DefaultResolver());

				Resolver[] resolvers =
						new Resolver[resolverList.size()];
				for (int i = 0; i < resolverList.size(); i++)
					resolvers[i] = Coercions.castOrNull(resolverList.get(i),
							Resolver.class);

				String[] fontNameRef = { null };
				PdfString[] glyphsRef = { null };
				PdfObject[] fontRef = { null };

				FontResolver.findFontForText(resolvers, text, resources, 1,
						true, false, glyphsRef, fontRef, fontNameRef);

				PdfString glyphs = glyphsRef[0];
				PdfObject font = fontRef[0];
				String fontName = fontNameRef[0];

				// the chosen font does not match the requested face: resolve each character separately
				if (!matchesFace(font, cleanFont, isItalic, isBold))
				{
					for (char ch : text.toCharArray())
					{
						String str = new String(new char[] {ch});
						glyphsRef[0] = glyphs;
						fontRef[0] = font;
						fontNameRef[0] = fontName;

						FontResolver.findFontForText(resolvers, str, resources, 1,
								true, false, glyphsRef, fontRef, fontNameRef);

						glyphs = glyphsRef[0];
						font = fontRef[0];
						fontName = fontNameRef[0];

						segList.add(new ParagraphLayout.Word.Segment(font, fontName, glyphs));
					}
				}
				else
				{
					segList.add(new ParagraphLayout.Word.Segment(font, fontName, glyphs));
				}
			}

			ParagraphLayout.Word.Segment[] segs = new ParagraphLayout.Word.Segment[segList.size()];
			for (int i = 0; i < segList.size(); i++)
				segs[i] = Coercions.castOrNull(segList.get(i),
						ParagraphLayout.Word.Segment.class);

			return segs;
		}

		@Override
		public String toString()
		{
			return text;
		}
	}

	/**
	 * CSS-like property bag; all keys and values are stored as the trimmed strings found in the
	 * declaration text.
	 */
	static class Style implements ValueSupplier
	{
		HashTable2 properties = new HashTable2();
		
		public Style()
		{
		}
		
		public Style(String css)
		{
			this();
			parseDeclarations(css);
		}
		
		/**
		 * Entries are copied into this instance's own table, so later puts on the copy do not
		 * affect the source style.
		 */
		private Style(ParagraphLayout.Style other)
		{
			Iterator iterator = other.properties.getKeys().iterator();
			while (iterator.hasNext())
			{
				Object k = iterator.next();
				Object v = other.properties.get(k);
				properties.put(k, v);
			}
		}

		private void parseDeclarations(String css)
		{
			// Each "name: value" pair between semicolons becomes an entry, and a repeated name
			// keeps the last value. For example, "font-size: 12pt; color: #ff0000" gives font-size
			// "12pt" and color "#ff0000".
			Matcher m = Pattern.compile("([^:;]+)\\s*:\\s*([^:;]+)").matcher(css);
			while ((m.find()))
			{
				String key = StringUtils2.trimWhitespace(m.group(1));
				String val = StringUtils2.trimWhitespace(m.group(2));
				properties.set(key, val);
			}
			// expand the "font" shorthand into its separate properties
			if ((properties.containsKey("font")))
			{
				String fontStr = properties.get("font").toString();
				HashTable2 ht = new HashTable2();
				// The shorthand resets weight and style to normal before reading its tokens. For
				// example, "bold 12pt Arial" sets font-weight bold, font-style normal, font-size
				// 12pt and font-family Arial. An unrecognised token becomes the family, with the
				// last one winning.
				ht.set("font-weight", "normal");
				ht.set("font-style", "normal");
				String[] parts = PdfSignatureUtils.splitByChar(fontStr, ' ');
				for (String part : parts)
				{
					if ((!"".equals(StringUtils2.trimWhitespace(part))))
					{
						if (("italic".equals(part)))
						{
							ht.set("font-style", part);
						}
						else if (("bold".equals(part)))
						{
							ht.set("font-weight", part);
						}
						else if ((RegexPattern.match(part, "\\d+(\\.\\d*){0,1}pt").isMatched()))
						{
							ht.set("font-size", part);
						}
						else if ((RegexPattern.match(part, "\\d00").isMatched()))
						{
							ht.set("font-weight", part);
						}
						else
						{
							ht.set("font-family", part);
						}
					}
				}
				for (Object fontKey : ht.getKeys())
				{
					properties.set(fontKey, ht.get(fontKey));
				}
				// The shorthand key is removed once it has been expanded into separate properties.
				properties.remove("font");
			}
		}

		/**
		 * Each character shifts the total left by 4 bits, for example "1f" gives 31 and "ff" gives
		 * 255. A non-hex character adds nothing but still shifts the total.
		 */
		private static int parseHex(String hex)
		{
			int val = 0;
			for (int i = 0; i < hex.length(); i++)
			{
				char c = hex.charAt(i);
				val = (val << 4);
				c = Character.toLowerCase(c);
				if (((c >= '0') && (c <= '9')))
				{
					val += ((byte) c & 0xFF) - '0';
				}
				else if (((c >= 'a') && (c <= 'f')))
				{
					val += ((byte) c & 0xFF) - 'a' + 10;
				}
			}
			return val;
		}

		final Color2 getColor()
		{
			// Black is returned only when no color property is set; otherwise the result starts
			// from ArgbColor.getKnownColor35().
			Color2 color = Color2.BLACK;
			if ((this.properties.containsKey("color")))
			{
				String coloring = this.properties.get("color").toString();
				ArgbColor argb = ArgbColor.getKnownColor35().produce();
				// "#ff8000" becomes 255, 128, 0. A value that matches neither the hex form nor the
				// rgb() form keeps the starting colour.
				RegexMatch hexMatch = RegexPattern.match(coloring, "#([0-9a-fA-F]{2})([0-9a-fA-F]{2})([0-9a-fA-F]{2})");
				if (hexMatch.isMatched())
				{
					ArgbColor parsedHex = ArgbColor.createOpaque(parseHex(hexMatch.groups().groupAt(1).getText()), parseHex(hexMatch.groups().groupAt(2).getText()), parseHex(hexMatch.groups().groupAt(3).getText()));
					parsedHex.copyTo(argb);
				}
				else
				{
					RegexMatch rgbMatch = RegexPattern.match(coloring, "rgb\\s*\\(\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*\\)");
					if (rgbMatch.isMatched())
					{
						ArgbColor parsedRgb = ArgbColor.createOpaque(Convert.ToInt32(rgbMatch.groups().groupAt(1).getText()), Convert.ToInt32(rgbMatch.groups().groupAt(2).getText()), Convert.ToInt32(rgbMatch.groups().groupAt(3).getText()));
						parsedRgb.copyTo(argb);
					}
				}
				color = ArgbColor.toRgbColorOrNull(argb);
			}
			return color;
		}

		private double getDoubleProperty(String key, double defaultValue)
		{
			double value = defaultValue;
			if ((this.properties.containsKey(key)))
			{
				// Only values with a "pt" suffix are read: "12pt" gives 12, while "12px" or a
				// value that fails to parse returns the default.
				RegexMatch m = RegexPattern.match(this.properties.get(key).toString(), "([0-9\\.\\-]+)\\s*pt");
				if ((m.isMatched()))
				{
					double[] parsed = { 0 };
					if ((DoubleBits.parseInto(m.groups().groupAt(1).getText(), 167, Asn1Object.getProvider(), parsed)))
					{
						value = parsed[0];
					}
				}
			}
			return value;
		}

		final double getFontSize()
		{
			// Defaults to 16 when font-size is absent or not given in points.
			return getDoubleProperty("font-size", 16);
		}

		final double getVerticalAlign()
		{
			return getDoubleProperty("vertical-align", 0);
		}

		@Override
		public Object deepClone()
		{
			return new ParagraphLayout.Style(this);
		}

		/**
		 * Declarations in str are applied on top of a copy, so they override inherited values and
		 * this style stays unchanged.
		 */
		final ParagraphLayout.Style copyWith(String str)
		{
			Style result = (Style) deepClone();
			result.parseDeclarations(str);
			return result;
		}
	}
}
