/*
 * Parses a font's cmap table from a ByteReader positioned at its start and keeps the subtables of
 * supported formats, grouped by platform and encoding ID. The constructor walks each encoding
 * record, jumps to its subtable, lets the subtable read itself, then returns to the record list.
 * findBestSubtable ranks Windows symbol or Unicode BMP subtables above the others. getGlyph builds
 * the glyph map from that choice, falling back to getFirstSubtable and then to an empty CharTrie.
 * getSubtables and hasWindowsCmap find entries through the same string key that the constructor
 * stores them under.
 */
package app.forms.document.text.fonts.opentype;

import app.forms.engine.text.core.cmap.CharMapper;
import app.forms.engine.text.core.cmap.CmapFormat4;
import app.forms.engine.text.core.cmap.CmapFormat6;
import app.forms.engine.text.core.cmap.CmapSubtable;
import app.forms.engine.text.core.cmap.RangeMap;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.runtime.core.internal.compat.system.collections.MapEntry;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.internal.base.fonts.ByteReader;
import app.forms.core.util.base.Coercions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.collections.ResizableList;

import java.util.Iterator;

public class CmapTable extends Tag {
  /**
   * subtableKey fills the two placeholders with the platform and encoding ID, so each pair gets
   * its own key.
   */
  private String keyFormat = "{0}_{1}";
  /**
   * Each key maps to a ResizableList of SubtableEntry, because a font may list the same platform
   * and encoding pair in more than one record.
   */
  private Hashtable2 subtableMap = new Hashtable2();
  
  public CmapTable(ByteReader reader) {
    // Subtable offsets in the encoding records are relative to the start of the cmap table, so
    // that position is captured before anything is read.
    int srcTableOffset = (int)reader.getByteOrder().getPosition();
    
    // read table version
    int version = reader.readUnsignedShort() & 0xffff; // version
    // Only version 0 is accepted; any other value aborts parsing before a single record is read.
    if (version != 0) {
      throw new InvalidStateException("Unexpected cmap table version.");
    }
    
    // read number of tables
    int tableCount = reader.readUnsignedShort() & 0xffff;
    
    // read the cmap subtable hashtable
    for (int i = 0; i < tableCount; i++) {
      // get the platform ID and encoding ID
      int platformId = reader.readUnsignedShort(); // platformID
      int encodingId = reader.readUnsignedShort(); // encodingID
      
      // read the offset of the subtable
      int offset = reader.readInt();
      
      // restore after reading the subtable data
      int restPos = (int)reader.getByteOrder().getPosition();
      
      // seek to the offset of the subtable
      reader.getByteOrder().setPosition(offset + srcTableOffset);
      
      // read format
      int t = reader.readUnsignedShort();
      int format = t & 0xffff; // format
      if (format > 6) {
        // formats above 6 carry one more 16-bit field here
        reader.readUnsignedShort();
      }
      
      // create an instance of the cmap subtable
      CmapSubtable subtable = null;
      
      // The switch is on the raw value, so formats with no case, such as 0 or 12, leave subtable
      // null and are skipped. Format 4 is kept only for the Unicode platform or for Windows
      // encodings 0 and 1.
      switch (t) {
        case 2:
          subtable = new CharMapper(platformId, encodingId, this); // = 2
          break;
        case 4:
          if ((platformId & 0xffff) == 0  /* Unicode Platform ID */
            || ((platformId & 0xffff) == 3 /* Windows PlatformID */ 
                 && ((encodingId & 0xffff) == 1
                    || (encodingId & 0xffff) == 0))) {
            subtable = new CmapFormat4(platformId, encodingId, this); // = 4
          }
          break;
        case 6:
          subtable = new CmapFormat6(platformId, encodingId, this); // = 6
          break;
        case 10:
          subtable = new RangeMap(platformId, encodingId, this); // = 10
          break;
      }
      
      // Lists are created only when a recognised subtable is added, so no key in the map ever
      // holds an empty list.
      if (subtable != null) {
        // read subtable
        subtable.read(reader);
        
        SubtableEntry entry = new SubtableEntry(platformId, 
            encodingId, format, this);
        entry.subtable = subtable;
        
        String key = subtableKey(platformId, encodingId);
        
        if (!subtableMap.containsKey(key)) {
          subtableMap.set(key, new ResizableList<SubtableEntry>());
        }
        
        ((ResizableList) subtableMap.get(key))
          .add(entry);
      }
      
      // seek back to the saved reading position
      reader.getByteOrder().setPosition(restPos);
    }
    
    // check to see if the table has been read
    if (subtableMap.size() == 0) {
      // This is thrown when no record had a usable format, for example a font with only format 0
      // or 12 subtables.
      throw new InvalidStateException("Cannot find a required cmap table.");
    }
  }
  
  private String subtableKey(int platformId, int encodingId) {
    return StringUtils2.format(keyFormat, platformId, encodingId);
  }

  /**
   * Finds the best cmap subtable. 
   */
  public final CmapSubtable findBestSubtable() {
    // set once a Windows symbol or Unicode BMP subtable has been found
    boolean unicode_bmp = false;
    
    // we'll attempt to find a valid cmap subtable by looping
    // through all available cmap subtables
    ResizableList<CmapSubtable> subtableList = new ResizableList<CmapSubtable>();
    
    // Keys come in the hashtable's iteration order, so which non-Windows candidate ends up first
    // depends on that order.
    Iterator keys = subtableMap.keySet().iterator();
    try {
      while (keys.hasNext()) {
        String k = (String) keys.next();
        ResizableList.Enumerator entries = ((ResizableList) subtableMap.get(k)).iterator();
        try {
          while (entries.hasNext()) {
            CmapSubtable subtable = ((SubtableEntry) entries.next()).subtable;
            
            // Platforms 0 and 2 are appended. Windows encodings 0 and 1 go to the front, while
            // encodings 4 and 10 are appended. Any other platform, such as 1, is ignored here.
            switch (subtable.getPlatformId()) {
              case 0:  // unicode platform
              case 2:  // iso platform
                subtableList.add(subtable);
                break;
              case 3: // windows platform
                if ((subtable.getEncodingId() & 0xffff) == 0 
                    || (subtable.getEncodingId() & 0xffff) == 1) {
                  // encoding = symbol or unicode-bmp
                  unicode_bmp = true;
                  // Inserting at index 0 puts this subtable ahead of earlier candidates; if a 0/3
                  // subtable was added first, the list becomes [3/1, 0/3] and 3/1 is returned.
                  subtableList.insert(0, subtable);
                }
                else if ((subtable.getEncodingId() & 0xffff) == 10
                    || (subtable.getEncodingId() & 0xffff) == 4) {
                  subtableList.add(subtable);
                }
                break;
            }
            
            // Once the flag is set, this break ends the inner loop and the check after it ends the
            // key loop, so no later subtable is examined.
            if (unicode_bmp) {
              break;
            }
          }
        } finally {
          // Iterators are disposed in finally blocks, so they are released even when a cast or
          // lookup throws.
          if (Coercions.isInstanceOf(entries, Disposable2.class)) {
            entries.dispose();
          }
        }
        
        // if we already have found a cmap subtable, exit
        if (unicode_bmp) {
          break;
        }
      }
    } finally {
      if (Coercions.isInstanceOf(keys, Disposable2.class)) {
        ((Disposable2) keys).dispose();
      }
    }
    
    // return first subtable whatsoever
    if (subtableList.size() > 0) {
      return subtableList.get(0);
    }
    
    return null; // no compatible subtable found
  }
  
  /**
   * Returns the character map built from the best subtable, or else
   * from the first subtable found.
   * @param root The font passed to the subtable to build the map
   * @return Character map for the cmap table
   */
  public final CharTrie getGlyph(GlyphTable root) {
    CmapSubtable subtable = findBestSubtable();
    if (subtable != null) {
      return subtable.buildGlyphMap(root);
    }
    else {
      // This branch is reached only when no subtable qualified above, for example when the font
      // has only platform 1 subtables; the first stored subtable of any platform is used then.
      subtable = getFirstSubtable();
      if (subtable != null) {
        return subtable.buildGlyphMap(root);
      }
    }
    // The empty trie gets a flag telling whether a Windows symbol subtable exists.
    return new CharTrie(hasWindowsCmap());
  }
  
  /**
   * Returns CMAP subtable(s) based on the platform 
   * and encoding.
   */
  public final CmapSubtable[] getSubtables(int platformId, int encodingId) {
    String key = subtableKey(platformId, encodingId);
    
    if (!subtableMap.containsKey(key)) {
      // An unknown pair yields an empty array, never null.
      return new CmapSubtable[0];
    }
    else {
      // The entry list is copied out to an array, and only the parsed subtables are returned, in
      // the order they were read.
      SubtableEntry[] entries = (SubtableEntry[]) ((ResizableList) subtableMap.get(key))
          .toArray(new SubtableEntry[0]);
      
      ResizableList<CmapSubtable> subtables = new ResizableList<CmapSubtable>();
      for (SubtableEntry entry : entries) {
        subtables.add(entry.subtable);
      }
      return subtables.toArray(new CmapSubtable[0]);
    }
  }
  
  /**
   * Returns the first subtable stored in the map.
   */
  public final CmapSubtable getFirstSubtable() {
    Iterator mapEntries = subtableMap.iterator();
    try {
      while (mapEntries.hasNext()) {
        ResizableList entries = (ResizableList) ((MapEntry) mapEntries.next()).getValue();
        // Lists are never empty when filled by the constructor, so in practice the first key's
        // first entry is returned.
        if (entries.size() == 0) continue;
        
        return ((SubtableEntry) entries.get(0)).subtable;
      }
      return null;
    } finally {
      if (Coercions.isInstanceOf(mapEntries, Disposable2.class)) {
        ((Disposable2) mapEntries).dispose();
      }
    }
  }
  
  /**
   * Returns true if a Windows CMAP exists. 
   */
  public final boolean hasWindowsCmap() {
    // Only platform 3 with encoding 0 counts, so a font whose only Windows subtable uses encoding
    // 1 returns false.
    return getSubtables(3, 0).length > 0;
  }

  /**
   * Pairs a parsed subtable with its platform and encoding ID inside the map's lists.
   */
  static final class SubtableEntry {
    public SubtableEntry(int platformId, int encodingId, int format,
      Tag cmapTable) {
      super();
      
      this.platformId = platformId;
      this.encodingId = encodingId;
      
      // The CmapTable constructor replaces this CmapFormat4 with the parsed subtable immediately
      // after construction, and the format argument is not stored.
      subtable = new CmapFormat4(platformId, encodingId, cmapTable);
    }
    
    public int platformId;
    public int encodingId;
    public CmapSubtable subtable;
  }

}
