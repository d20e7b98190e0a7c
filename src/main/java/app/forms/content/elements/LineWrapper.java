/*
 * Joins the display text of a list of runs into one searchable string and maps matches in that
 * string back to runs. The constructor walks the runs in order. It inserts "\r\n" where
 * consecutive runs sit at different heights and a single space where a horizontal gap is wider
 * than a space. It also records in wordStarts the string index at which each run's text begins.
 * findLines searches that string as plain text or as a regex, then uses findWordIndex to turn the
 * match's first and last character into a run range and an offset inside the first run.
 */
package app.forms.content.elements;

import app.forms.FlagSettings;
import app.forms.Rect;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.text.core.CharsetErrors.util.regex.RegexMatch;
import app.forms.text.core.CharsetErrors.util.regex.RegexPattern;

import android.util.Log;

import java.util.regex.PatternSyntaxException;

final class LineWrapper extends LayoutBase
{
	/**
	 * The joined text of every run, separators included; all match offsets are indexes into its
	 * display text.
	 */
	private PathText	text;
	/**
	 * One entry per run, in run order, giving the index in text where that run's characters start;
	 * entries never decrease, and a run that adds no characters can share its start with the next
	 * run.
	 */
	private Integer[]	wordStarts;

	public LineWrapper(ResizableList<Element2> r_items, Rect r_mediaBox, boolean r_originItemsCertain)
	{
		super(r_items, r_mediaBox);

		this.text = new PathText();

		NodeList2 ws = new NodeList2();
		StringBuilder b = new StringBuilder();
		Element2 prevRun = null;

		// pl, pt and ph hold the end position, the bottom value and the font height of the last
		// run that added characters; -Double.MAX_VALUE marks that there is none yet, so the first
		// run gets no separator.
		double pl = -Double.MAX_VALUE;
		double pt = -Double.MAX_VALUE;
		double ph = -Double.MAX_VALUE;

		for (Element2 elem : r_items)
		{
			int bw = b.length();

			double tl = elem.getLineTop(0);
			double tt = elem.getLineBottom(0);
			double th = elem.getFontHeight();

			// Runs whose bottom values differ by less than 80% of the font height count as one
			// line; with th = 10, tdiff is 2 and the tolerance is 8.
			double tdiff = 0.2 * th;

			// Vertical clipping applies only when the caller vouches for item positions and the
			// box is not frozen.
			if (r_originItemsCertain && !r_mediaBox.isFrozen())
			{
				// A run outside the box still records its start, so run indexes stay those of the items.
				if (tt < r_mediaBox.getBottom() || tt + th > r_mediaBox.getTop())
				{
					ws.add(bw);
					continue;
				}
			}

			// A space is taken as 150/1000 of the font size before horizontal scaling, so a
			// 10-point font gives 1.5.
			double spaceWidth = elem.scaleX(elem.getState().getFontSize() * 150.0 / 1000.0);
			// Length before this run's separator and text, used below to tell whether the run
			// contributed anything.
			int l = b.length();

			if (pl != -Double.MAX_VALUE)
			{
				// Starts a new line when the two bottoms are further apart than the tolerance in
				// either direction: with th = ph = 10 and pt = 110, a run at 100 gives 108 < 110
				// and starts a new line, while one at 105 stays on the same line.
				if (elem.getLineBottom(0) + (th - tdiff) < pt || pt + (ph - tdiff) < elem.getLineBottom(0))
				{
					// bw grows with every separator so the start recorded for this run points past
					// it, at the run's first character.
					bw += 2;
					b.append("\r\n");
				}
				else
				{
					if (prevRun != null)
					{
						// A space is added only when the previous run does not end with one, this
						// run does not start with one, and the gap from the previous run's end to
						// this run's start exceeds the smaller of the two space widths.
						if (prevRun.getText().getDisplayText().length() > 0 && prevRun.getText().getDisplayText()
								.toCharArray()[prevRun.getText().getDisplayText().length() - 1] != ' ')
						{
							if (elem.getText().getDisplayText().length() > 0 && elem.getText().getDisplayText().toCharArray()[0] != ' ')
							{
								if (tl - pl > Math.min(Math.abs(prevRun.scaleX(prevRun.getState().getFontSize() * 150.0 / 1000.0)), Math.abs(spaceWidth)))
								{
									bw += 1;
									b.append(" ");
								}
							}
						}
					}
				}
			}

			// The per-character clip branch keeps only the characters inside the box horizontally.
			if (!r_originItemsCertain || r_mediaBox.isFrozen())
			{
				// The start is recorded before the text is appended, since bw already equals the
				// length at which the text will begin.
				ws.add(bw);
				b.append(elem.getText().getDisplayText());
			}
			else
			{
				ws.add(bw);
				// A character is kept only when both its start and its start plus its measured
				// width lie within the box's left and right edges; dropped characters leave no gap
				// in text.
				for (int k = 0; k < elem.getText().getDisplayText().length(); ++k)
				{
					if (elem.getLineTop(k) >= r_mediaBox.getLeft() && elem.getLineTop(k) + elem.measureRange(k, k, false) <= r_mediaBox.getRight())
					{
						b.append(elem.getText().getDisplayText().toCharArray()[k]);
					}
				}
			}

			// Only a run that added characters becomes the previous run, so empty or fully clipped
			// runs do not affect the separator chosen for the next one.
			if (l != b.length())
			{
				pl = tl + elem.measureRange(true);
				pt = tt;
				ph = th;
				prevRun = elem;
			}

		}

		wordStarts = new Integer[ws.size()];
		int ty = 0;

		for (Integer idx : (Iterable<Integer>) ws)
			wordStarts[ty++] = idx;

		this.text.parseRaw(b.toString());
	}

	/**
	 * Finds the run holding text index idx: the run k whose start is at most idx and below the
	 * next start, or the last run for any idx at or after its start. With wordStarts [0, 0, 5] and
	 * idx 2, k = 0 fails because 2 < 0 is false, and k = 1 is returned with offset 2, so a run
	 * with no text is never chosen. An idx before the first start, such as -1, or an empty array
	 * yields -1 in both outputs.
	 */
	private void findWordIndex(int idx, int[] o_wordIdx, int[] o_offset)
	{
		for (int k = 0; k < wordStarts.length; ++k)
		{
			if (idx >= wordStarts[k])
				if (k == wordStarts.length - 1 || idx < wordStarts[k + 1])
				{
					o_wordIdx[0] = k;
					o_offset[0] = idx - wordStarts[k];
					return;
				}
		}

		o_offset[0] = -1;
		o_wordIdx[0] = -1;
	}

	/**
	 * Regex search of the joined text from offset; a non-null isRegex is a ready pattern used
	 * instead of compiling what. Results go into the one-element output arrays, with offset -1,
	 * length 0 and empty text when there is no non-empty match.
	 */
	private void searchFrom(String what, int offset, RegexPattern isRegex, int[] o_offset, int[] o_len, String[] o_text)
	{
		try
		{
			RegexPattern pat = isRegex == null ? new RegexPattern(what, FlagSettings.getDebugMode() ? 40 : 8) : isRegex;

			String in = text.getDisplayText();

			in = in.replace((char) 0x2006, ' ');
			in = in.replace((char) 0x2008, ' ');

			RegexMatch match = pat.match(in, offset);

			// A zero-length match is rejected and falls through to the no-match result.
			if (match.isMatched() && match.length() > 0)
			{
				o_offset[0] = match.start();
				o_len[0] = match.length();

				o_text[0] = match.getText();
				return;
			}
		}
		catch (PatternSyntaxException e)
		{
			Log.i("PdfEngine", "Exception occur", e);

			// On a bad pattern the search falls back to plain text, and the returned offset is
			// relative to the whole string.
			if (text.getDisplayText().substring(offset).contains(what))
			{
				o_offset[0] = offset + text.getDisplayText().substring(offset).indexOf(what);
				o_len[0] = what.length();
				o_text[0] = what;

				return;
			}
		}

		o_offset[0] = -1;
		o_len[0] = 0;
		o_text[0] = StringUtils2.EMPTY;
	}

	/**
	 * Finds the next match at or after the character offset in r_offset[0] and returns the runs it
	 * covers, from the run holding its first character to the run holding its last. On return
	 * r_offset[0] is just past the match, r_line[0] holds the matched text and r_offsetInLine[0]
	 * the match's offset inside the first run. With wordStarts [0, 6, 12], a 5-character match at
	 * 4 gives runs 0 to 1, an offset in line of 4 and r_offset 9.
	 */
	public final Element2[] findLines(int[] r_offset, String r_text, boolean isRegex, PathText[] r_line, int[] r_offsetInLine)
	{
		int wordStart[] = new int[] { -1 };

		int offset = 0;
		int len = 0;
		String text = null;

		if (r_text != null && !r_text.equals(""))
		{
			PathText r_findText = new PathText();
			r_findText.setRawText(r_text);

			// Repeats while matches are found, so a match whose runs fall outside the box is
			// skipped and the search resumes after it; the loop ends when a search finds nothing.
			do
			{
				if (!isRegex)
				{
					int[] int_offset = new int[] { offset };
					int[] int_len = new int[] { len };
					String[] String_text = new String[] { text };
					String who = r_findText.getDisplayText();
					int start = r_offset[0];
					String findWhat = who;
					if (!isRegex)
					{
						// Plain search starts at r_offset[0], and the match text is the pattern
						// itself.
						int_offset[0] = StringUtils2.indexOfFromStart(this.text.getDisplayText(), findWhat, start);
						int_len[0] = findWhat.length();
						String_text[0] = findWhat;
					}
					else
					{
						RegexMatch match = new RegexPattern(findWhat).match(this.text.getDisplayText(), start);

						if (match.isMatched())
						{
							int_offset[0] = match.start();
							int_len[0] = match.length();
							String_text[0] = match.getText();
						}
						else
						{
							int_offset[0] = -1;
							int_len[0] = 0;
							String_text[0] = "";
						}

					}
					offset = int_offset[0];
					len = int_len[0];
					text = String_text[0];
				}
				else
				{
					int[] int_offset = new int[] { offset };
					int[] int_len = new int[] { len };
					String[] String_text = new String[] { text };
					searchFrom(r_findText.getDisplayText(), r_offset[0], null, int_offset, int_len, String_text);
					offset = int_offset[0];
					len = int_len[0];
					text = String_text[0];
				}

				r_line[0] = new PathText();
				r_line[0].parseRaw(text);

				// Maps the match start to its run; a failed search gives -1 and ends the loop.
				findWordIndex(offset, wordStart, r_offsetInLine);

				if (wordStart[0] != -1)
				{
					// Advances past the match so that the next search, here or from the caller,
					// starts after it.
					r_offset[0] = offset + len;

					int[] end = new int[] { 0 };
					int[] endOffset = new int[] { 0 };

					// The last matched character, not the index after it, picks the end run.
					findWordIndex((r_offset[0]) - 1, end, endOffset);

					if (end[0] != -1)
					{
						Element2[] found = new Element2[end[0] - wordStart[0] + 1];

						for (int k = wordStart[0]; k <= end[0]; ++k)
							found[k - wordStart[0]] = (Element2) items.getElement(k);

						boolean fitsMediaBox = true;

						// settings is compared with Rect.ZERO by reference; any other box requires
						// the left, bottom, right and top of the match's measured bounds to lie
						// strictly within it.
						if (settings != Rect.ZERO)
						{
							double[] rect = Element2.measureBounds(found, r_offsetInLine[0], endOffset[0], false);

							fitsMediaBox = (rect[0] > settings.getLeft() && rect[1] > settings.getBottom() && rect[2] < settings.getRight() && rect[3] < settings.getTop());
						}

						if (fitsMediaBox)
						{
							return found;
						}
					}
				}
			}
			while (wordStart[0] != -1);
		}
		else if (r_offset[0] < items.size())
		{
			// With no pattern, r_offset[0] is compared with the run count rather than a text
			// index; the whole run list is returned once, and r_offset[0] is set to the run count
			// so the next call returns the empty result.
			if (settings == Rect.ZERO)
			{
				r_offset[0] = items.size();
				r_line[0] = new PathText();
				r_line[0].setRawText(this.text.getRawText());
				r_offsetInLine[0] = 0;

				Element2[] found = new Element2[items.size()];

				int idx = 0;

				for (Element2 elem : items)
					found[idx++] = elem;

				return found;
			}
			else
			{
				// Only runs whose span from first to last character lies strictly inside the box
				// are kept, while the line text is still the whole joined text.
				NodeList2 visible = new NodeList2();

				for (Element2 elem : items)
				{
					double[] rect = elem.measureSpan(0, elem.getText().getDisplayText().length() - 1, false);

					boolean fits = (rect[0] > settings.getLeft() && rect[1] > settings.getBottom() && rect[2] < settings.getRight() && rect[3] < settings.getTop());

					if (fits)
						visible.add(elem);
				}

				r_offset[0] = items.size();

				r_line[0] = new PathText();
				r_line[0].setRawText(this.text.getRawText());
				r_offsetInLine[0] = 0;

				Element2[] found = new Element2[visible.size()];

				int idx = 0;

				for (Object elem : visible)
					found[idx++] = (Element2) elem;

				return found;
			}
		}

		// No match, or nothing left to return: an empty line and an empty array, which
		// TextSearcher.search takes as its stop signal.
		r_line[0] = new PathText();
		r_line[0].setRawText("");
		r_offsetInLine[0] = 0;

		return new Element2[] {};
	}
}
