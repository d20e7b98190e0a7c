/*
 * Models a GIF as a header descriptor plus an ordered list of blocks (frames, XMP application
 * blocks and others), with most image operations forwarded to one active frame. The constructor
 * takes ownership of the blocks and parses XMP metadata from a matching application block.
 * encodeInto writes the header and optional palette, replaces all XMP blocks with one built from
 * the current metadata, writes every block in list order, then an optional trailer byte. Public
 * block mutators lock inverseBlockCache and wrap the internal methods in beginShared/endOperation.
 * Pixel reads go through PixelDelegate and pixel writes through processInts; both use activeFrame.
 */
package app.core.lib.engine.provider;

import app.forms.imaging.formats.blocks.XmpBlock;
import app.forms.imaging.formats.blocks.GifFrame;
import app.forms.core.collections.ResizableList;
import app.forms.core.exceptions.ClosedException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.imaging.internal.shared.gif.GifBlocks;
import app.forms.core.imaging.internal.shared.gif.GifHeader;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.media.core.common.encoding.StreamEncoder;
import app.forms.xmp.internal.xml.parser.XmpDocumentParser;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.EncodingStream;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.ImageEffect;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.collection.XmpPacket;

public final class GifImage extends RasterImage {
   /**
    * Block order here is the order encodeInto writes them; entries may be any Processor, not only
    * frames.
    */
   private final ResizableList<Processor> blocks = new ResizableList<>();
   /**
    * Written first by encodeInto; it also supplies the fallback width/height and the background
    * index, and is kept in sync on palette changes and resizes.
    */
   private final GifHeader descriptor;
   /**
    * When true, encodeInto appends the GIF trailer byte after all blocks.
    */
   private boolean trailer;
   /**
    * May be null: removeBlockInternal and onRelease clear it. getWidth, getHeight, getFrameCount
    * and processInts check for null, but isAlphaSupported, getDefaultOptions and most
    * PixelDelegate methods dereference it directly.
    */
   private GifFrame activeFrame;

   private GifImage(GifHeader descriptor, Processor[] blocks, Segmented palette, boolean trailer, GifFrame activeFrame) {
      super(palette);
      this.descriptor = descriptor;

      for(int i = 0; i < blocks.length; ++i) {
         Processor block = blocks[i];
         // Image blocks get this image as container so the ownership checks in appendBlockInternal
         // and removeBlockInternal later accept them.
         Image2 image = Conversions.castNullable(block, Image2.class);
         if (image != null) {
            image.setContainer(this);
         }

         XmpBlock appBlock = Conversions.castNullable(block, XmpBlock.class);
         if (appBlock != null) {
            try {
               byte[] signature = appBlock.getSignature();
               byte[] xmpSignature = Encoding.getAscii().encodeString("XMP");
               // A block counts as XMP only if its identifier is "XMP Data" and its signature is
               // exactly the three ASCII bytes "XMP"; both sides are masked the same way, so the
               // test is plain byte equality.
               if ("XMP Data".equals(appBlock.getIdentifier()) && signature != null && signature.length == 3 && (signature[0] & '\uffff') == (xmpSignature[0] & '\uffff') && (signature[1] & '\uffff') == (xmpSignature[1] & '\uffff') && (signature[2] & '\uffff') == (xmpSignature[2] & '\uffff')) {
                  byte[] data = appBlock.getData();
                  // the last 257 bytes of the data are not part of the XMP text
                  int textLength = data.length - 257;
                  // Example: 300 data bytes give textLength 43. Data of 257 bytes or fewer is
                  // skipped and metadata is not assigned from this block.
                  if (textLength > 0) {
                     StreamEncoder reader = new StreamEncoder(Encoding.getUtf8Encoding());
                     AbstractStream source = new ByteArraySource(data);

                     try {
                        String xmpText = reader.readString(source, textLength);
                        // Each matching block overwrites metadata, so with several XMP blocks the
                        // last one that parses wins.
                        this.metadata = (new XmpDocumentParser(xmpText)).parse();
                     } finally {
                        // Runs even when decoding or parsing throws, so the byte source is always
                        // released.
                        source.dispose();
                     }
                  }
               }
            } catch (RuntimeException ignored) {
            }
         }
      }

      // The XMP blocks stay in the list here; encodeInto later removes them and appends a fresh
      // one.
      this.blocks.appendAll(blocks);
      this.trailer = trailer;
      this.activeFrame = activeFrame;
      // The delegate keeps a back-reference to this image, so pixel reads follow activeFrame as it
      // changes.
      this.setDataAccess(new PixelDelegate(this));
   }

   /**
    * Unlocked worker behind addBlock and encodeInto. It rejects image blocks owned by another
    * image; blocks without a container, or already owned by this image, are accepted and adopted.
    */
   private void appendBlockInternal(Processor block) {
      this.checkNotDisposed();
      if (block == null) {
         throw new ArgumentNullException("block");
      } else {
         Image2 image = Conversions.castNullable(block, Image2.class);
         if (image != null && image.getContainer() != null && image.getContainer() != this) {
            throw new ArgumentException("block", "The block belongs to other image and cannot be added to this GIF image.");
         } else {
            this.blocks.add(block);
            if (image != null) {
               image.setContainer(this);
            }

         }
      }
   }

   /**
    * Non-image blocks are removed without an ownership check; image blocks must belong to this
    * image and lose their container afterwards.
    */
   private void removeBlockInternal(Processor block) {
      this.checkNotDisposed();
      if (block == null) {
         throw new ArgumentNullException("block");
      } else {
         Image2 image = Conversions.castNullable(block, Image2.class);
         if (image != null && image.getContainer() != this) {
            throw new ArgumentException("block", "The block does not belong to the current GIF image.");
         } else {
            this.blocks.remove(block);
            if (image != null) {
               image.setContainer(null);
            }

            // Identity comparison; once the active frame is removed, getWidth and getHeight fall
            // back to the header and processInts starts throwing.
            if (this.activeFrame == block) {
               this.activeFrame = null;
            }

         }
      }
   }

   public static GifImage create(GifHeader descriptor, Processor[] blocks, Segmented palette, boolean trailer, GifFrame activeFrame) {
      return new GifImage(descriptor, blocks, palette, trailer, activeFrame);
   }

   @Override
   public final boolean isAlphaSupported() {
      return this.activeFrame.isAlphaSupported();
   }

   /**
    * Returns a snapshot array, so callers can iterate it while the list itself is modified.
    */
   public final Processor[] copyBlocks() {
      return this.blocks.toArray(new Processor[0]);
   }

   /**
    * Unlike addBlock, this neither rejects null nor takes the lock; index validation is left to
    * ResizableList.insert.
    */
   public final void insertBlock(int index, Processor block) {
      this.checkNotDisposed();
      Image2 image = Conversions.castNullable(block, Image2.class);
      if (image != null && image.getContainer() != null && image.getContainer() != this) {
         throw new ArgumentException("block", "The block belongs to other image and cannot be inserted into this GIF image.");
      } else {
         this.blocks.insert(index, block);
         if (image != null) {
            image.setContainer(this);
         }

      }
   }

   /**
    * Mutates the block list as a side effect: after a call with non-null metadata the list ends
    * with exactly one XMP block, and with null metadata it holds none.
    */
   @Override
   protected final void encodeInto(AbstractStream stream) {
      this.checkNotDisposed();
      this.updateMetadata();
      PixelStreamWrapper writer = new PixelStreamWrapper(stream);

      try {
         try {
            this.descriptor.write(writer);
            // The palette is written only when one is set; a null palette leaves just the header.
            if (this.getSettings() != null) {
               GifBlocks.writePalette(writer, this.getSettings());
            }

            // Matching XMP blocks are gathered first and removed in a second pass, so the list is
            // not modified while blockEnumerator walks it.
            ResizableList xmpBlocks = new ResizableList<>();
            byte[] xmpSignature = Encoding.getAscii().encodeString("XMP");
            ResizableList.Enumerator<Processor> blockEnumerator = this.blocks.enumerator();

            try {
               while(blockEnumerator.hasNext()) {
                  XmpBlock appBlock = Conversions.castNullable(blockEnumerator.next(), XmpBlock.class);
                  if (appBlock != null) {
                     byte[] signature = appBlock.getSignature();
                     if ("XMP Data".equals(appBlock.getIdentifier()) && signature.length == 3 && (signature[0] & 0xff) == (xmpSignature[0] & 0xff) && (signature[1] & 0xff) == (xmpSignature[1] & 0xff) && (signature[2] & 0xff) == (xmpSignature[2] & 0xff)) {
                        xmpBlocks.addItem(appBlock);
                     }
                  }
               }
            } finally {
               if (Conversions.isTypedIterator(blockEnumerator, Disposable2.class)) {
                  blockEnumerator.dispose();
               }

            }

            ResizableList.Enumerator xmpEnumerator = xmpBlocks.enumerator();

            try {
               while(xmpEnumerator.hasNext()) {
                  this.removeBlockInternal((Processor)xmpEnumerator.next());
               }
            } finally {
               if (Conversions.isTypedIterator(xmpEnumerator, Disposable2.class)) {
                  xmpEnumerator.dispose();
               }

            }

            // The new block uses the same identifier and signature test as above, so the next
            // encode will find and replace it again. Being appended last, it is written just
            // before the trailer.
            if (this.metadata != null) {
               String xmpText = this.metadata.serialize();
               byte[] xmpData = Encoding.getUtf8Encoding().encodeString(xmpText);
               XmpBlock xmpBlock = new XmpBlock();
               xmpBlock.setIdentifier("XMP Data");
               xmpBlock.setSignature(xmpSignature);
               xmpBlock.setData(xmpData);
               this.appendBlockInternal(xmpBlock);
            }

            ResizableList.Enumerator<Processor> writeEnumerator = this.blocks.enumerator();

            try {
               while(writeEnumerator.hasNext()) {
                  // Each block serializes itself onto the stream wrapped by the writer.
                  writeEnumerator.next().process(writer.getWrappedStream());
               }
            } finally {
               if (Conversions.isTypedIterator(writeEnumerator, Disposable2.class)) {
                  writeEnumerator.dispose();
               }

            }

            if (this.trailer) {
               // 59 is 0x3B, the GIF trailer byte that ends the data stream.
               writer.writeByte((byte)59);
            }

            // Truncating at the current position drops any bytes left over from earlier, longer
            // content in the stream.
            writer.setLength(writer.getPosition());
         } finally {
            writer.dispose();
         }
      } finally {
         writer.close();
      }

   }

   @Override
   public final void applyMetadata(XmpPacket metadata) {
      // Stored only; it becomes XMP data on the next encodeInto.
      this.metadata = metadata;
   }

   @Override
   protected final void onSettingsChanging(Segmented oldPalette, Segmented newPalette) {
      // Null passes; otherwise the count must be a power of two from 2 to 256. For example, 24
      // entries throw and 32 entries are accepted.
      if (newPalette != null && newPalette.getCount() != 2 && newPalette.getCount() != 4 && newPalette.getCount() != 8 && newPalette.getCount() != 16 && newPalette.getCount() != 32 && newPalette.getCount() != 64 && newPalette.getCount() != 128 && newPalette.getCount() != 256) {
         throw new ClosedException("The color palette cannot be changed as palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
      } else {
         super.onSettingsChanging(oldPalette, newPalette);
      }
   }

   public final GifFrame getActiveFrame() {
      return this.activeFrame;
   }

   @Override
   public final int getHeight() {
      return this.activeFrame != null ? this.activeFrame.getHeight() : this.descriptor.getHeight();
   }

   @Override
   public final int getWidth() {
      return this.activeFrame != null ? this.activeFrame.getWidth() : this.descriptor.getWidth();
   }

   @Override
   protected final void onSettingsChanged(Segmented oldPalette, Segmented newPalette) {
      // Keeping the header's palette in step means the descriptor written by encodeInto reflects
      // the new palette.
      this.descriptor.setPalette(newPalette);
      super.onSettingsChanged(oldPalette, newPalette);
   }

   @Override
   protected final boolean supportsFormatFlag(int flag) {
      // Flags 1 and 2 are always reported as supported here; any other flag is decided by the
      // superclass.
      switch(flag) {
      case 1:
      case 2:
         return true;
      default:
         return super.supportsFormatFlag(flag);
      }
   }

   @Override
   public final XmpPacket getMetadata() {
      return this.metadata;
   }

   @Override
   public final Color2 getDefaultOptions() {
      return this.activeFrame.getDefaultOptions();
   }

   @Override
   protected final void processInts(Rect2 rectangle, int[] pixels) {
      RasterImage frame = this.activeFrame;
      if (frame == null) {
         throw new ClosedException("Cannot save pixels as no active GIF frame exists. Select an active frame first.");
      } else {
         // Passes a copy, so the frame never receives the caller's rectangle object.
         frame.process(rectangle.copy(), pixels);
      }
   }

   @Override
   public final boolean isMultiFrame() {
      // Depends only on the background colour: true whenever getDefaultColor gives something other
      // than transparent.
      return Color2.notEqual(this.getDefaultColor(), Color2.transparent());
   }

   @Override
   public final Color2 getDefaultColor() {
      Color2 color = Color2.transparent();
      // Masking keeps the index in 0..255. With a 4-entry palette, index 2 copies entry 2, while
      // index 5 leaves the result transparent.
      int backgroundIndex = this.descriptor.getBackgroundIndex() & 255;
      if (this.getSettings() != null && backgroundIndex < this.getSettings().getCount()) {
         this.getSettings().getSegment(backgroundIndex).copyTo(color);
      }

      return color;
   }

   public final void removeBlock(Processor block) {
      // Holds the monitor and a shared operation around the removal, the same pattern used by
      // getBlocks, addBlock, flushBuffer, onRelease and processRegion.
      synchronized(this.inverseBlockCache) {
         try {
            this.beginShared();
            this.removeBlockInternal(block);
         } finally {
            this.endOperation();
         }

      }
   }

   public final Processor[] getBlocks() {
      synchronized(this.inverseBlockCache) {
         Processor[] result;
         try {
            this.beginShared();
            result = this.copyBlocks();
         } finally {
            this.endOperation();
         }

         return result;
      }
   }

   public final boolean hasGlobalPalette() {
      // Answered from the header's isSorted flag.
      return this.descriptor.isSorted();
   }

   @Override
   protected final void onRelease() {
      // Every disposable block is disposed before the list is cleared; activeFrame is nulled
      // afterwards, outside the lock, before the superclass releases its own state.
      synchronized(this.inverseBlockCache) {
         ResizableList.Enumerator<Processor> enumerator;
         try {
            this.beginShared();
            enumerator = this.blocks.enumerator();

            try {
               while(enumerator.hasNext()) {
                  Processor block = enumerator.next();
                  Disposable2 disposable = Conversions.castNullable(block, Disposable2.class);
                  if (disposable != null) {
                     disposable.dispose();
                  }
               }
            } finally {
               if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
                  enumerator.dispose();
               }

            }

            this.blocks.clear();
         } finally {
            this.endOperation();
         }
      }

      this.activeFrame = null;
      super.onRelease();
   }

   @Override
   public final long getMemoryEstimate() {
      // A fixed value that does not depend on the number or size of the blocks.
      return 4L;
   }

   @Override
   public final void flushBuffer() {
      synchronized(this.inverseBlockCache) {
         try {
            this.beginShared();
            // Works on a snapshot and flushes only the blocks that are EncodingStream instances;
            // other blocks are ignored.
            Processor[] blockArray = this.copyBlocks();

            for(int i = 0; i < blockArray.length; ++i) {
               if (blockArray[i] instanceof EncodingStream) {
                  ((EncodingStream)blockArray[i]).flushBuffer();
               }
            }
         } finally {
            this.endOperation();
         }

      }
   }

   public final void addBlock(Processor block) {
      synchronized(this.inverseBlockCache) {
         try {
            this.beginShared();
            this.appendBlockInternal(block);
         } finally {
            this.endOperation();
         }

      }
   }

   @Override
   public final void setTag(Object tag) {
      super.setTag(tag);
      // Propagates the tag to every GifFrame block; other blocks are skipped, and no lock is
      // taken.
      ResizableList.Enumerator<Processor> enumerator = this.blocks.enumerator();

      try {
         while(enumerator.hasNext()) {
            RasterImage frame = Conversions.castNullable(enumerator.next(), GifFrame.class);
            if (frame != null) {
               frame.setTag(tag);
            }
         }
      } finally {
         if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
            enumerator.dispose();
         }

      }

   }

   @Override
   public final int getFrameCount() {
      GifFrame frame = this.activeFrame;
      // Delegates to the active frame and reports 0 when none is set.
      return frame != null ? frame.getFrameCount() : 0;
   }

   @Override
   public final boolean isBufferEmpty() {
      // Stops at the first EncodingStream with a non-empty buffer and returns false; true when
      // there are no such blocks or all are empty.
      boolean empty = true;
      Processor[] blockArray = this.copyBlocks();

      for(int i = 0; i < blockArray.length; ++i) {
         if (blockArray[i] instanceof EncodingStream) {
            empty = ((EncodingStream)blockArray[i]).isBufferEmpty();
            if (!empty) {
               return empty;
            }
         }
      }

      return empty;
   }

   @Override
   public final void processRegion(int newWidth, int newHeight, int mode) {
      synchronized(this.inverseBlockCache) {
         try {
            this.beginShared();
            this.checkNotDisposed();
            // Both sizes are validated before any frame is touched, so an invalid size leaves
            // every frame and the header unchanged.
            if (newWidth <= 0) {
               throw new ArgumentException("newWidth", "The new width should be positive number and at least 1.");
            }

            if (newHeight <= 0) {
               throw new ArgumentException("newHeight", "The new height should be positive number and at least 1.");
            }

            ResizableList.Enumerator<Processor> enumerator = this.blocks.enumerator();

            try {
               while(enumerator.hasNext()) {
                  // Every GifFrame is resized with the same size and mode, not only the active
                  // frame.
                  ImageEffect frame = Conversions.castNullable(enumerator.next(), GifFrame.class);
                  if (frame != null) {
                     frame.processRegion(newWidth, newHeight, mode);
                  }
               }
            } finally {
               if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
                  enumerator.dispose();
               }

            }

            // The header is updated after the frames, so getWidth/getHeight report the new size
            // even when no frame is active.
            this.descriptor.setWidth(Conversions.toUnsignedShort(newWidth, 9));
            this.descriptor.setHeight(Conversions.toUnsignedShort(newHeight, 9));
         } finally {
            this.endOperation();
         }

      }
   }

   /**
    * Routes pixel access to whatever frame is active when each call is made. Only drawRegion
    * reports a missing frame with a message; the other methods fail if activeFrame is null.
    */
   static final class PixelDelegate implements FrameSource {
      private final GifImage owner;

      public PixelDelegate(GifImage owner) {
         this.owner = owner;
      }

      @Override
      public final RenderSettings getFill() {
         return this.owner.activeFrame.getFill();
      }

      @Override
      public final boolean isDone() {
         return this.owner.activeFrame.isDone();
      }

      @Override
      public final void render(Rect2 rectangle, RenderSettings settings, PixelConverter converter) {
         // As with drawRegion, the frame receives a copy of the rectangle rather than the caller's
         // object.
         this.owner.activeFrame.render(rectangle.copy(), settings, converter);
      }

      @Override
      public final void drawRegion(Rect2 rectangle, GlyphRenderer renderer) {
         if (this.owner.activeFrame == null) {
            throw new ClosedException("Cannot load pixels as no active GIF frame exists. Select an active frame first.");
         } else {
            this.owner.activeFrame.drawRegion(rectangle.copy(), renderer);
         }
      }
   }
}
