/*
 * Decodes a stream of mode codes, each read by readCodeLength, into coding lines, sample sets and
 * pixel cursors that are added to a container. decodeMode handles codes 0 to 11 for a PageBitmap
 * and can attach cursors; decodeRowMode handles 0, 2, 5, 9, 10 and 11 for an ImageNode. bitBuffer
 * maps a container child index to a slot in getDecoderBits, and states holds one bounding box per
 * slot, so those two lists grow together. The window, depth, cursor and tableSize fields carry row
 * positions from one decodeRow call to the next.
 */
package app.forms.image.codec.core.decoder;

import app.imaging.engine.image.internal.runtime.exceptions.SystemException;
import app.forms.imaging.codec.core.decoder.Insets;
import app.imaging.engine.image.raster.base.bitmap.SampleSet;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.runtime.common.compression.ComparableHolder;

public abstract class CcittDecoder extends EntropyCoder
{
	/**
	 * Seeds all three window slots with one value and restarts the ring index, so the median in
	 * decodeRow yields that value until new rows replace the seeds.
	 */
	private void fillReferenceLine(int value)
	{
		window[2] = value;
		window[1] = value;
		window[0] = value;
		lastLevel = 0;
	}

	/**
	 * For each of the first getBaseIndex() children, both bitBuffer and getDecoderBits map index i
	 * to i, and states gets that child's box at the same slot; a base index of 3 gives [0, 1, 2]
	 * in both lists.
	 */
	private void saveCodingLines(ImageNode container)
	{
		int count = container.getBaseIndex();
		bitBuffer.clear();
		getDecoderBits().clear();
		states.clear();

		for(int index = 0; index < count; index++)
		{
			bitBuffer.add(index);
			getDecoderBits().add(index);
			CodingLine line = container.getChild(index);
			states.add(line.getNext().getBoundingBox());
		}
	}

	/**
	 * Locks current for the whole alignment and decode; the region stored at pos sets the
	 * horizontal shift.
	 */
	private void decodePair(SampleSet current, SampleSet reference, int pos)
	{
		synchronized(current)
		{
			int refStart = reference.getWidth();
			int curStart = current.getWidth();
			int curWidth = current.getHeight();
			Insets region = states.get(pos);
			// Example: current width 4 and a region from 0 to 3 give (2 + 1 - 4) - (2 - 3) = 0, so
			// equal widths at left 0 need no shift; shiftB does the same with heights and
			// top/bottom.
			int shiftA = (curStart >> 1) + 1 - curStart - ((region.getRight() + 1 - region.getLeft() >> 1) - region.getRight());
			int shiftB = (curWidth >> 1) + 1 - curWidth - ((region.getBottom() + 1 - region.getTop() >> 1) - region.getBottom());
			current.growTo(2);
			reference.growTo(2 - shiftA);
			reference.growTo(2 + curStart + shiftA - refStart);
			int last = curWidth - 1;
			int lastRef = shiftB + last;
			// Current passes the offsets of its rows last and last + 1; reference passes rows
			// lastRef - 1 to lastRef + 1, each offset moved by shiftA.
			decodeAgainstReference(current, reference, new Rect2(shiftA, curStart, last, lastRef), new Rect2(current.rowOffset(last + 1), current.rowOffset(last), shiftA + (reference.rowOffset(lastRef + 1)), shiftA + (reference.rowOffset(lastRef))), shiftA + (reference.rowOffset(lastRef - 1)));
		}
	}

	private void updateRunOffset()
	{
		finished = decodeBit(finished, inputByte);
	}

	/**
	 * Zeroes every counter, leaves each of the three queues with exactly one zero entry and sets
	 * level 1.
	 */
	private void resetCodeTables()
	{
		getDistance().setValue(0);
		getMatchIndex().setValue(0);
		getDictCount().setValue(0);
		getRefCount().setValue(0);
		getNextCount().setValue(0);
		getCodeCount().setValue(0);
		getPrevCount().setValue(0);
		getAltCount().setValue(0);
		getHeadCount().setValue(0);
		getTailCount().setValue(0);
		symbol.setValue(0);
		bitCount.setValue(0);
		lineStep.setValue(0);
		matchLength.setValue(0);
		getRunCount().setValue(0);
		getExtraCount().setValue(0);
		getByteQueue().clear();
		getContexts().clear();
		getQueue().clear();
		getByteQueue().add(new ComparableHolder<>(Byte.valueOf((byte)0)));
		getContexts().add(new ComparableHolder<>(0));
		getQueue().add(new ComparableHolder<>(0));
		setLevel(1);
	}

	/**
	 * Computes the next row span (left, top, right), with right = left + length - 1. A decoded bit
	 * chooses between starting a new line, which resets the window, and continuing the current
	 * one, which uses the median depth.
	 */
	private void decodeRow(PixelCursor pixelCursor, int base, int length)
	{
		int left, top, right;

		if (!isReady())
		{
			throw new SystemException("Image no start");
		}
		else
		{
			if (isDecoding())
			{
				// While decoding, positions come from the cursor, one past its stored end and
				// start.
				left = pixelCursor.getEnd() + 1;
				top = pixelCursor.getStart() + 1;
				right = (left + length) - 1;
			}
			else
			{
				left = 0;
				top = 0;
				right = 0;
			}

			// After startDecoding, symbolCount is 1, so for left 0 the tested condition is true.
			if (decodeBit(left < symbolCount, lastByte))
			{
				// The deltas are read in both cases, but while decoding they don't change the
				// position.
				int deltaX = readDelta(bitCount);
				int deltaY = readDelta(matchLength);

				if (!isDecoding())
				{
					left = codeLength + deltaX;
					// Example: cursor 20, deltaY 3, base 5 give top 20 + 3 - 5 + 1 = 19.
					top = cursor + deltaY - base + 1;
					right = (left + length) - 1;
				}

				codeLength = left;
				symbolCount = left;
				tableSize = right;
				cursor = top;
				depth = top;
				fillReferenceLine(top);
			}
			else
			{
				int deltaX = readDelta(symbol);
				int deltaY = readDelta(lineStep);

				if (!isDecoding())
				{
					// A continuation starts from the previous right end (tableSize) and the median
					// depth.
					left = tableSize + deltaX;
					top = depth + deltaY;
					right = (left + length) - 1;
				}

				symbolCount = left;
				tableSize = right;

				// The ring index cycles 1, 2, 0, so window always holds the last three tops.
				if (++lastLevel == 3)
				{
					lastLevel = 0;
				}

				window[lastLevel] = top;
				// median of the last three row positions
				depth = window[0] >= window[1] ? (window[0] > window[2] ? (window[1] >= window[2] ? (window[1]) : (window[2])) : (window[0])) : (window[0] < window[2] ? (window[1] >= window[2] ? (window[2]) : (window[1])) : (window[0]));
			}

			if (!isDecoding())
			{
				// The cursor stores one less than each position, matching the +1 added when it is
				// read back.
				pixelCursor.setStart(top - 1);
				pixelCursor.setEnd(left - 1);
			}
		}
	}

	/**
	 * Each caller here passes a new array, so a new cursor is created every time.
	 */
	private static void initCursorSlot(PixelCursor[] slots)
	{
		if (slots[0] == null)
		{
			slots[0] = new PixelCursor();
		}
	}

	private void finishCodingLine(SampleSet line)
	{
		synchronized(line)
		{
			// Three rows are needed, since decodeSamples gets the offsets of rows last to last +
			// 2.
			line.growTo(3);
			int last = line.getHeight() - 1;
			decodeSamples(line, line.getWidth(), last, line.rowOffset(last + 2), line.rowOffset(last + 1), line.rowOffset(last));
		}
	}

	/**
	 * Appends the child index as a new decoder slot, maps that index to the slot and stores the
	 * line's box at the same slot. Example: with 4 slots, index 7 gets slot 4 and bitBuffer[7] =
	 * 4.
	 */
	private int saveLineChanges(int index, CodingLine line)
	{
		app.forms.util.data.common.lists.IntList decoderBits = getDecoderBits();
		int size = decoderBits.size();
		decoderBits.add(index);
		setChangeAt(index, size);
		states.add(line.getNext().getBoundingBox());
		return size;
	}

	/**
	 * Example: size 2 and index 5 add -1 at 2, 3 and 4, then value at 5.
	 */
	private void setChangeAt(int index, int value)
	{
		int size = bitBuffer.size();

		if (size <= index)
		{
			// pad with -1 up to the requested index
			while(size++ < index)
			{
				bitBuffer.add(-1);
			}

			bitBuffer.add(value);
		}
		else
		{
			bitBuffer.set(index, value);
		}
	}

	private int checkLineIndex(int index)
	{
		// Only indices below getDecoderBits().size() are accepted, which is also the length of
		// states, so the later states.get cannot fail.
		if (index < 0 || index >= getDecoderBits().size())
		{
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("Image bad index");
		}

		return index;
	}

	/**
	 * Outside decoding, the line is created with its position and a new SampleSet through
	 * extendWith; the sample set handed back is always lines[0].getNext().
	 */
	private void allocateLinePair(CodingLine[] lines, SampleSet[] sets, int position)
	{
		if (!isDecoding())
		{
			lines[0] = new CodingLine().extendWith(position);
		}
		else if (lines[0] == null)
		{
			lines[0] = new CodingLine();
		}

		sets[0] = lines[0].getNext();
	}

	/**
	 * Resets the row position and marks decoding as started.
	 */
	protected void startDecoding(ImageNode node)
	{
		symbolCount = 1;
		cursor = 0;
		codeLength = 0;
		tableSize = 0;
		fillReferenceLine(0);
		setStarted(true);
	}

	/**
	 * Resets the row position from the current offsets and marks decoding as started.
	 */
	protected void startImage(PageBitmap bitmap)
	{
		// The window is seeded with cursor, so the first median depth is getBits().
		symbolCount = getOffset() + 1;
		cursor = getBits();
		codeLength = 0;
		tableSize = 0;
		fillReferenceLine(cursor);
		setStarted(true);
	}

	/**
	 * Reads one mode code, builds the objects that mode needs, decodes it and, when not decoding,
	 * adds the results to bitmap; it returns the mode.
	 */
	protected final int decodeMode(int startIndex, PageBitmap bitmap, CodingLine line, PixelCursor pixelCursor)
	{
		// One-element holder; 1 marks a line whose box must be recorded through saveLineChanges.
		int[] type = new int[]
		{ 0 };
		int mode = readCodeLength();
		int prevPos = -2;
		SampleSet sampleSet = null;
		CodingLine codingLine = null;
		PixelCursor slotCursor = null;
		boolean changed = false;
		// Cleared for modes 0, 2 and 5, so no cursor is attached for them.
		boolean cursorFlag = true;

		switch(mode)
		{
			case 7:
			{
				PixelCursor[] slots = new PixelCursor[1];
				initCursorSlot(slots);
				slotCursor = slots[0];
				break;
			}

			// Modes 2 and 5 need a line but no cursor, 7 needs only a cursor, and the others here
			// need both.
			case 2:
			case 5:
			{
				CodingLine[] lines = new CodingLine[1];
				SampleSet[] sets = new SampleSet[1];
				allocateLinePair(lines, sets, mode != 8 ? -1 : prevPos);
				codingLine = lines[0];
				sampleSet = sets[0];
				break;
			}

			case 1:
			case 3:
			case 4:
			case 6:
			case 8:
			{
				PixelCursor[] cursors = new PixelCursor[1];
				initCursorSlot(cursors);
				slotCursor = cursors[0];
				CodingLine[] lines = new CodingLine[1];
				SampleSet[] sets = new SampleSet[1];
				allocateLinePair(lines, sets, mode != 8 ? -1 : prevPos);
				codingLine = lines[0];
				sampleSet = sets[0];
				break;
			}

			default: break;
		}

		if (mode == 0)
		{
			startImage(bitmap);
			updateRunOffset();
			cursorFlag = false;

			if (!isDecoding())
			{
				saveCodingLines(bitmap);
			}
		}
		else if (mode == 1)
		{
			type[0] = 0;
			type[0] = 1;
			readSamples(sampleSet, 4);
			finishCodingLine(sampleSet);
			decodeRow(slotCursor, sampleSet.getHeight(), sampleSet.getWidth());
			changed = type[0] != 0;
		}
		else if (mode == 2)
		{
			type[0] = 0;
			type[0] = 1;
			readSamples(sampleSet, 4);
			finishCodingLine(sampleSet);
			changed = type[0] != 0;
			cursorFlag = false;
		}
		else if (mode == 3)
		{
			// Mode 3 leaves type at 0, so its line gets a bitBuffer entry of -1 and no slot.
			readSamples(sampleSet, 3);
			finishCodingLine(sampleSet);
			decodeRow(slotCursor, sampleSet.getHeight(), sampleSet.getWidth());
		}
		else
		{
			type[0] = 0;

			switch(mode)
			{
				case 4:
					type[0] = 1;
					// falls through
				case 6:
					int referenceIndex = codingLine.getPosition();
					// The slot is read from the stream and checked; outside decoding it is turned
					// into the child position stored in getDecoderBits.
					referenceIndex = checkLineIndex(readBits());

					if (!isDecoding())
					{
						codingLine.setPosition(getDecoderBits().get(referenceIndex));
					}

					SampleSet referenceSet = bitmap.getChild(codingLine.getPosition()).getNext();
					Insets state = states.get(referenceIndex);
					// Samples are sized from the stored box: width right + 1 - left and height
					// bottom + 1 - top.
					allocateSamples(sampleSet, state.getRight() + 1 - state.getLeft(), state.getBottom() + 1 - state.getTop(), 4);
					decodePair(sampleSet, referenceSet, referenceIndex);
					decodeRow(slotCursor, sampleSet.getHeight(), sampleSet.getWidth());
					break;

				case 5:
					type[0] = 1;
					cursorFlag = false;
					codingLine.getPosition();
					int refIndex = checkLineIndex(readBits());

					if (!isDecoding())
					{
						codingLine.setPosition(getDecoderBits().get(refIndex));
					}

					Insets previousState = states.get(refIndex);
					allocateSamples(sampleSet, previousState.getRight() + 1 - previousState.getLeft(), previousState.getBottom() + 1 - previousState.getTop(), 4);
					break;

				case 7:
					slotCursor.getNodeIndex();
					int colorIndex = checkLineIndex(readBits());

					if (!isDecoding())
					{
						slotCursor.setOffset(getDecoderBits().get(colorIndex));
					}

					Insets sources = states.get(colorIndex);
					// The cursor is moved by the box's top-left for decodeRow and moved back
					// afterwards. Example: left 3 and end 10 decode at 13, then return to 10.
					slotCursor.setEnd(slotCursor.getEnd() + sources.getLeft());
					slotCursor.setStart(slotCursor.getStart() + sources.getTop());
					decodeRow(slotCursor, sources.getBottom() + 1 - sources.getTop(), sources.getRight() + 1 - sources.getLeft());
					slotCursor.setEnd(slotCursor.getEnd() - sources.getLeft());
					slotCursor.setStart(slotCursor.getStart() - sources.getTop());
					break;

				case 8:
					readSamples(sampleSet, 3);
					finishCodingLine(sampleSet);
					int index = sampleSet.getHeight();
					sampleSet.getWidth();
					advanceCursor(slotCursor, index);
					break;

				case 9:
					// Before the stream is ready this starts an image; afterwards it resets the
					// code tables.
					if (!isReady())
					{
						startImage(bitmap);
						break;
					}
					else
					{
						resetCodeTables();
					}
					break;

				case 10:
					bitmap.getName();
					bitmap.setName(describe());
					break;

				case 11: break;

				// Modes 0 to 3 were handled above, so any code outside 0 to 11 ends here.
				default: throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("Image unknown type");
			}

			// Only modes 1, 2, 4 and 5 set type to 1.
			changed = type[0] == 1;
		}

		if (!isDecoding())
		{
			switch(mode)
			{
				default: break;

				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 8:
					int lineId = bitmap.addChild(codingLine);
					// Each new child first maps to -1; saveLineChanges replaces that with a real
					// slot only for changed lines.
					setChangeAt(lineId, -1);

					if (changed)
					{
						saveLineChanges(lineId, codingLine);
					}

					if (cursorFlag)
					{
						// The cursor remembers the child index of the line it came with.
						slotCursor.setOffset(lineId);
						bitmap.addCursor(slotCursor);
					}
					break;

				case 7:
					// Mode 7 adds only the cursor; no line or slot is recorded.
					bitmap.addCursor(slotCursor);
					break;
			}
		}

		return mode;
	}

	/**
	 * Row-level form of decodeMode: it supports fewer modes, has no cursors and records a slot for
	 * every line it adds.
	 */
	protected final int decodeRowMode(int startIndex, ImageNode node, CodingLine line)
	{
		int mode = readCodeLength();
		CodingLine codingLine = null;
		SampleSet sampleSet = null;

		if (mode == 2 || mode == 5)
		{
			CodingLine[] lines = new CodingLine[1];
			SampleSet[] sets = new SampleSet[1];
			allocateLinePair(lines, sets, -1);
			codingLine = lines[0];
			sampleSet = sets[0];
		}

		if (mode == 0)
		{
			startDecoding(node);
			updateRunOffset();
			if (!isDecoding())
			{
				saveCodingLines(node);
			}
		}
		else if (mode == 2)
		{
			readSamples(sampleSet, 4);
			finishCodingLine(sampleSet);
		}
		else if (mode == 5)
		{
			codingLine.getPosition();
			int index = checkLineIndex(readBits());

			if (!isDecoding())
			{
				codingLine.setPosition(getDecoderBits().get(index));
			}

			// The reference samples come from the child whose position the checked slot maps to.
			SampleSet referenceSet = node.getChild(codingLine.getPosition()).getNext();
			Insets state = states.get(index);
			allocateSamples(sampleSet, state.getRight() + 1 - state.getLeft(), state.getBottom() + 1 - state.getTop(), 4);
			// Like decodeMode, this passes the checked index as the state slot.
			decodePair(sampleSet, referenceSet, index);
		}
		else if (mode == 9)
		{
			if (!isReady())
			{
				startDecoding(node);
			}
			else
			{
				resetCodeTables();
			}
		}
		else if (mode == 10) { node.getName(); node.setName(describe()); }
		else if (mode == 11) {}
		else
		{
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("Image bad type");
		}

		if (!isDecoding())
		{
			switch(mode)
			{
				default: break;

				case 2:
				case 5:
					// Both modes 2 and 5 always record the new line's slot and box.
					int index = node.addChild(codingLine);
					saveLineChanges(index, codingLine);
					break;
			}
		}

		return mode;
	}

	protected CcittDecoder(boolean binary)
	{
		super(false);
	}
}
