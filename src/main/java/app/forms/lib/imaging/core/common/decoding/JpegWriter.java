/*
 * Encodes sample planes into JPEG scans, one chunk of block rows per call. initialize reads the
 * colour type (stride), compression type (offset) and bit depth from the params, and from them
 * picks the frame components, the quantization tables, the scan list and one encoder per scan. It
 * then sets the frame size from the region and gives each scan a quantizer and a ScanState. The
 * main constructor sizes the per-component sample buffers and, when allocation fails, retries with
 * a smaller buffer budget. encodeScans runs in one of two modes. With scanMode 0 it gathers
 * statistics and builds Huffman tables, which getScanTables hands to a second writer made by the
 * copy constructor; that writer shares the sample buffers. With scanMode 1 it writes the tables,
 * scan headers and coded blocks into per-scan spill streams, then joins those streams into the
 * final output.
 */
package app.forms.lib.imaging.core.common.decoding;

import app.forms.core.collections.Cursor;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.internal.common.arrays.ArrayProvider;
import app.forms.engine.internal.common.arrays.ArrayStrategy;
import imaging.sdk.core.framework.internal.shared.processing.SpillManager;
import imaging.sdk.core.framework.internal.shared.processing.BytePlane;
import app.forms.lib.system.core.params.EraRules;
import app.forms.core.imaging.internal.common.jpeg.BitWriter;
import app.forms.core.imaging.internal.common.jpeg.DecoderState;
import app.forms.core.imaging.internal.common.jpeg.FrameHeader;
import app.forms.core.imaging.internal.common.jpeg.HuffmanTable;
import app.forms.core.imaging.internal.common.jpeg.DocumentCatalog;
import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.forms.core.imaging.internal.common.jpeg.ScanHeader;
import app.forms.core.imaging.internal.common.jpeg.ShortBitWriter;
import app.forms.imaging.codec.decoder.SeekableStream.ShortArrayFilter;
import app.forms.imaging.codec.decoder.SeekableStream.UpsamplerTable;
import app.forms.imaging.core.codec.encoding.AbstractHuffmanEncoder;
import app.forms.imaging.core.codec.encoding.OptimizedHuffmanEncoder;
import app.forms.imaging.core.codec.encoding.ProgressiveScanEncoder;
import imaging.internal.core.runtime.formats.codecs.jpeg.DctQuantizer;
import app.forms.imaging.drawing.StreamSource;
import app.forms.core.imaging.media.image.jpeg.ByteTables;
import app.forms.core.imaging.media.image.jpeg.IntMath;
import app.forms.imaging.core.internal.tables.StandardTables;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.shapes.JpegEncodeParams;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.collections.SortedArrayMap;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Table;
import app.core.lib.engine.exceptions.PdfSyntaxException;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.threading.ThreadFlag;

public class JpegWriter extends DisposableResource {
    /**
     * Shared by every quantizer and encoder made here. It holds the frame header, both table maps,
     * the scan list (getCache) and currentIndex, which encodeScans moves from scan to scan.
     */
    private DecoderState state;
    /**
     * One buffer per source component, each blocksPerChunk rows of 8 pixels at the full aligned
     * width. Writers built by the copy constructor point at the same inner arrays.
     */
    private short[][] samples;

    /**
     * Rebuilt for each scan in encodeScans; extractBlocks reads the filter for each scan component
     * from it.
     */
    private UpsamplerTable upsamplers;
    /**
     * A private copy of the caller's region; its width and height become the frame size in
     * initialize.
     */
    private Rect2 region = new Rect2();
    /**
     * Set to tileCount * chunkRows. It is the number of 8-pixel block rows that one encodeScans
     * call consumes.
     */
    private int blocksPerChunk = 1;

    /**
     * Index i of each of these parallel lists belongs to scan i of state.getCache(); each list has
     * one entry per scan.
     */
    private ResizableList<DctQuantizer> quantizers = new ResizableList<>();
    private ResizableList<AbstractHuffmanEncoder> encoders = new ResizableList<>();
    private ResizableList<ShortBitWriter> bitWriters = new ResizableList<>();
    private ResizableList<PixelStreamWrapper> streams = new ResizableList<>();
    private ResizableList<BitWriter> elements = new ResizableList<>();
    private ResizableList<ScanState> scanStates = new ResizableList<>();
    private int pendingCount = 0;
    private int lastScanIndex = 0;
    /**
     * Becomes true at the end of the first encodeScans call. In scanMode 1 this stops later calls
     * from rebuilding tables and rewriting the scan header.
     */
    private boolean scanComplete = false;
    private final MemoryScope memoryScope;
    private JpegEncodeParams params;
    private boolean progressive;
    /**
     * The number of MCU rows per chunk; it is at least 1 whenever the constructor's loop finishes.
     */
    private int chunkRows = 1;
    /**
     * The number of MCU rows in the frame: ceil(height / (tileCount * 8)). encodeScans uses it to
     * clip blockX on the last chunk.
     */
    private int totalBlocksX;
    /**
     * 0 runs the statistics pass, which only happens when progressive is set; 1 runs the writing
     * pass.
     */
    private int scanMode = 0;

    /**
     * Both constructors copy the region before calling this, because the frame width and height
     * are read from it. dcMarkers is optional: it is used only when it has exactly one entry per
     * scan.
     */
    public final void initialize(JpegEncodeParams params, ResizableList<HuffmanTable[]> dcMarkers) {
        this.params = params;
        state = new DecoderState();

        // When castNullable returns a non-null EraRules for params, that object becomes the data
        // source; otherwise a new EraRules is built around params. onRelease disposes whichever
        // one is set.
        state.setDataSource(Conversions.castNullable(params, EraRules.class) != null ?
                Conversions.castNullable(params, EraRules.class) : new EraRules(params));
        // Colour type 4 with an encoder attached is written like colour type 1.
        switch ((params.getStride() == 4 && params.getEncoder() != null)
                ? 1 : params.getStride()) {
            // Greyscale: one component. The offset then chooses either a single-scan layout or the
            // multi-scan layout run by ProgressiveScanEncoder.
            case 0:
                switch (params.getOffset()) {
                    case 0: {
                        // setupQuantTables replaces both table maps with new ones. It must
                        // therefore run before useStandardHuffman, which adds entries to one of
                        // those maps.
                        setupQuantTables(true);
                        switch (params.getBitDepth() & 0xFF) {
                            // With 8 bits the fixed standard Huffman tables are used, and
                            // progressive stays false, so no statistics pass runs. With 12 bits no
                            // Huffman tables are loaded here, and progressive=true makes
                            // encodeScans build them in scanMode 0.
                            case 8:
                                state.setEntropyCoder(new FrameHeader((byte) -64, grayComponents()));
                                useStandardHuffman();
                                progressive = false;
                                break;
                            case 12:
                                state.setEntropyCoder(new FrameHeader((byte) -63, grayComponents()));
                                progressive = true;
                                break;
                            default:
                                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        // The precision lives on the frame header, so it can only be set after the
                        // header above exists.
                        state.getEntropyCoder().setPrecision(params.getBitDepth());

                        // A default ScanHeader with one component id counts as a single-component
                        // scan in encodeScans.
                        ResizableList<ScanHeader> scans = new ResizableList<>();
                        ScanHeader header = new ScanHeader();
                        header.componentIds = new int[]{0};
                        scans.addItem(header);
                        state.setCache(scans);
                        int size = scans.size();
                        // Each scan gets its own spill stream and writers; the encoder for scan i
                        // writes to elements[i].
                        createElements(size);
                        for (int index = 0; index < size; ++index) {
                            BitWriter output = elements.get(index);
                            encoders.addItem(new OptimizedHuffmanEncoder(state, output));
                        }
                        break;
                    }
                    case 1: {
                        // Passing false to setupQuantTables changes only the flag given to
                        // DocumentCatalog.createScaled.
                        setupQuantTables(false);
                        state.setEntropyCoder(new FrameHeader((byte) -62, grayComponents()));
                        state.getEntropyCoder().setPrecision(params.getBitDepth());

                        ResizableList<ScanHeader> scans = new ResizableList<>();
                        // Six scans, all over component 0, each with its own
                        // ProgressiveScanEncoder.
                        scans.addItem(new ScanHeader((byte) 0, (byte) 0, 0, 1, new int[]{0}));
                        scans.addItem(new ScanHeader((byte) 1, (byte) 5, 0, 2, new int[]{0}));
                        scans.addItem(new ScanHeader((byte) 6, (byte) 63, 0, 2, new int[]{0}));
                        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 2, 1, new int[]{0}));
                        scans.addItem(new ScanHeader((byte) 0, (byte) 0, 1, 0, new int[]{0}));
                        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{0}));
                        state.setCache(scans);
                        progressive = true;

                        createElements(state.getCache().size());
                        for (int index = 0; index < state.getCache().size(); ++index) {
                            BitWriter output = elements.get(index);
                            encoders.addItem(new ProgressiveScanEncoder(state, output));
                        }
                        break;
                    }
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            // Three components from ycbcrComponents. Its first component has different values from
            // the other two, so the maximum factors computed below come from it.
            case 1:
                switch (params.getOffset()) {
                    case 0: {
                        setupQuantTables(true);
                        switch (params.getBitDepth() & 0xFF) {
                            case 8:
                                state.setEntropyCoder(new FrameHeader((byte) -64, ycbcrComponents()));
                                useStandardHuffman();
                                progressive = false;
                                break;
                            case 12:
                                state.setEntropyCoder(new FrameHeader((byte) -63, ycbcrComponents()));
                                progressive = true;
                                break;
                            default:
                                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        state.getEntropyCoder().setPrecision(params.getBitDepth());

                        ResizableList<ScanHeader> scans = new ResizableList<>();
                        ScanHeader header = new ScanHeader();
                        header.componentIds = new int[]{0, 1, 2};
                        scans.addItem(header);
                        state.setCache(scans);

                        createElements(state.getCache().size());
                        for (int index = 0; index < state.getCache().size(); ++index) {
                            BitWriter output = elements.get(index);
                            encoders.addItem(new OptimizedHuffmanEncoder(state, output));
                        }
                        break;
                    }
                    case 1: {
                        setupQuantTables(false);
                        state.setEntropyCoder(new FrameHeader((byte) -62, ycbcrComponents()));
                        state.getEntropyCoder().setPrecision(params.getBitDepth());

                        // Ten scans. The first and seventh cover all three components and so run
                        // interleaved; the others each cover one component.
                        ResizableList<ScanHeader> scans = new ResizableList<>(10);
                        scans.addItem(new ScanHeader((byte) 0, (byte) 0, 0, 1, new int[]{0, 1, 2}));
                        scans.addItem(new ScanHeader((byte) 1, (byte) 5, 0, 2, new int[]{0}));
                        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 0, 1, new int[]{2}));
                        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 0, 1, new int[]{1}));
                        scans.addItem(new ScanHeader((byte) 6, (byte) 63, 0, 2, new int[]{0}));
                        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 2, 1, new int[]{0}));
                        scans.addItem(new ScanHeader((byte) 0, (byte) 0, 1, 0, new int[]{0, 1, 2}));
                        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{2}));
                        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{1}));
                        scans.addItem(new ScanHeader((byte) 1, (byte) 63, 1, 0, new int[]{0}));
                        state.setCache(scans);
                        progressive = true;

                        createElements(state.getCache().size());
                        for (int index = 0; index < state.getCache().size(); ++index) {
                            BitWriter output = elements.get(index);
                            encoders.addItem(new ProgressiveScanEncoder(state, output));
                        }
                        break;
                    }
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            // Four components. Both quantization tables come from ByteTables. No standard Huffman
            // tables are loaded, so every offset here sets progressive and needs a statistics pass
            // first.
            case 2: {
                Table<Byte, DocumentCatalog> acTables = new SortedArrayMap<>();
                state.setAcTables(acTables);
                state.setDcTables(new SortedArrayMap<>());
                acTables.put((byte) 0, DocumentCatalog.createScaled(
                        (byte) 0, ByteTables.ENTRY_SIZES, params.getQualityScale(), true));
                acTables.put((byte) 1, DocumentCatalog.createScaled(
                        (byte) 1, ByteTables.ENTRY_WIDTHS, params.getQualityScale(), true));
                progressive = true;
                switch (params.getOffset()) {
                    case 0: {
                        switch (params.getBitDepth() & 0xFF) {
                            case 8:
                                state.setEntropyCoder(new FrameHeader((byte) -64, cmykComponents()));
                                break;
                            case 12:
                                state.setEntropyCoder(new FrameHeader((byte) -63, cmykComponents()));
                                break;
                            default:
                                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        state.getEntropyCoder().setPrecision(params.getBitDepth());

                        state.setCache(cmykSequentialScan());

                        createElements(state.getCache().size());
                        for (int index = 0; index < state.getCache().size(); ++index) {
                            BitWriter output = elements.get(index);
                            encoders.addItem(new OptimizedHuffmanEncoder(state, output));
                        }
                        break;
                    }
                    case 1: {
                        state.setEntropyCoder(new FrameHeader((byte) -62, cmykComponents()));
                        state.getEntropyCoder().setPrecision(params.getBitDepth());

                        state.setCache(cmykProgressiveScans());

                        createElements(state.getCache().size());
                        for (int index = 0; index < state.getCache().size(); ++index) {
                            BitWriter output = elements.get(index);
                            encoders.addItem(new ProgressiveScanEncoder(state, output));
                        }
                        break;
                    }
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            }
            // Thumbnail and table must both be set, or saving stops with an ArgumentException.
            // Unlike case 2, the tables come from StandardTables.
            case 3: {
                if (params.getThumbnail() == null || params.getTable() == null) {
                    throw new ArgumentException("Icc profiles needed to perform saving in CMYK format.");
                }
                Table<Byte, DocumentCatalog> acTables = new SortedArrayMap<>();
                state.setAcTables(acTables);
                state.setDcTables(new SortedArrayMap<>());
                acTables.put((byte) 0, DocumentCatalog.createScaled(
                        (byte) 0, StandardTables.lumQuant, params.getQualityScale(), true));
                acTables.put((byte) 1, DocumentCatalog.createScaled(
                        (byte) 1, StandardTables.chromaQuant, params.getQualityScale(), true));
                progressive = true;
                switch (params.getOffset()) {
                    case 0: {
                        switch (params.getBitDepth() & 0xFF) {
                            case 8:
                                state.setEntropyCoder(new FrameHeader((byte) -64, cmykComponents()));
                                break;
                            case 12:
                                state.setEntropyCoder(new FrameHeader((byte) -63, cmykComponents()));
                                break;
                            default:
                                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        state.getEntropyCoder().setPrecision(params.getBitDepth());

                        state.setCache(cmykSequentialScan());

                        createElements(state.getCache().size());
                        for (int index = 0; index < state.getCache().size(); ++index) {
                            BitWriter output = elements.get(index);
                            encoders.addItem(new OptimizedHuffmanEncoder(state, output));
                        }
                        break;
                    }
                    case 1: {
                        state.setEntropyCoder(new FrameHeader((byte) -62, cmykComponents()));
                        state.getEntropyCoder().setPrecision(params.getBitDepth());

                        state.setCache(cmykProgressiveScans());

                        createElements(state.getCache().size());
                        for (int index = 0; index < state.getCache().size(); ++index) {
                            BitWriter output = elements.get(index);
                            encoders.addItem(new ProgressiveScanEncoder(state, output));
                        }
                        break;
                    }
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            }
            // Only quantization table 0 is registered for this layout; the Huffman tables again
            // come from the statistics pass.
            case 4: {
                state.setAcTables(new SortedArrayMap<>());
                state.setDcTables(new SortedArrayMap<>());
                state.getAcTables().put((byte) 0, DocumentCatalog.createScaled(
                        (byte) 0, StandardTables.lumQuant, params.getQualityScale(), true));
                progressive = true;
                switch (params.getOffset()) {
                    case 0: {
                        switch (params.getBitDepth() & 0xFF) {
                            case 8:
                                state.setEntropyCoder(new FrameHeader((byte) -64, rgbComponents()));
                                break;
                            case 12:
                                state.setEntropyCoder(new FrameHeader((byte) -63, rgbComponents()));
                                break;
                            default:
                                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        state.getEntropyCoder().setPrecision(params.getBitDepth());

                        ResizableList<ScanHeader> scans = new ResizableList<>();
                        ScanHeader header = new ScanHeader();
                        header.componentIds = new int[]{0, 1, 2};
                        scans.addItem(header);
                        state.setCache(scans);

                        createElements(state.getCache().size());
                        for (int index = 0; index < state.getCache().size(); ++index) {
                            BitWriter output = elements.get(index);
                            encoders.addItem(new OptimizedHuffmanEncoder(state, output));
                        }
                        break;
                    }
                    case 1: {
                        state.setEntropyCoder(new FrameHeader((byte) -62, rgbComponents()));
                        state.getEntropyCoder().setPrecision(params.getBitDepth());

                        ResizableList<ScanHeader> scans = new ResizableList<>();
                        // Eighteen scans: six groups of three, where each group repeats one set of
                        // header values for components 0, 1 and 2 in that order.
                        for (int i = 0; i < 3; i++) {
                            ScanHeader scan = new ScanHeader((byte) 0, (byte) 0, 0, 1, 1);
                            scan.componentIds = new int[]{i};
                            scans.addItem(scan);
                        }
                        for (int i = 0; i < 3; i++) {
                            ScanHeader scan = new ScanHeader((byte) 1, (byte) 5, 0, 2, 1);
                            scan.componentIds = new int[]{i};
                            scans.addItem(scan);
                        }
                        for (int i = 0; i < 3; i++) {
                            ScanHeader scan = new ScanHeader((byte) 6, (byte) 63, 0, 2, 1);
                            scan.componentIds = new int[]{i};
                            scans.addItem(scan);
                        }
                        for (int i = 0; i < 3; i++) {
                            ScanHeader scan = new ScanHeader((byte) 1, (byte) 63, 2, 1, 1);
                            scan.componentIds = new int[]{i};
                            scans.addItem(scan);
                        }
                        for (int i = 0; i < 3; i++) {
                            ScanHeader scan = new ScanHeader((byte) 0, (byte) 0, 1, 0, 1);
                            scan.componentIds = new int[]{i};
                            scans.addItem(scan);
                        }
                        for (int i = 0; i < 3; i++) {
                            ScanHeader scan = new ScanHeader((byte) 1, (byte) 63, 1, 0, 1);
                            scan.componentIds = new int[]{i};
                            scans.addItem(scan);
                        }
                        state.setCache(scans);

                        createElements(state.getCache().size());
                        for (int index = 0; index < state.getCache().size(); ++index) {
                            BitWriter output = elements.get(index);
                            encoders.addItem(new ProgressiveScanEncoder(state, output));
                        }
                        break;
                    }
                    default:
                        throw new ArgumentOutOfRangeException("CompressionType");
                }
                break;
            }
            // Any other colour type is rejected before the frame header is touched.
            default:
                throw new ArgumentOutOfRangeException("ColorType");
        }

        // Only the low 16 bits of the region's size are kept, and every later read masks with
        // 0xFFFF the same way.
        FrameHeader coder = state.getEntropyCoder();
        coder.setHeight(region.getHeight() & 0xFFFF);
        coder.setWidth(region.getWidth() & 0xFFFF);

        // extraBits and tileCount are raised to at least the largest horizontal and vertical
        // sampling factor; together they give the MCU size in blocks.
        for (ScanComponent component : coder.getComponents()) {
            coder.setExtraBits(MathUtils.maxInt(coder.getExtraBits(), component.getHorizontalSampling() & 0xFF));
            coder.setTileCount(MathUtils.maxInt(coder.getTileCount(), component.getVerticalSampling() & 0xFF));
        }
        // Gives each component's size in 8x8 blocks. For 100x60 YCbCr with a largest factor of 2:
        // luma index=ceil(200/16)=13, height=ceil(120/16)=8; chroma index=ceil(100/16)=7,
        // height=ceil(60/16)=4.
        for (ScanComponent component : coder.getComponents()) {
            component.index = IntMath.ceilDivide((coder.getWidth() & 0xFFFF) * (component.getHorizontalSampling() & 0xFF), coder.getExtraBits() << 3);
            component.setHeight(IntMath.ceilDivide((coder.getHeight() & 0xFFFF) * (component.getVerticalSampling() & 0xFF), coder.getTileCount() << 3));
        }

        // For the 100x60 example with tileCount 2: ceil(60/16)=4 MCU rows.
        totalBlocksX = IntMath.ceilDivide(coder.getHeight() & 0xFFFF, coder.getTileCount() << 3);

        // Rounds the size up to whole MCUs: 60 becomes 64 and 100 becomes 112. Dividing by 8 then
        // gives sampleCount 8 and restartInterval 14, the buffer width in blocks that
        // extractBlocks uses.
        int alignedHeight = IntMath.alignUp(coder.getHeight() & 0xFFFF, coder.getTileCount() << 3);
        int alignedWidth = IntMath.alignUp(0xFFFF & coder.getWidth(), coder.getExtraBits() << 3);

        state.setSampleCount(alignedHeight / 8);
        state.setRestartInterval(alignedWidth / 8);

        // One quantizer and one ScanState per scan, in scan order, so they line up with encoders
        // and elements.
        for (int index = 0; index < state.getCache().size(); ++index) {
            quantizers.addItem(new DctQuantizer(state));
            HuffmanTable[] markers = null;

            // Tables from an earlier pass are only reused when there is one set per scan.
            if (dcMarkers != null && dcMarkers.size() == state.getCache().size()) {
                markers = dcMarkers.get(index);
            }
            scanStates.addItem(new ScanState(markers));
        }
    }

    public JpegWriter(Rect2 region,
                      JpegEncodeParams params,
                      PixelFormat source,
                      int scanMode,
                      ResizableList<HuffmanTable[]> dcMarkers,
                      MemoryScope memoryScope) {
        // The region must be copied before initialize, which reads its size.
        region.copyTo(this.region);
        this.scanMode = scanMode;
        initialize(params, dcMarkers);
        // One buffer slot per source component; the slots are filled in the loop below.
        samples = new short[source.getComponentCount()][];
        int bufferLength;

        // The field is final, so a null scope is replaced once here. Later code, including
        // onRelease, can rely on it not being null.
        this.memoryScope = memoryScope != null ? memoryScope : MemoryScope.ROOT;
        // The budget starts at half of what memoryScope.measure returns for this writer.
        bufferLength = (int) this.memoryScope.measure(this) / 2;
        // minSize is the size of one MCU row of one component (tileCount * restartInterval * 64),
        // scaled by Conversions.sizeOf(7). The loop stops trying once size falls back to this
        // value.
        int blockSize = (state.getEntropyCoder().getTileCount() * state.getRestartInterval() << 6)
                * Conversions.sizeOf(7);
        int maxSamples = source.getComponentCount() * blockSize;
        long minSize = blockSize;
        int allocated = 0;
        long size = minSize;

        // Shrinks the chunk height until the sample buffers fit into memory.
        while (allocated == 0) {
            // The loop ends only when every component buffer has been allocated, or when the retry
            // limit below throws.
            try {
                size = (state.getIndex() * state.getRestartInterval() << 6) * Conversions.sizeOf(7);
                long total = source.getComponentCount() * size * Conversions.sizeOf(7);
                // estchunks = ceil(total / bufferLength). Any value above 1 splits the frame into
                // that many chunks of MCU rows.
                long estchunks = (total + bufferLength - 1) / bufferLength;

                if (estchunks > 1) {
                    // Example: state.getIndex() 40, estchunks 3, tileCount 2 gives chunkRows =
                    // 40/6 = 6 and blocksPerChunk = 12. The max keeps at least one MCU row.
                    chunkRows = MathUtils.maxInt(1, state.getIndex() / ((int) estchunks * state.getEntropyCoder().getTileCount()));
                    blocksPerChunk = state.getEntropyCoder().getTileCount() * chunkRows;
                    size = blocksPerChunk * state.getRestartInterval() << 6;
                } else {
                    // When everything fits in one chunk, all state.getIndex() rows go into a
                    // single chunk.
                    chunkRows = state.getIndex();
                    blocksPerChunk = state.getEntropyCoder().getTileCount() * chunkRows;
                    size = blocksPerChunk * state.getRestartInterval() << 6;
                }

                for (int componentIndex = 0; componentIndex < source.getComponentCount(); ++componentIndex) {
                    // Each buffer holds blocksPerChunk * restartInterval * 64 shorts; for example
                    // 12 * 14 * 64 = 10752.
                    getSamples()[componentIndex] = new short[(int) size];
                }

                // Set only after every component buffer was allocated; an error part way through
                // leaves it 0, and the next pass replaces the buffers.
                allocated = 1;
            } catch (OutOfMemoryError e) {
                // Gives up once the chunk is already a single MCU row, or when size is back at the
                // one-row minimum.
                if (chunkRows == 1 || size == minSize) {
                    throw new XmpException("Not enough memory to process jpeg file.", e);
                }

                // Halves the budget, but not below maxSamples, then retries. The retry gives a
                // larger estchunks and so fewer rows per chunk.
                bufferLength = MathUtils.maxInt((bufferLength >> 1), maxSamples);
            }
        }
    }

    /**
     * Same as the main constructor, plus a BitWriter on output as the state's quantizer.
     * encodeScans copies the finished scans into that writer's output.
     */
    public JpegWriter(Rect2 region,
                      JpegEncodeParams params,
                      ShortBitWriter output,
                      PixelFormat source,
                      int scanMode,
                      ResizableList<HuffmanTable[]> dcMarkers,
                      MemoryScope memoryScope) {
        this(region, params, source, scanMode, dcMarkers, memoryScope);
        // This must run after this(...), because initialize creates the state it is stored in.
        state.setQuantizer(new BitWriter(output));
    }

    /**
     * Builds a writer for a later pass with the same region and chunk geometry as jpegWriter. It
     * shares jpegWriter's sample buffers rather than measuring memory and allocating new ones.
     */
    public JpegWriter(JpegWriter jpegWriter,
                      JpegEncodeParams params,
                      ShortBitWriter output,
                      ResizableList<HuffmanTable[]> dcMarkers,
                      int scanMode) {
        jpegWriter.region.copyTo(this.region);
        this.scanMode = scanMode;
        initialize(params, dcMarkers);
        // Only the outer array is copied, so both writers read the same per-component buffers.
        // Nulling slots in one writer's onRelease leaves the other's slots in place.
        short[][] samples = jpegWriter.getSamples();
        this.samples = new short[samples.length][];
        System.arraycopy(samples, 0, this.samples, 0, samples.length);

        this.memoryScope = jpegWriter.memoryScope;
        // Chunk geometry must match the first writer, because both writers walk the same buffers
        // in the same steps.
        this.chunkRows = jpegWriter.chunkRows;
        this.blocksPerChunk = jpegWriter.blocksPerChunk;

        state.setQuantizer(new BitWriter(output));
    }

    /**
     * The progress of one scan across encodeScans calls. blockX counts MCU rows, blockY counts
     * 8-pixel block rows, and dataOffset counts the samples already consumed before the current
     * chunk. markers holds that scan's Huffman tables.
     */
    public static class ScanState {
        HuffmanTable[] markers;
        int blockX;
        int blockY;
        int dataOffset;

        ScanState(HuffmanTable[] markers) {
            this.markers = markers;
        }
    }

    /**
     * Three components with ids 1 to 3. initialize takes the frame's MCU size from the largest
     * sampling factors found among them.
     */
    private static ScanComponent[] ycbcrComponents() {
        return new ScanComponent[]{
                new ScanComponent((byte) 1, (byte) 2, (byte) 2, (byte) 0, (byte) 0, (byte) 0),
                new ScanComponent((byte) 2, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1),
                new ScanComponent((byte) 3, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1)};
    }

    /**
     * A single component with id 1.
     */
    private static ScanComponent[] grayComponents() {
        return new ScanComponent[]{
                new ScanComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0)};
    }

    /**
     * Ids 0 to 2; the other fields are the same for all three.
     */
    private static ScanComponent[] rgbComponents() {
        return new ScanComponent[]{
                new ScanComponent((byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
                new ScanComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
                new ScanComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0)};
    }

    /**
     * Ids 1 to 4; the middle two carry 1 in their last two fields where the outer two carry 0.
     */
    private static ScanComponent[] cmykComponents() {
        return new ScanComponent[]{
                new ScanComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
                new ScanComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1),
                new ScanComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 1),
                new ScanComponent((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0)};
    }

    /**
     * A default header listing four ids, so encodeScans treats it as one interleaved scan.
     */
    private static ResizableList<ScanHeader> cmykSequentialScan() {
        ResizableList<ScanHeader> scans = new ResizableList<>();

        // One scan over all four components.
        ScanHeader scan = new ScanHeader();
        scan.componentIds = new int[]{0, 1, 2, 3};
        scans.addItem(scan);

        return scans;
    }

    /**
     * Builds 24 single-component scans; the list order is the order in which they are encoded and
     * then joined in the output.
     */
    private static ResizableList<ScanHeader> cmykProgressiveScans() {
        ResizableList<ScanHeader> scans = new ResizableList<>();

        // Six passes, each run separately for every one of the four components.
        for (int i = 0; i < 4; i++) {
            ScanHeader scan = new ScanHeader((byte) 0, (byte) 0, 0, 1, 1);
            scan.componentIds = new int[]{i};
            scans.addItem(scan);
        }
        for (int i = 0; i < 4; i++) {
            ScanHeader scan = new ScanHeader((byte) 1, (byte) 5, 0, 2, 1);
            scan.componentIds = new int[]{i};
            scans.addItem(scan);
        }
        for (int i = 0; i < 4; i++) {
            ScanHeader scan = new ScanHeader((byte) 6, (byte) 63, 0, 2, 1);
            scan.componentIds = new int[]{i};
            scans.addItem(scan);
        }
        for (int i = 0; i < 4; i++) {
            ScanHeader scan = new ScanHeader((byte) 1, (byte) 63, 2, 1, 1);
            scan.componentIds = new int[]{i};
            scans.addItem(scan);
        }
        for (int i = 0; i < 4; i++) {
            ScanHeader scan = new ScanHeader((byte) 0, (byte) 0, 1, 0, 1);
            scan.componentIds = new int[]{i};
            scans.addItem(scan);
        }
        for (int i = 0; i < 4; i++) {
            ScanHeader scan = new ScanHeader((byte) 1, (byte) 63, 1, 0, 1);
            scan.componentIds = new int[]{i};
            scans.addItem(scan);
        }

        return scans;
    }

    /**
     * Loads four fixed tables into the map keyed 0x00, 0x01, 0x10 and 0x11. In scanMode 1, entries
     * from the statistics pass replace any key equal to a table's spec, and every table not marked
     * done is written out.
     */
    private void useStandardHuffman() {
        Table<Byte, HuffmanTable> map = state.getDcTables();
        map.put((byte) 0x0, new HuffmanTable((byte) 0, (byte) 0, StandardTables.dcLumCounts, StandardTables.dcLumValues));
        map.put((byte) 0x01, new HuffmanTable((byte) 1, (byte) 0, StandardTables.acLumCounts, StandardTables.acLumValues));
        map.put((byte) 0x10, new HuffmanTable((byte) 0, (byte) 1, StandardTables.dcChromaCounts, StandardTables.dcChromaValues));
        map.put((byte) 0x11, new HuffmanTable((byte) 1, (byte) 1, StandardTables.acChromaCounts, StandardTables.acChromaValues));
    }

    /**
     * Creates new maps for both table sets, which drops anything loaded earlier. The two
     * quantization tables are scaled by the params' quality scale.
     */
    private void setupQuantTables(boolean standard) {
        Table<Byte, DocumentCatalog> acTables = new SortedArrayMap<>();
        state.setAcTables(acTables);
        state.setDcTables(new SortedArrayMap<>());
        acTables.put((byte) 0x0, DocumentCatalog.createScaled((byte) 0, StandardTables.lumQuant, params.getQualityScale(), standard));
        acTables.put((byte) 0x1, DocumentCatalog.createScaled((byte) 1, StandardTables.chromaQuant, params.getQualityScale(), standard));
    }

    /**
     * Follows the same switch as initialize. For every combination initialize accepts, the result
     * equals the progressive flag it sets, meaning whether a scanMode 0 statistics pass is needed.
     * An unsupported bit depth throws here exactly as it does there.
     */
    public static boolean isDctSupported(JpegEncodeParams params) {
        boolean returnValue = false;
        // Colour type 4 with an encoder is again handled as type 1.
        switch ((params.getStride() == 4 && params.getEncoder() != null)
                ? 1 : params.getStride()) {
            case 0:
            case 1:
                switch (params.getOffset()) {
                    case 0:
                        switch (params.getBitDepth() & 0xFF) {
                            case 8:
                                returnValue = false;
                                break;
                            case 12:
                                returnValue = true;
                                break;
                            default:
                                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        break;
                    case 1:
                        returnValue = true;
                        break;
                    default:
                        // An unknown compression type gives false here, while initialize throws
                        // for it.
                        returnValue = false;
                        break;
                }
                break;
            case 2:
            case 3:
            case 4:
                returnValue = true;
                break;
        }
        return returnValue;
    }

    // Copies the sample rows of one MCU and cuts them into 8x8 blocks.
    private short[][] extractBlocks(final int blockX, final int blockY,
                                    final ArrayProvider<short[]> provider,
                                    final ArrayProvider<Short> unicodeChunks) {

        // Reads the scan that encodeScans has selected through state.currentIndex.
        ScanHeader scanHeader = state.getCache().get(state.currentIndex);

        // For an interleaved scan these are the largest sampling factors that encodeScans stored
        // on the header; for a single-component scan they are replaced per component below.
        int blocksX = scanHeader.getMcuIndex(), blocksY = scanHeader.getBlockIndex();

        // Block positions are absolute within the frame. Subtracting the samples consumed by
        // earlier chunks turns them into positions in the current chunk's buffer.
        int offset = scanStates.get(state.currentIndex).dataOffset;

        int samplesOffset = 0;
        boolean useScanDimensions = scanHeader.componentIds.length != 1;

        // One buffer row holds restartInterval blocks of 8 samples; 14 blocks give 112.
        int scanWidth = state.getRestartInterval() << 3;

        // state.getPrecision() holds the number of blocks in one MCU of this scan, so the provider
        // returns that many block arrays.
        short[][] samplesProvider = (short[][]) provider.get(state.getPrecision());

        // samplesOffset keeps counting across components, so the returned array holds the blocks
        // of each scan component one after another, in componentIds order.
        for (int signIndex = 0; signIndex < scanHeader.componentIds.length; ++signIndex) {
            int componentIndex = scanHeader.componentIds[signIndex];
            ScanComponent component = state.getEntropyCoder().getComponents()[componentIndex];

            ShortArrayFilter fill = upsamplers.getUpsampler(signIndex);

            // For one component, the region per output block is restartInterval/index blocks wide
            // and getIndex()/height blocks tall. A 14-block-wide buffer over a component 7 blocks
            // wide gives blocksX=2.
            if (!useScanDimensions) {
                blocksX = state.getRestartInterval() / component.index;
                blocksY = state.getIndex() / component.getHeight();
            }

            int rows = blocksY * 8;
            int required = blocksX * 8;
            // With blocksX=2, blocksY=2 (rows=16, required=16), scanWidth 112 and offset 0, the
            // MCU at (1,0) starts at 0*16*112 + 1*16 = 16.
            int start = blockY * rows * scanWidth + blockX * required - offset;
            int fillRequired = blocksX * blocksY << 6;

            // The scratch array holds blocksX*blocksY*64 samples, laid out as rows of blocksX*8
            // samples.
            short[] chunk = (short[]) unicodeChunks.get(fillRequired);

            int fillStart = 0;
            // Gathers the MCU region one row at a time; start moves down a full buffer row while
            // fillStart moves by the region's own width.
            for (int row = 0; row < rows; ++row) {
                System.arraycopy(samples[componentIndex], start, chunk, fillStart, required);
                fillStart += required;
                start += scanWidth;
            }

            // A 1x1 region is already one 8x8 block, so it is copied directly without the filter.
            if (blocksX == 1 && blocksY == 1) {
                System.arraycopy(chunk, 0, samplesProvider[samplesOffset], 0, 64);
                ++samplesOffset;
            } else {
                int k = 0;
                int componentRowStride = blocksX << 3;
                // The filter runs over the gathered region before the blocks are cut, using
                // blocksX*8 as its row stride.
                fill.apply(chunk, 0, fillRequired, componentRowStride);
                // Cuts sampleCount by lineCount blocks, row of blocks by row of blocks. Each block
                // takes 8 rows of 8 samples, stepping through the scratch array at
                // componentRowStride.
                int verticalSampling = component.getSampleCount() << 3;
                int line = component.getLineCount() << 3;
                for (int block = 0; block < verticalSampling; block += 8) {
                    for (int blockIndex = 0; blockIndex < line; blockIndex += 8) {
                        short[] sample = samplesProvider[samplesOffset++];
                        int source = componentRowStride * block + blockIndex;
                        for (int yIndex = 0; yIndex < 8; yIndex++) {
                            System.arraycopy(chunk, source, sample, k, 8);
                            source += componentRowStride;
                            k += 8;
                        }
                        k = 0;
                    }
                    k = 0;
                }
            }
        }

        return samplesProvider;
    }

    /**
     * For each scan, creates a spill-backed stream (allocateWithPolicy(0L)) wrapped by a
     * ShortBitWriter, which a BitWriter wraps in turn. The three lists get one entry each, so
     * index i always means scan i. onRelease disposes the stream and its ShortBitWriter.
     */
    private void createElements(int components) {
        for (int componentIndex = 0; componentIndex < components; ++componentIndex) {
            PixelStreamWrapper wrapper = SpillManager.allocateWithPolicy(0L);
            streams.addItem(wrapper);
            ShortBitWriter output = new ShortBitWriter(wrapper.getWrappedStream());
            bitWriters.addItem(output);
            BitWriter target = new BitWriter(output);
            elements.addItem(target);
        }
    }

    /**
     * Takes a copy of this writer's quantization tables (values above 255 are clamped), for a
     * later pass to rebuild its tables from. The returned source links to a second copy as the one
     * it was taken over from, so a table rebuild in this writer leaves both unchanged.
     */
    public final app.forms.core.engine.imaging.internal.scan.ScanSource createScanSource() {
        Table<Byte, DocumentCatalog> tables = state.getAcTables();
        byte[][] copies = new byte[tables.size()][];
        int index = 0;
        // The copies follow the iteration order of the map's values.
        Cursor<DocumentCatalog> cursor = tables.values().iterator();
        while (cursor.hasNext()) {
            int[] values = cursor.next().values;
            byte[] copy = new byte[values.length];
            for (int i = 0; i < values.length; i++) {
                // Values above 255 become 255; for example, 300 is stored as 255. Smaller values
                // keep their low 8 bits in the byte cast.
                copy[i] = (byte) Math.min(values[i], 255);
            }
            copies[index++] = copy;
        }
        // copies.clone() copies only the outer array, so both sources point to the same per-table
        // byte arrays.
        return new app.forms.core.engine.imaging.internal.scan.ScanSource(copies,
                new app.forms.core.engine.imaging.internal.scan.ScanSource(copies.clone(), null));
    }

    public final DecoderState getState() {
        return state;
    }

    /**
     * The arrays returned here are the ones encodeScans reads. Callers fill them with the next
     * blocksPerChunk block rows before each call.
     */
    public final short[][] getSamples() {
        return samples;
    }

    public final JpegEncodeParams getParams() {
        return params;
    }

    /**
     * The number of 8-pixel block rows a caller must place in each sample buffer before each
     * encodeScans call.
     */
    public final int getBlocksPerChunk() {
        return blocksPerChunk;
    }

    /**
     * Deep-copies each scan's tables with copy(). Scans without tables are skipped, so the list
     * can be shorter than the scan count, and initialize then ignores it, since it needs one set
     * per scan.
     */
    public final ResizableList<HuffmanTable[]> getScanTables() {
        ResizableList<HuffmanTable[]> scans = new ResizableList<>();
        int size = state.getCache().size();
        for (int index = 0; index < size; ++index) {
            HuffmanTable[] states = scanStates.get(index).markers;
            if (states != null) {
                HuffmanTable[] simpleStates = new HuffmanTable[states.length];
                int length = states.length;
                for (int i = 0; i < length; i++) {
                    simpleStates[i] = states[i].copy();
                }
                scans.addItem(simpleStates);
            }
        }
        return scans;
    }

    /**
     * Each call advances every scan by one chunk of rows, so it is called once per chunk after the
     * sample buffers have been filled. The final output is written only on the call in which scan
     * 0 reaches the last block row in scanMode 1.
     */
    public final void encodeScans(ShortBitWriter output) {
        // The number of 8-pixel block rows in the frame: ceil(height/8). In scanMode 1 this is the
        // end mark for blockY.
        int blocksY = IntMath.ceilDivide(state.getEntropyCoder().getHeight() & 0xFFFF, 8);

        // Block and scratch arrays come from ArrayStrategy providers and are shared by all scans
        // within this call.
        ArrayProvider<short[]> provider = ArrayStrategy.createWithFiller(short[].class, 0,
                new ShortArrayFactory(this));
        ArrayProvider<Short> unicodeChunks = ArrayStrategy.create(Short.class, 1);
        ScanComponent[] components;

        // The loop variable is state.currentIndex itself, so extractBlocks and
        // state.currentEntry() see the scan being encoded.
        for (state.currentIndex = 0; state.currentIndex < state.getCache().size(); ++state.currentIndex) {
            ScanHeader scanHeader = state.getCache().get(state.currentIndex);
            ScanState scanState = scanStates.get(state.currentIndex);
            components = state.getEntropyCoder().getComponents();
            // Interleaved scan: the MCU grid is ceil(width/(extraBits*8)) columns by
            // ceil(height/(tileCount*8)) rows, and precision is rebuilt below as the number of
            // blocks per MCU.
            if (scanHeader.componentIds.length != 1) {
                state.getEntropyCoder().setDataLength(IntMath.ceilDivide(state.getEntropyCoder().getWidth() & 0xFFFF,
                        state.getEntropyCoder().getExtraBits() << 3));
                state.setIndex(IntMath.ceilDivide(state.getEntropyCoder().getHeight() & 0xFFFF,
                        state.getEntropyCoder().getTileCount() << 3));

                state.setPrecision(0);
                scanHeader.setMcuIndex(0);
                scanHeader.setBlockIndex(0);

                for (int index = 0; index < scanHeader.componentIds.length; ++index) {
                    ScanComponent component = components[scanHeader.componentIds[index]];

                    // Within an interleaved MCU, each component covers its own sampling factors in
                    // blocks; the scan's MCU size is the largest of them.
                    component.setLineCount(component.getHorizontalSampling() & 0xFF);
                    component.setSampleCount(component.getVerticalSampling() & 0xFF);

                    scanHeader.setMcuIndex(MathUtils.maxInt(scanHeader.getMcuIndex(),
                            component.getHorizontalSampling() & 0xFF));
                    scanHeader.setBlockIndex(MathUtils.maxInt(scanHeader.getBlockIndex(),
                            component.getVerticalSampling() & 0xFF));

                    component.setRowStride(component.getSampleCount() * component.getLineCount());
                    component.index = IntMath.ceilDivide(((state.getEntropyCoder().getWidth() & 0xFFFF)
                                    * (component.getHorizontalSampling() & 0xFF)),
                            state.getEntropyCoder().getExtraBits() << 3);
                    component.setHeight(IntMath.ceilDivide(((state.getEntropyCoder().getHeight() & 0xFFFF)
                                    * (component.getVerticalSampling() & 0xFF)),
                            state.getEntropyCoder().getTileCount() << 3));

                    // pixelsPerLine and bitLength give the block count in the last MCU column and
                    // row. Luma 13 blocks wide with factor 2 gives 1; 8 rows with factor 2 gives
                    // 2, since 0 means a full MCU.
                    int update = component.index % component.getLineCount();

                    component.setPixelsPerLine(update == 0 ? component.getLineCount() : update);
                    update = component.getHeight() % component.getSampleCount();
                    component.setBitLength(update == 0 ? component.getSampleCount() : update);

                    // Adds h*v entries naming this component. For YCbCr 2x2,1x1,1x1 the result is
                    // six blocks, [0,0,0,0,1,2], and precision 6.
                    for (int pass = component.getRowStride(); pass-- > 0; ) {
                        scanHeader.getQuantTables()[state.getPrecision()] = scanHeader.componentIds[index];
                        state.setPrecision(state.getPrecision() + 1);
                    }
                }
            } else {
                // Single-component scan: the grid is that component's own block size, each MCU is
                // one block, and precision becomes 1.
                int componentIndex = scanHeader.componentIds[0];
                ScanComponent component = components[componentIndex];
                state.getEntropyCoder().setDataLength(component.index);
                state.setIndex(component.getHeight());
                components[componentIndex].setLineCount(1);
                components[componentIndex].setSampleCount(1);
                components[componentIndex].setRowStride(1);
                components[componentIndex].setStartOffset(component.getVerticalSampling() & 0xFF);
                components[componentIndex].setPixelsPerLine(1);
                components[componentIndex].setBitLength(1);
                // Replaces the header's id array with a new one-element array holding the same id.
                scanHeader.componentIds = new int[]{componentIndex};

                state.setPrecision(1);
                scanHeader.setMcuIndex(1);
                scanHeader.setBlockIndex(1);
            }
            // Built after componentIds is final for this scan, so the filters match the components
            // that extractBlocks will read.
            upsamplers = new UpsamplerTable(state.currentEntry().componentIds, state.getEntropyCoder());
            // First stage of encoding.
            if (this.progressive && this.scanMode == 0) {
                // buildTables and startScan run only when not already done, so later chunk calls
                // continue the same statistics instead of starting over.
                DctQuantizer quantizer = quantizers.get(state.currentIndex);
                AbstractHuffmanEncoder enc = encoders.get(state.currentIndex);
                if (!quantizer.isReady()) quantizer.buildTables();
                if (!enc.isOptimizing()) enc.startScan();
                ScanHeader currentEntry = state.currentEntry();

                // This local shadows the field, which is why the state is reached through
                // this.state below; it is the same object as scanState.
                ScanState state = scanStates.get(this.state.currentIndex);

                int mcuCountX = IntMath.ceilDivide(this.state.getEntropyCoder().getHeight() & 0xFFFF, 8);
                boolean interleaved = false;

                // passes counts 8-pixel block rows and iterations counts MCU rows. Both are
                // clipped at the frame end: with 8 block rows and 4 MCU rows at 6 and 3 per chunk,
                // the second call gets 2 and 1.
                int passes = blocksPerChunk,
                        iterations = chunkRows,
                        last = 0;
                if (state.blockX + iterations > totalBlocksX) {
                    iterations = totalBlocksX - state.blockX;
                }
                if (state.blockY + passes > mcuCountX) {
                    passes = mcuCountX - state.blockY;
                }
                // Multi-component scans count as interleaved; so does a single-component scan when
                // state.getIndex() is at least twice its block height.
                interleaved = currentEntry.componentIds.length > 1;
                if (!interleaved && this.state.getEntropyCoder().isProgressive()) {
                    ScanComponent component = this.state.getEntropyCoder().getComponents()[currentEntry.componentIds[0]];
                    this.state.getRestartInterval();
                    int componentWidth = component.index;
                    if (this.state.getIndex() / component.getHeight() > 1) interleaved = true;
                }
                // Interleaved scans loop over MCU rows starting at blockX; the others loop over
                // block rows starting at blockY.
                int index = interleaved ? state.blockX : state.blockY;
                last = interleaved ? index + iterations : index + passes;

                ThreadFlag flag = ThreadFlag.current();
                ArrayProvider<short[]> arrayProvider = ArrayStrategy.createWithFiller((short[].class), 0,
                        new ShortBufferFactory(this));
                ArrayProvider<Short> unicodeChunks2 = ArrayStrategy.create((short.class), 1);

                for (int max = last; index < max; index++) {
                    // Checked once per row, so an active thread flag stops a long scan part way
                    // through with PdfSyntaxException.
                    if (flag != null) {
                        if (flag.isActive()) {
                            throw new PdfSyntaxException("The operation has been interrupted.");
                        }
                    }

                    // extractBlocks is called with idIndex as blockX and the row counter as
                    // blockY, once for each value below state.getPrecision().
                    for (int idIndex = 0; idIndex < this.state.getPrecision(); ++idIndex) {
                        enc.gatherStatistics(quantizer.forwardDct(extractBlocks(idIndex, index, arrayProvider, unicodeChunks2)));
                    }
                }

                // dataOffset moves past the samples of this chunk: restartInterval * passes * 64,
                // for example 14 * 6 * 64 = 5376. Both counters advance on every call, whichever
                // one drove the loop.
                state.dataOffset += this.state.getRestartInterval() * passes << 6;
                state.blockX += iterations;

                state.blockY += passes;
                // The scan gets its tables only on the call that reaches the last block row; until
                // then markers stays null, and getScanTables skips the scan.
                scanState.markers = state.blockY == mcuCountX ? enc.createHuffmanTables() : null;
            }
            // First stage of encoding end.

            // Second stage of encoding.
            if (scanMode == 1) {
                // Tables from the statistics pass replace any entry with the same spec before
                // writing, so the optimized tables are the ones written.
                if (progressive) {
                    HuffmanTable[] markers = scanState.markers;
                    if (markers != null) {
                        for (HuffmanTable table : markers) {
                            state.getDcTables().put(table.spec, table);
                        }
                    }
                }
                // Each table not marked done is written into this scan's own stream, ahead of its
                // scan header. The cursor is disposed in finally only when it is a Disposable2.
                Cursor<HuffmanTable> cursor = state.getDcTables().values().iterator();
                try {
                    while (cursor.hasNext()) {
                        HuffmanTable dcTable = cursor.next();
                        if (!dcTable.isDone()) {
                            HuffmanTable.writeTables(elements.get(state.currentIndex).getOutput(), new HuffmanTable[]{dcTable});
                        }
                    }
                } finally {
                    if (Conversions.isInstanceOf(cursor, Disposable2.class)) {
                        cursor.dispose();
                    }
                }
            }

            if (scanMode == 1) {
                ScanHeader currentEntry = state.getCache().get(state.currentIndex);
                DctQuantizer quantizer = quantizers.get(state.currentIndex);
                AbstractHuffmanEncoder dc = encoders.get(state.currentIndex);
                // Only on the first call: quantization tables, Huffman code tables and this scan's
                // header are set up and written before any coded blocks.
                if (!scanComplete) {
                    quantizer.buildTables();
                    dc.generateTables();
                    ScanHeader.writeScanHeader(bitWriters.get(state.currentIndex), state.getEntropyCoder(),
                            state.getCache().get(state.currentIndex));
                }

                ScanState state = scanStates.get(this.state.currentIndex);
                // Uses the same chunk clipping as the statistics pass, but with blocksY from the
                // top of the method as the end mark.
                int mcuCountX = blocksY, pass = blocksPerChunk, iterations = chunkRows, last = 0;
                if (state.blockX + iterations > totalBlocksX) {
                    iterations = totalBlocksX - state.blockX;
                }
                if (state.blockY + pass > mcuCountX) {
                    pass = mcuCountX - state.blockY;
                }
                boolean interleaved = currentEntry.componentIds.length > 1;
                if (!interleaved && this.state.getEntropyCoder().isProgressive()) {
                    ScanComponent component = this.state.getEntropyCoder().getComponents()[currentEntry.componentIds[0]];
                    if (this.state.getIndex() / component.getHeight() > 1) interleaved = true;
                }
                int index = interleaved ? state.blockX : state.blockY;
                last = interleaved ? index + iterations : index + pass;

                ThreadFlag flag = ThreadFlag.current();

                for (int max = last; index < max; index++) {
                    if (flag != null) {
                        if (flag.isActive()) {
                            throw new PdfSyntaxException("The operation has been interrupted.");
                        }
                    }

                    // Same block order as the statistics pass, so each block is coded with the
                    // tables built from it.
                    for (int idIndex = 0; idIndex < this.state.getPrecision(); ++idIndex) {
                        dc.encodeBlocks(quantizer.forwardDct(this.extractBlocks(idIndex, index, provider, unicodeChunks)));
                    }
                }

                // Advances by the same amounts as the first stage, so the next call starts at the
                // next chunk of the shared buffers.
                state.dataOffset += this.state.getRestartInterval() * pass << 6;
                state.blockX += iterations;

                state.blockY += pass;

                // The scan is closed only once its last block row is coded.
                if (state.blockY == mcuCountX) dc.endScan();
            }
            // Second stage of encoding end.
        }
        // Set after the loop, so on the first call every scan writes its header before the flag
        // changes.
        scanComplete = true;
        // Finish second stage of encoding.
        if (scanStates.get(0).blockY == blocksY && scanMode == 1) {
            // Only scan 0's progress is checked. Each spill stream is rewound and copied into the
            // quantizer's output in scan order, which gives the file its scan order.
            ShortBitWriter target = state.getQuantizer().getOutput();
            int valuesSize = state.getCache().size();
            for (int index = 0; index < valuesSize; ++index) {
                AbstractStream stream = bitWriters.get(index).getWrappedStream();
                stream.setPosition(0L);
                BytePlane.copyStream(stream, target);
            }
        }
    }

    @Override
    protected final void onRelease() {
        // Disposes the per-scan writers and streams that createElements made, each only if not
        // already disposed. Each ShortBitWriter goes before the stream it wraps.
        int passesLength = state.getCache().size();
        int i = 0;
        for (int index = 0; index < passesLength; ++index) {
            DisposableResource substream = bitWriters.get(index);
            if (substream != null && !substream.isDisposed()) substream.dispose();
            DisposableResource stream = streams.get(index);
            if (stream != null && !stream.isDisposed()) stream.dispose();
        }

        // Nulls only this writer's slots, so buffers shared with another writer stay reachable
        // through that writer.
        short[][] buffers = getSamples();
        int length = buffers.length;
        for (; i < length; i++) {
            buffers[i] = null;
        }

        // The data source is disposed and unset here. getResult reads it, so it must be called
        // before release.
        EraRules rules = state.getDataSource();
        if (rules != null) {
            rules.dispose();
            state.setDataSource(null);
        }

        elements.clear();
        bitWriters.clear();
        streams.clear();
        scanStates.clear();
        encoders.clear();

        elements = null;
        streams = null;
        bitWriters = null;
        samples = null;
        state = null;
        scanStates = null;
        encoders = null;
        upsamplers = null;

        // memoryScope is never null after a constructor; the writer is handed back to the scope
        // that measured it.
        if (memoryScope != null) memoryScope.releaseProcessor(this);

        super.onRelease();
    }

    /**
     * Returns the listener of the EraRules data source. After onRelease, state is null, so this
     * must be read before the writer is released.
     */
    public final StreamSource getResult() {
        return state.getDataSource().getListener();
    }
}
