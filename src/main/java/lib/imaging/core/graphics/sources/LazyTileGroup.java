/*
 * Holds a stream and parses it into a root group and one ImageTile per registry entry, but only
 * when a size, the image or a tile is first asked for. The getters go through initialize, which
 * calls flushBuffer under this object's lock. After that call the tiles, the root group and the
 * collected resources are shared by every later call. Width and height come from the first tile,
 * and onRelease frees the collected resources before the base class releases its own.
 */
package lib.imaging.core.graphics.sources;

import app.forms.core.model.Playback;
import app.forms.core.model.RegistryHolder;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.lib.imaging.codec.formats.cmx.CatalogChangeListener;
import app.forms.imaging.fileformats.emf.tracking.TrackerFactory;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.engine.internal.common.builder.StyleBuilder;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.common.helpers.UnitAwareReader;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.platform.io.AbstractStream;
import lib.imaging.core.graphics.images.ImageBase;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Image source whose tiles are read from a stream on first use.
 */
public final class LazyTileGroup extends ImageBase implements ImageSource {
    /**
     * Shared by initialize and flushBuffer, and also returned by isBufferEmpty.
     */
    private boolean initialized = false;
    /**
     * Its registry supplies both the tiles and the result of getImage.
     */
    private RegistryHolder rootGroup;
    /**
     * Collected during parsing and disposed in onRelease.
     */
    private Disposable2 resources;
    /**
     * One tile per registry entry, in registry order.
     */
    private ImageTile[] tiles;

    private final PixelStreamWrapper source;

    /**
     * Nothing is read here, and parsing waits for the first getter call.
     */
    public LazyTileGroup(PixelStreamWrapper source) {
        this.source = source;
    }

    /**
     * Runs flushBuffer at most once per instance; both methods synchronize on this object, so
     * concurrent first calls parse the stream only once.
     */
    private synchronized void initialize() {
        if (!this.initialized) {
            this.flushBuffer();
            this.initialized = true;
        }
    }

    /**
     * Every read of tiles or rootGroup must go through initialize, because both stay null until
     * flushBuffer has run.
     */
    private ImageTile[] getTiles() {
        this.initialize();
        return this.tiles;
    }

    private RegistryHolder getRootGroup() {
        this.initialize();
        return this.rootGroup;
    }

    @Override
    protected final void encodeInto(AbstractStream stream) {
        throw new NotImplementedException();
    }

    @Override
    public final float getFloatWidth() {
        var tiles = this.getTiles();
        // An empty registry gives a width of 0. Otherwise only the first tile is used, so later
        // tiles of other sizes do not affect the result.
        if (tiles.length == 0) return 0;
        return tiles[0].getFloatWidth();
    }

    @Override
    public final float getFloatHeight() {
        var tiles = this.getTiles();
        if (tiles.length == 0) return 0;
        return tiles[0].getFloatHeight();
    }

    @Override
    public final Playback getImage() {
        // An empty registry gives null. Otherwise the first entry is cast to Playback, and the
        // second getRootGroup call does not parse again.
        if (this.getRootGroup().getRegistry().size() == 0) return null;
        return (Playback) this.getRootGroup().getRegistry().getAt(0);
    }

    @Override
    protected final void onRelease() {
        // The field is cleared after disposal, so a second release does not dispose the same
        // object twice.
        if (this.resources != null) {
            this.resources.dispose();
            this.resources = null;
        }

        super.onRelease();
    }

    @Override
    public final long getMemoryEstimate() {
        return 1048576;
    }

    @Override
    public final synchronized void flushBuffer() {
        // Checked again under the lock, since flushBuffer is public and can be called directly as well
        // as through initialize.
        if (this.initialized) return;

        // Set before parsing, so a parse that throws is not attempted again on later calls.
        this.initialized = true;

        var reader = new UnitAwareReader(this.source.getWrappedStream());
        var parser = new CatalogChangeListener();
        // The tracker wraps this image's resources, the StyleBuilder records into it while the
        // parser runs, and collect then yields the object that onRelease disposes.
        var resources = TrackerFactory.create(getResources());
        var list = new StyleBuilder(resources);
        parser.parse(new TypeContext(reader, list));

        this.rootGroup = list.getRootList();
        this.resources = resources.collect();

        var dict = this.rootGroup.getRegistry();
        // For example, a registry of 3 entries gives tiles[0] to tiles[2]. Each tile is given this
        // group's resources so it uses the same resources as the group.
        this.tiles = new ImageTile[dict.size()];
        for (int i = 0; i < this.tiles.length; i++) {
            this.tiles[i] = new ImageTile((Playback) dict.getAt(i));
            this.tiles[i].replaceResources(getResources());
        }
    }

    @Override
    public final int getFrameCount() {
        throw new NotSupportedException();
    }

    @Override
    public final boolean isBufferEmpty() {
        return this.initialized;
    }

    @Override
    public final void processRegion(int left, int right, int bottom) {
        throw new NotImplementedException();
    }
}
