package app.forms.core.rendering.base.fonts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.SortedArrayMap;
import app.forms.core.collections.Table;
import app.forms.engine.drawing.impl.util.StringChecks;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.port.system.core.io.Directory;
import app.forms.system.drawing.impl.util.FontRegistry;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.port.system.geometry.SystemFonts;

/**
 * Registry of font sources gathered from font folders and from fonts registered by name.
 */
public class BlockCodec extends FontLookup implements com.quanenix.imaging.internal.formats.svg.fonts.FontRegistry {
  /**
   * Shared singleton for the default font configuration.
   */
  private static final BlockCodec defaultInstance = new BlockCodec();
  /**
   * Folders searched for fonts.
   */
  private String[] fontFolders;
  /**
   * Flag indicating whether scanning recurses into sub-folders.
   */
  private boolean recurse;
  /**
   * Fonts registered by name.
   */
  private final List<Base64FontSource> fontSources = new ArrayList<>();
  /**
   * Cached combination of discovered sources converted to {@link GlyphSource} entries.
   */
  private FontFallbackChain fontChain;
  /**
   * Abstraction describing where to search for fonts on the host platform.
   */
  private final FontLocator locator;
  /**
   * Last resolved default font while caching the result.
   */
  private FontInfo defaultFont;
  /**
   * Default family name supplied by the locator.
   */
  private String defaultName;
  /**
   * Synchronisation root protecting the mutable configuration state.
   */
  private final Object lock = new Object();

  /**
   * Creates an instance backed by the system font locator.
   */
  public BlockCodec() {
    this(new SystemFontLocator());
  }

  /**
   * Creates an instance backed by a custom locator.
   */
  public BlockCodec(FontLocator loc) {
    locator = loc;

    try {
      // A failing locator leaves the codec with whatever state was set before the exception.
      reset();
    } catch (RuntimeException ex) {
      // Failures are ignored here.
    }
  }

  /**
   * Clones the configuration of another codec instance.
   */
  public BlockCodec(BlockCodec other) {
    // The delegating constructor resets to locator defaults before the other codec's folders and
    // default name are copied; registered fonts are not copied.
    this();

    setFontFolders(other.getFontFolders(), true);
    defaultName = other.defaultName;
  }

  /**
   * Lazily compiles the font chain, reusing a cached snapshot whenever possible.
   */
  private FontFallbackChain getFontSet() {
    synchronized (lock) {
      if (fontChain == null)
        fontChain = buildFontSet();

      return fontChain;
    }
  }

  /**
   * Returns the default codec used when no custom set is provided.
   */
  public static BlockCodec getInstance() {
    return defaultInstance;
  }

  /**
   * Assembles the complete {@link GlyphSource} chain by merging manually
   * registered fonts with the files found in the font folders.
   */
  private FontFallbackChain buildFontSet() {
    String[] folders;
    boolean recurse;

    synchronized (lock) {
      folders = getFontFolders();
      recurse = this.recurse;
    }

    Table<String, String> files = new SortedArrayMap<>();

    for (String folder : folders) {
      if (!StringChecks.hasText(folder))
        continue;

      scanFolder(folder, recurse, files);

      // Platform font names are added only when a searched folder matches one of the locator's
      // fallback paths.
      if (FontRegistry.classifyFontStatus() == 0) {
        String[] cfgFolders = locator.getFallbackPaths();

        for (String cfg : cfgFolders) {
          if (StringUtils2.equalsSafe(cfg, folder)) {
            FontRegistry.collectFontNames(files);
            break;
          }
        }
      }
    }

    ResizableList<GlyphSource> entries = new ResizableList<>();

    // Registered fonts come before files, giving them precedence in the chain.
    for (Base64FontSource item : fontSources)
      entries.add(item);

    // Files are keyed by path, so a file reached twice is listed once.
    Iterator iterator = files.getKeys().iterator();
    while (iterator.hasNext()) {
      String fn = (String) iterator.next();
      entries.add(new DocumentCatalog(fn));
    }

    return new FontFallbackChain(entries.toArray(new GlyphSource[0]));
  }

  /**
   * Walks a folder, collecting its files and optionally those of nested folders.
   */
  private static void scanFolder(String folder, boolean recurse, Table<String, String> files) {
    try {
      for (String file : Directory.listFiles(folder)) {
        files.put(file, file);
      }

      if (recurse) {
        for (String dir : Directory.listDirectories(folder)) {
          scanFolder(dir, true, files);
        }
      }
    } catch (RuntimeException ex) {
      // Ignore unreadable folders.
    }
  }

  /**
   * Looks up the default family in the given style.
   */
  @Override
  final FontInfo findFallback(int style) {
    return getFontSet().getFont(defaultName, style);
  }

  /**
   * Sets the roots that will be searched for font assets.
   *
   * @param fontsFolders folders that may contain font files.
   * @param useSubfolders walk nested directories when true.
   */
  public void setFontFolders(String[] fontsFolders, boolean useSubfolders) {
    if (fontsFolders == null)
      throw new ArgumentNullException("fontsFolders");

    synchronized (lock) {
      fontFolders = fontsFolders;
      recurse = useSubfolders;
      // Dropping the cached chain and default forces the next lookup to rescan.
      fontChain = null;
      defaultFont = null;
    }
  }

  @Override
  public FontInfo findInstalled(String family, int style) {
    return getFontSet().getFont(family, style);
  }

  /**
   * Resolves a single registered entry by name without attempting fallbacks.
   *
   * @param key font name, normalized before comparison.
   * @return matching {@link Base64FontSource}, or {@code null} when not present.
   */
  public Base64FontSource findEntry(String key) {
    key = StringUtils2.normalize(key);

    for (Base64FontSource entry : fontSources) {
      if (StringUtils2.equalsSafe(entry.getName(), key))
        return entry;
    }

    return null;
  }

  /**
   * Returns the first available font; otherwise looks up the locator's default family
   * in the locator's folders, then the system default font, and caches the result.
   */
  @Override
  public FontInfo findDefault() {
    FontInfo fallback = getFontSet().firstAvailable();

    if (fallback == null) {
      fallback = defaultFont;

      if (fallback == null) {
        // Folders and the recurse flag are saved because reset replaces them; they are restored
        // after the lookup. reset also clears registered fonts, which are not restored.
        String[] folders = fontFolders;
        boolean recurse = this.recurse;

        reset();

        fallback = findFallback(0);

        if (fallback == null)
          fallback = getFontSet().getFont(SystemFonts.defaultFont().getFamilyName(), 0);

        setFontFolders(folders, recurse);

        defaultFont = fallback;
      }
    }

    return fallback;
  }

  /**
   * Reads a defensive copy of the registered folder list.
   *
   * @return shallow copy safe for callers to mutate.
   */
  public String[] getFontFolders() {
    // Throws if fontFolders is null; the constructor leaves it null when reset fails.
    return fontFolders.clone();
  }

  /**
   * Replaces the search folders with a single folder, without scanning subfolders.
   */
  public void addFontFolder(String path) {
    setFontFolders(new String[] { path }, false);
  }

  /**
   * Registers a font under the given name unless an entry with that name exists.
   */
  public void registerFont(String fontName, String font) {
    synchronized (lock) {
      // Duplicate names are detected after normalization, and the first registration wins.
      if (findEntry(fontName) != null)
        return;

      Base64FontSource source = new Base64FontSource();
      source.setData(font);
      source.setName(StringUtils2.normalize(fontName));

      fontSources.add(source);
      fontChain = null;
    }
  }

  /**
   * Registers a font embedded in a document (base64 data) under its font-family name.
   */
  @Override
  public void addFontData(String name, String base64Data) {
    registerFont(name, base64Data);
  }

  /**
   * Makes a font file a document refers to findable: its folder joins the searched folders.
   */
  @Override
  public void addFontFile(String path) {
    java.io.File parent = new java.io.File(path).getAbsoluteFile().getParentFile();
    if (parent == null)
      return;
    synchronized (lock) {
      String folder = parent.getPath();
      String[] folders = fontFolders == null ? new String[0] : fontFolders;
      for (String f : folders) {
        if (folder.equals(f))
          return;
      }
      String[] grown = java.util.Arrays.copyOf(folders, folders.length + 1);
      grown[folders.length] = folder;
      setFontFolders(grown, recurse);
    }
  }

  /**
   * Returns the manually registered sources in insertion order.
   */
  public final List<Base64FontSource> getEntries() {
    // The live list is returned; changes to it affect later chain builds.
    return fontSources;
  }

  /**
   * Returns the font folders provided by the locator.
   */
  public final String[] getConfigFolders() {
    return locator.getFallbackPaths();
  }

  /**
   * Restores the codec to locator defaults and flushes cached state.
   */
  public void reset() {
    setFontFolders(locator.getFallbackPaths(), true);

    fontSources.clear();
    defaultName = locator.getDefaultName();
  }
}
