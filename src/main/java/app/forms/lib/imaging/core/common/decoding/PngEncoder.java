/*
 * Encodes sample planes as a single-scan lossless JPEG stream with frame marker 0xc3. The
 * constructor builds frame and scan headers through configure and initialize, allocates one sample
 * plane per component, and keeps the caller's writer as the final destination. encode turns each
 * plane into predictor differences and runs two passes over them with the scan's
 * HuffmanStatsEncoder: one counts symbols and builds tables, the other writes the coded data.
 * Tables and scan data are buffered in a per-scan spill stream that is then copied to the
 * destination. The lists rowWriters, outputs, dataSinks and wrappers are indexed by scan and
 * filled together in initialize.
 */
package app.forms.lib.imaging.core.common.decoding;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import imaging.sdk.core.framework.internal.shared.processing.SpillManager;
import app.forms.core.imaging.internal.common.jpeg.ScanHeader;
import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.forms.core.imaging.internal.common.jpeg.ShortBitWriter;
import app.forms.core.imaging.internal.common.jpeg.DecoderState;
import app.forms.core.imaging.internal.common.jpeg.BitWriter;
import app.forms.core.imaging.internal.common.jpeg.HuffmanTable;
import app.forms.core.imaging.internal.common.jpeg.FrameHeader;
import app.forms.core.shapes.JpegEncodeParams;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.SortedArrayMap;
import app.forms.core.collections.Table;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.internal.impl.buffers.SeekableBuffer;
import app.forms.runtime.internal.impl.buffers.BufferProxy;
import app.lib.core.base.data.array.flat.FlatArray;
import app.forms.imaging.core.codec.encoding.HuffmanStatsEncoder;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import app.forms.engine.internal.common.arrays.ArrayProvider;
import app.forms.engine.internal.common.arrays.ArrayStrategy;
import app.forms.imaging.codec.decoder.SeekableStream.JpegFilterBank;
import app.forms.imaging.codec.decoder.SeekableStream.ShortPlaneStep;
import app.forms.core.imaging.media.image.jpeg.IntMath;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import imaging.sdk.core.framework.internal.shared.processing.BytePlane;
import app.forms.lib.system.core.params.EraRules;
import app.forms.core.common.lang.base.types.Conversions;

public class PngEncoder extends DisposableResource {
    /**
     * Copy of the constructor's rectangle; initialize sets the frame height from its width and the
     * frame width from its height.
     */
    private final Rect2 pool = new Rect2();
    /**
     * One plane per frame component, each restart interval times index samples; encode reads its
     * input samples from these planes.
     */
    private FlatArray<Short>[] shortBuffers;
    /**
     * Proxies that own the planes in shortBuffers at the same index; onRelease disposes them.
     */
    private SeekableBuffer[] buffers;
    private DecoderState state;
    /**
     * Statistics encoder for each scan, writing through the BitWriter at the same index in
     * wrappers.
     */
    private ResizableList<HuffmanStatsEncoder> rowWriters = new ResizableList<>();
    /**
     * Writer over each scan's spill stream; encode writes the scan header here and later copies
     * the whole stream to the destination.
     */
    private ResizableList<ShortBitWriter> outputs = new ResizableList<>();
    /**
     * Spill sinks backing the writers in outputs; onRelease disposes them.
     */
    private ResizableList<PixelStreamWrapper> dataSinks = new ResizableList<>();
    private ResizableList<BitWriter> wrappers = new ResizableList<>();
    /**
     * Memory scope from which both the component planes and encode's temporary difference planes
     * are allocated.
     */
    private final MemoryScope factory;

    /**
     * configure must run first because it creates state and sets the restart interval and index
     * that allocateBuffers multiplies to size each plane; setQuantizer also needs that state. The
     * BitWriter over output is where encode copies the finished scan.
     */
    public PngEncoder(Rect2 rect, JpegEncodeParams params,
                      ShortBitWriter output, MemoryScope memory) {
        rect.copyTo(pool);
        this.factory = memory;
        configure(params);
        allocateBuffers();
        state.setQuantizer(new BitWriter(output));
    }

    /**
     * Gathers one MCU from the difference planes into an array whose length is state precision,
     * which encode sets to the number of samples per MCU. pos[0] is overwritten with that length,
     * so the cursor passed in is never read. For each scan component it copies a block of line
     * count by sample count values at tile (tileX, tileY), one component after another.
     */
    private short[] extractPass(int tileX, int tileY,
                                FlatArray<Short>[] sources,
                                ArrayProvider<Short> provider, final int[] pos) {
        pos[0] = state.getPrecision();
        short[] output = (short[]) provider.get(pos[0]);
        final ScanHeader entry = state.getCache().get(state.currentIndex);
        final int width = state.getRestartInterval();
        ScanComponent[] components = state.getEntropyCoder().getComponents();
        int maxSampling = state.getEntropyCoder().getExtraBits();
        int outIndex = 0;
        for (int componentOrdinal = 0; componentOrdinal < entry.componentIds.length; componentOrdinal++) {
            int component = entry.componentIds[componentOrdinal];
            ScanComponent sc = components[component];
            int blockWidth = sc.getLineCount();
            int blockRows = sc.getSampleCount();
            // Row length of this component's difference plane, as laid out in encode.
            int planeWidth = width / (maxSampling / (sc.getHorizontalSampling() & 0xFF));
            // Example: restart interval 64, largest horizontal sampling 2 and component sampling 1
            // give planeWidth 64 / (2 / 1) = 32, so tile (3, 1) of a 1 by 1 block starts at 1*1*32
            // + 3*1 = 35.
            int base = tileY * blockRows * planeWidth + tileX * blockWidth;
            for (int row = 0; row < blockRows; row++) {
                for (int col = 0; col < blockWidth; col++) {
                    // outIndex keeps running across components, so the blocks follow scan order,
                    // the same order as the quant table slots encode fills.
                    output[outIndex++] = ((Short) sources[component].get(base + col));
                }
                // Advance one row of this component's difference plane.
                base += planeWidth;
            }
        }
        return output;
    }

    /**
     * Allocates one plane per frame component of restart interval times index samples; for
     * example, 3 components with restart interval 64 and index 48 give three planes of 3072
     * samples.
     */
    private void allocateBuffers() {
        int length = state.getEntropyCoder().getComponents().length;
        shortBuffers = new FlatArray[length];
        buffers = new SeekableBuffer[length];
        int total = state.getRestartInterval() * state.getIndex();
        for (int i = 0; i < length; i++) {
            BufferProxy proxy = factory.allocate(Short.class, total);
            shortBuffers[i] = proxy.getDelegate();
            buffers[i] = proxy;
        }
    }

    /**
     * Encodes the one scan from the samples in shortBuffers and writes the result to the writer
     * given to the constructor.
     */
    public void encode(ShortBitWriter output) {
        state.currentIndex = 0;
        ScanHeader scan = state.getCache().get(state.currentIndex);
        boolean interleaved = scan.componentIds.length > 1;
        // With several components, each plane first goes through the filter step chosen by the
        // component's selection value, on a grid stepped by the largest vertical sampling down and
        // the largest horizontal sampling across.
        if (interleaved) {
            JpegFilterBank filterBank = new JpegFilterBank(state);
            scan = state.getCache().get(state.currentIndex);
            for (int i = 0; i < scan.componentIds.length; i++) {
                int componentId = scan.componentIds[i];
                ScanComponent component = state.getEntropyCoder().getComponents()[componentId];
                FlatArray<Short> source = shortBuffers[componentId];
                ShortPlaneStep step = filterBank.getFilter(component.getSelection() & 0xFF);
                final int height = state.getIndex();
                final int width = state.getRestartInterval();
                int sx = state.getEntropyCoder().getTileCount();
                int sy = state.getEntropyCoder().getExtraBits();
                for (int mcuY = 0; mcuY < height; mcuY += sx) {
                    for (int mcuX = 0; mcuX < width; mcuX += sy) {
                        step.apply(source, mcuX, mcuY);
                    }
                }
            }
        }
        scan = state.getCache().get(state.currentIndex);
        final int width = state.getRestartInterval();
        final int height = state.getIndex();
        int length = scan.componentIds.length;
        BufferProxy[] proxies = new BufferProxy[length];
        for (int i = 0; i < scan.componentIds.length; i++) {
            int compId = scan.componentIds[i];
            FrameHeader frame = state.getEntropyCoder();
            ScanComponent component = frame.getComponents()[compId];
            // stepX and stepY give how many full-resolution samples one stored sample spans;
            // largest horizontal sampling 2 with component sampling 1 gives stepX 2, so every
            // second column is read and the difference plane is half as wide.
            int stepX = frame.getExtraBits() / (component.getHorizontalSampling() & 0xFF);
            int stepY = frame.getTileCount() / (component.getVerticalSampling() & 0xFF);
            MemoryScope memory = factory;
            // proxies is indexed by component id but sized by the scan's component count; these
            // agree because configure lists the ids as 0 to n minus 1.
            proxies[compId] = memory.allocate(Short.class, width / stepX * (height / stepY));
            FlatArray<Short> dest = proxies[compId].getDelegate(), src = shortBuffers[compId];
            // Store each sample as its difference from the selected lossless predictor
            for (int mcuY = 0, by = 0; mcuY < height; mcuY += stepY, by++) {
                int destY = by * (width / stepX);
                int srcY = mcuY * width;
                // rb is the start of the row above; it is negative on the first row, but it is
                // only read when mcuY > 0 because the first row uses predictor 1.
                int rb = srcY - stepY * width;
                for (int mcuX = 0, bx = 0; mcuX < width; mcuX += stepX, bx++) {
                    short source = ((Short) src.get(srcY + mcuX)), prediction;
                    // The first sample is coded against half the sample range: with precision 8 it
                    // subtracts 128, so a sample of 200 is stored as 72.
                    if (mcuX == 0 && mcuY == 0)
                        dest.set(0, (short) (source - (short) (1 << ((frame.getPrecision() & 0xFF)
                                - 1))));
                    else {
                        // The first row predicts from the left neighbour and the first column from
                        // the sample above; every other sample uses the scan's spectralStart,
                        // which configure sets to 7.
                        final int predictor = mcuX > 0 && mcuY == 0 ? 1 : mcuX == 0 && mcuY > 0 ? 2
                                : scan.spectralStart;
                        switch (predictor) {
                            case 1:
                                prediction = ((Short) src.get(srcY + (mcuX - stepX)));
                                break;
                            case 2:
                                prediction = ((Short) src.get(rb + mcuX));
                                break;
                            case 3:
                                prediction = ((Short) src.get(rb + (mcuX - stepX)));
                                break;
                            case 4:
                                prediction = (short) (((Short) src.get(srcY + (mcuX - stepX))) + ((Short) src.get(rb + mcuX)) - ((Short) src.get(rb
                                        + (mcuX - stepX))));
                                break;
                            case 5:
                                prediction = (short) (((Short) src.get(srcY + (mcuX - stepX))) + (((Short) src.get(rb + mcuX)) - ((Short) src.get(rb
                                        + (mcuX - stepX)))) / 2);
                                break;
                            case 6:
                                prediction = (short) (((Short) src.get(rb + mcuX)) + (((Short) src.get(srcY + (mcuX - stepX))) - ((Short) src
                                        .get(rb + (mcuX - stepX)))) / 2);
                                break;
                            case 7:
                                // Predictor 7 averages left and above: left 100 and above 110
                                // predict 105, so a sample of 108 is stored as 3.
                                prediction = (short) ((((Short) src.get(srcY + (mcuX - stepX))) + ((Short) src.get(rb + mcuX))) / 2);
                                break;
                            default:
                                throw new NotSupportedException("predictor");
                        }
                        // The cast to short wraps the difference to 16 bits.
                        dest.set(destY + bx, (short) (source - prediction));
                    }
                }
            }
        }
        FlatArray<Short>[] sources;
        // The finally block disposes the difference planes even when coding throws.
        try {
            sources = new FlatArray[length];
            for (int i = 0; i < length; i++)
                sources[i] = proxies[i].getDelegate();
            scan = state.getCache().get(state.currentIndex);
            // For one component an MCU is a single sample: line and sample counts become 1, slot 0
            // of the quant table list holds the component, and precision becomes 1, the array
            // length extractPass uses.
            if (scan.componentIds.length == 1) {
                state.getEntropyCoder().setDataLength(state.getEntropyCoder().getHeight() & 0xffff);
                state.setSampleCount(state.getEntropyCoder().getComponents()[scan.componentIds[0]]
                        .getVerticalSampling() & 0xFF);
                state.getEntropyCoder().getComponents()[scan.componentIds[0]].setLineCount(1);
                state.getEntropyCoder().getComponents()[scan.componentIds[0]].setSampleCount(1);
                // The scan's ids become a single 0, so slot 0 refers to the plane that was built
                // first.
                scan.componentIds = new int[1];
                int[] quantTables = scan.getQuantTables();
                quantTables[0] = scan.componentIds[0];
                state.setPrecision(1);
            } else {
                int[] quantTables = scan.getQuantTables();
                state.getEntropyCoder().setDataLength(
                        IntMath
                                .ceilDivide(state.getEntropyCoder().getHeight() & 0xffff,
                                        state.getEntropyCoder().getExtraBits()));
                state.setSampleCount(IntMath.ceilDivide(state.getEntropyCoder().getWidth() & 0xffff, state
                        .getEntropyCoder().getTileCount()));
                // Here precision counts slots. Each component takes horizontal times vertical
                // sampling slots holding its id, so sampling 2 by 2, 1 by 1 and 1 by 1 yields
                // slots 0,0,0,0,1,2 and precision 6, the number of samples extractPass gathers per
                // MCU.
                state.setPrecision(0);
                for (int i = 0; i < scan.componentIds.length; i++) {
                    ScanComponent comp = state.getEntropyCoder().getComponents()[scan.componentIds[i]];
                    comp.setLineCount(comp.getHorizontalSampling() & 0xFF);
                    comp.setSampleCount(comp.getVerticalSampling() & 0xFF);
                    comp.setRowStride(comp.getSampleCount() * comp.getLineCount());
                    int rows = comp.getRowStride();
                    while (rows-- > 0) {
                        int slot = state.getPrecision();
                        state.setPrecision(slot + 1);
                        quantTables[slot] = scan.componentIds[i];
                    }
                }
            }
            // First pass: every MCU, or every sample for one component, is counted so that
            // buildTables works from the same data the second pass codes.
            HuffmanStatsEncoder stats = rowWriters.get(state.currentIndex);
            stats.allocateStatistics();
            if (state.currentEntry().componentIds.length > 1) {
                // Rows run to ceil(width / largest vertical sampling) and columns to ceil(height /
                // largest horizontal sampling), using the frame fields as initialize set them; the
                // second pass repeats this order.
                int rowCount = IntMath.ceilDivide(state.getEntropyCoder().getWidth() & 0xffff, state
                        .getEntropyCoder().getTileCount());
                int colCount = IntMath.ceilDivide(state.getEntropyCoder().getHeight() & 0xffff, state
                        .getEntropyCoder().getExtraBits());
                ArrayProvider<Short> provider = ArrayStrategy.create(short.class, 1);
                int cursor = 0;
                for (int y = 0; y < rowCount; y++) {
                    for (int x = 0; x < colCount; x++) {
                        // The cursor value is passed in, but extractPass replaces pos[0] with the
                        // MCU length.
                        final int[] pos = new int[]{cursor};
                        short[] ss = extractPass(x, y, sources, provider, pos);
                        cursor = pos[0];
                        stats.countBlock(ss);

                    }
                }
            } else
                for (short s : sources[0]) stats.countDc(s);
            // Built tables are stored in the state's table map under their spec key, next to the
            // placeholders initialize put for keys 0 to 3.
            HuffmanTable[] tables = stats.buildTables();
            for (HuffmanTable table : tables)
                state.getDcTables().put(table.spec, table);
            BitWriter bitWriter = wrappers.get(state.currentIndex);
            // The data source's era count selects the output: 0 writes tables and scan, 2 only
            // tables, 1 only the scan, and any other value neither. Tables use the same scan
            // writer as the header, so they come before it in the buffered stream.
            if (state.getDataSource().getEraCount() == 0
                    || state.getDataSource().getEraCount() == 2)
                for (HuffmanTable table : tables) {
                    ShortBitWriter out = bitWriter.getOutput();
                    HuffmanTable.writeTables(out, new HuffmanTable[]{table});
                }
            if (state.getDataSource().getEraCount() == 0
                    || state.getDataSource().getEraCount() == 1) {
                // Second pass: assign the built tables, write the scan header, code the MCUs or
                // samples in the counting order, then flush the remaining bits.
                HuffmanStatsEncoder stats1 = rowWriters.get(state.currentIndex);
                stats1.assignTables();
                ScanHeader.writeScanHeader(outputs.get(state.currentIndex), state.getEntropyCoder(),
                        scan);
                if (interleaved) {
                    int yCount = IntMath.ceilDivide(state.getEntropyCoder().getWidth() & 0xffff, state
                            .getEntropyCoder().getTileCount());
                    int xCount = IntMath.ceilDivide(state.getEntropyCoder().getHeight() & 0xffff, state
                            .getEntropyCoder().getExtraBits());
                    ArrayProvider<Short> provider = ArrayStrategy.create(short.class, 1);
                    int cursor = 0;
                    for (int y = 0; y < yCount; y++) {
                        for (int x = 0; x < xCount; x++) {
                            final int[] pos = {cursor};
                            short[] ss = extractPass(x, y, sources, provider, pos);
                            cursor = pos[0];
                            stats1.encodeBlock(ss, cursor);
                        }
                    }
                } else
                    for (short s : sources[0]) stats1.encodeDc(s);
                stats1.flush();
            }
        } finally {
            for (int i = 0; i < length; i++)
                proxies[i].dispose();
        }
        // Append every scan's buffered stream to the main output
        ShortBitWriter out = state.getQuantizer().getOutput();
        for (int i = 0, count = state.getCache().size(); i < count; i++) {
            AbstractStream stream = outputs.get(i).getWrappedStream();
            // Each spill stream is rewound because writing left its position at the end.
            stream.setPosition(0);
            BytePlane.copyStream(stream, out);
        }
    }

    /**
     * Picks the component layout from the stride; stride 4 with an encoder set counts as 1, and
     * any other value is used as is. 0 gives one component, 1 gives three (or the eras from params
     * when they are EraRules with eras), 2 and 3 give four, and 4 gives three; any other value
     * throws. Each case builds a 0xc3 frame and one scan over all components with spectralStart 7,
     * which encode uses as the predictor, and passes them to initialize.
     */
    public void configure(JpegEncodeParams params) {
        EraRules rules = Conversions.castNullable(params, EraRules.class);
        int colorType = (params.getStride() == 4 && params.getEncoder() != null) ? 1
                : params.getStride();
        FrameHeader frame;
        ResizableList<ScanHeader> header;
        ScanHeader scan;
        switch (colorType) {
            case 0:
                frame = new FrameHeader((byte) 0xc3,
                        new ScanComponent[]{new ScanComponent((byte) 1, (byte) 1, (byte) 1,
                                (byte) 0, (byte) 0, (byte) 0)});
                scan = new ScanHeader();
                scan.componentIds = new int[]{0};
                scan.spectralStart = 7;
                scan.spectralEnd = 0;
                header = new ResizableList<>();
                break;
            case 2:
            case 3:
                frame = new FrameHeader((byte) 0xc3,
                        new ScanComponent[]{new ScanComponent((byte) 1, (byte) 1, (byte) 1,
                                (byte) 0, (byte) 0, (byte) 0),
                                new ScanComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0),
                                new ScanComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0),
                                new ScanComponent((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 3,
                                        (byte) 0)});
                scan = new ScanHeader();
                scan.componentIds = new int[]{0, 1, 2, 3};
                scan.spectralStart = 7;
                scan.spectralEnd = 0;
                header = new ResizableList<>();
                break;
            case 1:
                frame = rules == null || rules.getEras() == null ? new FrameHeader((byte) 0xc3,
                        new ScanComponent[]{new ScanComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0,
                                (byte) 0, (byte) 0),
                                new ScanComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0),
                                new ScanComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0)})
                        : new FrameHeader((byte) 0xc3, rules.getEras());
                scan = new ScanHeader();
                scan.componentIds = new int[]{0, 1, 2};
                scan.spectralStart = 7;
                scan.spectralEnd = 0;
                header = new ResizableList<>();
                break;
            case 4:
                frame = new FrameHeader((byte) 0xc3,
                        new ScanComponent[]{new ScanComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0,
                                (byte) 0, (byte) 0),
                                new ScanComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0),
                                new ScanComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0)});
                scan = new ScanHeader();
                scan.componentIds = new int[]{0, 1, 2};
                scan.spectralStart = 7;
                scan.spectralEnd = 0;
                header = new ResizableList<>();
                break;
            default:
                throw new ArgumentOutOfRangeException("ColorType");
        }
        header.add(scan);
        initialize(params, frame, header);
    }

    public final Rect2 getPool() {
        return pool;
    }

    /**
     * Returns the live planes held in the field, which encode reads as its input.
     */
    public FlatArray<Short>[] getShortBuffers() {
        return shortBuffers;
    }

    /**
     * Creates a fresh state from the headers. The data source is params when they are EraRules,
     * otherwise EraRules built from them, and more than one scan throws. For each scan it sets up
     * a spill stream, the writers over it and a statistics encoder, then sets frame precision and
     * size from the bit depth and pool and records the largest sampling factors.
     */
    public void initialize(JpegEncodeParams params,
                           FrameHeader entropyCoder, ResizableList<ScanHeader> scans) {
        state = new DecoderState();
        state.setDataSource(Conversions.castNullable(params, EraRules.class) != null ? Conversions
                .castNullable(params, EraRules.class) : new EraRules(params));
        state.setEntropyCoder(entropyCoder);
        state.setCache(scans);
        final int size = state.getCache().size();
        if (size > 1) throw new NotSupportedException("Only one scan is supported at the moment.");
        state.setDcTables(new SortedArrayMap<>());
        Table<Byte, HuffmanTable> dcTables = state.getDcTables();
        (dcTables).put((byte) 0, null);
        (dcTables).put((byte) 1, null);
        (dcTables).put((byte) 2, null);
        (dcTables).put((byte) 3, null);
        for (int i = 0; i < size; i++) {
            PixelStreamWrapper dataSink = SpillManager.allocateWithPolicy(0);
            dataSinks.add(dataSink);
            ShortBitWriter output = new ShortBitWriter(dataSink.getWrappedStream());
            outputs.add(output);
            BitWriter writer = new BitWriter(output);
            wrappers.add(writer);
        }
        for (int i = 0; i < size; i++) {
            BitWriter wrapper = wrappers.get(i);
            rowWriters.add(new HuffmanStatsEncoder(state, wrapper));
        }
        FrameHeader frame = state.getEntropyCoder();
        frame.setPrecision(state.getDataSource().getBitDepth());
        // Frame height comes from the pool width and frame width from the pool height; encode and
        // extractPass then use only these frame values.
        frame.setHeight(pool.getWidth() & 0xffff);
        frame.setWidth(pool.getHeight() & 0xffff);
        // extraBits ends as the largest horizontal sampling and tileCount as the largest vertical
        // sampling, provided they start no higher.
        for (ScanComponent component : frame.getComponents()) {
            if (frame.getExtraBits() < (component.getHorizontalSampling() & 0xFF))
                frame.setExtraBits(component.getHorizontalSampling() & 0xFF);
            if (frame.getTileCount() < (component.getVerticalSampling() & 0xFF))
                frame.setTileCount(component.getVerticalSampling() & 0xFF);
        }
        // The restart interval serves as the plane width and the index as the plane height. With
        // several components they come from the frame size aligned by the largest sampling
        // factors; a single component uses the frame size unchanged.
        if (frame.getComponents().length > 1) {
            state.setRestartInterval(IntMath.alignUp(frame.getHeight() & 0xffff, frame
                    .getExtraBits()));
            state.setIndex(IntMath.alignUp(frame.getWidth() & 0xffff, frame.getTileCount()));
        } else {
            state.setRestartInterval(frame.getHeight() & 0xffff);
            state.setIndex(frame.getWidth() & 0xffff);
        }
    }

    public DecoderState getState() {
        return state;
    }

    /**
     * Disposes each scan's writer and spill sink unless already disposed, disposes the plane
     * proxies, then clears and nulls every list and state, so later calls find null fields. The
     * scan count must be read before state is nulled.
     */
    @Override
    protected final void onRelease() {
        int count = state.getCache().size();
        for (int i = 0; i < count; i++) {
            DisposableResource r = outputs.get(i);
            if (r != null && !r.isDisposed()) r.dispose();
            r = dataSinks.get(i);
            if (r != null && !r.isDisposed()) r.dispose();
        }
        for (int i = 0, length = shortBuffers.length; i < length; i++) {
            shortBuffers[i] = null;
            buffers[i].dispose();
            buffers[i] = null;
        }
        wrappers.clear();
        outputs.clear();
        dataSinks.clear();
        rowWriters.clear();
        wrappers = null;
        dataSinks = null;
        outputs = null;
        shortBuffers = null;
        buffers = null;
        rowWriters = null;
        state = null;
        super.onRelease();
    }
}
