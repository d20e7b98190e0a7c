/*
 * Keeps a font's naming records twice: in a RecordList sorted by platform, encoding, language and
 * name id, which is the set written out, and in per-name-id lists that lookups scan. Records come
 * from prepare, which decodes them from font data, from setName, or from the defaults that
 * readTable adds. Every path goes through insertRecord, so both views stay in step. setName
 * notifies the listener installed by NameListenerList, and readTable serializes the header, record
 * entries and strings when isFromFont is true.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.ItemList;
import app.forms.runtime.core.system.CharUtil;
import app.forms.runtime.core.system.EmptyHolder;
import app.forms.runtime.core.system.FormatHandler;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import java.util.Comparator;
import java.util.Iterator;

public class NameTable2 extends FontTable {
    /**
     * Set while the listeners field is initialized, because the NameListenerList constructor
     * assigns a ForwardingNameListener here; it has no initializer of its own that could overwrite
     * that.
     */
    FormatHandler listener;
    
    final ItemList<FormatHandler> listeners = new NameListenerList(this);
    
    /**
     * Maps each name id to its records in insertion order; a list is created only as a record is
     * appended to it, so no list is ever empty.
     */
    private ObjectMap<Integer, ResizableList<NameRecord>> recordsByNameId;
    private RecordList records;
    

    NameTable2(ParserFrame frame, long checksum, long offset, long length) {
      super(frame, checksum, offset, length);
      recordsByNameId = new ObjectMap<>(); 
    }
    
    
    public NameTable2(TrueTypeFont font, TrueTypeSubsetFont subset) {
      super(font, subset);
      records = new RecordList(); 
      recordsByNameId = new ObjectMap<>(); 
    }


    /**
     * Adds a record with platform 1, encoding 0 and language 0.
     */
    private void addUnicodeName(int nameId, String value, boolean replace) {
      addRecord(0, nameId, 1, 0, value, replace);
    }


    /**
     * Stores the record and, unless an existing one is kept, replaces any record with the same ids
     * in the per-name-id list.
     */
    private void insertRecord(NameRecord record, boolean replace) {
      // Keys are ordered by RecordComparator, which compares only the four ids and not the value.
      if (records.containsKey(record) == true) {
        if (replace == true) {
          records.addSorted(record);
          records.put(record, record);
        }
        else {
          // With replace false, an existing record is kept and the per-name-id list is left
          // untouched.
          return;
        }
      }
      else {
        records.put(record, record);
      }

      if (recordsByNameId.containsKey(record.nameId) == false) {
        recordsByNameId.put(record.nameId,
                new ResizableList<>());
      }
    
      ResizableList list = 
              (ResizableList)recordsByNameId.get(record.nameId);
      // Linear search for an entry with the same four ids; Integer.MIN_VALUE marks that none was
      // found.
      int index = 0;
      
      while (true) {
        if (index >= list.size()) {
          index = Integer.MIN_VALUE;
          break;
        }
        
        NameRecord existing = (NameRecord)list.getAt(index);
        if ((existing.platformId != record.platformId) ||
                (existing.nameId != record.nameId) ||
                (existing.languageId != record.languageId) ||
                (existing.encodingId != record.encodingId)) {
          ++index;
          
          continue;
        }
        
        break;
      }
     
      // Removing the old entry before appending moves a replaced name to the end of its list,
      // which changes which record getName meets first.
      if (index != Integer.MIN_VALUE) {
        list.removeAt(index);
      }
      
      list.addItem(record);
    }


    /**
     * Adds a record with platform 3, encoding 1 and language 0x409.
     */
    private void addWindowsName(int nameId, String value, boolean replace) {
      addRecord(0x409, nameId, 3, 1, value, replace);
    }


    private void addRecord(int languageId, int nameId, int platformId, int encodingId, String value, boolean replace) {
      NameRecord record = new NameRecord();
      record.languageId = languageId;
      record.nameId = nameId;
      record.platformId = platformId;
      record.encodingId = encodingId;
      record.value = value;
      
      insertRecord(record, replace);
    }


    /**
     * Reads the name records and decodes each string with the charset of its platform and encoding.
     */
    @Override
    final void    prepare(FontDataInput input) {
      input.seek(getOffset() & 0xffffffffL);
      // The first 16-bit field is skipped; the record count and the offset of the string storage,
      // relative to the table start, follow it.
      input.readUnsignedShort();
      int count = input.readUnsignedShort();
      records = new RecordList();
      int stringOffset = input.readUnsignedShort();
      int index = 0;
       
      while (index < (count & 0xFFFF)) {
        NameRecord record = new NameRecord();
        record.platformId = input.readUnsignedShort();
        record.encodingId = input.readUnsignedShort();
        record.languageId = input.readUnsignedShort();
        record.nameId = input.readUnsignedShort();
        int length = input.readUnsignedShort() & 0xFFFF;
        int offset = input.readUnsignedShort() & 0xFFFF;
        // big5 remains only for platform 1 with encoding 2 and for platform 3 with encoding 4; the
        // branches below pick every other charset.
        String charset = "big5";

        if ((record.platformId & 0xFFFF) != 0) {
          
          if ((record.platformId & 0xFFFF) == 1) {
            if ((record.encodingId & 0xFFFF) != 2) {
              charset = "ISO-8859-1";
            }
          }
          else if ((record.platformId & 0xFFFF) == 3) {
            if ((record.encodingId & 0xFFFF) != 4) {
              charset = "utf-16be";
            }
          }
          else if ((record.platformId & 0xFFFF) == 2) {
            int encodingId = record.encodingId;
            if ((encodingId & 0xFFFF) == 0) {
              charset = "us-ascii";
            } 
            else if ((encodingId & 0xFFFF) == 1) {
              charset = "ISO-10646-UCS-2";
            }
            else {
              charset = "ISO-8859-1";
            }
          }
          else {
          
          StringUtils2.format( 
                  "could not read names for {0} platform",
                  record.platformId);
          
          // Records of any platform other than 0 to 3 are skipped without reading their string or
          // storing them.
          ++index;
          
          continue;
          }
        } 
        else {
          charset = "utf-16be";
        }
        
        // The string sits elsewhere in the table, so the reading position is saved and restored
        // afterwards; without the restore, the next record header would be read from the string
        // data.
        long position = input.position();
        
        // For example, a table at 1000 with string storage at 78 and a record offset of 10 reads
        // from 1088.
        input.seek((getOffset() & 0xffffffffL) + (0xFFFF & stringOffset) + offset);
        record.value = input.readString(length, charset, true);
        // Replace is true, so a later record with the same four ids overrides an earlier one.
        insertRecord(record, true);
        input.seek(position);
        
        ++index;
      }
      
      super.prepare(input);
    } 


    /**
     * Both records are always replaced, and they are updated before the event fires, so handlers
     * reading the table see the new name.
     */
    public void setName(int nameId, String name) {
      addWindowsName(nameId, name, true);
      addUnicodeName(nameId, name, true);

      if (this.listener != null) {
        this.listener.onChange(this, 
                (new NameChangedEvent(nameId)));
      }
    }


    public FontNames getLocalizedNames(int nameId) {
      // Returns null when no record has this id; otherwise the result may still be empty if no
      // record has the expected platform.
      if (recordsByNameId.containsKey(nameId) == false) {
        return null;
      }
      
      FontNames names = new FontNames();
      Iterator iterator = 
              ((ResizableList)recordsByNameId.get(nameId)).iterator();

      while (iterator.hasNext()) {
        NameRecord record = (NameRecord)iterator.next();
        
        int platformId = record.platformId & 0xFFFF;
        if (platformId == ErrorPolicy.expectedPlatform()) {
          names.add(record.value, record.languageId & 0xFFFF);
        }
      }
      
      return names;
    }


    /**
     * Prefers an English (US or UK) name of the expected platform, else the first record.
     */
    public String getName(int nameId) {
      // Returns null only when the id has no records; otherwise the list is non-empty, so the
      // getAt(0) fallback always has an entry.
      if (recordsByNameId.containsKey(nameId) == false) {
        return null;
      }
      
      ResizableList list = 
              (ResizableList)recordsByNameId.get(nameId);
      Iterator iterator = list.iterator();

     
      RecordNode: 
      while (true) {
        NameRecord record;
        
        while (true) {
          if (iterator.hasNext() == false) {
            // Leaving the labelled loop skips the return below and falls back to the first record
            // of the list, whatever its platform.
            break RecordNode;
          }
          else {
            record = (NameRecord)iterator.next();
            int platformId = record.platformId & 0xFFFF;
            
            if (platformId != ErrorPolicy.expectedPlatform()) {
              continue;
            }
            
            int languageId = record.languageId;
            // 0x409 and 2057 (0x809) are the only accepted language ids, and any other language of
            // the expected platform is passed over. For example, with records (3, 0x411) then (3,
            // 0x809) and an expected platform of 3, the second record's value is returned.
            if ((languageId & 0xFFFF) == 0x409) {
              break;
            }
            
            if ((languageId & 0xFFFF) == 2057) {
              break;
            }
          }
        }

        return record.value;
      }
      
      return ((NameRecord)list.getAt(0)).value;
    }


    @Override
    final void    readTable(byte[][] buffers, 
            long[] positions, 
            long[] sizes) {
      if (isFromFont() == true) {
        ByteBuffer2 buffer = new ByteBuffer2();
        try {
          BinaryWriter writer = new BinaryWriter(buffer, true);
          
          try {
            // The name for id 4 is preferred, then id 1; with neither, a random UUID string serves
            // as the font name.
            String fontName = getName(4);
            
            if (fontName == null) {
                fontName = getName(1);
            }
            
            if (fontName == null) {
              fontName = java.util.UUID.randomUUID().toString();
            }
            
            int stringOffset = 0;
            // Defaults are added with replace false, so existing names for ids 1 to 6 are kept;
            // the added records stay in the table after this call.
            addUnicodeName(1, fontName, false);
            addUnicodeName(2, "Regular", false);
            addUnicodeName(3, fontName, false);
            addUnicodeName(4, fontName, false);
            addUnicodeName(5, "Version 1.1", false);
            addUnicodeName(6, fontName, false);
            addWindowsName(1, fontName, false);
            addWindowsName(2, "Regular", false);
            addWindowsName(3, fontName, false);
            addWindowsName(4, fontName, false);
            addWindowsName(5, "Version 1.1", false);
            addWindowsName(6, fontName, false);
            writer.writeUint16(0);
            writer.writeUint16(records.size());
            // The string storage starts after the 6-byte header and 12 bytes per record entry;
            // with 12 records, that is 150.
            writer.writeUint16(records.size() * 12 + 6);
            
            // Entries are written in RecordList comparator order, and the second loop must walk
            // the same order so that each stored offset points at its own string.
            Iterator iterator = 
                    records.keys().iterator();
            
            while (iterator.hasNext() == true) {
              NameRecord key = (NameRecord)iterator.next();
              NameRecord record = records.get(key);
              writer.writeUint16(record.platformId);
              writer.writeUint16(record.encodingId);
              writer.writeUint16(record.languageId);
              writer.writeUint16(record.nameId);
              
              // Windows and Unicode names are stored as UTF-16, two bytes per character
              if ((0xFFFF & record.platformId) == 3 || (0xFFFF & record.platformId) == 0) {
                // For example, "Regular" gets a length of 14 and moves the next offset on by 14.
                writer.writeUint16(record.value.length() << 1);
                writer.writeUint16(stringOffset);
                stringOffset += record.value.length() << 1;
              }
              else {
                // Other platforms are given one byte per character, matching the ASCII encoding
                // used for them below.
                writer.writeUint16(record.value.length());
                writer.writeUint16(stringOffset);
                stringOffset += record.value.length();
              }
            }
            
            iterator = records.keys().iterator();
            
            while (iterator.hasNext() == true) {
              NameRecord key = (NameRecord)iterator.next();
              NameRecord record = records.get(key);
            
              if ((record.platformId & 0xFFFF) == 3 || (record.platformId & 0xFFFF) == 0) {
                writer.writeEncoded(record.value, "utf-16be");
                  
                continue;
              }
              writer.writeEncoded(record.value, "ASCII");
            }
            
            FontTable.padAndChecksum(writer, buffer, buffers, positions, sizes);
          }
          finally {
            writer.dispose();
          }
        }
        finally {
          buffer.dispose();
        }
      } 
      else {
        super.readTable(buffers, positions, sizes);
      }
    }
    
    
    

/**
 * Orders records by platform id, then encoding, language and name id; a result of 0 therefore
 * means all four ids match, and the value plays no part.
 */
static final class RecordComparator implements Comparator {
    private RecordComparator() {
    }
    
    
    RecordComparator(byte ignored) {
      this();
    }
    

    @Override
    public final int  compare(Object first, Object second) {
        NameRecord left = (NameRecord)first;
        NameRecord right = (NameRecord)second;
        int result = CharUtil.compareChars(left.platformId, 
               right.platformId);
      if (result == 0) {
        result = CharUtil.compareChars(left.encodingId, 
                    right.encodingId);
      if (result == 0) {
        result = CharUtil.compareChars(left.languageId, 
                    right.languageId);
      if (result == 0) {
        result = CharUtil.compareChars(left.nameId, 
                    right.nameId);
      }}}
          
      return result;
    }
}

/**
 * Sorted collection keyed and valued by the same NameRecord, ordered by RecordComparator.
 */
static final class RecordList extends app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.SortedCollection<NameTable2.NameRecord, NameTable2.NameRecord> {

    public RecordList() {
        super(new RecordComparator((byte)0));
    }

    public final void  addSorted(NameTable2.NameRecord record) {
        super.insertSorted(record);
    } 
}

/**
 * Plain record holder; the ids are stored as int but treated as 16-bit values, which is why
 * readers mask them with 0xFFFF.
 */
public static class NameRecord {   
    public int languageId;
    public int nameId;
    public int platformId;
    public int encodingId;
    public String value;  
}


static final class NameChangedEvent extends EmptyHolder {

    public NameChangedEvent(int nameId) {
        super();
        this.nameId = nameId;
    }

    public int nameId;
}
}
