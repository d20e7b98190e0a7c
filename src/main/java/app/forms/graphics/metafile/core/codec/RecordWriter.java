/*
 * Encodes records into a little-endian binary block on a PixelStreamWrapper. writeRecordSequence
 * drives each block: beginBlock writes the PageLayout header and resets the running maximum. Each
 * record then goes through writeSizedRecord, which reserves a four-byte length, writes the packet
 * id, lets the RecordHandler write the body and back-fills the length in words. patchRecordOffset
 * finally rewrites three header fields with the total size, a label value and the largest record
 * size. Records come from the layer's render list, or are decoded from its stream under the
 * stream's lock when its buffer isn't empty; a laid-out watermark adds a generated run that
 * replaces the source Marker.
 */
package app.forms.graphics.metafile.core.codec;

import app.forms.core.records.RefWrapper;
import app.forms.core.records.Marker;
import app.forms.core.records.LabeledRecord;
import app.forms.core.records.ShortValue;
import app.forms.core.records.IntSlot;
import app.forms.core.records.SizedMask;
import app.forms.core.records.MetadataStream;
import app.forms.core.records.ElementContext;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.TargetHolder;
import app.forms.core.records.SingleRefHolder;
import app.forms.core.records.ByteArrayHolder;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Color2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.RecordHandler;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.toolkit.engine.core.layout.PageLayout;
import imaging.engine.core.internal.render.common.painting.WatermarkPainter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.drawing.internal.impl.encoding.FontFactory;
import app.forms.engine.protocol.base.registry.PacketRegistry;
import app.core.base.engine.util.common.slots.SlotRemapper;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.ObjectListAdapter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.collections.ResizableList;
import app.forms.imaging.records.ItemHolder;
import app.forms.imaging.records.BoxBounds;
import app.forms.imaging.records.ByteRecord;
import lib.imaging.core.graphics.painters.SizedLayer;

/**
 * Serializes records to a PixelStreamWrapper as little-endian words and longs. Each block is a header
 * followed by size-prefixed records, and the header is patched once the block is complete.
 */
public class RecordWriter
{
  /**
   * No block state exists yet: beginBlock must run before patchRecordOffset, which reads context.
   */
  public RecordWriter (PixelStreamWrapper output)
  {
    out = output;
  }
  
  /**
   * Back-fills the header written by writeHeader; the write order here mirrors that header, so the
   * extent, indent and stamp slots are overwritten in turn.
   */
  private void patchRecordOffset (int new_label)
  {
    long save = out.getLength ();
    // 28 and 6 are where the extent field sits after the optional 22-byte prefix plus three
    // shorts, or after the three shorts alone, counted from the start of the output.
    out.seekToOffset (context.isEnabled () ? 28 : 6);
    // The byte length is halved into words, minus the 11-word prefix when present; for example,
    // 100 bytes with the prefix enabled gives 50 - 11 = 39.
    writeLong (save / 2 - (context.isEnabled () ? 11 : 0));
    // This holds only when new_label is 0 and the indent is negative; the indent word written by
    // writeHeader is then stepped over and kept.
    if (new_label == 0 && new_label > context.getIndent ())
      out.seek (2, 1);
    else
      writeWord (new_label);
    // The stamp slot receives the largest record size that writeSizedRecord tracked for this
    // block.
    writeLong (maxLength);
  }

  /**
   * Returns null when WatermarkPainter reports no watermark. Otherwise it returns the extra
   * records, which always end in a Marker.
   */
  private static BaseRecord[] encodeRecords (SizedLayer layer)
  {
    // WatermarkPainter returns its results through one-element arrays; pos doubles as the initial
    // base position and the copy target.
    FloatSize pos = new FloatSize ();
    
    String[][] out_texts = {null};
    int[] out_w = {0};
    int[] out_h = {0};
    FontMetrics2[] out_metrics = {null};
    FloatSize[] out_base_pos = {pos};
    FloatPoint[][] out_text_pos = {null};
    Color2[] out_back_image = {null};
    Color2[] out_fore_image = {null};
    
    boolean watermark = WatermarkPainter.layoutWatermark (new FloatSize (layer.getWidth (), layer.getHeight ()), layer,
      new Color2 (layer.getDefaultColor ().getArgb ()), out_texts, out_w, out_h, out_metrics, out_base_pos, out_text_pos,
      out_back_image, out_fore_image);
    
    // The outputs are read whether or not a watermark was laid out; they are only used inside the
    // branch below.
    String[] texts = out_texts[0];
    int width = out_w[0];
    int height = out_h[0];
    FontMetrics2 metrics = out_metrics[0];
    out_base_pos[0].copyTo (pos);
    FloatPoint[] text_poss = out_text_pos[0];
    Color2 back_image = out_back_image[0];
    Color2 fore_image = out_fore_image[0];
    
    if (watermark)
    {
      // The holders get values 0, 1 and 2, and each following MetadataStream gets the same number
      // as its fallback.
      ResizableList<BaseRecord> records = new ResizableList<BaseRecord> ();
      
      IntSlot intSlot = new IntSlot ();
      intSlot.setValue (fore_image.getValue ());
      records.addItem (intSlot);
      
      ShortValue shortSlot = new ShortValue ();
      shortSlot.setCode ((short) 2);
      records.addItem (shortSlot);
      
      TargetHolder bitmapSlot = new TargetHolder ();
      bitmapSlot.setValue (0);
      bitmapSlot.setTarget (new ItemHolder ());
      bitmapSlot.getTarget ().setCapacity (back_image.getValue ());
      bitmapSlot.getTarget ().setLevel (0);
      bitmapSlot.getTarget ().copyBufferTo (new Point2 (1, 1));
      records.addItem (bitmapSlot);
      
      MetadataStream metadataStreama = new MetadataStream ();
      metadataStreama.setFallback (0);
      records.addItem (metadataStreama);
      
      SingleRefHolder singleRefRecord = new SingleRefHolder ();
      singleRefRecord.setValue (1);
      singleRefRecord.setItem (new BoxBounds ());
      singleRefRecord.getItem ().setBottom (fore_image.getValue ());
      singleRefRecord.getItem ().setRight (0);
      records.addItem (singleRefRecord);
      
      MetadataStream metadataStreamb = new MetadataStream ();
      metadataStreamb.setFallback (1);
      records.addItem (metadataStreamb);
      
      ByteArrayHolder byteRecordSlot = new ByteArrayHolder ();
      byteRecordSlot.setValue (2);
      byteRecordSlot.setCodec (new ByteRecord ());
      byteRecordSlot.getCodec ().setLabel (metrics.getFontName ());
      byteRecordSlot.getCodec ().setHeaderLength (Conversions.floatToInt (pos.getHeight ()));
      records.addItem (byteRecordSlot);
      
      MetadataStream metadataStreamc = new MetadataStream ();
      metadataStreamc.setFallback (2);
      records.addItem (metadataStreamc);
      
      RefWrapper refRecord = new RefWrapper ();
      refRecord.setInner (new Rect2 (0, 0, width, height));
      records.addItem (refRecord);
      
      SizedMask maskRecord = new SizedMask ();
      maskRecord.setSize (back_image.getValue ());
      records.addItem (maskRecord);
      
      // texts and text_poss are parallel, so text_poss needs at least texts.length entries;
      // positions are converted from float to int.
      for (int i = 0; i < texts.length; ++i)
      {
        LabeledRecord textRecord = new LabeledRecord ();
        textRecord.setLabel (texts[i]);
        textRecord.setRef (new Point2 (Conversions.floatToInt (text_poss[i].getX ()), Conversions.floatToInt
            (text_poss[i].getY ())));
        records.addItem (textRecord);
      }
      
      // The closing Marker lets writeRecordSequence drop the source list's own Marker and still
      // end the block with exactly one.
      Marker markerRecord = new Marker ();
      records.addItem (markerRecord);
      
      return records.toArray (new BaseRecord[0]);
    }

    return null;
  }
  
  /**
   * Writes the low three bytes most significant first, then a zero byte; 0x123456 becomes 12 34 56
   * 00.
   */
  public void writeInt24 (int val)
  {
    writeBytes (new byte[]
    {
      (byte)(val >> 16), (byte)(val >> 8), (byte)val, (byte)0
    });
  }
  
  /**
   * Unlike writeCodepageString, the UTF-8 bytes get a zero terminator but no padding to an even
   * length.
   */
  public void writeZeroTerminatedString (String buffer)
  {
    Encoding encoding = Encoding.getUtf8Encoding ();
    byte[] temp = encoding.encodeString (buffer);
    out.write (temp, 0, temp.length);
    out.writeByte ((byte)0);
  }
  
  /**
   * Only the low 16 bits are kept; 0x12345 is written as 45 23.
   */
  public void writeWord (int val)
  {
    byte[] temp = new byte[]
    {
      (byte)val, (byte)(val >> 8)
    };
    out.write (temp, 0, 2);
  }
  
  public PixelStreamWrapper getOutput ()
  {
    return out;
  }
  
  /**
   * Encodes with code page 1250, then appends pad when the byte count is odd so the output stays
   * word-aligned.
   */
  public void writeCodepageString (String text, byte pad)
  {
    byte[] bytes = FontFactory.fromId (1250).encodeString (text);
    out.write (bytes, 0, bytes.length);
    if (bytes.length % 2 != 0)
      out.writeByte (pad);
  }

  public void writeByte (byte b)
  {
    out.write (new byte[]
    {
      b
    }, 0, 1);
  }
  
  /**
   * Each value takes four bytes via writeInt, so n values add 4n bytes.
   */
  public void writeInts (int[] values)
  {
    for (int i : values)
      writeInt (i);
  }
  
  /**
   * Despite the long parameter, only the low 32 bits are written; 0x100000002 is written as 02 00
   * 00 00.
   */
  public void writeLong (long val)
  {
    byte[] temp = new byte[]
    {
      (byte)val, (byte)(val >> 8), (byte)(val >> 16), (byte)(val >> 24)
    };
    out.write (temp, 0, 4);
  }
  
  /**
   * Same byte order as writeInt24, but the fourth byte is tail instead of zero.
   */
  public void writeInt24WithByte (int value, byte tail)
  {
    writeBytes (new byte[]
    {
      (byte)(value >> 16), (byte)(value >> 8), (byte)value, tail
    });
  }
  
  /**
   * Row (Y) comes before column (X), the reverse of writeCellAddress and writeCellRefs.
   */
  public void writeCellRef (Point2 pos)
  {
    writeShort ((short)pos.getCoordY ());
    writeShort ((short)pos.getCoordX ());
  }
  
  /**
   * Points are flattened into X, Y pairs in one buffer so the whole array goes out in a single
   * writeShorts call.
   */
  public void writeCellRefs (Point2[] positions)
  {
    short[] ranges = new short[positions.length << 1];
    for (int i = 0, j = 0; i < positions.length; ++i)
    {
      ranges[j++] = (short)positions[i].getCoordX ();
      ranges[j++] = (short)positions[i].getCoordY ();
    }
    writeShorts (ranges);
  }
  
  public void writeShorts (short[] values)
  {
    // Two bytes per short, low byte first, collected into one buffer and written at once.
    byte[] temp = new byte[values.length << 1];
    for (int i = 0, j= 0; i < values.length; ++i)
    {
      temp[j++] = (byte)values[i];
      temp[j++] = (byte)(values[i] >> 8);
    }
    out.write (temp, 0, temp.length);
  }
   
  public void writeShort (short val)
  {
    byte[] temp = new byte[] {(byte)val, (byte)(val >> 8)};
    out.write (temp, 0, 2);
  }
  
  public void writeRect (Rect2 area)
  {
    // Order is left, top (getY), right, bottom, each truncated to 16 bits.
    writeShorts (new short[] {(short)area.getLeft (), (short)area.getY (), (short)area.getRight (), (short)area.getBottom ()});
  }
  
  public void writeCellAddress (Point2 position)
  {
    writeShort ((short)position.getCoordX ());
    writeShort ((short)position.getCoordY ());
  }
  
  public void writeRectTransposed (Rect2 area)
  {
    // The exact reverse of writeRect's order.
    writeShorts (new short[] {(short)area.getBottom (), (short)area.getRight (), (short)area.getY (), (short)area.getLeft ()});
  }

  /**
   * Measured in 16-bit words; patchRecordOffset stores it in the stamp slot.
   */
  private long maxLength;
  /**
   * Set by beginBlock and read by patchRecordOffset, so the header flags used when patching match
   * those used when writing.
   */
  private PageLayout context;
  private final PixelStreamWrapper out;
  
  /**
   * The stored length covers the length slot, the id and the body, in words; the output position
   * is returned to the end afterwards so later writes append.
   */
  public void writeSizedRecord (RecordHandler codec, BaseRecord value)
  {
    long ptr_extra = out.getPosition ();
    // Placeholder length, overwritten once the body size is known.
    writeLong (0);
    writeShort (PacketRegistry.getPacketId (value));
    codec.write (value, this);
    // For example, a 5-byte body gives 4 + 2 + 5 = 11 bytes, padded to 12, so 6 words are stored.
    long ptr = out.getPosition () - ptr_extra;
    if (ptr % 2 != 0)
    {
      out.writeByte ((byte)0);
      ++ptr;
    }
    ptr /= 2;
    if (ptr > maxLength)
      maxLength = ptr;
    out.seekToOffset (ptr_extra);
    writeLong (ptr);
    out.seekToOffset (out.getLength ());
  }
  
  public void writeBytes (byte[] block)
  {
    out.write (block, 0, block.length);
  }
  
  /**
   * The header is written from context before maxLength is reset, so no earlier block's maximum
   * carries over.
   */
  public void beginBlock (PageLayout context)
  {
    this.context = context;
    writeHeader (context);
    maxLength = 0; // largest record size of this block, in words
  }
  
  /*
   * Writes four bytes to the output stream
   */
  
  public void writeInt (int i)
  {
    byte[] bytes = new byte[] {(byte)i, (byte)(i >> 8), (byte)(i >> 16), (byte)(i >> 24)};
    out.write (bytes, 0, 4);
  }
  
  public void writeHeader (PageLayout context)
  {
    if (context.isEnabled ())
    {
      // Side effect: the metrics' width is replaced by their checksum before being written as the
      // prefix's last word.
      context.getMetrics ().setWidthPx ((int)context.getMetrics ().computeChecksum ());
      // The prefix is 4 + 2 + 8 + 2 + 4 + 2 = 22 bytes, which is the 11-word offset
      // patchRecordOffset subtracts.
      writeLong (0x9AC6CDD7L); // header key
      writeWord (context.getMetrics ().getHeightPx ());
      writeRect (context.getMetrics ().getMargins ());
      writeWord (context.getMetrics ().getDpi ());
      writeInt (context.getMetrics ().getStored ());
      writeWord (context.getMetrics ().getWidthPx ());
    }
    // These shorts precede the extent field that patchRecordOffset seeks back to.
    writeShort (context.getJustify ());
    writeShort (context.getTracking ());
    writeShort (context.getSpacing ());
    writeLong (context.getExtent ());
    writeWord (context.getIndent ());
    writeLong (context.getStamp ());
    writeShort (context.getMode ());
  }
  
  /**
   * Writes one complete block for the layer, choosing the in-memory render list or the layer's
   * encoded stream as the record source.
   */
  public void writeRecordSequence (SizedLayer layer)
  {
    if (layer.isBufferEmpty ())
    {      
      ObjectListAdapter records = layer.getRenderList ();
      
      // The layer's own render list is changed so it always ends with a Marker.
      if (records.size () == 0 || !(records.get (records.size () - 1) instanceof Marker))
        layer.getRenderList ().addItem (new Marker ());
      
      beginBlock (layer.getCore ());
            
      // Called after the header so the generated records follow the source records within the same
      // block.
      BaseRecord[] extraRecords = encodeRecords (layer);
      int last_label2 = 0;

      if (extraRecords == null)
      {
        for (int i = 0, le = records.size (); i < le; ++i)
        {
          BaseRecord record = (BaseRecord)records.get (i);
          writeSizedRecord (ImplementationRegistry.resolve (record), record);
        }

        // Without a watermark, every record including the trailing Marker is written unchanged.
        last_label2 = SlotRemapper.maxLabelInList (layer.getRenderList ());
      }
      else
      {
        // One RemapState is shared by the source loop and the extra loop, so every prepare call
        // sees all records before it.
        SlotRemapper.RemapState state = new SlotRemapper.RemapState ();
        // Stopping at size - 1 skips the trailing Marker ensured above; the extra run supplies its
        // own.
        for (int i = 0, le = records.size () - 1; i < le; ++i)
        {
          BaseRecord record = (BaseRecord)records.get (i);
          SlotRemapper.prepare (record, state);
          writeSizedRecord (ImplementationRegistry.resolve (record), record);
        }
        // tag carries the latest ElementContext value forward into the following MetadataStream
        // records. It starts at -1 so that any MetadataStream appearing before the first
        // ElementContext gets -1.
        for (int tag = -1, i = 0, le = extraRecords.length; i < le; ++i)
        {
          BaseRecord record = extraRecords[i];
          SlotRemapper.prepare (record, state);
          if (record instanceof ElementContext)
            tag = ((ElementContext)record).getValue ();
          else if (record instanceof MetadataStream)
            ((MetadataStream)record).setFallback (tag);
          writeSizedRecord (ImplementationRegistry.resolve (record), record);
        }
        
        // The header's label comes from the generated records alone, not from the source list.
        last_label2 = SlotRemapper.maxLabelOfArray (extraRecords);
      }
      patchRecordOffset (last_label2);
    }
    else
    {
      // Holding the stream's lock keeps other users of the stream from reading it while it is
      // being walked.
      synchronized (layer.getStream ().getLock ())
      {
        beginBlock (layer.getCore ());
        StreamDecoder stream = new StreamDecoder (layer.getStream ().getWrappedStream ());
        // The position is saved here and restored before patching, so the layer's stream is left
        // where it started.
        stream.savePosition ();
      
        BaseRecord[] extraRecords = encodeRecords (layer);
        int last_label2 = 0;
        
        if (extraRecords == null)
        {
          while (!stream.isEnded ())
          {
            BaseRecord record = stream.readNextFrame ();
            // Null frames are skipped and not counted.
            if (record != null)
            {
              writeSizedRecord (ImplementationRegistry.resolve (record), record);
              ElementContext labelRecord = Conversions.castNullable (record, ElementContext.class);
              if (labelRecord != null && labelRecord.getValue () > last_label2)
                last_label2 = labelRecord.getValue ();
            }
          }
          // The stored value is one past the largest ElementContext value; values 0, 3 and 1 give
          // 4, and no ElementContext gives 1.
          ++last_label2;
        }
        else
        {
          SlotRemapper.RemapState state = new SlotRemapper.RemapState ();
          while (!stream.isEnded ())
          {
            BaseRecord record = stream.readNextFrame ();
            // Source Markers are dropped because the extra records end with their own.
            if (record != null && !(record instanceof Marker))
            {
              SlotRemapper.prepare (record, state);
              writeSizedRecord (ImplementationRegistry.resolve (record), record);
            }
          }
          // Same tag propagation as the in-memory path above.
          for (int tag = -1, i = 0, le = extraRecords.length; i < le; ++i)
          {
            BaseRecord record = extraRecords[i];
            SlotRemapper.prepare (record, state);
            if (record instanceof ElementContext)
              tag = ((ElementContext)record).getValue ();
            else if (record instanceof MetadataStream)
              ((MetadataStream)record).setFallback (tag);
            writeSizedRecord (ImplementationRegistry.resolve (record), record);
          }
          
          // As in the in-memory path, only the generated records decide the label.
          last_label2 = SlotRemapper.maxLabelOfArray (extraRecords);
        }
        stream.restorePosition ();
        patchRecordOffset (last_label2);
      }
    }
  }
}
