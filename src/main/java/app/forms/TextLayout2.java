/*
 * Lays out text lines inside a rectangular frame and tracks which runs fit and which spill over.
 * Source lines added through appendText, appendLine or insertLine are kept in sourceLines, and
 * each change calls relayout, which rebuilds lines (placed runs) and overflowLines (runs that did
 * not fit). Wrap mode 0 places each source line whole; any other mode breaks runs by width, with
 * hyphenation and optional justification done in layoutWords. Relayout then shifts all runs for
 * alignment and justification and sets layoutBounds, contentBounds and finalBounds. Once a style
 * source is attached, placeRuns and emitRuns pass the runs to Element2 buffers, either all
 * together (renderMode 0) or one buffer per line (renderMode 1).
 */
package app.forms;

import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.CharUnicodeInfo;
import app.forms.runtime.core.system.MathUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.runtime.platform.system.drawing.ArgbColor;
import app.core.engine.drawing.colors.Color2;
import app.forms.fonts.core.AffineTransform2;
import app.forms.content.elements.Element2;
import app.forms.content.elements.TextSearcher;
import pdf.chart.PdfSignatureUtils;
import java.util.Iterator;

public final class TextLayout2
{
	/**
	 * Box given to emitRuns; in flipped mode it is taken before the justification shift and frame
	 * clipping, otherwise after both.
	 */
	private Rect contentBounds;

	private Rect layoutBounds;

	/**
	 * layoutBounds stretched to the frame's right edge; placeRuns writes no fill while this is
	 * still null.
	 */
	private Rect finalBounds;

	/**
	 * Lazy cache of the frame shrunk by the textStyle insets; relayout clears it so frame or
	 * padding changes are picked up.
	 */
	private Rect innerBounds;

	/**
	 * Counts the non-empty lines written in renderMode 1 by placeRuns.
	 */
	private int revision;

	/**
	 * Source whose page and selection the runs are bound to; read only after setStyle has set
	 * styled.
	 */
	private TextSearcher style;

	/**
	 * Lazy cache of computeOrigin, cleared at the start of each relayout.
	 */
	private Point2 cachedOrigin;

	private Affine2D transform = null;

	/**
	 * Vertical anchoring read by relayout: 0 and 3 push the text block to the bottom of the inner
	 * box, 1 leaves it at the top, 2 centres it.
	 */
	private int alignment = 3;

	/**
	 * Horizontal placement read by relayout: 0 and 1 keep text at the left, 2 centres, 3
	 * right-aligns, and 4 means justified (see isJustified).
	 */
	private int justification = 1;

	/**
	 * Text colour; emitRuns writes nothing when its alpha is 0.
	 */
	private Color2 font = ArgbColor.toRgbColorOrNull(ArgbColor.EMPTY.produce());

	/**
	 * Inserted when a word is shortened to fit; an empty string turns the insertion off.
	 */
	private String hyphen = "-";

	/**
	 * When true, a line whose bottom passes the inner height goes to overflowLines along with
	 * every later source line.
	 */
	private boolean autoWrap = false;

	/**
	 * relayout returns early when this is set and dirtyCount is 0; the getters run relayout only
	 * when this is set.
	 */
	private boolean dirty = false;

	private int dirtyCount = 0;

	/**
	 * Added to the start of every line but the first, through lineIndent.
	 */
	private float indent = 0f;

	/**
	 * When true, runs move 2 units right, each line is followed by 2 extra units of gap, and
	 * emitted boxes grow by 2 units above and below.
	 */
	public boolean flipped = false;

	/**
	 * 0 writes every run into glyphRun; 1 writes each line into its own buffer in glyphRuns.
	 */
	public int renderMode = 0;

	private Element2.Buffers glyphRun = new Element2.Buffers();

	/**
	 * One buffer per layout line, indexed like lines and grown on demand; the existing buffers are
	 * cleared before each rewrite.
	 */
	private lib.shared.core.runtime.port.system.xml.NodeList2 glyphRuns = new lib.shared.core.runtime.port.system.xml.NodeList2();

	private boolean styled = false;

	private TextFragments lines = new TextFragments();

	private TextFragments overflowLines = new TextFragments();

	/**
	 * Input lines as they were added; relayout reads them but only rebuilds lines and
	 * overflowLines.
	 */
	private TextFragments sourceLines = new TextFragments();

	/**
	 * Extra line offsets stored as Float under the zero-based index of the source line they came
	 * with.
	 */
	private HashTable2 lineOffsets = new HashTable2();

	/**
	 * Value 0 places lines whole, value 2 first tries a break point inside the word, and any other
	 * value breaks only by width.
	 */
	private EmfHeader wrapMode = new EmfHeader(0);

	/**
	 * Base point for run positions; setFrame resets it to the frame's left-bottom corner.
	 */
	private Point2 origin = new Point2(0, 0);

	/**
	 * Rect arguments are left, bottom, right, top, so the default frame is 500 wide and 800 tall.
	 */
	private Rect frame = new Rect(0, 0, 500, 800);

	/**
	 * Padding used as insets: llx on the left, ury on the bottom, lly on the right, urx on the
	 * top.
	 */
	private Rectangle2 textStyle = new Rectangle2();

	/**
	 * The first line of the layout starts at 0 and every later line starts at indent.
	 */
	private float lineIndent(boolean isNewLine)
	{
		return (isNewLine ?  0f : indent);
	}

	/**
	 * Takes the highest run elevation in the 1-based segment list, then adds the offset stored for
	 * the previous source line. relayout passes the zero-based line index, so for the second line
	 * (globalIndex 1) the offset read is the one stored at index 0, given when the first line was
	 * added; globalIndex 0 adds nothing.
	 */
	private float computeLineTop(SegmentList line, int globalIndex)
	{

		float physTop = 0f;

		for (int j = 1; (j <= line.size()); ++j)
		{
			TextOverlay run = line.segmentAt(j);
			if (run.getMap().getElevation() > physTop)
			{
				physTop = run.getMap().getElevation();
			}
		}

		return ((globalIndex > 0) && (globalIndex <= lineOffsets.size()) ? (Float) lineOffsets.get(globalIndex - 1) + physTop : physTop);
	}

	/**
	 * Each piece split on CRLF, CR or LF becomes its own source line with the same style and
	 * offset, and each append runs a full relayout.
	 */
	private void addTextLines(String text, ShapeStyle style, float lineOffset)
	{
		StringUtils2.replace(text, "\r", "");
		String[] newLines = StringUtils2.splitAnyCount(text, new String[] { "\r\n", "\r", "\n" }, 0);

		for (String s : newLines)
		{
			appendText(s, style, lineOffset);
		}
	}

	/**
	 * With the default 500x800 frame and all four insets at 10, the result is Rect(10, 10, 490,
	 * 790).
	 */
	private Rect computeInnerBounds()
	{
		if (innerBounds == null)
		{
			innerBounds = new Rect(frame.getLeft() +
					this.textStyle.getLlx(), frame.getBottom() +
					this.textStyle.getUry(), frame.getRight() -
					this.textStyle.getLly(), frame.getTop() -
					this.textStyle.getUrx());
		}
		return innerBounds;
	}
	/**
	 * pi is an in/out index: it moves forward while the next character is a space and stops on the
	 * last space. For "ab  c" starting at 1 it ends at 3, so a caller that increments next resumes
	 * at 'c'.
	 */
	private static void skipSpaces(int[] pi, int maxLen, String text)
	{
		while ((pi[0] + 1 < maxLen) && (text.toCharArray()[pi[0] + 1] == ' '))
		{
			pi[0]++;
		}
	}
	/**
	 * Returns whether anything was placed on line. In overflow mode (isConstrained) the words are
	 * released into lineSof and false is returned. Otherwise the words get positions, justified
	 * when justification is 4 and justifying is false, and are appended to line's nodes. relayout
	 * passes justifying as true only for the last piece of a source line, so that piece is not
	 * stretched.
	 */
	private boolean layoutWords(EditableShape line, boolean isConstrained, SegmentList lineSof, SegmentList words, double y, float indent, boolean justifying)
	{
		if (isConstrained)
		{
			Iterator wordIterator = words.iterator();
			while (wordIterator.hasNext())
			{
				TextOverlay w = (TextOverlay) wordIterator.next();
				w.release();
				lineSof.addSegment(w);
			}
			return false;
		}

		if ((isJustified()) && (!justifying))
		{
			// Rebuilds the words as tokens: each run of consecutive characters that fail
			// CharUnicodeInfo.isNumber becomes one WordToken, and every character that passes it
			// becomes its own SpaceToken; shcount counts the SpaceTokens.
			lib.shared.core.runtime.port.system.xml.NodeList2 tokens = new lib.shared.core.runtime.port.system.xml.NodeList2();
			int shcount = 0;
			double totalChunkWidth = 0;

			for (int iWord = 1; iWord <= words.size(); iWord++)
			{
				TextOverlay word = words.segmentAt(iWord);
				WordToken chunk = null;

				for (int ch = 0; (ch < word.getText().length()); ch++)
				{
					if (!CharUnicodeInfo.isNumber(word.getText().charAt(ch)))
					{
						if (chunk == null)
						{
							chunk = new WordToken();

							chunk.run = word;

							word.getMap().measureMetric(" ");

							tokens.add(chunk);
						}
						// Width is measured one character at a time and added both to the chunk
						// and to the line total.
						double sw = word.getMap().measureMetric(PdfSignatureUtils.repeatChar(word.getText().charAt(ch), 1));

						chunk.width += sw;
						totalChunkWidth += sw;

						chunk.text = StringUtils2.appendChar(chunk.text, word.getText().charAt(ch));
					}
					else
					{
						SpaceToken sp = new SpaceToken();
						sp.run = word;
						sp.width = word.getMap().measureMetric(" ");
						totalChunkWidth += sp.width;
						shcount++;
						tokens.add(sp);
						chunk = null;
					}
				}
			}

			// Trailing spaces do not take part in the justification
			while ((tokens.size() > 0) && (tokens.get(tokens.size() - 1) instanceof SpaceToken))
			{
				totalChunkWidth -= Coercions.castOrNull(tokens.get(tokens.size() - 1), SpaceToken.class).width;
				tokens.removeAt(tokens.size() - 1);
				shcount--;
			}

			// Extra width given to each remaining space
			totalChunkWidth = ((computeInnerBounds().getWidth() - indent) - totalChunkWidth) / shcount;

			// The old runs are released and deleted from the back so that the 1-based indexes
			// still to be visited stay valid.
			for (int iWord = words.size(); iWord > 0; iWord--)
			{
				words.segmentAt(iWord).release();
				words.delete(iWord);
			}

			// The slack is now spread over the spaces: with inner width 200, indent 0, token
			// widths adding up to 170 and 3 spaces, each space advances dx by its own width plus
			// 10.
			Iterator tokenIterator = tokens.iterator();
			double dx = 0d;

			while (tokenIterator.hasNext())
			{
				Object chunk = tokenIterator.next();
				WordToken data1 = Coercions.castOrNull(chunk, WordToken.class);

				TextOverlay segm;
				double ds = 0d;

				if (data1 != null)
				{
					segm = createRun(data1.text, data1.run.getMap(), true);
					ds = data1.width;
				}
				else
				{
					SpaceToken data2 = Coercions.castOrNull(chunk, SpaceToken.class);
					segm = createRun(" ", data2.run.getMap(), true);
					ds = data2.width + totalChunkWidth;
				}

				// y is measured down from the top of the inner box, so larger y gives a lower
				// position.
				if (flipped)
				{
					segm.setPosition(new Point2(indent + computeOrigin().getX() + dx + 2, computeOrigin().getY() + computeInnerBounds().getHeight() - y));
				}
				else
				{
					segm.setPosition(new Point2(computeOrigin().getX() + indent + dx, computeOrigin().getY() + computeInnerBounds().getHeight() - y));
				}
				words.addSegment(segm);
				dx += ds;
			}
		}
		else
		{
			// Without justification the runs are placed side by side, each advancing by its
			// measured text width.
			double dx = 0;
			for (int i = 1; (i <= words.size()); i++)
			{
				final TextOverlay run = words.segmentAt(i);
				run.setPosition((flipped ? new Point2(indent + computeOrigin().getX() + dx + 2, computeOrigin().getY() + computeInnerBounds().getHeight() - y) : new Point2(indent + computeOrigin().getX() + dx, computeOrigin().getY() + computeInnerBounds().getHeight() - y)));

				dx += run.textWidth();
			}
		}

		Iterator runIterator = words.iterator();
		while (runIterator.hasNext())
		{
			line.getNodes().addSegment((TextOverlay) runIterator.next());
		}

		return true;
	}

	/**
	 * When a source is attached and the run starts a placed piece, the run gets the source page's
	 * object as its renderer, so the segment lists check their limits against it.
	 */
	private TextOverlay createRun(String value, ShapeStyle style, boolean complete)
	{
		TextOverlay r = new TextOverlay();
		r.getMap().copyFrom(style);
		r.setText(value);
		if ((styled) && complete)
		{
			r.setRenderer(this.style.getContext().pdPage);
		}
		return r;
	}

	/**
	 * Collects the handles of all placed runs, in line order and then run order; getLines may run
	 * a pending relayout first.
	 */
	private Element2[] collectRuns()
	{
		lib.shared.core.runtime.port.system.xml.NodeList2 runs = new lib.shared.core.runtime.port.system.xml.NodeList2();

		Iterator<EditableShape> lineIterator = getLines().iterator();
		while (lineIterator.hasNext())
		{
			Iterator runIterator = lineIterator.next().getNodes().iterator();
			while (runIterator.hasNext())
			{
				runs.add(((TextOverlay) runIterator.next()).getHandle());
			}
		}

		Element2[] rs = new Element2[runs.size()];

		int ir = 0;

		Iterator iterator = runs.iterator();
		while (iterator.hasNext())
		{
			rs[ir] = (Element2) iterator.next();
			ir++;
		}
		return rs;
	}

	/**
	 * Carries over only margins (deep-cloned), column count and z-index, and no runs; callers
	 * still delete a first node if the new line has one.
	 */
	private static EditableShape copyLine(EditableShape line)
	{
		EditableShape newLine = new EditableShape();

		if (line.getMargins() != null)
		{
			newLine.setMargins((Rectangle2)line.getMargins().deepClone());
		}

		newLine.setColumnCount(line.getColumnCount());
		newLine.setZIndex(line.getZIndex());

		return newLine;
	}

	/**
	 * Rebuilds lines and overflowLines from sourceLines, computes the bounds for the current
	 * alignment and justification, shifts the runs to match, and places them when a style is
	 * attached. The caches are cleared before the early return, so they are dropped even when no
	 * layout happens.
	 */
	private void relayout(boolean forceRecompute)
	{
		innerBounds = null;
		cachedOrigin = null;

		if (dirty && (dirtyCount == 0))
		{
			return;
		}
		boolean completeRun = false;

		dirtyCount = 0;
		try
		{
			// Both output lists are emptied from the back, runs first and then lines, so 1-based
			// deletes do not shift the entries still to be visited.
			for (int i = lines.size(); (i > 0); i--)
			{
				for (int j = lines.getFragment(i).getNodes().size(); (j > 0); j--)
				{
					lines.getFragment(i).getNodes().delete(j);
				}

				lines.delete(i);
			}

			for (int i = overflowLines.size(); (i > 0); i--)
			{
				for (int j = overflowLines.getFragment(i).getNodes().size(); (j > 0); j--)
				{
					overflowLines.getFragment(i).getNodes().delete(j);
				}

				overflowLines.delete(i);
			}

			double y = 0;

			// Wrap mode 0: each source line becomes one layout line with no breaking inside it.
			if (getWrapMode().getValue() == 0)
			{
				boolean recordMode = false;

				y = 0;

				boolean isNewLine = true;

				for (int ls = 1; (ls <= sourceLines.size()); ls++)
				{
					EditableShape srcLine = sourceLines.getFragment(ls);

					// Once a line has overflowed, each later source line is moved to overflowLines
					// whole.
					if (recordMode)
					{
						moveToOverflow(srcLine);
					}
					else
					{
						EditableShape line = copyLine(srcLine);

						if (line.getNodes().size() > 0)
						{
							line.getNodes().delete(1);
						}

						if (styled)
						{
							line.attachSource(style);
						}

						lines.add(line);

						double maxFontSize = 0;

						for (int i = 1; (i <= srcLine.getNodes().size()); i++)
						{
							TextOverlay oldRun = srcLine.getNodes().segmentAt(i);
							String runText = oldRun.getText();
							ShapeStyle runStyle = oldRun.getMap();
							// In this branch recordMode is false here, so each run is created with
							// complete set.
							if (!recordMode)
							{
								completeRun = true;
							}

							TextOverlay run = createRun(runText, runStyle, completeRun);
							line.getNodes().addSegment(run);

							line.getExtent();

							if (maxFontSize < run.getMap().getAbsoluteStrokeWidth())
							{
								maxFontSize = run.getMap().getAbsoluteStrokeWidth();
							}

							completeRun = false;
						}
						line.getHelper().copyStyle(srcLine.getHelper(), true);

						// y moves to the bottom of this line. Example: tallest stroke width 12,
						// highest elevation 3 and a previous-line offset of 5 make y grow by 20.
						y += maxFontSize + computeLineTop(line.getNodes(), ls - 1);

						float lineStart = lineIndent(isNewLine);

						double x = 0;

						for (int i = 1; (i <= line.getNodes().size()); i++)
						{
							TextOverlay run = line.getNodes().segmentAt(i);

							// In flipped mode every run of a line is shifted 2 units to the right.
							// Each line also gets 2 extra units of vertical gap
							// below it.
							if (flipped)
							{
								run.setPosition(new Point2(lineStart + computeOrigin().getX() + x + 2, computeOrigin().getY() + computeInnerBounds().getHeight() - y));
							}
							else
							{
								run.setPosition(new Point2(lineStart + computeOrigin().getX() + x, computeOrigin().getY() + computeInnerBounds().getHeight() - y));
							}
							x += run.textWidth();
						}

						if (flipped)
						{
							y += 2;
						}

						// With autoWrap on, a line whose bottom passes the inner height is taken
						// out of lines and its runs are moved, in order, to overflowLines.
						if (autoWrap && y > computeInnerBounds().getHeight())
						{
							EditableShape nextLine = copyLine(srcLine);
							if (nextLine.getNodes().size() > 0)
							{
								nextLine.getNodes().delete(1);
							}

							for (int i = 1; (i <= line.getNodes().size()); i++)
							{
								nextLine.getNodes().addSegment(line.getNodes().segmentAt(i));
							}
							for (int i = line.getNodes().size(); (i > 0); i--)
							{
								line.getNodes().delete(i);
							}

							// Deleting by ls works here because each earlier source line added
							// exactly one layout line and none was removed before recordMode
							// turned on.
							lines.delete(ls);

							if (nextLine.getNodes().size() > 0)
							{
								overflowLines.add(nextLine);
							}

							recordMode = true;
						}

						isNewLine = false;
					}

					completeRun = false;
				}
			}
			else
			{
				// Any other wrap mode: runs are broken into pieces that fit the inner width, and
				// each piece becomes a visual line of the same layout line.
				boolean beenOverflow = false;
				boolean isNewLine = true;

				y = 0;

				for (int ls = 1; (ls <= sourceLines.size()); ls++)
				{
					EditableShape srcLine = sourceLines.getFragment(ls);

					if (beenOverflow)
					{
						moveToOverflow(srcLine);

						continue;
					}

					EditableShape line = copyLine(srcLine);

					if (line.getNodes().size() > 0)
					{
						line.getNodes().delete(1);
					}

					if (styled)
					{
						line.attachSource(style);
					}

					lines.add(line);
					SegmentList chunks = new SegmentList();

					if (chunks.size() > 0)
					{
						chunks.delete(1);
					}

					// x holds how far the current visual line is already filled, starting at the
					// indent.
					double x = lineIndent(isNewLine);

					SegmentList words = new SegmentList();

					boolean beenPlaced = false;

					for (int i = 1; (i <= srcLine.getNodes().size()); i++)
					{
						TextOverlay oldRun = srcLine.getNodes().segmentAt(i);

						ShapeStyle runStyle = oldRun.getMap();
						String runText = oldRun.getText();
						int endPos = runText.length();
						double w = computeInnerBounds().getWidth();

						// After an overflow inside this source line, the rest of its runs are
						// gathered unplaced.
						if (beenOverflow)
						{
							TextOverlay run = createRun(runText, runStyle, !beenOverflow);
							words.addSegment(run);
							continue;
						}
						else
						{
							double chunkWidth = 0d;
							String strWord = "";

							for (int j = 0; (j < endPos); j++)
							{
								// An empty word means a new piece has started, so its width count
								// starts again.
								if (strWord.equals(""))
								{
									chunkWidth = 0d;
								}

								strWord = StringUtils2.appendChar(strWord, runText.charAt(j));
								double cw = oldRun.getMap().measureMetric(PdfSignatureUtils.repeatChar(runText.charAt(j), 1));
								chunkWidth += cw;

								// A break happens when the piece reaches the width and has at
								// least two characters, except when it ends in a single '-' that
								// follows a non-'-' character. For example "ab-" keeps growing,
								// but "a--" breaks.
								if ((x + chunkWidth >= w) && (strWord.length() > 1) && (!(strWord.charAt(strWord.length() - 1) == '-') || (strWord.length() >= 2) && (strWord.charAt(strWord.length() - 2) == '-')))
								{
									boolean encounteredSpaces = true;

									// In wrap mode 2 the word is searched backwards for a
									// character that passes CharUnicodeInfo.isNumber. If such a
									// character is found at index 3 of a 7-character word, j moves
									// back by 3, the word keeps its first 4 characters, and
									// hyphenation is skipped.
									if (getWrapMode().getValue() == 2)
									{
										int j1 = strWord.length() - 1;

										while ((j1 > 0) && !CharUnicodeInfo.isNumber(strWord.charAt(j1)))
										{
											j1--;
										}

										if ((j1 > 0) && (j1 < strWord.length() - 1))
										{
											if (j1 < strWord.length() - 1)
											{
												j -= (strWord.length() - j1) - 1;
												j1++;
												strWord = PdfSignatureUtils.substringByLength(strWord, 0, j1);
											}
											else
											{
												strWord = PdfSignatureUtils.substringByLength(strWord, 0, j1);
											}

											int[] pj1 = new int[] { j };
											skipSpaces(pj1, endPos, runText);
											j = pj1[0];

											encounteredSpaces = false;
										}
									}

									String rem = strWord;
									int j2 = j;

									// Each pass drops one character. When the last two characters
									// are letters and hyphen is non-empty, the last one is swapped
									// for the hyphen, and a hyphen added by the previous pass is
									// stripped first. For "hello" the passes give "hell-", then
									// "hel-", and so on until it fits or one character is left.
									if (encounteredSpaces)
									{
										int i1 = j;
										boolean firstStep = true;

										// Shorten the word, hyphenating between letters, until it fits
										do
										{
											if (!firstStep)
											{
												if (PdfSignatureUtils.indexOfFrom(rem, hyphen, rem.length() - hyphen.length()) > 0)
												{
													rem = StringUtils2.removeRange(rem, rem.length() - hyphen.length(), hyphen.length());
												}
											}

											if ((hyphen.length() > 0) && (rem.length() > 2) && CharUnicodeInfo.isLetter(rem.charAt(rem.length() - 2)) && CharUnicodeInfo.isLetter(rem.charAt(rem.length() - 1)))
											{

												String trimmed = StringUtils2.removeRange(rem, rem.length() - 1, 1);
												rem = StringUtils2.insertAt(trimmed, trimmed.length(), hyphen);
											}
											else
											{
												rem = StringUtils2.removeRange(rem, rem.length() - 1, 1);
											}

											if (firstStep)
											{
												firstStep = false;
											}
											i1--;
										}
										while ((x + oldRun.getMap().measureMetric(rem) >= w) && (rem.length() > 1));

										// i1 went down once per dropped character, so it points at
										// the last source character kept; skipping spaces from
										// there gives the restart index j2.
										int[] p1J2 = new int[] { i1 };
										skipSpaces(p1J2, endPos, runText);
										j2 = p1J2[0];
									}

									TextOverlay run = createRun(rem, runStyle, !beenOverflow);

									words.addSegment(run);

									// Every break starts a new visual line, so y grows by the
									// height of the runs gathered for this one.
									y += lineHeight(ls, words);

									if (autoWrap && (y > computeInnerBounds().getHeight()))
									{
										beenOverflow = true;
									}
									else
									{
										beenOverflow = false;
									}

									// When the line overflows, the run gets back the whole
									// unshortened word and the restart moves past it.
									if (beenOverflow)
									{
										run.setText(strWord);
										j2 = j + 1;
									}

									// Passing false lets a justified layout stretch this full
									// line; the result is OR-ed, so one placed piece is enough to
									// keep the line.
									beenPlaced |= layoutWords(line, beenOverflow, chunks, words, y, lineIndent(isNewLine), false);

									if (flipped)
									{
										y += 2;
									}

									words = new SegmentList();
									x = lineIndent(false);

									// On overflow, the rest of the run text becomes one piece and
									// j jumps to the end, so the loop ends and that piece is added
									// below.
									if (beenOverflow)
									{
										strWord = PdfSignatureUtils.substringByLength(runText, j2, endPos - j2);
										j = endPos - 1;
										isNewLine = false;
									}
									else
									{
										// Otherwise the loop's increment resumes at j2 + 1, the
										// first character not placed.
										strWord = "";
										isNewLine = false;
										j = j2;
									}
								}
							}

							boolean inFlow = false;
							if ((!beenOverflow))
							{
								inFlow = true;
							}

							TextOverlay run = createRun(strWord, runStyle, inFlow);

							if (!beenOverflow)
							{
								x += run.getMap().measureMetric(strWord);
							}

							words.addSegment(run);
						}
					}

					// The last piece of the source line gets its height counted, and is passed
					// with justifying true so it is not stretched.
					y += lineHeight(ls, words);

					if (autoWrap && (y > computeInnerBounds().getHeight()))
					{
						beenOverflow = true;
					}
					else
					{
						beenOverflow = false;
					}

					beenPlaced |= layoutWords(line, beenOverflow, chunks, words, y, lineIndent(isNewLine), true);

					if (flipped)
					{
						y += 2;
					}

					line.getHelper().copyStyle(srcLine.getHelper(), true);

					// A source line that placed nothing is taken back out of lines.
					if (!beenPlaced)
					{
						lines.delete(ls);
					}

					new SegmentList();

					// Runs that layoutWords moved into chunks in overflow mode become one overflow
					// line that keeps the source line's properties.
					if (chunks.size() > 0)
					{
						EditableShape line2 = copyLine(srcLine);
						if (line2.getNodes().size() > 0)
						{
							line2.getNodes().delete(1);
						}

						Iterator chunkIterator = chunks.iterator();
						while (chunkIterator.hasNext())
						{
							line2.getNodes().addSegment((TextOverlay) chunkIterator.next());
						}

						overflowLines.add(line2);
					}

					isNewLine = false;
				}
			}

			double maxWidth;

			if (lines.size() <= 0)
			{
				maxWidth = 0;
				y = 0;
			}
			else
			{
				// The 2-unit gap added after the last line is not part of the text height.
				if (flipped)
				{
					y -= 2;
				}
				maxWidth = lines.getFragment(1).getExtent().getWidth();

				Iterator<EditableShape> lineIterator = lines.iterator();
				while (lineIterator.hasNext())
				{
					double lineWidth = lineIterator.next().getExtent().getWidth();
					if (lineWidth > maxWidth)
					{
						maxWidth = lineWidth;
					}
				}
			}

			double dx, dy;
			dx = dy = 0;

			dy = 0;

			layoutBounds = new Rect(computeInnerBounds().getLeft(), computeInnerBounds().getBottom(), computeInnerBounds().getRight(), computeInnerBounds().getTop());

			// Runs were placed from the top down. Example with inner height 800 and text height
			// 200: cases 0 and 3 give dy = -600, moving the block to the bottom 200 units. Case 2
			// gives d1 = 300 and dy = 300 - 600 = -300, so the block fills bottom+300 to
			// bottom+500.
			switch (alignment)
			{
				case 0:
				case 3:
					dy = -(layoutBounds.getTop() - layoutBounds.getBottom() - y);

					layoutBounds = new Rect(layoutBounds.getLeft(), layoutBounds.getBottom(), layoutBounds.getRight(), layoutBounds.getBottom() + y);

					break;

				case 1:
					layoutBounds = new Rect(layoutBounds.getLeft(), layoutBounds.getBottom() + (layoutBounds.getHeight() - y), layoutBounds.getRight(), layoutBounds.getTop());

					break;

				case 2:

					double d1 = (layoutBounds.getTop() - layoutBounds.getBottom() - y) / 2;

					dy = d1 - (layoutBounds.getHeight() - y);

					layoutBounds = new Rect(layoutBounds.getLeft(), layoutBounds.getBottom() + d1, layoutBounds.getRight(), layoutBounds.getBottom() + d1 + y);
					break;
			}

			if (flipped)
			{
				contentBounds = new Rect(layoutBounds.getLeft(), layoutBounds.getBottom(), layoutBounds.getRight(), layoutBounds.getTop());
			}

			switch (justification)
			{
				case 0:
				case 1:
					layoutBounds = new Rect(layoutBounds.getLeft(), layoutBounds.getBottom(), layoutBounds.getLeft() + maxWidth, layoutBounds.getTop());

					break;

				case 2:
					dx = (layoutBounds.getRight() - layoutBounds.getLeft() - maxWidth) / 2;

					layoutBounds = new Rect(layoutBounds.getLeft() + dx, layoutBounds.getBottom(), layoutBounds.getLeft() + dx + maxWidth, layoutBounds.getTop());
					break;

				case 3:
					dx = (layoutBounds.getRight() - layoutBounds.getLeft() - maxWidth);

					layoutBounds = new Rect(layoutBounds.getLeft() + dx, layoutBounds.getBottom(), layoutBounds.getRight(), layoutBounds.getTop());
					break;
			}

			// The box is clipped to the frame on all four sides.
			layoutBounds = new Rect(Math.max(layoutBounds.getLeft(), this.frame.getLeft()), Math.max(layoutBounds.getBottom(), this.frame.getBottom()), Math.min(layoutBounds.getRight(), this.frame.getRight()), Math.min(layoutBounds.getTop(), this.frame.getTop()));

			if (!flipped)
			{
				contentBounds = new Rect(layoutBounds.getLeft(), layoutBounds.getBottom(), layoutBounds.getRight(), layoutBounds.getTop());
			}

			finalBounds = new Rect(layoutBounds.getLeft(), layoutBounds.getBottom(), getFrame().getRight(), layoutBounds.getTop());

			// Runs were placed against the top-left of the inner box, so they are moved only when
			// alignment or justification produced an offset.
			if ((dx != 0) || (dy != 0))
			{
				Iterator<EditableShape> lineIterator = lines.iterator();
				while (lineIterator.hasNext())
				{
					Iterator runIterator = lineIterator.next().getNodes().iterator();
					while (runIterator.hasNext())
					{
						TextOverlay run = (TextOverlay) runIterator.next();
						run.setPosition(new Point2(run.getPosition().getX() + dx, run.getPosition().getY() + dy));
					}
				}
			}

			// placeRuns reads the style's selection, so it runs only once setStyle has been
			// called.
			if (styled)
			{
				placeRuns();
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}
	}

	/**
	 * Applies only when a transform is set with zero shears, x scale 1 and y translation -1. It
	 * then raises r's bottom by D times the first run's scale times the absolute size entry of its
	 * font matrix. Example: D 1, scale 2 and entry -10 give a shift of 20. The line must hold at
	 * least one run.
	 */
	private void adjustForTransform(EditableShape line, Rect r)
	{
		if (this.transform != null)
		{
			if ((transform.getShearY() == 0) && (transform.getScaleX() == 1) && (transform.getTranslateY() == -1) && (transform.getShearX() == 0))
			{
				AffineTransform2 actualTransform = line.getNodes().segmentAt(1).getHandle().getState().fontContext();

				double sy = line.getNodes().segmentAt(1).getHandle().getState().getScale();
				double fd = line.getNodes().segmentAt(1).getHandle().getState().fontContext().toArray()[3];
				double[] elements = line.getNodes().segmentAt(1).getHandle().getState().fontContext().toArray();

				// the vertical length through the text transform (its d entry scales y)
				double shift = actualTransform.getD() * (sy * MathUtil.abs((fd != 0) ? elements[3] : elements[2]));
				r.setBottom(r.getBottom() + shift);
			}
		}
	}

	private void relayoutIfDirty()
	{
		if (dirty)
		{
			relayout(true);
		}
	}

	/**
	 * Height of a visual line: the largest absolute stroke width among its runs plus
	 * computeLineTop for source index line - 1. Example: widths 10 and 14 with elevation 2 and no
	 * offset give 16.
	 */
	private double lineHeight(int line, SegmentList shapes)
	{
		double maxFontSize = 0;

		Iterator runIterator = shapes.iterator();
		while (runIterator.hasNext())
		{
			TextOverlay r = (TextOverlay) runIterator.next();
			if (maxFontSize < r.getMap().getAbsoluteStrokeWidth())
			{
				maxFontSize = r.getMap().getAbsoluteStrokeWidth();
			}
		}
		return (maxFontSize + computeLineTop(shapes, line - 1));
	}

	/**
	 * The same run objects are handed over to a fresh copy of the line; a line with no runs is not
	 * added to overflowLines.
	 */
	private void moveToOverflow(EditableShape srcLine)
	{
		EditableShape nextLine = copyLine(srcLine);
		if (nextLine.getNodes().size() > 0)
		{
			nextLine.getNodes().delete(1);
		}

		for (int i = 1; (i <= srcLine.getNodes().size()); i++)
		{
			nextLine.getNodes().addSegment(srcLine.getNodes().segmentAt(i));
		}

		if (nextLine.getNodes().size() > 0)
		{
			overflowLines.add(nextLine);
		}
	}

	/**
	 * Writes fill areas for the placed runs, then always calls emitRuns. errcorr takes one unit
	 * off the right edge in flipped mode when the text reaches the inner right edge.
	 */
	private void placeRuns()
	{
		if (finalBounds != null)
		{
			int errcorr = ((finalBounds.getRight() == computeInnerBounds().getRight()) && (flipped)) ? 1 : 0;
			switch (renderMode)
			{
				case 0:
				{

					if (getLines().size() > 0)
					{
						Element2[] runs = collectRuns();

						if (runs.length > 0)
						{
							// The box gains 2 units on the right when the last run has a positive
							// spacing.
							double F1 = (runs[runs.length - 1].getSpacing(0) > 0) ? 2 : 0;
							Rect ext = new Rect(finalBounds.getLeft(), finalBounds.getBottom(), finalBounds.getRight() - errcorr + F1, finalBounds.getTop());

							adjustForTransform(lines.getFragment(1), ext);

							hashCode();

							Element2.writeFill(glyphRun, style.getSelection(), runs, ext.getLeft(), ext.getBottom(), ext.getWidth(), ext.getHeight());
						}
					}
					break;
				}

				case 1:
				{
					int idx = 0;

					if (glyphRuns.size() > 0)
					{
						// All buffers are cleared before any line is written again, so a buffer
						// left from a former, longer layout holds nothing stale.
						for (int i = glyphRuns.size() - 1; (i >= 0); i--)
						{
							Element2.clearRuns((Element2.Buffers) glyphRuns.get(i), style.getSelection());
						}
					}

					Iterator<EditableShape> lineIterator = getLines().iterator();
					while (lineIterator.hasNext())
					{
						EditableShape line = lineIterator.next();

						if (line.getNodes().size() > 0)
						{
							if (glyphRuns.size() < idx + 1)
							{
								glyphRuns.add(new Element2.Buffers());
							}

							Element2[] runs = new Element2[line.getNodes().size()];

							for (int j = 0; (j < line.getNodes().size()); j++)
							{
								runs[j] = line.getNodes().getSegment(j + 1).getHandle();
							}

							hashCode();
							revision++;

							double maxY = Integer.MIN_VALUE;

							double minY = Integer.MAX_VALUE;

							Iterator runIterator = line.getNodes().iterator();
							while (runIterator.hasNext())
							{
								double y1 = ((TextOverlay) runIterator.next()).getPosition().getY();

								if (maxY < y1)
								{
									maxY = y1;
								}

								if (minY > y1)
								{
									minY = y1;
								}
							}

							// The line's box runs from its lowest run position to its highest one
							// plus the first run's stroke width.
							double y2 = maxY + line.getNodes().segmentAt(1).getMap().getAbsoluteStrokeWidth();

							Rect ext = new Rect(finalBounds.getLeft(), minY, finalBounds.getRight() - errcorr, y2);
							adjustForTransform(line, ext);

							Element2.writeFill((Element2.Buffers) glyphRuns.get(idx), style.getSelection(), runs, ext.getLeft(), ext.getBottom(), ext.getWidth(), ext.getHeight());
						}

						// idx also moves on for empty lines, so buffer numbers follow line
						// numbers.
						idx++;
					}
					break;
				}
			}
		}

		emitRuns();
	}

	/**
	 * The origin shifted right by the left inset and up by the bottom inset; cached until the next
	 * relayout.
	 */
	private Point2 computeOrigin()
	{
		if (cachedOrigin == null)
		{
			cachedOrigin = new Point2(getOrigin().getX() + textStyle.getLlx(), getOrigin().getY() + textStyle.getUry());
		}

		return cachedOrigin;
	}

	/**
	 * Writes the runs to the buffers using the text colour, per renderMode, and does nothing until
	 * contentBounds is set or while the colour is fully transparent. errcorr adds one unit of
	 * width when the content ends before the frame's right edge.
	 */
	private void emitRuns()
	{
		if (contentBounds != null)
		{
			int errcorr = (contentBounds.getRight() < frame.getRight()) ? 1 : 0;

			if ((font.getAlpha() != 0))
			{
				switch (renderMode)
				{
					case 0:
					{
						Element2[] runs = collectRuns();

						if (flipped)
						{
							// In flipped mode the box grows by 2 units below and above, matching
							// the 2-unit gaps added by relayout.
							Rect sq = new Rect(layoutBounds.getLeft(), layoutBounds.getBottom() - 2, layoutBounds.getLeft() + layoutBounds.getWidth() + errcorr, layoutBounds.getBottom() + MathUtil.abs(layoutBounds.getHeight()) + 2);

							adjustForTransform(lines.getFragment(1), sq);

							Element2.layoutRuns(glyphRun, ShapeStyle.argbToRgb(ArgbColor.fromRgbColor(font)), style.getSelection(), runs, sq.getLeft(), sq.getBottom(), sq.getWidth(), sq.getHeight());
						}
						else
						{
							Element2.layoutRuns(glyphRun, ShapeStyle.argbToRgb(ArgbColor.fromRgbColor(font)), style.getSelection(), runs, contentBounds.getLeft(), contentBounds.getBottom(), contentBounds.getWidth() + errcorr, Math.abs(contentBounds.getHeight()));
						}
						break;
					}

					case 1:
					{
						int idx = 0;

						if (glyphRuns.size() > 0)
						{
							for (int i = glyphRuns.size() - 1; (i >= 0); i--)
							{
								Element2.clearSegments((Element2.Buffers) glyphRuns.get(i), style.getSelection());
							}
						}

						Iterator<EditableShape> lineIterator = getLines().iterator();
						while (lineIterator.hasNext())
						{
							EditableShape line = lineIterator.next();

							if (glyphRuns.size() < idx + 1)
							{
								glyphRuns.add(new Element2.Buffers());
							}

							Element2[] runs = new Element2[line.getNodes().size()];

							for (int j = 0; (j < line.getNodes().size()); j++)
							{
								runs[j] = line.getNodes().getSegment(j + 1).getHandle();
							}

							double maxY = Integer.MIN_VALUE;
							double minY = Integer.MAX_VALUE;

							Iterator runIterator = line.getNodes().iterator();
							while (runIterator.hasNext())
							{
								double y1 = ((TextOverlay) runIterator.next()).getPosition().getY();

								if (maxY < y1)
								{
									maxY = y1;
								}

								if (minY > y1)
								{
									minY = y1;
								}
							}
							double y2 = maxY + line.getNodes().segmentAt(1).getMap().getAbsoluteStrokeWidth();

							if (flipped)
							{
								Rect sq = new Rect(contentBounds.getLeft(), minY - 2, contentBounds.getLeft() + contentBounds.getWidth() + errcorr, y2 + 2);

								adjustForTransform(line, sq);

								Element2.layoutRuns((Element2.Buffers) glyphRuns.get(idx), ShapeStyle.toPaintColor(font), style.getSelection(), runs, sq.getLeft(), sq.getBottom(), sq.getWidth(), sq.getHeight());
							}
							else
							{
								Element2.layoutRuns((Element2.Buffers) glyphRuns.get(idx), ShapeStyle.toPaintColor(font), style.getSelection(), runs, layoutBounds.getLeft(), minY, layoutBounds.getWidth() + errcorr, MathUtil.abs(y2 - minY));
							}

							idx++;
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Takes effect at the next relayout; nothing is laid out here.
	 */
	final void enableAutoWrap(boolean value)
	{
		autoWrap = value;
	}

	/**
	 * Only text that contains CRLF is split into several lines here; any other text becomes one
	 * source line. Its offset is stored under the new line's zero-based index, and computeLineTop
	 * applies it to the line that follows.
	 */
	public final void appendText(String text, ShapeStyle style, float lineOffset)
	{
		if (StringUtils2.contains(text, "\r\n"))
		{
			addTextLines(text, style, lineOffset);
			return;
		}

		EditableShape line = new EditableShape(text);

		line.getHelper().copyFrom((style));
		sourceLines.add(line);
		// The offset table is written under its sync root lock.
		synchronized (lineOffsets.getSyncRoot())
		{
			lineOffsets.set(sourceLines.size() - 1, lineOffset);
		}
		relayout(true);
	}

	/**
	 * The line keeps its own style and has no extra offset.
	 */
	public final void appendLine(EditableShape line)
	{
		insertLine(line, line.getHelper(), 0f);
	}

	/**
	 * The line is added at the end of sourceLines, the same way as appendText.
	 */
	public final void insertLine(EditableShape line, ShapeStyle style, float lineOffset)
	{
		if (StringUtils2.contains(line.getLabel(), "\r\n"))
		{
			addTextLines(line.getLabel(), style, lineOffset);
		}
		else
		{
			line.getHelper().copyFrom((style));
			sourceLines.add(line);
			synchronized (lineOffsets.getSyncRoot())
			{
				lineOffsets.set(sourceLines.size() - 1, lineOffset);
			}
		}
		relayout(true);
	}

	public final boolean isJustified()
	{
		return (justification == 4);
	}

	public final EmfHeader getWrapMode()
	{
		return wrapMode;
	}

	public final Rect getFrame()
	{
		return frame;
	}

	/**
	 * A pending relayout runs first, so the list matches the current settings.
	 */
	final TextFragments getOverflowLines()
	{
		relayoutIfDirty();

		return overflowLines;
	}

	/**
	 * Moves the origin to the new frame's left-bottom corner before the relayout.
	 */
	public final void setFrame(Rect value)
	{
		frame = value;
		origin = new Point2(value.getLeft(), this.frame.getBottom());
		relayout(true);
	}

	public final Rect getLayoutBounds()
	{
		relayoutIfDirty();

		return layoutBounds;
	}

	public final Point2 getOrigin()
	{
		return origin;
	}

	public final void setTextStyle(Rectangle2 value)
	{
		textStyle = value;
		relayout(true);
	}

	/**
	 * Binds every existing line to the source and places the runs again without a relayout;
	 * relayout binds the lines it creates later.
	 */
	final void setStyle(TextSearcher value)
	{
		style = value;
		styled = true;

		Iterator<EditableShape> lineIterator = lines.iterator();
		while (lineIterator.hasNext())
		{
			lineIterator.next().attachSource(value);
		}

		placeRuns();
	}

	final TextFragments getLines()
	{
		relayoutIfDirty();

		return lines;
	}

	public final void setJustification(int value)
	{
		justification = value;
		relayout(true);
	}

	/**
	 * Used by the next relayout; no layout happens here.
	 */
	final void setHyphen(String value)
	{
		hyphen = value;
	}

	public final Rectangle2 getTextStyle()
	{
		return textStyle;
	}

	public final void setAlignment(int value)
	{
		alignment = value;
		relayout(true);
	}

	public final void setWrapMode(EmfHeader value)
	{
		wrapMode = value;
		relayout(true);
	}

	/**
	 * A stretch of consecutive characters from one run that fail CharUnicodeInfo.isNumber, with
	 * their widths summed.
	 */
	class WordToken
	{
		public TextOverlay run;
		public String text = "";
		public double width = 0;
	}

	/**
	 * One character that passes CharUnicodeInfo.isNumber; during justification it receives the
	 * extra width.
	 */
	class SpaceToken
	{
		public TextOverlay run;
		public double width;
	}
}
