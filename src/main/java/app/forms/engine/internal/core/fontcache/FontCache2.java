/*
 * Keeps a process-wide cache of the font faces found in system and user font folders, and turns
 * requested fonts into drawable specs. At construction a serialized map from font file path to
 * face descriptions is read back from disk, and the first scanSystemFonts call parses any new
 * files, drops vanished ones and writes the map back when it changed. That first scan also
 * rebuilds a PostScript-name index of usable faces and a per-family list of styles marked as
 * failed. resolveFont and findCachedFont answer requests from this state, and the shared lock
 * guards the singleton and every scan.
 */
package app.forms.engine.internal.core.fontcache;

import app.imaging.engine.image.internal.runtime.exceptions.IoErrors;
import app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import vendor.shared.bundle.core.compat.dotnet.system.runtime.serialization.SerializationException;
import imaging.sdk.core.framework.internal.shared.processing.SafeRunner;
import app.forms.port.system.core.io.DirectoryInfo;
import app.forms.port.system.core.io.FileChecker;
import app.forms.port.system.core.io.Directory;
import app.forms.port.system.core.io.FileSystem;
import app.forms.port.system.core.io.FileSystemInfo;
import app.forms.core.rendering.base.fonts.BlockCodec;
import app.forms.engine.port.system.drawing.FontFamily;
import app.forms.core.internal.port.system.geometry.SystemFonts;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.platform.drawing.core.fonts.FontTable;
import app.forms.platform.drawing.core.fonts.FontReader;
import app.forms.platform.drawing.core.fonts.TableEntry;
import app.forms.platform.drawing.core.fonts.NameTable;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.common.runtime.interop.system.core.ConsoleLog;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.engine.core.base.util.SystemUtils;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.forms.engine.graphics.base.convert.GlyphMetricsUtil;
import app.forms.engine.internal.core.system.FontDirectoryCollector;
import app.forms.core.drawing.common.text.FontResource;
import app.forms.core.drawing.common.text.DefaultFontResource;
import app.forms.core.drawing.common.text.FileFontResource;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.AsyncFileStream;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.Font2;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Entry;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FontCache2 extends DisposableResource
{
    /**
     * Faces that lookups search by family name; extractFontFile adds faces to it by loading temp
     * copies of cached files, and onRelease disposes it.
     */
    FileFontResource systemFonts;
    /**
     * Folder that holds the copies made by extractFontFile; init creates it on every construction.
     */
    static final String tempFontsDir = FileSystem.combine(FileSystem.getTempPath(), "TempFontsGraphics");

    /**
     * One monitor guards the singleton field and the scan state; Java monitors are reentrant, so
     * the nested synchronized calls below do not block themselves.
     */
    private static final Object lock = new Object();
    /**
     * Candidate font folders computed once in the static block; the array is empty if any folder
     * lookup threw there.
     */
    private static String[] fontDirs;
    /**
     * Primary location of the serialized file-to-faces map; init reads it only when
     * fallbackCachePath does not exist.
     */
    static String cachePath;
    static String fallbackCachePath;
    private static FontCache2 instance = null;
    /**
     * Family name to the style values recorded as failed; recordFailure adds to it without
     * duplicates, and isFailed reads it.
     */
    private ObjectMap<String, ResizableList<Integer>> loadFailures;
    /**
     * PostScript name to face; rebuilt on every non-full scan and read by lookupFont, so callers
     * of findCachedFont must pass a PostScript name.
     */
    private ObjectMap<String, FontInfo> fontsByName;
    /**
     * Font file path to every face parsed from that file; loadFontFiles and pruneMissingFonts keep
     * it in step with the disk, and it is the object written to the cache file.
     */
    private HashMap<String, FontInfo[]> fontsByFile;
    /**
     * Set from the argument of the one scan that actually runs; resolveFont picks its lookup
     * strategy from it.
     */
    private boolean fullScan = false;
    /**
     * Becomes true at the end of the first scan, after which scanSystemFonts returns at once, so
     * the first call decides both the folders and the mode.
     */
    private boolean initialized = false;
    /**
     * Shown code only clears this map and tests it in findMatchingFont, where any family present
     * as a key makes the lookup return null.
     */
    ObjectMap<String, FontInfo> substitutes = new ObjectMap<String, FontInfo>();

    static
    {
        String pathFontCacheInProgramData = null;

        try
        {
            // A lookup that throws leaves the path null, and the check below then falls back to
            // the temp directory.
            pathFontCacheInProgramData = FileSystem.combine(FolderLocator.getFolder(35),
                    "ExampleFontsInfo.Java.cache");
        }
        catch (RuntimeException ignored)
        {
        }

        // When the folder lookup fails or gives an empty path, the cache file goes to
        // java.io.tmpdir instead.
        cachePath = pathFontCacheInProgramData == null || pathFontCacheInProgramData.isEmpty()
                ? FileSystem.combine(System.getProperty("java.io.tmpdir"),
                "ExampleFontsInfo.Java.cache") : pathFontCacheInProgramData;

        String pathFontCacheInAppData = null;

        try
        {
            pathFontCacheInAppData = FileSystem.combine(FolderLocator.getFolder(28),
                    "ExampleFontsInfo.Java.cache");
        }
        catch (RuntimeException ignored)
        {
        }

        // Same fallback as cachePath, so when both lookups fail the two fields name the same temp
        // file.
        fallbackCachePath = pathFontCacheInAppData == null || pathFontCacheInAppData.isEmpty()
                ? FileSystem.combine(System.getProperty("java.io.tmpdir"),
                "ExampleFontsInfo.Java.cache") : pathFontCacheInAppData;

        String[] dirs;
        try
        {
            // All three lookups share one try, so a single failure discards every entry and leaves
            // the folder list empty.
            dirs = new String[]{
                    FileSystem.combine(FolderLocator.getFolder(35), "fonts"),
                    FileSystem.combine(FolderLocator.getFolder(28), "fonts"),
                    FileSystem.combine(FolderLocator.getFolder(5), ".fonts")
            };
        }
        catch (RuntimeException ignored)
        {
            dirs = new String[0];
        }
        fontDirs = dirs;
    }

    public FontCache2()
    {
        // Construction does file-system work (temp folder creation and a cache read); getInstance
        // is the shared entry point.
        init();
    }

    @SuppressWarnings("unchecked")//Suppressing cast warning
    private static HashMap<String, FontInfo[]> readCache(String file)
    {
        // The handled list is the three serialization-related types followed by the common
        // SafeRunner types, as the copy starting at index 3 shows.
        Class[] exceptionTypes = SafeRunner.exceptionTypes;
        int length = exceptionTypes.length;
        Class[][] handledTypes = {{ArgumentException.class, InvocationTargetException.class, SerializationException.class}};
        // grow the array so the common exception types follow the first three
        ArrayBase.resize(handledTypes, length + 3);
        Class[] types = handledTypes[0];
        System.arraycopy(exceptionTypes, 0, types, 3, length);
        // The one-element array is shared with the supplier; its empty map is also the last tryGet
        // argument, which serves as the result when a listed exception stops the read, while
        // FontPurgeTask is built on the same file.
        HashMap[] maps = {new HashMap<String, FontInfo[]>()};
        return (HashMap<String, FontInfo[]>) SafeRunner.tryGet(
                new FontMapSupplier(file, maps),
                types,
                new FontPurgeTask(file),
                maps[0]);
    }

    static void purge(String path)
    {
        // Errors of the common SafeRunner types raised by the delete are absorbed rather than
        // passed to the caller.
        SafeRunner.tryRun(new FileDeleteTask(path), SafeRunner.exceptionTypes, null);
    }

    private void init()
    {
        systemFonts = new FileFontResource();

        // Only a folder that already exists is marked hidden, and a failure to hide it is ignored;
        // create runs either way.
        DirectoryInfo rtfDirectory = new DirectoryInfo(tempFontsDir);
        if (rtfDirectory.exists())
        {
            try
            {
                rtfDirectory.setHidden(true);
            }
            catch (RuntimeException ignored)
            {
            }
        }
        rtfDirectory.create();

        loadFailures = new ObjectMap<String, ResizableList<Integer>>();
        fontsByName = new ObjectMap<String, FontInfo>();
        // fallbackCachePath is checked before cachePath, so when both files exist only the
        // fallback one is read; with neither, scanning starts from an empty map and every file is
        // parsed.
        if (FileChecker.exists(fallbackCachePath))
        {
            fontsByFile = readCache(fallbackCachePath);
        }
        else if (FileChecker.exists(cachePath))
        {
            fontsByFile = readCache(cachePath);
        }
        else
        {
            fontsByFile = new HashMap<String, FontInfo[]>();
        }
    }

    /**
     * Returns the first loaded face whose family equals the name and that can show the style,
     * after Converters.validBit adjusts the style bits. Any family listed in substitutes always
     * gives null.
     */
    final FontFamily findMatchingFont(String family, int style)
    {
        for (FontFamily ff : systemFonts.getFontFaces())
        {
            if (ff != null && StringUtils2.equalsSafe(ff.getFamilyName(), family) && ff.canDisplay(Converters.validBit(style)) && !substitutes.containsKey(family))
            {
                return ff;
            }
        }
        return null;
    }

    /**
     * Creates the style list on first use and skips a style already present, so repeated calls for
     * the same pair leave one entry.
     */
    private void recordFailure(String fontName, int style)
    {
        if (!loadFailures.containsKey(fontName))
        {
            loadFailures.put(fontName, new ResizableList<Integer>());
        }
        if (!loadFailures.get(fontName).containsValue(style))
        {
            loadFailures.get(fontName).addItem(style);
        }
    }

    /**
     * Lazy singleton: the first call under the lock builds the cache, which reads the disk cache
     * in init, and later calls return that same object until disposeInstance clears it.
     */
    public static FontCache2 getInstance()
    {
        synchronized (lock)
        {
            if (instance == null)
            {
                instance = new FontCache2();
            }
            return instance;
        }
    }

    /**
     * Returns a FontSpec for the font's family when a loaded face matches, a
     * GlyphMetricsUtil.toBoundsByte result when the family and style are recorded as failed, and
     * otherwise the default system family at the requested size and style.
     */
    public static FontSpec resolveFont(Font2 font)
    {
        synchronized (lock)
        {
            FontCache2 fontCache = FontCache2.getInstance();
            // Runs the one-time scan in non-full mode; if an earlier call already scanned in full
            // mode, that mode stays in force.
            fontCache.scanSystemFonts(false);
            FontFamily fontFamily = null;

            if (fontCache.fullScan)
            {
                String familyName = font.getName();
                int style = font.getStyle();
                // Full-scan path: match by family name alone, and only on a miss copy the cached
                // files of that family into the temp folder, load them and try again.
                fontFamily = fontCache.findFontByName(familyName);

                if (fontFamily == null)
                {
                    fontCache.extractFontFile(familyName);
                    fontFamily = fontCache.findFontByName(familyName);
                }

                // A face is kept only when its family name matches exactly and it can display the
                // requested style; otherwise the request falls through to the failure and fallback
                // checks.
                if (fontFamily != null && (!StringUtils2.equalsSafe(fontFamily.getFamilyName(), familyName) || !fontFamily.canDisplay(style)))
                {
                    fontFamily = null;
                }

                if (fontFamily != null)
                {
                    return new FontSpec(fontFamily, font.getSize(), font.getStyle(), font.getUnits(), (byte) font.getCharSet());
                }

                if (fontCache.isFailed(font.getName(), font.getStyle()))
                {
                    return GlyphMetricsUtil.toBoundsByte(font);
                }
            }

            else
            {
                // Non-full path checks the failure list first, so a family and style recorded as
                // failed never reach the face search.
                if (fontCache.isFailed(font.getName(), font.getStyle()))
                {
                    return GlyphMetricsUtil.toBoundsByte(font);
                }

                fontFamily = fontCache.findMatchingFont(font.getName(), font.getStyle());
                if (fontFamily != null)
                {
                    return new FontSpec(fontFamily, font.getSize(), font.getStyle(), font.getUnits(), (byte) font.getCharSet());
                }
            }

            // Retries once with a shorter name: for example "Sample Condensed" becomes "Sample
            // Cond", which no longer contains "Condensed", so the recursion ends; the nested lock
            // entry works because the monitor is reentrant.
            if (StringUtils2.contains(font.getName(), "Condensed"))
            {
                return FontCache2.resolveFont(
                        new Font2(StringUtils2.replace(font.getName(), "Condensed", "Cond"), font.getSize(), font.getStyle(), font.getUnits()));
            }
            // Last resort keeps the requested size, style, units and character set, but uses the
            // default font's family.
            return new FontSpec(SystemFonts.defaultFont().getFontFamily(), font.getSize(), font.getStyle(), font.getUnits(), (byte) font.getCharSet());
        }
    }

    /**
     * Unlike findMatchingFont, this ignores the style and the substitutes map and returns the
     * first face with that exact family name.
     */
    private FontFamily findFontByName(String fontFamily)
    {
        for (FontFamily fontFace : systemFonts.getFontFaces())
        {
            if ((fontFace != null) && StringUtils2.equalsSafe(fontFace.getFamilyName(), fontFamily))
            {
                return fontFace;
            }
        }
        return null;
    }

    private boolean isFailed(String familyName, int style)
    {
        // False when the family has no entry at all, so an unknown family never counts as failed.
        return loadFailures.containsKey(familyName) && loadFailures.get(familyName).containsValue(style);
    }

    /**
     * For every cached face of the requested family, its source file is copied under a newly
     * generated prefix into the temp folder, and the copy is loaded into systemFonts.
     */
    private void extractFontFile(String fontFamily)
    {
        Iterator iterator = fontsByFile.entrySet().iterator();

        try
        {
            while (iterator.hasNext())
            {
                Map.Entry<String, FontInfo[]> entry = (Map.Entry<String, FontInfo[]>) iterator.next();
                for (FontInfo fi : entry.getValue())
                {
                    if (StringUtils2.equalsSafe(fi.getFamilyName(), fontFamily))
                    {
                        // The id prefix keeps copies of files with the same name from different
                        // folders apart inside the one temp folder.
                        String fileName = StringUtils2.concat(AppContext.newId(), FileSystem.getFileName(entry.getKey()));
                        String localFilePath = FileSystem.combine(FontCache2.tempFontsDir, fileName);

                        if (!FileChecker.exists(localFilePath))
                        {
                            // The copy step runs only when that temp path is not already present;
                            // loadFont then runs whether the file was copied now or earlier.
                            FileChecker.copy(entry.getKey(), localFilePath , true);
                        }
                        systemFonts.loadFont(localFilePath);
                    }
                }
            }
        }
        finally
        {
            // The iterator is disposed only when it also implements Disposable2; this guard recurs
            // after every loop below.
            if (Conversions.isTypedIterator(iterator, Disposable2.class))
            {
                ((Disposable2) iterator).dispose();
            }
        }
    }

    /**
     * Removes every cached file that is absent from the current scan list and reports whether any
     * were removed, which makes loadFontFiles rewrite the cache.
     */
    private boolean pruneMissingFonts(ResizableList<String> files)
    {
        boolean changed = false;
        // Keys are gathered first and removed only after the walk, because removing from a HashMap
        // while iterating its entry set throws ConcurrentModificationException.
        List<String> purgeList = new ArrayList<String>();
        Iterator iterator = fontsByFile.entrySet().iterator();

        try
        {
            while (iterator.hasNext())
            {
                Map.Entry<String, FontInfo[]> fontByFile = (Map.Entry<String, FontInfo[]>) iterator.next();
                if (!files.containsValue(fontByFile.getKey()))
                {
                    purgeList.add(fontByFile.getKey());
                    changed = true;
                }
            }
        }
        finally
        {
            if (Conversions.isTypedIterator(iterator, Disposable2.class))
            {
                ((Disposable2) iterator).dispose();
            }
        }
        iterator = purgeList.iterator();

        while (iterator.hasNext())
        {
            String file = (String) iterator.next();
            FontInfo[] fonts = fontsByFile.get(file);
            FontInfo[] faces = fonts;
            int faceCount = fonts.length;

            for (int n = 0; n < faceCount; ++n)
            {
                FontInfo font = faces[n];
                String familyName = font.getFamilyName();
                int faceIndex = font.getIndex();
                // The face index is looked up as a style value: a failed entry is just removed
                // from the failure list, while any other face goes to FontRegistrationTask, whose
                // ObjectDisposedException is absorbed.
                if (isFailed(familyName, faceIndex))
                {
                    loadFailures.get(familyName).removeValue(faceIndex);
                }
                else
                {
                    SafeRunner.tryRun(new FontRegistrationTask(this, familyName, faceIndex, this, font), new Class[]{ObjectDisposedException.class}, null);
                }
            }
            fontsByFile.remove(file);
        }
        return changed;
    }

    /**
     * Maps the PostScript name of each face that could not be drawn to a drawable face of the same
     * family, preferring index 0 and then the first collected face.
     */
    private void buildSubstitutes(ResizableList<FontInfo> postscriptFaces)
    {
        ResizableList<FontInfo> fontByName = new ResizableList<FontInfo>(fontsByName.values());
        ObjectMap<FontInfo, ResizableList<FontInfo>> substitutesByName = new ObjectMap<FontInfo, ResizableList<FontInfo>>();
        ResizableList.Enumerator<FontInfo> fontIterator = fontByName.iterator();

        try
        {
            FontInfo fontInfo;
            while (fontIterator.hasNext())
            {
                fontInfo = fontIterator.next();
                ResizableList.Enumerator<FontInfo> faceIterator = postscriptFaces.iterator();

                try
                {
                    while (faceIterator.hasNext())
                    {
                        FontInfo postscriptFace = faceIterator.next();
                        // A candidate must share the family name, have a different index and have
                        // index 0 or 1. For example, with an undrawable index-2 face of family F
                        // and drawable F faces at indexes 0 and 1, both become candidates and the
                        // one at index 0 is chosen.
                        if (StringUtils2.equalsSafe(fontInfo.getFamilyName(), postscriptFace.getFamilyName()) && postscriptFace.getIndex() != fontInfo.getIndex() && (fontInfo.getIndex() == 1 || fontInfo.getIndex() == 0))
                        {
                            if (!substitutesByName.containsKey(postscriptFace))
                            {
                                substitutesByName.put(postscriptFace, new ResizableList<FontInfo>());
                            }
                            substitutesByName.get(postscriptFace).addItem(fontInfo);
                        }
                    }
                }
                finally
                {
                    if (Conversions.isTypedIterator(faceIterator, Disposable2.class))
                    {
                        faceIterator.dispose();
                    }

                }
            }
        }
        finally
        {
            if (Conversions.isTypedIterator(fontIterator, Disposable2.class))
            {
                fontIterator.dispose();
            }
        }

        ObjectMap.MapIterator entryIterator = substitutesByName.iterator();

        try
        {
            while (entryIterator.hasNext())
            {
                Entry entry = entryIterator.next();
                FontInfo normal = null;
                FontInfo key = (FontInfo) entry.getKey();
                ResizableList<FontInfo> substituteFonts = (ResizableList<FontInfo>) entry.getValue();
                ResizableList.Enumerator<FontInfo> substituteIterator = substituteFonts.iterator();

                try
                {
                    while (substituteIterator.hasNext())
                    {
                        FontInfo fi = substituteIterator.next();
                        if (fi.getIndex() == 0)
                        {
                            normal = fi;
                            break;
                        }
                    }
                }
                finally
                {
                    if (Conversions.isTypedIterator(substituteIterator, Disposable2.class))
                    {
                        substituteIterator.dispose();
                    }
                }

                // Without an index-0 candidate the first collected one is used; a list is only
                // created when an item is added, so it is never empty here.
                if (normal == null && substituteFonts.size() > 0)
                {
                    normal = substituteFonts.get(0);
                }

                if (normal != null)
                {
                    // The substitute is stored under the undrawable face's PostScript name, so
                    // lookupFont returns it for that name.
                    fontsByName.put(key.getPostScriptName(), normal);
                }
            }
        }
        finally
        {
            if (Conversions.isTypedIterator(entryIterator, Disposable2.class))
            {
                entryIterator.dispose();
            }

        }

    }

    /**
     * Parses every font file found in the given folders that is not yet cached, prunes files no
     * longer present, and serializes the map when anything changed. Returns whether the cache
     * changed.
     */
    private boolean loadFontFiles(String[] folders)
    {
        boolean changed = false;
        // One face list is reused across files; it is emptied only after a file's faces are
        // stored, and nothing is left in it otherwise.
        ResizableList<FontInfo> fontFaces = new ResizableList<FontInfo>();
        ResizableList<String> files = new ResizableList<String>();
        String[] folderList = folders;
        int folderCount = folders.length;

        for (int n = 0; n < folderCount; ++n)
        {
            collectFontFiles(folderList[n], files);
        }

        FontReader reader = new FontReader();
        ResizableList.Enumerator<String> fileIterator = files.iterator();

        try
        {
            while (fileIterator.hasNext())
            {
                String file = fileIterator.next();
                // Files already cached are skipped without being read again, so a cached entry
                // stays as it is while its path still exists.
                if (!fontsByFile.containsKey(file) && FileChecker.exists(file))
                {
                    // A failed read yields null, and an empty array is treated the same way, so
                    // such files are simply skipped.
                    byte[] data = SafeRunner.tryGet(new FontBytesSupplier(this, file), SafeRunner.exceptionTypes, null, null);

                    if (data != null && data.length != 0)
                    {
                        try
                        {
                            FontTable[] fonts = reader.parseFonts(data);

                            for (FontTable fontTable : fonts)
                            {
                                ResizableList.Enumerator<TableEntry> entryIterator = fontTable.entries.iterator();

                                try
                                {
                                    while (entryIterator.hasNext())
                                    {
                                        TableEntry tableEntry = entryIterator.next();
                                        // Only name tables count, and a face is recorded only when
                                        // its PostScript name, family and subfamily are all
                                        // non-empty.
                                        if ("name".equals(tableEntry.getTag()))
                                        {
                                            NameTable nt = Conversions.castNullable(tableEntry, NameTable.class);
                                            if (nt != null && !StringUtils2.isNullOrEmpty(nt.getPostScriptName()) && !StringUtils2.isNullOrEmpty(nt.getFamily()) && !StringUtils2.isNullOrEmpty(nt.getSubfamily()))
                                            {
                                                fontFaces.addItem(new FontInfo(Conversions.castNullable(tableEntry, NameTable.class)));
                                            }
                                        }
                                    }
                                }
                                finally
                                {
                                    if (Conversions.isTypedIterator(entryIterator, Disposable2.class))
                                    {
                                        entryIterator.dispose();
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // A parse error is logged and not rethrown, so faces collected before
                            // the error are still stored for that file.
                            ConsoleLog.logLine("Error while load the font file: " + file);
                        }

                        if (fontFaces.size() > 0)
                        {
                            fontsByFile.put(file, fontFaces.toArray(new FontInfo[0]));
                            fontFaces.clear();
                            if (!changed)
                            {
                                changed = true;
                            }
                        }
                    }
                }
            }
        }
        finally
        {
            if (Conversions.isTypedIterator(fileIterator, Disposable2.class))
            {
                fileIterator.dispose();
            }
        }

        // The prune runs in every call, and the || order guarantees it is not skipped when new
        // files were already found.
        changed = pruneMissingFonts(files) || changed;
        if (changed)
        {
            // The default stream supplier is tried first and the fallback supplier only when it
            // yields null; with neither stream the changed map is not written, though the method
            // still returns true.
            AbstractStream fs = SafeRunner.tryGet(new DefaultFontSupplier(this),
                    SafeRunner.exceptionTypes, null, null);

            if (fs == null)
            {
                fs = SafeRunner.tryGet(new FallbackFontSupplier(this),
                        SafeRunner.exceptionTypes, null, null);
            }

            if (fs != null)
            {
                try
                {
                    // Java serialization writes the whole file-to-faces HashMap, the same object
                    // readCache casts back on the next construction.
                    ObjectOutputStream writer = new ObjectOutputStream(fs.asOutputStream());
                    writer.writeObject(fontsByFile);
                    writer.close();
                } catch (IOException e)
                {
                    // A write failure becomes IoErrors.IOException2 and leaves this method, while
                    // the finally block still disposes the stream.
                    throw new IoErrors.IOException2(e.getMessage(), e);
                }
                finally
                {
                    fs.dispose();
                }
            }
        }

        return changed;
    }

    /**
     * Public lookup by PostScript name, which triggers the one-time scan if it has not run yet.
     */
    public static FontInfo findCachedFont(String familyName)
    {
        synchronized (lock)
        {
            return FontCache2.getInstance().lookupFont(familyName);
        }
    }

    /**
     * For every face family of a new DefaultFontResource, records each of the six tested style
     * values the family can display, through recordFailure.
     */
    private void clearFailures()
    {
        FontResource f = new DefaultFontResource();
        try
        {
            for (FontFamily fontFamily : f.getFontFaces())
            {
                if (fontFamily.canDisplay(0))
                {
                    recordFailure(fontFamily.getFamilyName(), 0);
                }
                if (fontFamily.canDisplay(1))
                {
                    recordFailure(fontFamily.getFamilyName(), 1);
                }
                if (fontFamily.canDisplay(2))
                {
                    recordFailure(fontFamily.getFamilyName(), 2);
                }
                if (fontFamily.canDisplay(3))
                {
                    recordFailure(fontFamily.getFamilyName(), 3);
                }
                if (fontFamily.canDisplay(8))
                {
                    recordFailure(fontFamily.getFamilyName(), 8);
                }
                if (fontFamily.canDisplay(4))
                {
                    recordFailure(fontFamily.getFamilyName(), 4);
                }
            }
        }
        catch (RuntimeException ex)
        {
            // A runtime error ends the pass early, keeping the styles recorded so far; the finally
            // block still disposes the resource.
            return;
        }
        finally
        {
            f.dispose();
        }
    }

    /**
     * A path that is not a directory adds nothing, and errors of the common SafeRunner types
     * during the walk are absorbed.
     */
    static void collectFontFiles(String path, ResizableList<String> filePaths)
    {
        if (Directory.isDirectory(path))
        {
            SafeRunner.tryRun(new FontDirectoryScanTask(path, filePaths), SafeRunner.exceptionTypes, null);
        }
    }

    /**
     * After this, the next getInstance builds a new cache, which reads the disk cache again and
     * rescans.
     */
    public static void disposeInstance()
    {
        synchronized (lock)
        {
            if (instance != null)
            {
                instance.dispose();
                instance = null;
            }
        }
    }

    private FontInfo lookupFont(String familyName)
    {
        // The scan runs before the lock is taken here; it takes the same lock itself.
        scanSystemFonts(false);
        synchronized (lock)
        {
            if (fontsByName.containsKey(familyName))
            {
                return fontsByName.get(familyName);
            }
        }
        return null;
    }

    /**
     * Runs once per instance: picks folders by mode and platform, loads new and pruned files, and
     * in non-full mode rebuilds the failure list, the PostScript index and the substitutes.
     */
    public final void scanSystemFonts(boolean fullScan)
    {
        if (initialized)
        {
            return;
        }
        // Stays empty in full mode, so the later folder test on it decides only between the Mac
        // and other-platform branches.
        String fontsFolder = StringUtils2.EMPTY;

        if (!fullScan)
        {
            String systemFolder = FolderLocator.getFolder(37);
            if (!StringUtils2.isNullOrEmpty(systemFolder))
            {
                // A null root leaves the folder empty, which takes this scan into the
                // platform-specific branches below.
                FileSystemInfo driveInfo = Directory.getDirectoryRoot(systemFolder);
                if (driveInfo != null)
                {
                    // "Fonts" folder at the root of the system folder's drive
                    fontsFolder = FileSystem.combine(driveInfo.getOriginalPath(), "Fonts");
                }
            }
        }

        synchronized (lock)
        {
            this.fullScan = fullScan;
            ResizableList<String> dirs = new ResizableList<String>();
            String[] userFontDirs = BlockCodec.getInstance().getFontFolders();

            if (fullScan)
            {
                for (String userFontDir : userFontDirs)
                {
                    // Full mode scans only the BlockCodec folders here, skipping empty names and
                    // paths that are not directories.
                    if (StringUtils2.isNullOrEmpty(userFontDir) || (!Directory.isDirectory(userFontDir)))
                    {
                        continue;
                    }
                    dirs.addItem(userFontDir);
                }
                loadFontFiles(dirs.toArray(new String[0]));
            }

            else
            {
                if (Directory.isDirectory(fontsFolder))
                {
                    dirs.addItem(fontsFolder);
                    for (String userFontDir : userFontDirs)
                    {
                        if (!StringUtils2.isNullOrEmpty(userFontDir) && (Directory.isDirectory(userFontDir)))
                        {
                            dirs.addItem(userFontDir);
                        }
                    }
                    // substitutes is cleared only in non-full mode, with an existing system fonts
                    // folder, when BlockCodec reports no entries.
                    if (BlockCodec.getInstance().getEntries().size() == 0)
                    {// has no entries in user font dirs
                        substitutes.clear();
                    }
                }
            }

            // Whenever the drive-root Fonts folder exists it is the chosen source; otherwise Mac
            // builds use the two Library folders, and other platforms use the user folders or,
            // with none configured, the static candidates plus FontDirectoryCollector's findings.
            if (Directory.isDirectory(fontsFolder))
            {
                dirs.addItem(fontsFolder);
            }
            else if (SystemUtils.isMacOs || SystemUtils.isMacOsX)
            {
                String userFontsDir = FileSystem.combine(SystemUtils.userHome, "Library/Fonts");
                dirs.appendAll(new String[]{"/Library/Fonts", userFontsDir});
            }
            else
            {
                ResizableList<String> userDirs = new ResizableList<String>();
                userDirs.appendAll(userFontDirs);
                if (userFontDirs.length == 0)
                {
                    userDirs.appendAll(fontDirs);
                    FontDirectoryCollector.collectFontDirs(FontCache2.fontDirs, userDirs);
                }
                dirs.addAll(userDirs);
            }

            loadFontFiles(dirs.toArray(new String[0]));

            if (!fullScan)
            {
                // The failure list is rebuilt from scratch: cleared, then refilled from the
                // default font resource before the faces are indexed.
                loadFailures.clear();
                clearFailures();
                fontsByName.clear();
                ResizableList<FontInfo> postscriptFaces = new ResizableList<FontInfo>();
                Iterator iterator = fontsByFile.entrySet().iterator();

                try
                {
                    while (iterator.hasNext())
                    {
                        Map.Entry<String, FontInfo[]> fontByFile = (Map.Entry<String, FontInfo[]>) iterator.next();
                        FontInfo[] faces = fontByFile.getValue();
                        int faceCount = faces.length;

                        for (int n = 0; n < faceCount; ++n)
                        {
                            FontInfo font = faces[n];
                            // The first face seen with a given PostScript name wins, and later
                            // duplicates from other files are ignored.
                            if (!fontsByName.containsKey(font.getPostScriptName()))
                            {
                                // Faces already marked failed skip the drawability check and go
                                // straight into the index; all other faces are tested against
                                // their source file.
                                if (!isFailed(font.getFamilyName(), font.getIndex()))
                                {
                                    String filePath = fontByFile.getKey();
                                    String familyName = font.getFamilyName();
                                    int faceIndex = font.getIndex();
                                    Class[] exceptionTypes = SafeRunner.exceptionTypes;
                                    int length = exceptionTypes.length;
                                    // FileNotFoundException2 is added in front of the common
                                    // types, and a caught exception gives Boolean.FALSE, so an
                                    // unreadable file counts as not drawable.
                                    Class[] handledTypes = new Class[length + 1];
                                    handledTypes[0] = IoErrors.FileNotFoundException2.class;
                                    System.arraycopy(exceptionTypes, 0, handledTypes, 1, length);
                                    boolean canDraw = SafeRunner.tryGet(new FontAvailabilityCheck(this, familyName, faceIndex, filePath),
                                            handledTypes,
                                            new NoOpFontTask(this), Boolean.FALSE);
                                    if (!canDraw)
                                    {
                                        // Undrawable faces stay out of the index and are handed to
                                        // buildSubstitutes, which may map their names to a family
                                        // member.
                                        postscriptFaces.addItem(font);
                                        continue;
                                    }
                                }

                                fontsByName.put(font.getPostScriptName(), font);
                            }
                        }
                    }
                }
                finally
                {
                    if (Conversions.isTypedIterator(iterator, Disposable2.class))
                    {
                        ((Disposable2) iterator).dispose();
                    }
                }
                buildSubstitutes(postscriptFaces);
            }

            // Set only after the whole scan, while still holding the lock, so a scan that throws
            // leaves the flag false and the next call scans again.
            initialized = true;
        }
    }

    @Override
    protected final void onRelease()
    {
        // Base release runs first; the loaded faces are then disposed, leaving this instance unfit
        // for further lookups.
        super.onRelease();
        systemFonts.dispose();
    }
}
