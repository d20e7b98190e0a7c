/*
 * Parses a DjVu stream into a chunk tree and exposes it as a raster image made of pages.
 * Construction first checks the AT&T signature and builds the root ContainerBox. It then creates
 * one PageView per page container, pairing each with the next queued OffsetBox and, in multi-page
 * files, with the next partial directory Header. The first page becomes active, and the previous,
 * next, first and last pages are derived from it, with a named notification sent through the
 * listener for each of these that changes. The directory (DIRM) and shared (NAVM) chunks are
 * looked up lazily and cached, and most accessors call checkNotDisposed before reading the page
 * array built here.
 */
package app.forms.imaging.djvu;

import app.forms.core.exceptions.ConfigException;
import app.forms.core.headers.Header;
import app.forms.core.engine.internal.impl.Color2.OutlineTree;
import app.forms.core.internal.system.markers.Marker;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import imaging.sdk.core.framework.internal.shared.processing.ArrayUtils;
import imaging.sdk.core.framework.internal.shared.processing.CallerGuard;
import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import app.docs.formats.djvu.parser.core.chunks.BaseNode;
import app.docs.formats.djvu.parser.core.chunks.ContainerBox;
import app.docs.formats.djvu.parser.core.chunks.FooterRecord;
import app.docs.formats.djvu.parser.core.chunks.IndexRecord;
import app.docs.formats.djvu.parser.core.chunks.OffsetBox;
import app.docs.formats.djvu.parser.core.chunks.SkipRecord;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.ElementPicker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.SourceDelegate;
import app.forms.imaging.render.impl.collections.CircularBuffer;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.core.FlagKey;
import app.forms.imaging.core.ResultHandler;
import app.forms.runtime.timer.LocaleThread;
import app.forms.core.collections.ResizableList;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Represents a DJVU image.
 */
public final class DjvuDocument extends RasterImage
{
  /**
   * When this is null, firePropertyChange drops the notification.
   */
  ResultHandler listener;
  
  /**
   * Initializes a new instance of the [DjvuDocument] with the specified stream, containing the image data.
   *
   * @param {AbstractStream} stream
   *      The stream which contains the DJVU image.
   */
  public DjvuDocument(AbstractStream stream, PaintState Options)
  {
    // Size checks are skipped when CallerGuard reports a protected caller; otherwise construction
    // ends by passing the stream to the cache monitor.
    this(stream, Options, CallerGuard.isCallerProtected());
  }
  
  private DjvuDocument(AbstractStream stream, PaintState Options,
      boolean ignoreSizeChecks)
  {
    new ViewBinder(this);

    // An empty stream is rejected before any reader is built, so parsing never starts on a
    // zero-length source.
    if (stream.getLength() == 0)
    {
      throw new ConfigException("Stream is empty");
    }
    
    // The identifier is reset to 0, and "Identifier" is raised only when it held another value.
    if (identifier != 0)
    {
      identifier = 0;
      firePropertyChange("Identifier");
    }

    // The reader owns the parse position; its base stream is also wrapped for pixel access and for
    // the header check below.
    chunkReader = new BinaryReader(stream);

    setStream(new PixelStreamWrapper(chunkReader.getBaseStream()));
    
    if (Options != null)
    {
      setTag(Options.getValue());
    }
    
    setDataSource(new SourceDelegate(this));
    
    // Passing true makes a bad signature throw ManagedException instead of returning false, which
    // stops construction before any chunk is parsed.
    checkHeader(new PixelStreamWrapper(chunkReader.getBaseStream()), true);
    
    // Parses the top-level chunk tree from the reader; every page, directory and shared-data
    // lookup below walks its children.
    chunkDirectory = new ContainerBox(chunkReader, null, this);
    
    // Offset boxes are handed out in file order, one per page created, by polling this queue.
    CircularBuffer<OffsetBox> offset2 = new CircularBuffer<OffsetBox>(ArrayBase.asList(chunkDirectory.childrenOf(OffsetBox.class)));
    
    SkipRecord[] skipRecords = (SkipRecord[])chunkDirectory.childrenOf(SkipRecord.class);
    
    ResizableList<PageView> pageList = new ResizableList<PageView>();
    
    int ordinal = 1;
    
    CircularBuffer<Header> componentBuffer = null;
    
    BaseNode[] children = chunkDirectory.getChildren();
    
    // A first child named "DJVU" marks a single-page document: only the first ContainerBox becomes
    // a page, it is given the whole top-level child list, and the offset and skip lists are read
    // again after that change.
    if(children.length > 0 && "DJVU".equals(children[0].getName()))
    {
      for(BaseNode node : children)
      {
        if (Conversions.isInstanceOf(node, ContainerBox.class))
        {
          ContainerBox containerBox = (ContainerBox)node;
          
          containerBox.setChildren(children);
          
          offset2 = new CircularBuffer<OffsetBox>(ArrayBase.asList(chunkDirectory.childrenOf(OffsetBox.class)));
          skipRecords = (SkipRecord[])chunkDirectory.childrenOf(SkipRecord.class);
          
          OffsetBox firstOrDefault = ArrayUtils.countItems(offset2) > 0 ? offset2.poll() : null;
          
          PageView page = new PageView(ordinal, this, null, firstOrDefault, skipRecords, containerBox);
          
          pageList.addItem(page);
          
          ordinal++;
          
          // Only one container is turned into a page here, but the loop below still runs over
          // every top-level child.
          break;
        }
      }
    }
    else
    {
      // For multi-page files, the partial headers of the DIRM directory are queued in directory
      // order so that each page container takes the next one.
      componentBuffer = new CircularBuffer<Header>(ArrayBase.asList(ArrayUtils.filter(
          getDirectoryChunk().getChildren(), new PageFilter(this), Header.class)));
    }
    
    for(BaseNode child : children)
    {
      if(Conversions.isInstanceOf(child, ContainerBox.class))
      {
        ContainerBox container = (ContainerBox)child;
        
        BaseNode[] children2 = container.getChildren();
        
        // Only containers with a child accepted by TypeCodeMatcher become pages; ordinal continues
        // from the branch above, so page ordinals are 1-based and consecutive.
        if (ArrayUtils.anyMatch(children2, new TypeCodeMatcher(this)))
        {
          // When a queue runs out, the page gets null for that part; for example, three page
          // containers and two offset boxes leave the third page with a null offset.
          Header componentHeader = ArrayUtils.countItems(componentBuffer) > 0 ? componentBuffer.poll() : null;
              
          OffsetBox offset = ArrayUtils.countItems(offset2) > 0 ? offset2.poll() : null;
          
          PageView astPage = new PageView(ordinal, this, componentHeader, offset, skipRecords, container);
          
          pageList.addItem(astPage);
          
          ordinal++;
        }
      }
    }
    
    PageView[] pages = pageList.toArray(new PageView[0]);
    
    if(getPages() != pages)
    {
      this.pages = pages;
      
      firePropertyChange("Pages");
    }
    
    // When the file has no NAVM chunk, an OutlineTree built over this document serves as the
    // shared data instead.
    if(getSharedData() == null)
    {
      Marker shared = new OutlineTree(this);
      
      if (getSharedData() != shared)
      {
        sharedData = shared;
      }
    }
    
    // The first page, or null when none was built, becomes the active page.
    PageView activePage = ArrayUtils.firstOrNull(pages);
    
    checkNotDisposed();
    
    if(activePage != null && this.activePage != activePage)
    {
      // A page attached to a different image is refused; a page with no container is accepted.
      if (activePage.getContainer() != this && activePage.getContainer() != null)
      {
        throw new ConfigException("The active page cannot be set as it belongs to another image.");
      }

      this.activePage = activePage;
      
      for (int i = 0; i < pages.length; i++)
      {
        PageView page = pages[i];
        
        if (page != getActivePage())
        {
          continue;
        }

        // Neighbours are clamped to the array bounds, so the ends point back at themselves: with 3
        // pages and i = 0, previousIndex = max(-1, 0) = 0 and nextIndex = min(1, 2) = 1; with a
        // single page both are 0.
        int previousIndex = MathUtils.maxInt(i - 1, 0);
        int nextIndex = MathUtils.minInt(i + 1, pages.length - 1);

        PageView pageView1 = pages[previousIndex];

        if (previousPage != pageView1)
        {
          previousPage = pageView1;

          firePropertyChange("PreviousPage");
        }

        PageView pageView2 = pages[nextIndex];

        if (nextPage != pageView2)
        {
          nextPage = pageView2;

          firePropertyChange("NextPage");
        }
        
        break;
      }
      
      // Each page that passes NotEqualsPredicate is handed to ItemHandler before the background
      // work starts.
      ArrayUtils.forEachItem(
          ArrayUtils.filter(getPages(), new NotEqualsPredicate(this, this), PageView.class),
          new ItemHandler(this));
      
      // The updater runs on a daemon thread, so it does not keep the JVM alive, and "ActivePage"
      // is raised only after that thread has started.
      LocaleThread backgroundThread = new LocaleThread(new BackgroundUpdater(this, this));

      backgroundThread.setPriority(0);

      backgroundThread.setDaemon(true);

      backgroundThread.start();
      
      firePropertyChange("ActivePage");
    }
    
    PageView tempPage;
    
    // With no pages, the fallback calls getActivePage, which throws ConfigException because no
    // active page was set above; a stream with no page containers therefore fails construction
    // here.
    if (getPages().length > 0)
    {
      tempPage = ElementPicker.last(getPages());
    }
    else
    {
      tempPage = getActivePage();
    }
    
    if (lastPage != tempPage)
    {
      lastPage = tempPage;

      firePropertyChange("LastPage");
    }
    
    if (getPages().length > 0)
    {
      tempPage = ElementPicker.first(getPages());
    }
    else
    {
      tempPage = getActivePage();
    }
    
    if (firstPage != tempPage)
    {
      firstPage = tempPage;

      firePropertyChange("FirstPage");
    }
    
    // position goes in a one-element array so that notifyCacheMonitor can return an updated value,
    // which is then copied back into the field.
    if (!ignoreSizeChecks)
    {
      long[] lArray = { position };

      Image2.notifyCacheMonitor(lArray, stream);

      position = lArray[0];
    }
  }
  
  /**
   * Get the DIRM (component directory) chunk of the DJVU file.
   */
  private IndexRecord getDirectoryChunk()
  {
    // The DIRM search runs once and later calls reuse the cached chunk; when the file has no DIRM
    // the field stays null and the search repeats on each call.
    if(directoryChunk == null)
    {
      directoryChunk = (IndexRecord)ElementPicker.findFirst(chunkDirectory.getChildren(),
          ChunkId.DIRM, new KindCodeMatcher(this));
    }
    return directoryChunk;
  }
  
  /**
   * Get the shared data of the DJVU file.
   */
  private Marker getSharedData()
  {
    // Same lazy lookup for the NAVM chunk; once the constructor has stored an OutlineTree here, no
    // search is made.
    if (sharedData == null)
    {
      sharedData = (FooterRecord) ElementPicker.findFirst(
          chunkDirectory.getChildren(), ChunkId.NAVM, new TagMatchPredicate(this));
    }

    return sharedData;
  }
  
  private void firePropertyChange(String propertyName)
  {
    // The field is copied into a local, so a concurrent change between the null check and the call
    // cannot cause a NullPointerException.
    ResultHandler listener = this.listener;
    if (listener != null)
    {
      listener.handleResult(this, new FlagKey(propertyName));
    }
  }

  /**
   * Checks the DJVU header.
   *
   * @return {boolean}
   *      true if the specified stream is valid; otherwise, false.
   */
  public static boolean checkHeader(PixelStreamWrapper stream, boolean throwException)
  {
    byte[] buffer = new byte[4];

    boolean isValid = false;

    AbstractStream abstractStream = stream.getWrappedStream();
      
    synchronized (stream.clone())
    {
      // Rewinds to 0 before reading the four signature bytes.
      abstractStream.setPosition(0);
      // The count returned by read is ignored; a stream shorter than four bytes leaves zeros in
      // the buffer, and these fail the comparison below.
      abstractStream.read(buffer, 0, buffer.length);
    }
    
    // Each byte is masked to 0..255, so signed bytes compare correctly with the character codes of
    // "AT&T".
    if (
        (buffer[0] & 0xFF) == 'A' &&
        (buffer[1] & 0xFF) == 'T' &&
        (buffer[2] & 0xFF) == '&' &&
        (buffer[3] & 0xFF) == 'T')
    {
      isValid = true;
    }

    if (!isValid && throwException)
    {
      throw new ManagedException("File header is invalid");
    }
    
    return isValid;
  }
  
  /**
   * Finds the chunk with the specified id.
   */
  public <TItem extends BaseNode> TItem findChunk(String id, Class<?> genericType)
  {
    // Without a DIRM directory there is nothing to resolve the id against, so the result is null.
    IndexRecord metadata2 = getDirectoryChunk();

    if (metadata2 == null)
    {
      return null;
    }

    // ...find the component entry in the directory
    Header[] headers = { ElementPicker.findMatchOrNew(
        getDirectoryChunk().getChildren(), new NameMatcher(this, id)) };

    // The header sits in a one-element array so HeaderSizeFilter can read it; a null match means
    // the id names no directory entry.
    if (headers[0] == null)
    {
      return null;
    }
    
    // ...get the chunks of the requested type
    BaseNode[] childrenOf = chunkDirectory.childrenOf(genericType);
    
    // Chunks of the requested type are narrowed by HeaderSizeFilter against the matched header,
    // and the first one left is returned; the result is null when the tree holds no chunk of that
    // type.
    return childrenOf.length > 0
      ?  (TItem)ElementPicker.findFirstOrDefault(
          ArrayUtils.filter(childrenOf, new HeaderSizeFilter(this, headers), genericType), ChunkId.DIRM)
      : null;
  }

  @Override
  protected final void encodeInto(AbstractStream stream)
  {
    throw new NotImplementedException();
  }
  
  /**
   * Gets the previous page.
   */
  public final PageView getPreviousPage()
  {
    // Throws ConfigException when the constructor set no previous page; for the first page, the
    // previous page is that page itself.
    checkNotDisposed();
    
    if (previousPage == null)
    {
      throw new ConfigException("The previous page can not be found");
    }

    return previousPage;
  }
  
  /**
   * Gets a value indicating the height in pixels of the image.
   */
  @Override
  public final int getHeight()
  {
    checkNotDisposed();
    
    // Size comes from the active page, and an empty page array gives 0 instead of an exception.
    if (this.pages.length > 0)
    {
      return getActivePage().getHeight();
    }
    else
    {
      return 0;
    }
  }
  
  /**
   * Gets a value indicating the width in pixels of the image.
   */
  @Override
  public final int getWidth()
  {
    checkNotDisposed();

    if (this.pages.length > 0)
    {
      return getActivePage().getWidth();
    }
    else
    {
      return 0;
    }
  }
  
  @Override
  protected final void processInts(Rect2 pixelRectangle, int[] ints)
  {
    throw new NotImplementedException();
  }

  /**
   * Gets the pages of the image.
   */
  public final PageView[] getPages()
  {
    checkNotDisposed();
    
    return pages;
  }
  
  /**
   * Gets the next page.
   */
  public final PageView getNextPage()
  {
    // Throws ConfigException when no next page was set; for the last page, the next page is that
    // page itself.
    checkNotDisposed();
    
    if (nextPage == null)
    {
      throw new ConfigException("The next page can not be found");
    }

    return nextPage;
  }
  
  /**
   * Gets the active page.
   */
  public final PageView getActivePage()
  {
    checkNotDisposed();
    
    // Stays null until the constructor selects the first page, and becomes null again after
    // release.
    if (activePage == null)
    {
      throw new ConfigException("There is no active page selected.");
    }

    return activePage;
  }
  
  @Override
  protected final void onRelease()
  {
    // Releasing an already disposed image throws here, before any page is touched.
    checkNotDisposed();

    try
    {
      for (PageView page : pages)
      {
        page.dispose();
      }

      // References are cleared only after every page is disposed; if one dispose throws, the later
      // pages are skipped, but super.onRelease still runs through finally.
      pages = null;
      firstPage = null;
      lastPage = null;
      nextPage = null;
      previousPage = null;
      activePage = null;
    }
    finally
    {
      super.onRelease();
    }
  }
  
  /**
   * Gets the estimated memory to render the page.
   */
  @Override
  public final long getMemoryEstimate()
  {
    // A fixed value, independent of page size and page count.
    return 1024L;
  }
  
  /**
   * Flushes all prefetched data.
   */
  @Override
  public final void flushBuffer()
  {
    for (PageView page : pages)
    {
      page.flushBuffer();
    }
  }
  
  /**
   * Returns number of available frames in this object.
   */
  @Override
  public final int getFrameCount()
  {
    checkNotDisposed();

    // The count is that of the active page only, not a sum over all pages.
    return getActivePage().getFrameCount();
  }
  
  /**
   * Returns a value indicating whether prefetched buffer is empty.
   */
  @Override
  public final boolean isBufferEmpty()
  {
    boolean isBufferEmpty = true;

    // The loop stops at the first page whose buffer holds data, so the result is true only when
    // every page is empty; with no pages it stays true.
    for (int i = 0; i < getPages().length; i++)
    {
      isBufferEmpty = getPages()[i].isBufferEmpty();

      if (!isBufferEmpty)
      {
        break;
      }
    }

    return isBufferEmpty;
  }
  
  @Override
  public final void processRegion(int pageIndex, int width, int height)
  {
    checkNotDisposed();

    // The same arguments, pageIndex included, go unchanged to every page in array order.
    for (PageView page : pages)
    {
      page.processRegion(pageIndex, width, height);
    }
  }

  /**
   * Holds either the NAVM chunk found in the tree or the OutlineTree fallback set by the
   * constructor.
   */
  private Marker sharedData;
  /**
   * Navigation state derived in the constructor; onRelease clears all of it.
   */
  private PageView activePage, previousPage, nextPage, lastPage, firstPage;
  private BinaryReader chunkReader;
  private IndexRecord directoryChunk;
  /**
   * Built once by the constructor in file order, so the page at index k has ordinal k + 1.
   */
  private PageView[] pages;
  private int identifier;
  private ContainerBox chunkDirectory;
}
