/*
 * Splits a rectangular area into strips and hands them one at a time to a Visitor, taking strips
 * from the front of a work list. When a strip is judged too large, or its visit fails with a
 * memory-related exception, the strip is put back at the front and the whole list is cut into
 * shorter strips. Later failures cut it into narrower column tiles, until a strip can be cut no
 * further and an OutOfMemoryError is thrown. Visitors that are Measurable get their strips checked
 * against an allocator before each visit. Other visitors are visited directly, and recovery
 * happens only in the exception handlers. The split state is passed between the helpers in
 * one-element arrays and copied back after each call.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.core.collections.IndexedList;
import app.forms.core.collections.ResizableList;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.MathUtils;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.forms.imaging.engine.core.progress.ProgressHolder;
import app.forms.imaging.engine.core.progress.PositionUtil;
import app.forms.imaging.engine.core.progress.ListSource;
import app.forms.XmpValue;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.core.system.InvalidOperationException;
import app.core.lib.engine.exceptions.PdfIndexedException;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.threading.ThreadFlag;
import java.util.Iterator;

public final class InterlacedTiler {
    /**
     * Static and settable, so one value is shared by every call; it selects the allocator that the
     * Measurable path asks whether a strip's estimated size can be allocated.
     */
    public static int pixelFormat;

    /**
     * Processes the whole rectangle as a single strip in Default mode, with no progress source.
     */
    public static void process(Rect2 rectangle, Visitor partialProcessor) {
        processWithMode(rectangle, partialProcessor, null);
    }

    public static void processWithMode(Rect2 rectangle, Visitor partialProcessor,
            ListSource listSource) {
        // The rectangle is copied, so the processing never alters the caller's instance. The zero
        // full width and height are unused in Default mode, because only the interlaced path
        // builds strips from them.
        processTiles(rectangle.copy(), partialProcessor, InterlaceMode.Default, 0, 0, listSource);
    }

    /**
     * Validates that the area lies within the full image, then processes it as full-width single
     * rows in interlaced pass order. The area's right edge is only checked here; the rows built
     * later start at x = 0 and span fullWidth.
     */
    public static void processRectangle(Rect2 areaToProcess, int fullWidth, int fullHeight,
            Visitor partialProcessor, ListSource listSource) {
        if (areaToProcess.getBottom() > fullHeight) {
            throw new ArgumentOutOfRangeException("fullHeight",
                    "The rectangle bottom is more than full height.");
        }
        if (areaToProcess.getRight() > fullWidth) {
            throw new ArgumentOutOfRangeException("fullWidth",
                    "The rectangle right is more than full width.");
        }
        processTiles(areaToProcess.copy(), partialProcessor, InterlaceMode.Interlaced8, fullWidth,
                fullHeight, listSource);
    }

    /**
     * Validates the area, then builds the initial strip list: one strip for Default mode, or
     * full-width rows for Interlaced8. The list is then consumed from the front through one of two
     * paths, chosen by whether the visitor is Measurable.
     */
    private static void processTiles(Rect2 areaToProcess, Visitor partialProcessor,
            InterlaceMode interlaceMode, int fullWidth, int fullHeight, ListSource listSource) {
        if (partialProcessor == null) {
            throw new ArgumentNullException("partialProcessor");
        }
        if (areaToProcess.getWidth() <= 0) {
            throw new ArgumentOutOfRangeException("areaToProcess",
                    "The processing area width must be positive and more than 0.");
        }
        if (areaToProcess.getHeight() <= 0) {
            throw new ArgumentOutOfRangeException("areaToProcess",
                    "The processing area height must be positive and more than 0.");
        }
        if (areaToProcess.getX() < 0) {
            throw new ArgumentOutOfRangeException("areaToProcess",
                    "The processing area left must be positive.");
        }
        if (areaToProcess.getTop() < 0) {
            throw new ArgumentOutOfRangeException("areaToProcess",
                    "The processing area top must be positive.");
        }
        IndexedList<Rect2> strips = new ResizableList<>();
        if (interlaceMode == InterlaceMode.Interlaced8) {
            int bottom = areaToProcess.getBottom();
            // number of interlace passes the rows of the area need; 4 means all of them
            int detailLevel;
            // With eight or more rows, the area touches every pass, so the level is 4 at once. For
            // fewer rows, each row is classified by the pass it belongs to, and any odd row needs
            // all passes. For example, top 4 and height 1 gives only row 4, where 4 % 8 == 4, so
            // the level is 2.
            if (areaToProcess.getHeight() < 8) {
                detailLevel = 0;
                for (int y = areaToProcess.getTop(); y < bottom; y++) {
                    if (y % 2 == 1) {
                        detailLevel = 4;
                        break;
                    }
                    if (y % 4 == 2) {
                        detailLevel = 3;
                    } else if (y % 8 == 4) {
                        detailLevel = MathUtils.maxInt(detailLevel, 2);
                    } else if (y % 8 == 0) {
                        detailLevel = MathUtils.maxInt(detailLevel, 1);
                    }
                }
            } else {
                detailLevel = 4;
            }
            // The finest pass needed stops at the area's bottom, but each coarser pass after it
            // runs to fullHeight. Each pass inserts its rows at the front in ascending order. The
            // final order is therefore rows 0 mod 8, then 4 mod 8, then 2 mod 4, then the odd
            // rows. With fullHeight 16 and level 2 from row 4, the order is 0, 8, 4.
            if (detailLevel == 4) {
                for (int y = 1; y < bottom; y += 2) {
                    strips.add(new Rect2(0, y, fullWidth, 1));
                }
                bottom = fullHeight;
            }
            if (detailLevel >= 3) {
                int lineIndex = 0;
                for (int y = 2; y < bottom; y += 4) {
                    strips.insert(lineIndex, new Rect2(0, y, fullWidth, 1));
                    lineIndex++;
                }
                bottom = fullHeight;
            }
            if (detailLevel >= 2) {
                int lineIndex = 0;
                for (int y = 4; y < bottom; y += 8) {
                    strips.insert(lineIndex, new Rect2(0, y, fullWidth, 1));
                    lineIndex++;
                }
                bottom = fullHeight;
            }
            if (detailLevel > 0) {
                int lineIndex = 0;
                int y = 0;
                while (y < bottom) {
                    strips.insert(lineIndex, new Rect2(0, y, fullWidth, 1));
                    lineIndex++;
                    y += 8;
                }
            }
        } else {
            strips.add(areaToProcess.copy());
        }
        // Measurable path: each strip's cost is estimated and checked before it is visited, and
        // oversized strips are split before any visit is tried.
        if (partialProcessor instanceof Measurable) {
            Measurable measurable = (Measurable) partialProcessor;
            ThreadFlag operation = ThreadFlag.current();
            ProgressHolder listFactory = ProgressHolder.create(strips.size(), listSource);
            try {
                long startTime = System.nanoTime();
                boolean splitEstimated = false;
                boolean enlargeStackSet = false;
                boolean enlargeStack = false;
                while (strips.size() > 0) {
                    long elapsedTime = System.nanoTime() - startTime;
                    // After five seconds since the loop started, the thread flag is re-read on
                    // every iteration, so a flag that appears later on this thread is still seen.
                    if (elapsedTime > 5000000000L) {
                        operation = ThreadFlag.current();
                    }
                    // An active flag aborts the remaining strips with InvalidOperationException;
                    // the finally block still releases the processor.
                    if (operation != null && operation.isActive()) {
                        throw new InvalidOperationException("The operation has been interrupted");
                    }
                    PositionUtil.insertAt(listFactory, 0);
                    Rect2 stripToProcess = (Rect2) strips.getAt(0);
                    strips.removeAt(0);
                    try {
                        // positionOf serves as the strip's size estimate. It must pass the
                        // pixel-format allocator's canAllocate check and, when the measurable's
                        // allocator reports a positive limit, must not exceed that limit.
                        long objectSize = measurable.positionOf(stripToProcess);
                        boolean prepared = AllocatorFactory.forType(pixelFormat)
                                .canAllocate(objectSize);
                        if (prepared) {
                            long maxSize = measurable.getAllocator().measure(measurable);
                            if (maxSize > 0 && maxSize < objectSize) {
                                prepared = false;
                                // Clearing splitEstimated makes the next rejection run the full
                                // height-then-width estimate again instead of the plain subdivide.
                                splitEstimated = false;
                            }
                        }
                        if (prepared) {
                            // A copy is visited, so the visitor cannot change the rectangle. A
                            // low-memory collection is requested after each successful visit.
                            measurable.visit(stripToProcess.copy());
                            measurable.getAllocator().gcIfLowMemory();
                            continue;
                        }
                        // the strip does not fit: put it back split into smaller parts
                        IndexedList<Rect2>[] stripsArray = new IndexedList[] {strips};
                        // One-element arrays let the split helpers replace the list and update
                        // both flags; the new values are copied back into the locals after the
                        // split.
                        boolean[] enlargeStackSetArray = new boolean[] {enlargeStackSet};
                        boolean[] enlargeStackArray = new boolean[] {enlargeStack};
                        Rect2 visitedArea = stripToProcess.copy();
                        // Once an estimate has been made, later rejections skip it and go straight
                        // to subdivide: first single rows, then halving the width.
                        if (splitEstimated) {
                            subdivide(visitedArea, stripsArray, enlargeStackSetArray,
                                    enlargeStackArray);
                        } else {
                            // stripSize is used as a per-row cost and totalSize as a per-column
                            // cost. The strip goes back to the front, so the split that follows
                            // covers it and every strip still queued.
                            long stripSize = measurable.sizeOf(visitedArea.copy());
                            long partialStripSize = measurable.totalSize();
                            int areaHeight = visitedArea.getHeight();
                            int areaWidth = visitedArea.getWidth();
                            stripsArray[0].insert(0, visitedArea.copy());
                            // halve the height first, then the width, until the estimated cost is accepted
                            while (true) {
                                if (areaHeight > 1) {
                                    areaHeight /= 2;
                                    // For a strip 100 rows tall, the heights tried are 50, 25, 12,
                                    // 6, 3 and 1, each checked as areaHeight * stripSize until one
                                    // is accepted.
                                    long requiredSize = areaHeight * stripSize;
                                    boolean prepared1 = AllocatorFactory.forType(pixelFormat)
                                            .canAllocate(requiredSize);
                                    if (prepared1) {
                                        long maxSize =
                                                measurable.getAllocator().measure(measurable);
                                        if (maxSize > 0 && maxSize < requiredSize) {
                                            prepared1 = false;
                                        }
                                    }
                                    if (prepared1) {
                                        // splitStrips cuts every queued strip into pieces of at
                                        // most areaHeight rows, with a shorter remainder piece at
                                        // the bottom.
                                        stripsArray[0] = splitStrips(stripsArray[0], areaHeight);
                                        break;
                                    }
                                } else {
                                    // The first time the height reaches 1, the whole queue is cut
                                    // into single rows once; enlargeStack records that this has
                                    // been done.
                                    if (!enlargeStackArray[0]) {
                                        stripsArray[0] = splitStrips(stripsArray[0], 1);
                                        enlargeStackArray[0] = true;
                                    }
                                    // A width of 1 cannot be halved, so enlargeStackSet is set,
                                    // and the next split request in subdivideTile throws
                                    // OutOfMemoryError.
                                    if (areaWidth <= 1) {
                                        enlargeStackSetArray[0] = true;
                                        break;
                                    }
                                    areaWidth /= 2;
                                    if (areaWidth > 0) {
                                        long partialStripSize2 = areaWidth * partialStripSize;
                                        boolean prepared1 = AllocatorFactory.forType(pixelFormat)
                                                .canAllocate(partialStripSize2);
                                        if (prepared1) {
                                            long maxSize =
                                                    measurable.getAllocator().measure(measurable);
                                            if (maxSize > 0 && Conversions.toLongClamped(
                                                    maxSize, 11) < partialStripSize2) {
                                                prepared1 = false;
                                            }
                                        }
                                        if (prepared1) {
                                            // Every queued strip is cut into columns areaWidth
                                            // pixels wide, with a narrower last column.
                                            stripsArray[0] = interleaveStrips(stripsArray[0],
                                                    areaWidth);
                                            break;
                                        }
                                    } else {
                                        enlargeStackSetArray[0] = true;
                                        break;
                                    }
                                }
                                if (areaHeight <= 1 && areaWidth <= 1) {
                                    break;
                                }
                            }
                        }
                        strips = stripsArray[0];
                        // Any split marks the estimate as done, so further rejections use
                        // subdivide until a strip is rejected by the allocator's measured limit
                        // again.
                        splitEstimated = true;
                        enlargeStackSet = enlargeStackSetArray[0];
                        enlargeStack = enlargeStackArray[0];
                    } catch (PdfIndexedException outOfMemoryException) {
                        // The exception's index is used as a limit. subdivideByLimit re-splits the
                        // queue into rows of height / limit, at least 1; a 100-row strip with
                        // index 30 gives 3-row pieces.
                        int operationLength = (int) outOfMemoryException.getIndex();
                        IndexedList<Rect2>[] stripsArray = new IndexedList[] {strips};
                        boolean[] enlargeStackSetArray = new boolean[] {enlargeStackSet};
                        boolean[] enlargeStackArray = new boolean[] {enlargeStack};
                        subdivideByLimit(stripToProcess.copy(), stripsArray,
                                enlargeStackSetArray, enlargeStackArray,
                                operationLength);
                        strips = stripsArray[0];
                        enlargeStackSet = enlargeStackSetArray[0];
                        enlargeStack = enlargeStackArray[0];
                    } catch (OutOfMemoryError ex) {
                        IndexedList<Rect2>[] stripsArray = new IndexedList[] {strips};
                        boolean[] enlargeStackSetArray = new boolean[] {enlargeStackSet};
                        boolean[] enlargeStackArray = new boolean[] {enlargeStack};
                        // On OutOfMemoryError, the queue is split into single rows. If that has
                        // already been done, the strip is halved in width instead.
                        subdivide(stripToProcess, stripsArray, enlargeStackSetArray,
                                enlargeStackArray);
                        strips = stripsArray[0];
                        enlargeStackSet = enlargeStackSetArray[0];
                        enlargeStack = enlargeStackArray[0];
                    }
                }
            } finally {
                // Runs whether the loop finishes, is interrupted, or ends with a thrown
                // OutOfMemoryError.
                measurable.getAllocator().releaseProcessor(measurable);
            }
        } else {
            // Direct path: the thread flag is read only once here. Strips are visited without
            // estimates, but any strip of at least 2147483647 pixels is pre-split first.
            ThreadFlag operation = ThreadFlag.current();
            ProgressHolder listFactory = ProgressHolder.create(strips.size(), listSource);
            ResizableList<Rect2> splittedStrips = new ResizableList<>();
            boolean splitted = false;
            for (int i = 0; i < strips.size(); i++) {
                Rect2 stripToProcess = (Rect2) strips.getAt(i);
                // Widening to long keeps the width times height product from overflowing int.
                long objectSize = stripToProcess.getWidth() * (long) stripToProcess.getHeight();
                // Single-row strips and strips below 2147483647 pixels are kept whole.
                if (stripToProcess.getHeight() <= 1 || objectSize < 2147483647L) {
                    splittedStrips.add(stripToProcess);
                } else {
                    splitted = true;
                    int wSize = stripToProcess.getWidth();
                    long objectSize2 = stripToProcess.getHeight();
                    long strip2 = objectSize2;
                    // halve the strip height until one strip stays within the int range
                    while (strip2 > 1 && wSize * strip2 > 2147483647L) {
                        strip2 >>= 1;
                    }
                    if (wSize * strip2 > 2147483647L) {
                        IndexedList<Rect2>[] stripArray = new IndexedList[] {splittedStrips};
                        boolean[] enlargeStackSetArray = new boolean[] {false};
                        boolean[] enlargeStackArray = new boolean[] {false};
                        subdivide(stripToProcess, stripArray, enlargeStackSetArray,
                                enlargeStackArray);
                        splittedStrips = (ResizableList<Rect2>) stripArray[0];
                    } else {
                        int Y1 = stripToProcess.getY();
                        int X1 = stripToProcess.getLeft();
                        // The strip is emitted as consecutive pieces of strip2 rows, and the last
                        // piece shrinks to the rows left. With width 100000 and height 25001,
                        // strip2 halves to 12500, and the pieces are 12500, 12500 and 1 rows.
                        while (objectSize2 > 0) {
                            splittedStrips.add(new Rect2(X1, Y1, wSize, (int) strip2));
                            objectSize2 -= strip2;
                            Y1 = (int) (Y1 + strip2);
                            if (objectSize2 < strip2) {
                                strip2 = objectSize2;
                            }
                        }
                    }
                }
            }
            // The work list is rebuilt only when some strip was actually split; otherwise the
            // original list is kept.
            if (splitted) {
                strips.clear();
                Iterator<Rect2> splittedIterator = splittedStrips.iterator();
                while (splittedIterator.hasNext()) {
                    strips.add(splittedIterator.next());
                }
            }
            splittedStrips.clear();
            boolean optimized = false;
            boolean interleaveStripsFlag = false;
            while (strips.size() > 0) {
                if (operation != null && operation.isActive()) {
                    throw new InvalidOperationException("The operation has been interrupted.");
                }
                PositionUtil.insertAt(listFactory, 0);
                Rect2 stripToProcess = (Rect2) strips.getAt(0);
                strips.removeAt(0);
                try {
                    partialProcessor.visit(stripToProcess.copy());
                } catch (PdfIndexedException outOfMemoryException) {
                    stripToProcess.getHeight();
                    int lowMemory = (int) outOfMemoryException.getIndex();
                    IndexedList<Rect2>[] stripArray = new IndexedList[] {strips};
                    boolean[] interleavedStripsFlagArray = new boolean[] {interleaveStripsFlag};
                    boolean[] stripsToSkipArray = new boolean[] {optimized};
                    subdivideByLimit(stripToProcess, stripArray, interleavedStripsFlagArray,
                            stripsToSkipArray, lowMemory);
                    strips = stripArray[0];
                    interleaveStripsFlag = interleavedStripsFlagArray[0];
                    optimized = stripsToSkipArray[0];
                } catch (NegativeArraySizeException smallException) {
                    stripToProcess.getHeight();
                    int lowMemory = 1;
                    IndexedList<Rect2>[] stripArray = new IndexedList[] {strips};
                    boolean[] interleavedStripsFlagArray = new boolean[] {interleaveStripsFlag};
                    boolean[] stripsToSkipArray = new boolean[] {optimized};
                    subdivideTile(stripToProcess, stripArray, interleavedStripsFlagArray,
                            stripsToSkipArray, lowMemory);
                    strips = stripArray[0];
                    interleaveStripsFlag = interleavedStripsFlagArray[0];
                    optimized = stripsToSkipArray[0];
                } catch (OutOfMemoryError ex) {
                    stripToProcess.getHeight();
                    int lowMemory = 1;
                    IndexedList<Rect2>[] stripArray = new IndexedList[] {strips};
                    boolean[] interleavedStripsFlagArray = new boolean[] {interleaveStripsFlag};
                    boolean[] stripsToSkipArray = new boolean[] {optimized};
                    subdivideTile(stripToProcess, stripArray, interleavedStripsFlagArray,
                            stripsToSkipArray, lowMemory);
                    strips = stripArray[0];
                    interleaveStripsFlag = interleavedStripsFlagArray[0];
                    optimized = stripsToSkipArray[0];
                } catch (ArithmeticException ex2) {
                    stripToProcess.getHeight();
                    int lowMemory = 1;
                    IndexedList<Rect2>[] stripArray = new IndexedList[] {strips};
                    boolean[] interleavedStripsFlagArray = new boolean[] {interleaveStripsFlag};
                    boolean[] stripsToSkipArray = new boolean[] {optimized};
                    subdivideTile(stripToProcess, stripArray, interleavedStripsFlagArray,
                            stripsToSkipArray, lowMemory);
                    strips = stripArray[0];
                    interleaveStripsFlag = interleavedStripsFlagArray[0];
                    optimized = stripsToSkipArray[0];
                }
            }
        }
    }

    /**
     * Requests a split into single rows, or a halving of the width if rows are already single.
     */
    private static void subdivide(Rect2 stripToProcess,
            IndexedList<Rect2>[] strips, boolean[] enlargeStackSet, boolean[] enlargeStack) {
        subdivideTile(stripToProcess, strips, enlargeStackSet, enlargeStack, 1);
    }

    /**
     * Puts the failed strip back at the front and re-splits the whole queue. If enlargeStack is
     * not yet set, every strip is cut to stripsToSkip rows. Otherwise every strip is cut into
     * columns half the failed strip's width. If enlargeStackSet is already set, nothing can be
     * split further and OutOfMemoryError is thrown.
     */
    private static void subdivideTile(Rect2 stripToProcess, IndexedList<Rect2>[] strips,
            boolean[] enlargeStackSet, boolean[] enlargeStack, int stripsToSkip) {
        if (enlargeStackSet[0]) {
            throw new OutOfMemoryError();
        } else {
            if (!enlargeStack[0]) {
                // Only a split to single rows sets enlargeStack, so after a coarser split by limit
                // a later failure can still split by rows again.
                enlargeStack[0] = stripsToSkip == 1;
                strips[0].insert(0, stripToProcess);
                strips[0] = splitStrips(strips[0], stripsToSkip);
            } else {
                strips[0].insert(0, stripToProcess);
                // A failed strip 10 pixels wide cuts the queue into columns 5 wide. Strips of
                // width 1 are left whole by interleaveStrips.
                if (stripToProcess.getWidth() / 2 > 0) {
                    strips[0] = interleaveStrips(strips[0], stripToProcess.getWidth() / 2);
                } else {
                    // The strip stays queued unchanged, and its next failure throws
                    // OutOfMemoryError.
                    enlargeStackSet[0] = true;
                }
            }
        }
    }

    /**
     * Uses height / limit as the piece height, at least 1. A 7-row strip with limit 10 gives 0,
     * raised to 1.
     */
    private static void subdivideByLimit(Rect2 stripToProcess, IndexedList<Rect2>[] strips,
            boolean[] enlargeStackSet, boolean[] enlargeStack, int limit) {
        int stripsToSkip = MathUtils.maxInt(1, stripToProcess.getHeight() / limit);
        subdivideTile(stripToProcess, strips, enlargeStackSet, enlargeStack, stripsToSkip);
    }

    /**
     * Cuts each strip wider than 1 into side-by-side tiles of interleavedTileWidth, keeping the
     * list order. Width 10 with tile width 4 gives widths 4, 4 and 2 at x offsets 0, 4 and 8.
     * Strips of width 1 pass through unchanged.
     */
    private static IndexedList<Rect2> interleaveStrips(
            IndexedList<Rect2> strips, int interleavedTileWidth) {
        ResizableList<Rect2> interleavingBuffer = new ResizableList<>(strips.size() << 1);
        Iterator<Rect2> rowIterator = strips.iterator();
        while (rowIterator.hasNext()) {
            Rect2 rowToProcess = rowIterator.next();
            if (rowToProcess.getWidth() > 1) {
                ResizableList<Rect2> splittedStrips = new ResizableList<>(
                        rowToProcess.getWidth() / interleavedTileWidth);
                int X2 = rowToProcess.getRight();
                int Y = rowToProcess.getTop();
                int H = rowToProcess.getHeight();
                int nextX;
                for (int X1 = rowToProcess.getX(); X1 < X2; X1 = nextX) {
                    nextX = X1 + interleavedTileWidth;
                    int W = nextX < X2 ? interleavedTileWidth : X2 - X1;
                    Rect2 strip = new Rect2(X1, Y, W, H);
                    splittedStrips.addItem(strip);
                }
                Iterator<Rect2> stripIterator = splittedStrips.iterator();
                while (stripIterator.hasNext()) {
                    Rect2 rect2Int = stripIterator.next();
                    if (rect2Int.getWidth() > 0 && rect2Int.getHeight() > 0) {
                        interleavingBuffer.addItem(rect2Int);
                    }
                }
            } else {
                interleavingBuffer.addItem(rowToProcess);
            }
        }
        return interleavingBuffer;
    }

    /**
     * Cuts each strip taller than 1 into pieces of splittedTileHeight rows, keeping the list
     * order. Height 10 with tile height 4 gives rows top to top+4 and top+4 to top+8, plus a 2-row
     * remainder at top+8. Strips no taller than the tile height pass through unchanged.
     */
    private static IndexedList<Rect2> splitStrips(
            IndexedList<Rect2> strips, int splittedTileHeight) {
        ResizableList<Rect2> interleavingBuffer = new ResizableList<>();
        Iterator<Rect2> rowIterator = strips.iterator();
        while (rowIterator.hasNext()) {
            Rect2 rowToProcess = rowIterator.next();
            if (rowToProcess.getHeight() > 1) {
                ResizableList<Rect2> splittedStrips = new ResizableList<>(
                        rowToProcess.getHeight() / splittedTileHeight);
                if (splittedTileHeight < rowToProcess.getHeight()) {
                    int rest = rowToProcess.getHeight() % splittedTileHeight;
                    int Y2 = rowToProcess.getBottom();
                    if (rest > 0) {
                        Y2 = rowToProcess.getTop() + rowToProcess.getHeight() / splittedTileHeight
                                * splittedTileHeight;
                    }
                    for (int Y = rowToProcess.getTop(); Y < Y2; Y += splittedTileHeight) {
                        Rect2 strip = new Rect2(rowToProcess.getX(), Y, rowToProcess.getWidth(),
                                splittedTileHeight);
                        splittedStrips.addItem(strip);
                    }
                    if (rest > 0) {
                        Rect2 strip = new Rect2(rowToProcess.getX(), Y2, rowToProcess.getWidth(),
                                rest);
                        splittedStrips.addItem(strip);
                    }
                } else {
                    splittedStrips.addItem(rowToProcess);
                }
                Iterator<Rect2> stripIterator = splittedStrips.iterator();
                while (stripIterator.hasNext()) {
                    Rect2 rect2Int = stripIterator.next();
                    if (rect2Int.getWidth() > 0 && rect2Int.getHeight() > 0) {
                        interleavingBuffer.addItem(rect2Int);
                    }
                }
            } else {
                interleavingBuffer.addItem(rowToProcess);
            }
        }
        return interleavingBuffer;
    }

    /**
     * Default treats the area as one strip. Interlaced8 emits full-width single rows in four
     * passes with row steps of 8, 8, 4 and 2.
     */
    public enum InterlaceMode {
        Default,
        Interlaced8
    }
}
