/*
 * Parses a font's cmap table into character-mapping subtables grouped by platform and encoding ID,
 * picks one preferred subtable, and writes a cmap table back that contains only that subtable. The
 * constructor reads every encoding record, jumps to each subtable's offset to decode the formats
 * it knows, and files the results by platform and encoding in a shared map. findBestSubtable
 * drives both fill and addRecord, so what they write or extend depends on the preference order it
 * applies.
 */
package app.forms.core.rendering.base.fonts;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.drawing.impl.util.BitWriter;
import app.forms.engine.drawing.impl.util.DataReader;
import app.forms.engine.drawing.impl.util.SortedIntMap;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.runtime.core.internal.compat.system.collections.IndexedCollection;
import lib.runtime.core.internal.compat.system.collections.MapEntry;
import app.forms.core.render.fonts.truetype.cmap.CmapFormat4;
import app.forms.core.render.fonts.truetype.cmap.CmapFormat6;
import app.forms.core.render.fonts.truetype.cmap.CmapSubtable;
import app.forms.core.render.fonts.truetype.cmap.CodeTableCodec;
import app.forms.core.render.fonts.truetype.cmap.RangeCodec;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.collections.ResizableList;

import java.util.Iterator;

public class CmapTable extends FontTableBuilder
{
    /**
     * Placeholder pattern that subtableKey fills with the platform ID and the encoding ID.
     */
    private String keyPattern;

    /**
     * Maps each platform/encoding key to a list of SubtableRecord, because a font may carry more
     * than one subtable for the same pair; every list gets a record as soon as it is created, so
     * no stored list is empty.
     */
    private Hashtable2 subtables;

    public CmapTable(DataReader dr)
    {
        this.keyPattern = "{0}_{1}";
        this.subtables = new Hashtable2();
        // Subtable offsets are relative to the start of the cmap table, so the position on entry
        // is kept as their base.
        int offset = (int)dr.getSource().getPosition();
        if (Conversions.toInt(Integer.valueOf(dr.readInt()), 8) != 0)
        {
            throw new InvalidStateException("Unexpected cmap table version.");
        }
        int size = Conversions.toInt(dr.readInt(), 8);
        for (int i = 0; i < size; ++i)
        {
            int platformId = dr.readInt();
            int encodingId = dr.readInt();
            int offset2 = dr.readVarInt();
            // The position after each encoding record is saved and restored at the end of the
            // loop, so the next record is read from the header and not from inside the subtable
            // just decoded.
            int savePos = (int)dr.getSource().getPosition();
            dr.getSource().setPosition((long)(offset2 + offset));
            int format = dr.readInt();
            // Formats above 6 carry an extra 16-bit field after the format number.
            if (Conversions.toUnsignedShort(format, 8) > 6)
            {
                dr.readInt();
            }
            CmapSubtable subTable = null;
            switch (format)
            {
                case 2:
                {
                    subTable = new CodeTableCodec(platformId, encodingId, (FontTableBuilder)this);
                    break;
                }
                case 4:
                {
                    // Because && binds tighter than ||, format 4 is accepted for any platform 0
                    // record, or for platform 3 with encoding 0 or 1; other format 4 records, and
                    // formats not listed in this switch, are skipped.
                    if (Conversions.toUnsignedShort(Integer.valueOf(platformId), 8) == 0 || Conversions.toUnsignedShort(Integer.valueOf(platformId), 8) == 3 && (Conversions.toUnsignedShort(Integer.valueOf(encodingId), 8) == 1 || Conversions.toUnsignedShort(Integer.valueOf(encodingId), 8) == 0))
                    {
                        subTable = new CmapFormat4(platformId, encodingId, (FontTableBuilder)this);
                        break;
                    }
                    break;
                }
                case 6:
                {
                    subTable = new CmapFormat6(platformId, encodingId, (FontTableBuilder)this);
                    break;
                }
                case 10:
                {
                    subTable = new RangeCodec(platformId, encodingId, (FontTableBuilder)this);
                    break;
                }
            }
            if (subTable != null)
            {
                subTable.read(dr);
                SubtableRecord copy = new SubtableRecord(platformId, encodingId, Conversions.toInt(format, 8), (FontTableBuilder)this);
                copy.subtable = subTable;
                String key = this.subtableKey(platformId, encodingId);
                if (!this.subtables.containsKey(key))
                {
                    this.subtables.put(key, new ResizableList());
                }
                ((ResizableList)this.subtables.get(key)).addItem(copy);
            }
            dr.getSource().setPosition((long)savePos);
        }
        // Throws when no record yielded a supported subtable, which includes a table with zero
        // records.
        if (this.subtables.size() == 0)
        {
            throw new InvalidStateException("Cannot find a required cmap table.");
        }
    }

    /**
     * Searches every key's list for the record holding this exact subtable instance, comparing
     * references rather than equality, and returns null when none does; the labeled continue moves
     * to the next key once a list is exhausted.
     */
    private SubtableRecord findSubtable(CmapSubtable targetTable)
    {
        outer:
        for (String name : (java.util.Set<String>)this.subtables.keySet())
        {
            ResizableList.Enumerator enumerator = ((ResizableList)this.subtables.get(name)).iterator();
            SubtableRecord entry;
            try
            {
                do
                {
                    if (!enumerator.hasNext())
                    {
                        continue outer;
                    }
                    entry = (SubtableRecord)enumerator.next();
                }
                while (!ReferenceUtil.refEquals(entry.subtable, targetTable));
            }
            finally
            {
                if (Conversions.isTypedIterator(enumerator, Disposable2.class))
                {
                    enumerator.dispose();
                }
            }
            return entry;
        }
        return null;
    }

    /**
     * Records that share both IDs produce the same key and so end up in one list.
     */
    private String subtableKey(int platformId, int encodingId)
    {
        return StringUtils2.format(this.keyPattern, platformId, encodingId);
    }

    @Override
    final void fill(BitWriter bw)
    {
        // When there is no preferred subtable, nothing is written at all, not even the header.
        CmapSubtable unicodeTable = this.findBestSubtable();
        if (unicodeTable == null)
        {
            return;
        }
        // Only the preferred subtable is written, so the record count written below is 1.
        SubtableRecord[] list = { this.findSubtable(unicodeTable) };
        bw.writeShort(0);
        bw.writeShort(list.length);
        for (int i = 0; i < list.length; ++i)
        {
            SubtableRecord entry = list[i];
            ByteArraySource ds = new ByteArraySource();
            try
            {
                BitWriter dw = new BitWriter(ds);
                entry.subtable.write(dw);
                ds.flush();
                // Eight zero bytes are appended after the serialized subtable and are counted in
                // its stored length.
                ds.write(new byte[8], 0, 8);
                entry.data = ds.toByteArray();
                entry.length = entry.data.length;
            }
            finally
            {
                ds.dispose();
            }
            bw.writeShort(Conversions.toInt(list[i].platformId, 8));
            bw.writeShort(Conversions.toInt(list[i].encodingId, 8));
            // The subtable offset is the constant 12 and is not derived from the number of
            // records.
            bw.writeLong(12);
            Conversions.toInt(list[i].length, 10);
        }
        // All subtable bodies follow all encoding records, in the same order as those records.
        for (int i = 0; i < list.length; ++i)
        {
            bw.writeBytes(list[i].data, 0, list[i].data.length);
        }
    }

    /**
     * Returns a new array of the subtables stored under this pair in insertion order, or an empty
     * array when none were stored.
     */
    public CmapSubtable[] getSubtables(int platformId, int encodingId)
    {
        String key = this.subtableKey(platformId, encodingId);
        if (!this.subtables.containsKey(key))
        {
            return new CmapSubtable[0];
        }
        SubtableRecord[] list = (SubtableRecord[])((ResizableList)this.subtables.get(key)).toArray(new SubtableRecord[0]);
        ResizableList<CmapSubtable> result = new ResizableList<CmapSubtable>();
        for (SubtableRecord current : list)
        {
            result.addItem(current.subtable);
        }
        return result.toArray(new CmapSubtable[0]);
    }

    /**
     * Loads the segments from the given map into the preferred subtable, which must be format 4
     * for the cast to succeed. When there is none, a new platform 3, encoding 1 format 4 subtable
     * is built from the map and filed under its key, so later findBestSubtable calls select it.
     */
    final void addRecord(SortedIntMap al)
    {
        CmapSubtable unicodeTable = this.findBestSubtable();
        if (unicodeTable != null)
        {
            ((CmapFormat4)unicodeTable).loadSegments(al);
        }
        else
        {
            CmapFormat4 subTable = new CmapFormat4(3, 1, (FontTableBuilder)this);
            subTable.loadSegments(al);
            SubtableRecord copy = new SubtableRecord(3, 1, 4, (FontTableBuilder)this);
            copy.subtable = (CmapSubtable)subTable;
            String key = this.subtableKey(3, 1);
            if (!this.subtables.containsKey(key))
            {
                this.subtables.put(key, new ResizableList());
            }
            ((ResizableList)this.subtables.get(key)).addItem(copy);
        }
    }

    /**
     * Returns the subtable of the first record in the first non-empty list, in the map's iteration
     * order, or null when there is none; the iterator is disposed in every case when it supports
     * disposal.
     */
    public CmapSubtable getFirstSubtable()
    {
        final Iterator iterator = this.subtables.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ResizableList subset = (ResizableList)((MapEntry)iterator.next()).getValue();
                if (subset.size() != 0)
                {
                    return ((SubtableRecord)subset.getAt(0)).subtable;
                }
            }
        }
        finally
        {
            if (Conversions.isTypedIterator(iterator, Disposable2.class))
            {
                ((Disposable2)iterator).dispose();
            }
        }
        return null;
    }

    public boolean hasUnicodeSubtable()
    {
        // True only when at least one subtable was stored under platform 3, encoding 0.
        return this.getSubtables(3, 0).length > 0;
    }

    /**
     * Ranks candidates: platform 0 and 2 subtables, and platform 3 subtables with encoding 10 or
     * 4, are appended as they are found. The first platform 3 subtable with encoding 0 or 1 goes
     * to the front and ends the search. Others, such as platform 1, are ignored. For example, if
     * 0/3 comes up before 3/10, 0/3 wins, but a 3/1 subtable wins wherever it appears. Returns
     * null when there is no candidate.
     */
    public CmapSubtable findBestSubtable()
    {
        ResizableList<CmapSubtable> tables = new ResizableList<CmapSubtable>();
        boolean busy = false;
        Iterator iterator = this.subtables.keySet().iterator();
        while (iterator.hasNext() && !busy)
        {
            String name = (String)iterator.next();
            ResizableList.Enumerator iterator2 = ((ResizableList)this.subtables.get(name)).iterator();
            try
            {
                while (iterator2.hasNext())
                {
                    SubtableRecord entry = (SubtableRecord)iterator2.next();
                    CmapSubtable current = entry.subtable;
                    int platformId = current.getPlatformId();
                    if (platformId == 0 || platformId == 2)
                    {
                        tables.addItem(current);
                    }
                    else if (platformId == 3)
                    {
                        // Masking treats the encoding ID as an unsigned 16-bit value.
                        int encodingId = current.getEncodingId() & 0xFFFF;
                        if (encodingId == 0 || encodingId == 1)
                        {
                            tables.insert(0, current);
                            // Setting busy stops both loops: the inner one through the break below
                            // and the outer one through its condition.
                            busy = true;
                        }
                        else if (encodingId == 10 || encodingId == 4)
                        {
                            tables.addItem(current);
                        }
                    }
                    if (busy)
                    {
                        break;
                    }
                }
            }
            finally
            {
                if (Conversions.isTypedIterator(iterator2, Disposable2.class))
                {
                    iterator2.dispose();
                }
            }
        }
        if (tables.size() > 0)
        {
            return (CmapSubtable)tables.getAt(0);
        }
        return null;
    }

    /**
     * Pairs a parsed subtable with its IDs; data and length are set only by fill and hold the
     * serialized bytes.
     */
    static final class SubtableRecord
    {
        public int platformId;
        public int encodingId;
        public CmapSubtable subtable;
        public byte[] data;
        public long length;

        public SubtableRecord(int pid, int eid, int format, FontTableBuilder builder)
        {
            this.platformId = pid;
            this.encodingId = eid;
            // The placeholder format 4 subtable set here is replaced by the caller at every use in
            // this class.
            this.subtable = (CmapSubtable)new CmapFormat4(pid, eid, builder);
        }
    }
}
