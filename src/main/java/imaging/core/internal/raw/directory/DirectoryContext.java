package imaging.core.internal.raw.directory;

import app.forms.imaging.graphics.codec.SampleReader.TileSet;
import imaging.core.internal.raw.system.common.decoding.RationalStore;
import imaging.core.internal.raw.system.common.decoding.Catalog;
import app.forms.imaging.graphics.codec.SampleReader.FrameHeader;
import app.forms.imaging.graphics.codec.SampleReader.DecoderState;
import app.forms.imaging.graphics.codec.SampleReader.TileGrid;
import app.forms.imaging.graphics.codec.SampleReader.RawFilter;
import app.forms.core.psd.text.engine.buffers.ShortGrid;

/**
 * Per-directory holder for decoding state. It is built with fresh helper objects, except the short
 * grid, which starts null and stays null until setShortGrid is called.
 */
public final class DirectoryContext {
    private int count;
    private int offset;
    private ImageInfo entryInfo;

    private TileGrid tileGrid;

    private DecoderState decoderState;
    private FrameHeader frameHeader;
    private PhotoSettings floatData;
    private Catalog catalog;
    private TileSet tileSet;
    private ShortGrid shortGrid;
    private RationalStore rationalStore;
    /** The image-wide decoding values: tone curve, maximum, Phase One layout. */
    private RawFilter frame = new RawFilter();

    /**
     * Initializes a new instance of the {@link DirectoryContext}
     * class.
     */
    public DirectoryContext() {
        // Every holder except shortGrid is created eagerly, so the getters return non-null values
        // until release is called.
        this.entryInfo = new ImageInfo();
        this.tileGrid = new TileGrid();
        this.decoderState = new DecoderState();
        this.frameHeader = new FrameHeader();
        this.floatData = new PhotoSettings();
        this.catalog = new Catalog();
        this.tileSet = new TileSet();
        this.rationalStore = new RationalStore();
    }
    public final int getCount(){ return count; }
    public final void setCount(int newCount){ count=newCount; }
    public final PhotoSettings getFloatData(){ return floatData; }

    public final void setOffset(int newOffset){ offset=newOffset; }
    public final RationalStore getRationalStore(){ return rationalStore; }
    /**
     * Releases internal resources.
     */
    public final void release() {
        if (this.shortGrid != null) {
            this.shortGrid = null;
        }
        this.decoderState = null;
        this.entryInfo = null;
        this.frameHeader = null;
        this.floatData = null;
        this.rationalStore = null;
        // The tile set is the only member whose own release is called before the reference is
        // dropped.
        if (this.tileSet != null) {
            this.tileSet.clear();
            this.tileSet = null;
        }
        this.tileGrid = null;
        this.catalog = null;
        this.frame = null;
    }

    /**
     * Gets the offset.
     *
     * @return The offset.
     */
    public final int getOffset() {
        return this.offset;
    }

    /**
     * Updates the decoder state for this directory.
     *
     * @param state The decoder state.
     */
    public final void setDecoderState(DecoderState
                                              state) {
        this.decoderState = state;
    }

    /**
     * Gets the short grid.
     *
     * @return The grid instance.
     */
    public final ShortGrid getShortGrid() {
        return this.shortGrid;
    }

    /**
     * Gets the decoder state.
     *
     * @return The decoder state.
     */
    public final DecoderState getDecoderState() {
        return this.decoderState;
    }

    /**
     * Gets the catalog.
     *
     * @return The catalog object.
     */
    public final Catalog getCatalog() {
        return this.catalog;
    }

    /**
     * Updates TIFF entry info instance.
     *
     * @param currentInfo The TIFF entry.
     */
    public final void setEntryInfo(ImageInfo currentInfo) {
        this.entryInfo = currentInfo;
    }

    /**
     * Updates the tile grid.
     *
     * @param tiles The tiles instance.
     */
    public final void setTileGrid(TileGrid tiles) {
        this.tileGrid = tiles;
    }

    /**
     * Gets tile set instance.
     *
     * @return The tile container.
     */
    public final TileSet getTiles() {
        return this.tileSet;
    }

    /**
     * Gets the frame header.
     *
     * @return The header object.
     */
    public final FrameHeader getFrameHeader() {
        return this.frameHeader;
    }

    /**
     * Gets the tile grid.
     *
     * @return The tile grid instance.
     */
    public final TileGrid getGrid() {
        return this.tileGrid;
    }

    public final void setShortGrid(ShortGrid value) {
        this.shortGrid = value;
    }

    public final ImageInfo getEntryInfo() {
        return this.entryInfo;
    }

    /**
     * Gets the image-wide decoding values.
     *
     * @return The values.
     */
    public final RawFilter getFrame() {
        return this.frame;
    }
}
