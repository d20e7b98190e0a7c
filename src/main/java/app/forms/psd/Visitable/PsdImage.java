package app.forms.psd.Visitable;

import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.DataSource;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.ImageEffect;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.Segmented;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.RawChunk;
import app.forms.core.collections.ResizableList;
import app.forms.imaging.internal.core.export.LayerBlender;
import app.imaging.psd.internal.engine.core.text.Positioned;
import app.imaging.psd.internal.engine.core.text.CodecRegistry;
import app.imaging.psd.internal.engine.core.text.PsdChannelFormat;
import app.imaging.psd.internal.engine.core.text.ImageSource;
import app.imaging.psd.internal.engine.core.text.TileRenderer;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.lib.imaging.internal.common.creators.ImageFormatUtils;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.core.image.formats.internal.sections.ChannelImage;
import lib.imaging.core.image.formats.internal.sections.ColorData;
import lib.imaging.core.image.formats.internal.sections.ImageResources;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import lib.imaging.core.image.formats.internal.sections.PsdLayerInfo;
import imaging.sdk.core.framework.internal.shared.processing.ColorProfiles;
import imaging.sdk.core.framework.internal.shared.processing.StreamUtils;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import imaging.library.internal.core.metadata.ProfileMetadata;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.PsdResource;
import app.forms.core.imaging.resources.StreamValue;
import app.forms.core.imaging.resources.NamedTypeField;
import app.forms.core.internal.streams.StreamHolder;
import app.collection.XmpPacket;

/**
 * Represents a PSD image document made of a header, color data,
 * image resources, layer information and merged image data.
 */
public final class PsdImage extends ImageEffect {
	private boolean lastMergedFlag;
	
	private final Object fallbackLock = new Object();
	public final Object externalLock = new Object();
	/** The PSD header information. */
	private PsdHeader header;
	/** Color mode data section. */
	private ColorData colorData;
	/** Image resources section. */
	private ImageResources imageResources;
	/** Layer and mask information section. */
	private PsdLayerInfo layerAndMaskInfo;
	/** Merged image data section. */
	private ChannelImage imageData;
	
	private int mergeMode;
	
	private StreamHolder thumbnail;
	private StreamHolder layerMask;
	private StreamHolder altThumbnail;

	public boolean dirty;

	/**
	 * Private constructor which initialises a PSD image from the provided components.
	 *
	 * @param psdHeader        the PSD header
	 * @param colorData        the colour specific information
	 * @param imageResources   the image resource block collection
	 * @param layerAndMaskInfo the layer and mask section
	 * @param imageData        the merged image data
	 * @param segmented        the settings passed to the base class
	 * @param mergeMode        mode passed on when building and writing resources and layers
	 * @param metadata         pixel format metadata
	 * @param defaultRender    if true, the merged image data is attached; otherwise a blended source is attached
	 */
	private PsdImage(
		PsdHeader psdHeader, ColorData colorData, ImageResources imageResources,
		PsdLayerInfo layerAndMaskInfo, ChannelImage imageData,
		Segmented segmented, int mergeMode, PaintState metadata,
		boolean defaultRender) {
		super(segmented);
		if (psdHeader == null) { throw new ArgumentNullException("psdHeader"); }
		if (colorData == null) { throw new ArgumentNullException("colorData"); }
		if (imageResources == null) { throw new ArgumentNullException("imageResources"); }
		if (layerAndMaskInfo == null) { throw new ArgumentNullException("layerAndMaskInfo"); }
		if (imageData == null) { throw new ArgumentNullException("imageData"); }
		header = psdHeader;
		this.colorData = colorData;
		this.imageResources = imageResources;
		this.layerAndMaskInfo = layerAndMaskInfo;
		layerAndMaskInfo.setColorProfile(metadata);
		this.imageData = imageData;
		this.mergeMode = mergeMode;

		setCallback(new TileRenderer(this));
		setProcessingEnabled(false);

		// attach layers to this image and check the first one as the active layer
		LayerGroup[] layers = this.layerAndMaskInfo.getLayers();
		// Every layer gets this image as its parent before the first layer is checked, so the
		// ownership check below passes for this image's own layers.
		if (layers.length > 0) {
			for (int i = 0; i < layers.length; i++) {
				layers[i].setContainer(this);
			}
			Image2 activeLayer = layers[0];
			// Runs under the block cache lock after confirming the image is not disposed. It
			// throws if the first layer's container is another image.
			synchronized (inverseBlockCache) {
				checkNotDisposed();
				if (activeLayer != null && activeLayer.getContainer() != this) {
					throw new ImagingException("The active layer cannot be set as it belongs to another image.");
				}
			}
		}

		// pick up colour profile and XMP resources
		ImageResources res = this.imageResources;
		if (res != null && res.getBlocks() != null) {
			// Later profile or XMP resources overwrite fields set by earlier ones, so the last
			// matching block wins.
			for (Resource resource : this.imageResources.getBlocks()) {
				StreamValue thumb = Conversions.castNullable(resource, StreamValue.class);
				if (thumb != null) {
					ByteArraySource raw = thumb.getStream();
					short colorMode = this.header.getColorMode();
					// A profile is kept only when the colour mode and the stream check agree.
					// Otherwise the thumbnail and layerMask fields stay as they were, possibly
					// null.
					if (colorMode == 4 && StreamUtils.isComplete(raw)) {
						this.thumbnail = new StreamHolder(raw);
						this.layerMask = ColorProfiles.loadSrgbProfile();
					} else if (colorMode == 3 && StreamUtils.isValid(raw)) {
						this.layerMask = new StreamHolder(raw);
						this.thumbnail = ColorProfiles.loadSwopProfile();
					} else if (colorMode == 1 && StreamUtils.isSupported(raw)) {
						this.altThumbnail = new StreamHolder(raw);
						this.layerMask = ColorProfiles.loadSrgbProfile();
					}
				} else {
					NamedTypeField xml = Conversions.castNullable(resource, NamedTypeField.class);
					if (xml != null) {
						this.metadata = xml.getTarget();
					}
				}
			}
		}

		// create the loader for the merged image data
		ImageSource result = imageData
			.createLoader(thumbnail, layerMask, metadata);
		dirty = false;
		if (metadata != null
				&& Conversions.isInstanceOf(metadata, ProfileMetadata.class)) {
			ProfileMetadata iccMetadata = (ProfileMetadata) metadata;
			dirty = false;
		}

		// With defaultRender the raw loader is attached. Otherwise a blended source over the
		// layers is attached, but only when a loader was created.
		if (defaultRender || dirty) {
			if (result != null) { setDataSource(result); }
		} else if (result != null) {
			setDataSource(new LayerBlender.RenderSession(this));
		}
	}

	/**
	 * Rebuilds the image resources and the colour data from the given settings.
	 *
	 * @param segmented the settings used to create the palette, may be {@code null}
	 */
	private void updateRawData(Segmented segmented) {
		DataSource palette = null;
		if (segmented != null) {
			palette = ImageFormatUtils.createPalette(segmented);
			// This records the closed state that encodeInto compares against to decide whether to
			// rebuild.
			lastMergedFlag = segmented.isClosed();
		}

		// The layers are built from the current blocks before they are replaced, so the new list
		// derives from the old one.
		ResizableList<Resource> list = ImageFormatUtils.buildLayers(imageResources.getBlocks(),
				palette, mergeMode);
		// Without settings there is no palette, and the colour data becomes an empty array.
		byte[] data = palette == null ? new byte[0] : palette.readBytes();
		imageResources.setBlocks(
				list.toArray(new Resource[0]));
		colorData.setData(data);
	}

	/**
	 * Creates a new {@link PsdImage} instance.
	 *
	 * @param psdHeader        the PSD header
	 * @param colorData        the colour specific information
	 * @param imageResources   the image resource block collection
	 * @param layerAndMaskInfo the layer and mask section
	 * @param imageData        the merged image data
	 * @param segmented        the settings passed to the base class
	 * @param mergeMode        merge mode flag
	 * @param xmpMetadata      pixel format metadata
	 * @param defaultRender    if true, the merged image data is attached; otherwise a blended source is attached
	 * @return the constructed {@link PsdImage}
	 */
	public static PsdImage create(
		PsdHeader psdHeader, ColorData colorData, ImageResources imageResources,
		PsdLayerInfo layerAndMaskInfo, ChannelImage imageData,
		Segmented segmented, int mergeMode, PaintState xmpMetadata,
		boolean defaultRender) {
		return new PsdImage(psdHeader, colorData, imageResources, layerAndMaskInfo, imageData, segmented, mergeMode,
				xmpMetadata, defaultRender);
	}

	/** Returns the image resources. */
	private Resource[] getBlocks() {
		synchronized (inverseBlockCache) { return imageResources.getBlocks(); }
	}

	/**
	 * Replaces any resource with the same id as the given one and appends it.
	 *
	 * @param blocks the existing resource blocks
	 * @param block  the resource to add or replace
	 * @param update not used
	 * @return a new array including the provided block
	 */
	public static Resource[] replaceResource(Resource[] blocks,
											 Resource block, boolean update) {
		// Only blocks is checked. A null block fails at getId.
		if (blocks == null) {
			throw new ArgumentNullException("resources");
		}

		ResizableList<Resource> newBlocks = new ResizableList<>();

		for (Resource resource : blocks) {
			// Every existing block sharing the id is removed, duplicates included.
			if (block.getId() != resource.getId()) { newBlocks.addItem(resource); }
		}

		newBlocks.addItem(block);
		return newBlocks.toArray(new Resource[0]);
	}

	/**
	 * Gets the stream holder stored for CMYK images.
	 *
	 * @return the stream holder or {@code null}
	 */
	public final StreamHolder getThumbnail() {
		synchronized (inverseBlockCache) { return thumbnail; }
	}

	public final PsdLayerInfo getLayerAndMaskInfo()
	{ synchronized (inverseBlockCache) { return layerAndMaskInfo; } }

	public final PsdResource[] getImageResources() {
		synchronized (inverseBlockCache) { return this.layerAndMaskInfo.getChannelInfos(); }
	}

	/**
	 * Writes the PsdImage into the specified stream, including layer data and resources.
	 *
	 * @param stream the target stream
	 */
	@Override
	protected final void encodeInto(AbstractStream stream) {
		synchronized (getLock()) {
			updateMetadata();
			PixelStreamWrapper ras = new PixelStreamWrapper(stream);
			try {
				// The write runs under the stream container's lock from getLock and then on a
				// clone of the wrapper. Every section below is written in sequence into the same
				// wrapper.
				synchronized (ras.clone()) {
					PsdHeader hdr = this.header;
					// Rebuild the colour data when the settings changed since the last update.
					Segmented s = getSettings();
					// The colour data and resources are rebuilt only when the settings' closed
					// state differs from the one recorded by the last updateRawData. Unchanged
					// settings reuse the existing blocks.
					if (s != null && lastMergedFlag != s.isClosed()) updateRawData(s);
					// Store the current XMP packet as a resource
					if (metadata != null) {
						NamedTypeField xmpRes = new NamedTypeField();
						xmpRes.setTarget(metadata);
						// Any block with the same id is dropped and the new XMP block is appended,
						// so it always ends up last. For example, ids [A, X, B] plus a new X give
						// [A, B, X'].
						Resource[] updated = replaceResource(this.getBlocks(), xmpRes, true);
						synchronized (inverseBlockCache) { this.imageResources.setBlocks(updated); }
					}
					
					// The section order is fixed: header, colour data, image resources, layer and
					// mask info, compression marker, then pixels. Each section starts where the
					// previous one ended, so reordering these writes corrupts the output.
					hdr.write(ras);
					this.colorData.write(ras);
					imageResources.write(ras, mergeMode);

					layerAndMaskInfo.writeLayers(ras, this.mergeMode, hdr.getBitsPerChannel(), s, hdr, -1);

					imageData.writeCompressionTo(ras);

					// Render merged image pixels into the stream
					PsdChannelFormat ffinfo = new PsdChannelFormat(
						hdr.getColorMode(), imageData.getCompression(), hdr.getBitsPerChannel());
					// Decoding starts at the wrapper's current position, which is just after the
					// compression marker written above.
					Positioned wrapper = CodecRegistry
						.decode(ffinfo, ras, ras.getPosition(), hdr, getSettings());
					// The copier is disposed even if rendering throws. The wrapper itself is
					// closed by the outer finally.
					try {
						LayerBlender.ChannelWriter renderer = new LayerBlender.ChannelWriter(
							this, wrapper);
						drawRegion(createCanvas(), renderer);
						// The stream is cut to the size the copier produced, so bytes left over
						// from an earlier, longer write are removed.
						ras.setLength(wrapper.getDataSize());
					} finally { if (wrapper != null) wrapper.dispose(); }
				}
			} finally { ras.close(); }
		}
	}

	public final LayerGroup[] getLayers() {
		synchronized (inverseBlockCache) { return getLayerArray(); }
	}

	public final void setImageResources(
   PsdResource[] is)
	{ synchronized (inverseBlockCache) { this.layerAndMaskInfo.setChannelInfos(is); } }

	@Override
	public final void applyMetadata(XmpPacket meta) { synchronized (inverseBlockCache) { this.metadata = meta; } }

	/** Returns the colour mode from the header. */
	public final short getColorMode()
	{ synchronized (inverseBlockCache) { return header.getColorMode(); } }

	/**
	 * Updates the header size.
	 */
	@Override
	protected final void processData(int width, int height) {
		header.setWidth(width);
		header.setHeight(height);
	}
	
	/**
	 * Gets the stream holder stored for RGB images, if present.
	 */
	public final StreamHolder getLayerMask() { synchronized (inverseBlockCache) { return layerMask; } }

	/** The height of the image document in pixels. */
	@Override
	public final int getHeight() { return this.header.getHeight(); }

	/** The width of the image document in pixels. */
	@Override
	public final int getWidth() { return this.header.getWidth(); }

	/** Rebuilds the resources and colour data for the new settings. */
	@Override
	protected final void onSettingsChanged(Segmented oldSettings, Segmented settings) {
		// The raw data is rebuilt before the base class handles the change.
		updateRawData(settings);
		super.onSettingsChanged(oldSettings, settings);
	}

	@Override
	public final XmpPacket getMetadata() { synchronized (inverseBlockCache) { return metadata; } }

	public final StreamHolder getAltThumbnail() { synchronized (inverseBlockCache) { return altThumbnail; } }

	public final PsdHeader getHeader() { return header; }

	/** Returns the first layer, or this image when there are no layers. */
	@Override
	public final Image2 asImage() {
		LayerGroup[] l = getLayers();
		// The first layer stands in for the image whenever any layers exist.
		return l != null && l.length > 0 ? l[0] : this;
	}

	/** Returns the layers of the layer and mask section. */
	public final LayerGroup[] getLayerArray() {
		PsdLayerInfo info = layerAndMaskInfo;
		return info != null ? info.getLayers() : null;
	}

	@Override
	public final PixelFormat getDefaultFormat() {
		return header.getColorModel();
	}

	/**
	 * With a stream container, each call returns a clone of it. Without one, all callers share the
	 * same fallbackLock.
	 */
	public final Object getLock() {
		return this.getStream() != null ? this.getStream().clone() : fallbackLock;
	}

	/**
	 * Returns true if any layer reports so, or, without layers, if the header
	 * has more channels than the colour mode needs.
	 */
	@Override
	public final boolean isIndexed() {
		// When layers exist, only they decide the result and the header is not consulted.
		LayerGroup[] layers = this.getLayerArray();
		if (layers != null && layers.length > 0) {
			for (LayerGroup layer : layers) {
				if (layer.isIndexed()) { return true; }
			}
			return false;
		}
		short colorMode = header.getColorMode();
		short channels = this.header.getChannels();
		// For example, colour mode 3 with 4 channels returns true, and with 3 channels it returns
		// false.
		if (colorMode == 3 && channels > 3) { return true; }
		if (colorMode == 4 && channels > 4) { return true; }
		if (colorMode == 1 && channels > 1) { return true; }
		return false;
	}

	/** Releases resources held by streams and layer data. */
	@Override
	protected final void onRelease() {
		LayerGroup[] layers = getLayerArray();
		if (layers != null) {
			for (LayerGroup layer : layers) { layer.dispose(); }
		}
		if (this.thumbnail != null) {
			// A stream is disposed only when the holder owns it. The holder is emptied either way.
			if (!thumbnail.isReadOnly()) { thumbnail.getStream().dispose(); }
			thumbnail.setStream(null);
			thumbnail = null;
		}
		imageData = null;
		// imageData is already null here, so setLayers(null) attaches no new loader.
		setLayers(null);
		colorData = null;
		header = null;
		imageResources = null;
		layerAndMaskInfo = null;
		// Caches are cleared before the base class releases its own state.
		imaging.sdk.core.framework.internal.shared.processing.SharedCache.evict(this);
		super.onRelease();
	}

	@Override
	public final long getMemoryEstimate() {
		// This is a fixed estimate that does not depend on the image size.
		return 64;
	}

	/** Removes the last {@link RawChunk} entry from the layer resources. */
	public final void removeThumbnailResource() {
		PsdResource[] resources = this.getImageResources();
		if (resources != null) {
			// Only the last RawChunk found is removed. For example, entries [R, a, R] lose index
			// 2.
			int index = -1;
			for (int i = 0; i < resources.length; i++) {
				if (Conversions.isInstanceOf(resources[i], RawChunk.class)) {
					index = i;
				}
			}
			if (index != -1) {
				// The new array is exactly one shorter because a single index is skipped.
				PsdResource[] newResources = new PsdResource[resources.length - 1];
				for (int i = 0, j = 0; i < resources.length; i++) {
					if (i != index) {
						newResources[j] = resources[i];
						j++;
					}
				}
				setImageResources(newResources);
			}
		}
	}

	/**
	 * Combines the channel count and bits per channel, limited to 32.
	 *
	 * @return the computed value
	 */
	@Override
	public final int getFrameCount() {
		synchronized (inverseBlockCache) {
			PsdHeader header = this.header;
			// For example, 4 channels at 8 bits give 32, and 3 channels at 16 bits give 48, capped
			// to 32.
			return MathUtils.minInt(header.getChannels() * header.getBitsPerChannel(), 32);
		}
	}

	/** Sets the layers; with {@code null} the merged image data is attached again. */
	public final void setLayers(LayerGroup[] layers) {
		PsdLayerInfo info = this.layerAndMaskInfo;
		if (info != null) { info.setLayers(layers); }
		// Clearing the layers reattaches the merged image data, without metadata, as the pixel
		// source.
		if (layers == null) {
			ChannelImage data = this.imageData;
			if (data != null) {
				setDataSource(data.createLoader(thumbnail, layerMask, null));
			}
		}
	}
}
