/*
 * Decodes a layout record into Record objects stored in the page table's paths. It reads a series
 * of counted tables into local maps keyed by id, skips tables of fixed-width rows, and then reads
 * recordCount step descriptors into TernaryStepInfo objects keyed by offset. Each step is then
 * resolved against those maps and against the page table's tags, colors and frames to build a
 * Record. If decoding version 800 throws, the stream is rewound, the loader's version is set to
 * 801 and the record is decoded again; other failures propagate.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;
import app.forms.graphics.nodes.Brush;
import app.forms.graphics.nodes.ConfigEntry;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.Record;
import app.forms.graphics.nodes.Tag;
import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.common.runtime.interop.system.core.Disposable2;
import vendor.shaded.lib.toolkit.internal.engine.path.TernaryStepInfo;
import app.forms.core.common.lang.base.types.Conversions;

public class LayoutRecordHandler extends RecordHandler
{
  @Override
  public void decode(ByteReader reader, DocumentLoader loader, Node2 target, int recordSize)
  {
    Record record = Conversions.castNullable(target, Record.class);
    if (record == null) {
      return;
    }
    // Saved so the version-800 retry can rewind to just before recordCount.
    long startPosition = reader.getStream().getPosition();
    
    int recordCount = reader.readInt();
    // A zero count returns before any table is read, so no paths are added.
    if (recordCount == 0) {
      return;
    }
    int count = reader.readInt();
    
    // each counted table is capped by what is left in the stream
    int size = 12;
    if (loader.getVersion() >= 1300)
    {
      size += 48;
    }
    if (count > reader.remaining() / size) {
      count = (int)(reader.remaining() / size);
    }
    ObjectMap linkMap = new ObjectMap<>();
    for (int i = 0; i < count; i++)
    {
      int k = reader.readInt();
      reader.getStream().seek(4L, 1);
      int v = reader.readInt();
      
      linkMap.put(k, v);
      if (loader.getVersion() >= 1300) {
        reader.getStream().seek(48L, 1);
      }
    }
    // String rows use the same 12-byte layout as link rows below version 1300.
    int numEntities = reader.readInt();
    if (numEntities > reader.remaining() / 12L) {
      numEntities = (int)(reader.remaining() / 12L);
    }
    ObjectMap stringMap = new ObjectMap<>();
    for (int i = 0; i < numEntities; i++)
    {
      int k = reader.readInt();
      reader.getStream().seek(4L, 1);
      int v = reader.readInt();
      
      stringMap.put(k, v);
    }
    int objectCount = reader.readInt();
    
    // An object row is the sized int (2 bytes at depth 16, else 4) plus 16 fixed bytes plus the
    // two version-dependent gaps. At depth 16 and version 900 that is 2 + 16 + 24 = 42 bytes.
    size = (loader.getDepth() == 16 ? 2 : 4) + 16;
    if (loader.getVersion() < 1000) {
      size += 24;
    } else {
      size += 40;
    }
    if (objectCount > reader.remaining() / size) {
      objectCount = (int)(reader.remaining() / size);
    }
    ObjectMap indexMap = new ObjectMap<>();
    ObjectMap toolMap = new ObjectMap<>();
    ObjectMap progressMap = new ObjectMap<>();
    for (int i = 0; i < objectCount; i++)
    {
      int k = reader.readInt();
      if (loader.getVersion() < 1000) {
        reader.getStream().seek(12L, 1);
      } else {
        reader.getStream().seek(20L, 1);
      }
      // Index and tool values are signed shorts, and the progress value's width follows the loader
      // depth.
      indexMap.put(k, Integer.valueOf(reader.readShort()));
      toolMap.put(k, Short.valueOf(reader.readShort()));
      reader.getStream().seek(8L, 1);
      progressMap.put(k, reader.readSizedInt(loader.getDepth()));
      if (loader.getVersion() < 1000) {
        reader.getStream().seek(12L, 1);
      } else {
        reader.getStream().seek(20L, 1);
      }
    }
    int markerCount = reader.readInt();
    // Marker rows are 12 bytes, like link rows.
    if (markerCount > reader.remaining() / 12L) {
      markerCount = (int)(reader.remaining() / 12L);
    }
    ObjectMap optionMap = new ObjectMap<>();
    for (int i = 0; i < markerCount; i++)
    {
      int k = reader.readInt();
      reader.getStream().seek(4L, 1);
      int v = reader.readInt();
      
      optionMap.put(k, v);
    }
    // fixed-size tables that are skipped
    int offsetCount = reader.readInt();
    // These counts are not capped; each one is multiplied by its row width (52, 152, 784) as an
    // int.
    reader.getStream().seek(offsetCount * 52, 1);
    
    offsetCount = reader.readInt();
    reader.getStream().seek(offsetCount * 152, 1);
    
    offsetCount = reader.readInt();
    reader.getStream().seek(offsetCount * 784, 1);
    
    int ruleCount = reader.readInt();
    
    int write = 0;
    // Rule rows vary in length, so instead of a cap the loop stops once fewer than 16 bytes
    // remain. From version 1300 a flag int chooses a skip of 68 or 12 bytes. Below 1300 the write
    // flag adds 8 bytes when it is non-zero, and write serves only to steer that skip.
    for (int i = 0; (i < ruleCount) && (reader.remaining() >= 16L); i++)
    {
      reader.getStream().seek(40L, 1);
      if (loader.getVersion() > 1300) {
        reader.getStream().seek(4L, 1);
      }
      if (loader.getVersion() >= 1300) {
        if (reader.readInt() != 0) {
          reader.getStream().seek(68L, 1);
        } else {
          reader.getStream().seek(12L, 1);
        }
      }
      else
      {
        reader.getStream().seek(20L, 1);
        if (loader.getVersion() >= 1000) {
          reader.getStream().seek(8L, 1);
        }
        write = reader.readInt();
        if (write != 0) {
          reader.getStream().seek(8L, 1);
        }
        reader.getStream().seek(8L, 1);
      }
    }
    int dataCount = reader.readInt();
    
    // The cap divides the remaining bytes by 4 plus three sized ints: 10 at depth 16, otherwise
    // 16.
    size = 4 + (loader.getDepth() == 16 ? 2 : 4) * 3;
    if (dataCount > reader.remaining() / size) {
      dataCount = (int)(reader.remaining() / size);
    }
    ObjectMap hiddenMap = new ObjectMap<>();
    ObjectMap fillMap = new ObjectMap<>();
    ObjectMap nameMap = new ObjectMap<>();
    for (int i = 0; i < dataCount; i++)
    {
      int k = reader.readInt();
      reader.getStream().seek(12L, 1);
      // The three values read per row are keyed by the same id, so one lookup by index reaches all
      // three maps.
      hiddenMap.put(k, reader.readSizedInt(loader.getDepth()));
      fillMap.put(k, reader.readSizedInt(loader.getDepth()));
      nameMap.put(k, reader.readSizedInt(loader.getDepth()));
    }
    dataCount = reader.readInt();
    // Two more tables are skipped: rows of 36 bytes (32 below version 1300), then rows of 28
    // bytes.
    if (loader.getVersion() >= 1300) {
      reader.getStream().seek(36L * dataCount, 1);
    } else {
      reader.getStream().seek(32L * dataCount, 1);
    }
    dataCount = reader.readInt();
    reader.getStream().seek(dataCount * 28, 1);
    ObjectMap vectorMap;
    try
    {
      boolean isEnum = false;
      // This is the only check in the method that treats 800 and 801 differently: above 800 an
      // extra 12-byte table is skipped and each step reads an end field. That difference is what
      // the retry as 801 relies on.
      if (loader.getVersion() > 800)
      {
        isEnum = true;
        dataCount = reader.readInt();
        reader.getStream().seek(dataCount * 12, 1);
      }
      vectorMap = new ObjectMap<>();
      // The loop stops early once fewer than 32 bytes remain, so fewer steps than recordCount may
      // be stored.
      for (int i = 0; (i < recordCount) && (reader.remaining() >= 32L); i++)
      {
        int t = reader.readInt();
        int offset = reader.readInt();
        
        TernaryStepInfo step = new TernaryStepInfo();
        step.setSize(reader.readInt());
        reader.getStream().seek(8L, 1);
        
        int shift = reader.readInt();
        if (loader.getVersion() >= 1200) {
          // From version 1200 the skip count is doubled, so 5 becomes 10 bytes.
          shift <<= 1;
        }
        reader.getStream().seek(shift, 1);
        
        step.setMode(reader.readInt());
        step.setPosition(reader.readInt());
        // t chooses which fields follow. With t of 1 or less only mode and position are read.
        // Above 1 start, count, length, depth (and end when isEnum) are added. Above 2 a second
        // group follows, and its length overwrites the first one.
        if (t > 1)
        {
          step.setStart(reader.readInt());
          step.setCount(reader.readInt());
          step.setLength(reader.readInt());
          step.setDepth(reader.readInt());
          if (isEnum) {
            step.setEnd(reader.readInt());
          }
        }
        if (t > 2)
        {
          step.setKind(reader.readInt());
          step.setFlag(reader.readInt());
          step.setLength(reader.readInt());
          step.setStep(reader.readInt());
          step.setWidth(reader.readInt());
        }
        step.setOffset(offset);
        
        vectorMap.addItem(offset, step);
      }
      ObjectMap.MapIterator iterator = vectorMap.iterator();
      try
      {
        while (iterator.hasNext())
        {
          Entry entry = iterator.next();
          
          Record fill = new Record();
          // A non-zero start id supplies the record name from the page table tags and the weight
          // from progressMap.
          if (((TernaryStepInfo)entry.getValue()).getStart() != 0)
          {
            if (loader.getPageTable().getTags().containsKey(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getStart())))
            {
              Tag nmi = loader.getPageTable().getTags().get(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getStart()));
              fill.setName(nmi.getName());
              nmi.getKind();
            }
            if (toolMap.containsKey(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getStart())))
            {
              ((Short)toolMap.get(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getStart()))).shortValue();
            }
            if (progressMap.containsKey(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getStart())))
            {
              fill.setWeight((Double)progressMap.get(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getStart())));
            }
          }
          if ((((TernaryStepInfo)entry.getValue()).getCount() != 0) && (optionMap.containsKey(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getCount()))))
          {
            ((Integer)optionMap.get(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getCount()))).intValue();
          }
          if (((TernaryStepInfo)entry.getValue()).getIndex() != 0)
          {
            if (hiddenMap.containsKey(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getIndex())))
            {
              ((Double)hiddenMap.get(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getIndex()))).doubleValue();
            }
            if (fillMap.containsKey(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getIndex())))
            {
              ((Double)fillMap.get(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getIndex()))).doubleValue();
            }
            if (nameMap.containsKey(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getIndex())))
            {
              ((Double)nameMap.get(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getIndex()))).doubleValue();
            }
          }
          // Mode and position ids reach the page table only indirectly: linkMap turns mode into a
          // color key, and stringMap turns position into a frame key.
          if ((((TernaryStepInfo)entry.getValue()).getMode() != 0) && (linkMap.containsKey(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getMode()))))
          {
            Brush brush = loader.getPageTable().getColors().get(linkMap.get(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getMode())));
            fill.setStyle(brush);
          }
          if ((((TernaryStepInfo)entry.getValue()).getPosition() != 0) && (stringMap.containsKey(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getPosition()))))
          {
            ConfigEntry entry2 = loader.getPageTable().getFrames().get(stringMap.get(Integer.valueOf(((TernaryStepInfo)entry.getValue()).getPosition())));
            fill.setEntry(entry2);
          }
          ((TernaryStepInfo)entry.getValue()).getSize();
          // The step offset becomes the record value and its key in paths.
          fill.setValue(((TernaryStepInfo)entry.getValue()).getOffset());
          
          loader.getPageTable().getPaths().put(fill.getValue(), fill);
        }
      }
      finally
      {
        // This runs in the finally block, so the iterator is disposed even when building a Record
        // throws.
        if (Conversions.isTypedIterator(iterator, Disposable2.class)) {
          iterator.dispose();
        }
      }
      // Returning here keeps a successful decode out of the retry path.
      return;
    }
    catch (RuntimeException ex)
    {
      // a version 800 layout that fails to parse is retried as version 801
      if (loader.getVersion() == 800)
      {
        // The version is set before recursing so the retry takes the above-800 branches; because
        // it is then 801, a second failure is rethrown instead of looping.
        loader.setVersion(801);
        reader.getStream().seek(startPosition, 0);
        
        // record is the same object as target, already cast.
        decode(reader, loader, record, recordSize);
      }
      else
      {
        throw ex;
      }
    }
  }
}
