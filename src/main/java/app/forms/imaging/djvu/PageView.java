package app.forms.imaging.djvu;

import app.forms.core.headers.Header;
import app.forms.imaging.core.FlagKey;
import app.forms.imaging.core.ResultHandler;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.ImageEffect;
import app.forms.core.internal.system.PublicKeyEncryptedException.PaletteReader;
import app.forms.image.codec.core.decoder.PageBitmap;
import app.docs.formats.djvu.parser.core.chunks.BaseNode;
import app.docs.formats.djvu.parser.core.chunks.ContainerBox;
import app.docs.formats.djvu.parser.core.chunks.FormNode;
import app.docs.formats.djvu.parser.core.chunks.LazyBox;
import app.docs.formats.djvu.parser.core.chunks.LazyChildRecord;
import app.docs.formats.djvu.parser.core.chunks.LinkNode;
import app.docs.formats.djvu.parser.core.chunks.OffsetBox;
import app.docs.formats.djvu.parser.core.chunks.SkipRecord;
import app.docs.formats.djvu.parser.core.chunks.StatusRecord;
import app.forms.util.data.common.lists.IntList;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import app.core.lib.imaging.codec.impl.raster.PixelBuffer;
import app.imaging.engine.image.raster.base.bitmap.PixelStorage;
import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.raster.base.bitmap.SampleSet;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.engine.common.TypeNames.TextureSize;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.ElementPicker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.MipmapGenerator;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.EncodingSourceBase;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.platform.io.AbstractStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a page in a document
 */
public class PageView extends ImageEffect {
    /**
     * Installed by the static initializer below; notifyVisitor reads it once into a local so a
     * concurrent reset cannot null it mid-call.
     */
    static NodeVisitor visitor;
    /**
     * The parent document
     */
    private DjvuDocument document;
    /**
     * The owned resource, released on dispose
     */
    private OffsetBox box;
    /**
     * The parent entry
     */
    private Header header;
    /**
     * The contained elements
     */
    private ContainerBox container;
    /**
     * The current page number
     */
    private int pageNumber;
    /**
     * The page records
     */
    private SkipRecord[] records;
    /**
     * The cached texture size
     */
    private TextureSize textureSize;
    /**
     * The cached shared texture
     */
    private TextureSize textures;
    /**
     * The cached palette reference
     */
    private PaletteReader palette;
    /**
     * The cached status info record
     */
    private StatusRecord status;
    /**
     * The cached page bitmap
     */
    private PageBitmap pageBitmap = null;
    /**
     * The collection of disposables to release
     */
    private final List<Disposable2> disposables = new ArrayList<Disposable2>();
    /**
     * The cached pixel buffer
     */
    private PixelBuffer buffer;
    /**
     * The property change handler
     */
    ResultHandler handler;
    /**
     * Current render mode
     */
    private int mode = 1;
    /**
     * Texture loading sync
     */
    private final Object lock = new Object();
    /**
     * State flag for texture loading
     */
    private boolean texturesLoaded = false;

    static {
	new CallbackRegistry();
    }

    public PageView() {
        new ContextNode(this);
    }

    /**
     * Each field is assigned only when it differs; only a page number change raises the
     * "PageNumber" notification, and only if a handler is already set.
     */
    PageView(final int pageNumber, final DjvuDocument document,
	    final Header header, final OffsetBox box,
	    final SkipRecord[] records, final ContainerBox container) {
	new ContextNode(this);
	if (this.pageNumber != pageNumber) {
	    this.pageNumber = pageNumber;
	    final ResultHandler listener = handler;
	    if (listener != null) {
		listener.handleResult(this, new FlagKey("PageNumber"));
	    }
	}
	if (this.document != document) {
	    this.document = document;
	}
	if (this.header != header) {
	    this.header = header;
	}
	if (this.box != box) {
	    this.box = box;
	}
	if (this.records != records) {
	    this.records = records;
	}
	if (this.container != container) {
	    this.container = container;
	}
	// The source and owner are set after all fields, so the page is fully populated before the
	// document sees it.
	setDataSource(new EncodingSourceBase(this, 1));
	mode = 1;
	setContainer(document);

    }

    /**
     * Loads the shared textures
     * 
     * @return success flag
     */
    private boolean loadTextures() {
	// Returns early once shared; later calls never reassign children again.
	if (texturesLoaded) {
	    return true;
	}
	final LazyBox[] elements = container
		.childrenOf(LazyBox.class);
	// No lazy children means nothing to share, and textures stays null, so getTextures retries on
	// every call.
	if (elements == null || elements.length == 0) {
	    return false;
	}
	TextureSize first = null;
	// The first element's child becomes the shared texture; every later element is pointed at that
	// same instance.
	synchronized (lock) {
	    for (int i = 0, length = elements.length; i < length; ++i) {
		final LazyBox element = elements[i];
		if (first == null) {
		    first = element.getChild();
		} else if (!texturesLoaded) {
		    element.setChild(first);
		}
	    }
	    texturesLoaded = true;
	}
	// Assigned outside the lock, so another thread may briefly see texturesLoaded true while
	// textures is still null.
	textures = first;
	return true;
    }

    /**
     * Notifies the visitor of the given page
     * 
     * @param page The page
     */
    public static void notifyVisitor(final PageView page) {
	final NodeVisitor current = visitor;
	if (current != null) {
	    current.visit(page);
	}
    }

    /**
     * Gets the page identifier
     * 
     * @return The page number
     */
    public final int getPageNumber() {
	return pageNumber;
    }

    /**
     * Status record for current page
     * 
     * @return The status info
     */
    public final StatusRecord getStatus() {
	// Cached after the first lookup; a null result is not cached, so the search repeats until an
	// INFO chunk is found.
	if (status == null) {
	    status = (StatusRecord) ElementPicker.findFirst(container.getChildren(), ChunkId.INFO, new TypeMatchPredicate(this));
	}
	return status;
    }

    /**
     * Loads pixel buffer
     * 
     * @return The destination buffer
     */
    public final PixelBuffer getBuffer() {
	if (buffer == null) {
	    buffer = getTextureSize().decodeFrame();
	}
	return buffer;
    }

    /**
     * The page's decoded foreground pixels, or null when the page has no texture chunk to decode
     * them from.
     */
    public final PixelBuffer getIndexMap() {
	return getTextureSize() != null ? getBuffer() : null;
    }

    /**
     * Drops a page's decoded caches (pixels, mask, texture, palette) once it has been exported, so
     * an export of many pages holds one decoded page at a time; they load again on next use.
     *
     * @param page The page
     */
    public static void release(final PageView page) {
	page.buffer = null;
	page.pageBitmap = null;
	page.textureSize = null;
	page.palette = null;
    }

    /**
     * Decoding from a stream is not supported
     * 
     * @param i The original stream
     */
    @Override
    protected final void encodeInto(final AbstractStream i) {
	throw new NotImplementedException();
    }

    /**
     * Renders the requested region of the page bitmap
     * 
     * @param requestRegion Requested region
     * @param bpp           Bytes per pixel
     * @param zoomFactor    Unused
     * @param signature     The color type, or null
     * @return The rendering result, or null if the page bitmap does not match the page size
     */
    public final SampleSet renderSamples(final Rect2 requestRegion, final int bpp, final int zoomFactor, final IntList signature) {
	// An empty region yields an empty sample set before any status or bitmap lookup.
	if (requestRegion.isEmpty()) {
	    return new SampleSet();
	}
	final StatusRecord status = getStatus();
	if (status == null) {
	    return null;
	}
	final int originX = status.getOriginX();
	final int originY = status.getOriginY();
	final PageBitmap bitmap = getPageBitmap();
	// Rendering requires a known non-zero size and a bitmap of exactly that size; for example a
	// 600x800 status with a 600x799 bitmap returns null.
	if (originX == 0 || originY == 0 || bitmap == null || bitmap.getWidth() != originX || bitmap.getHeight() != originY) {
	    return null;
	}
	// The zoom factor argument is ignored; a fixed factor of 1 is passed.
	return bitmap.createBitmapWithCallback(requestRegion, bpp, 1, 0, signature);
    }

    /**
     * Gets the owning document
     * 
     * @return The document
     */
    public final DjvuDocument getDocument() {
	return document;
    }

    /**
     * Gets the palette chunk on current page, if any
     * 
     * @return The palette data, or null
     */
    public final PaletteReader findPalette() {
	// Scans all children and keeps the last LazyChildRecord child, not the first; a null result
	// makes the scan repeat next call.
	if (palette == null) {
	    for (final BaseNode element : container.getChildren()) {
		if (!Conversions.isInstanceOf(element, LazyChildRecord.class)) {
		    continue;
		}
		final LazyChildRecord record = (LazyChildRecord) element;
		palette = record.getChild();
	    }
	}
	return palette;
    }

    /**
     * Stores the given size in the status record
     */
    @Override
    protected final void processData(final int originX, final int originY) {
	// Requires an INFO chunk; without one getStatus returns null and this throws.
	final StatusRecord status = getStatus();
	status.setOriginX(originX);
	status.setOriginY(originY);
    }

    /**
     * Releases child resources
     */
    @Override
    protected final void onRelease() {
	// Disposables are released before the owned box, and the base release runs last.
	final Iterator<Disposable2> iterator = disposables.iterator();
	try {
	    while (iterator.hasNext()) {
		final Disposable2 d = iterator.next();
		d.dispose();
	    }
	} finally {
	    // Disposes the iterator itself when it is also disposable, even if a dispose above threw.
	    if (Conversions.isTypedIterator(iterator, Disposable2.class)) {
		((Disposable2) iterator).dispose();
	    }
	}
	disposables.clear();
	final DisposableResource l = box;
	if (l != null) {
	    l.dispose();
	    // Cleared so a second release does not dispose the box again.
	    box = null;
	}
	super.onRelease();
    }

    /**
     * The page bitmap, loaded lazily
     */
    public final PageBitmap getPageBitmap() {
	if (pageBitmap == null) {
	    // Only the SJBZ chunk supplies the page bitmap; a missing chunk leaves it null and the
	    // lookup repeats.
	    final FormNode node = (FormNode) ElementPicker.findMatch(container.getChildren(), ChunkId.SJBZ, new FilterHandler(this));
	    if (node != null) {
		pageBitmap = node.getNode();
	    }
	}
	return pageBitmap;
    }

    /**
     * Gets the texture size, loaded lazily
     * 
     * @return The texture size, or null
     */
    public final TextureSize getTextureSize() {
	if (textureSize == null) {
	    // Only the FG44 chunk supplies the texture size; getBuffer throws if none is found.
	    final LinkNode link = (LinkNode) ElementPicker.findMatch(container.getChildren(), ChunkId.FG44, new BackgroundMatcher(this));
	    if (link != null) {
		textureSize = link.getLink();
	    }
	}
	return textureSize;
    }

    /*
     * Gets the image height
     */
    @Override
    public int getHeight() {
	final StatusRecord status = getStatus();
	if (status != null) {
	    return status.getOriginY();
	}
	return 0;
    }

    /*
     * Gets the image width
     */
    @Override
    public int getWidth() {
	final StatusRecord status = getStatus();
	if (status != null) {
	    return status.getOriginX();
	}
	return 0;
    }

    /**
     * Lazily loaded textures
     */
    public final TextureSize getTextures() {
	if (textures == null) {
	    loadTextures();
	}
	return textures;
    }

    /**
     * Renders the requested region, through the mipmap generator when it applies
     * 
     * @param requestRegion Requested pageArea
     * @param renderMode    The rendering mode flag
     * @param reusePixels   Unused
     */
    public final PixelStorage render(final Rect2 requestRegion, final int renderMode, final PixelStorage reusePixels) {
	// The mipmap path is taken when one exists or can be reused; otherwise the region is rendered
	// directly and reusePixels is ignored.
	final boolean srcHasMipmap = MipmapGenerator.hasUsableLayout(this) || MipmapGenerator.canReuse(this);
	if (srcHasMipmap) {
	    Conversions.isInstanceOf(null, PixelBuffer.class);
	    return MipmapGenerator.loadMipmap(requestRegion, renderMode, 0.0, null, this);
	}
	Conversions.isInstanceOf(null, SampleSet.class);
	return renderRegion(requestRegion);
    }

    /**
     * @return The number of bits per pixel
     */
    @Override
    public int getFrameCount() {
	// Renders the whole page just to read its depth; for example 3 bytes per pixel gives 24 bits.
	// A null render result makes this throw. A PixelStorage keeps its bytes per pixel in its
	// height field (DctTransform reads it so).
	return render(new Rect2(0, 0, getWidth(), getHeight()), mode, null).getHeight() << 3;
    }

    /**
     * Renders a region
     * 
     * @param requestRegion Requested pageArea
     * @return The created samples
     */
    public final SampleSet renderRegion(final Rect2 requestRegion) {
	// Always requests 1 byte per pixel with no color signature.
	return renderSamples(requestRegion, 1, 1, null);
    }
}
