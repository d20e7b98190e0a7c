/*
 * Holds one lookup table per channel, starting from newIdentityTables, and serializes the active
 * ones in two layouts. getPayload writes a "Crv " key, version 3 and a per-table index. getPrefix
 * writes version 1 and a bitmask, and setPayload reads that layout back. A channel is active when
 * any entry differs from its own index.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.runtime.compat.system.text.Encoding;

public final class LookupCurveTable extends BitField
{
    private final byte[][] lookupTables;

    public LookupCurveTable(int count)
    {
        super(count);
        lookupTables = newIdentityTables(count);
    }

    private int countActiveTables()
    {
        int count = 0;
        int length = lookupTables.length;
        for (int i = 0; i < length; i++)
        {
            if (isBitSet(i))
            {
                count++;
            }
        }

        return count;
    }

    @Override
    public final byte[] getPayload()
    {
        Encoding enc = Encoding.getEncodingByName("Latin1");
        byte[] keyData = enc.encodeString("Crv ");

        int basicSize = keyData.length + 2 + 4;

        // The size is a 10-byte header (4-byte key, 2-byte version, 4-byte count) plus 258 bytes
        // per active table: a 2-byte index and 256 entries. Three active tables need 3*258 + 10 =
        // 784 bytes.
        byte[] data = new byte[(countActiveTables() * 258) + 10];
        System.arraycopy(keyData, 0, data, 0, keyData.length);
        byte[] versionData = ByteUtils.shortToBytes((short) 3);
        System.arraycopy(versionData, 0, data, keyData.length, versionData.length);

        byte[] countData = ByteUtils.intToBytes(countActiveTables());
        System.arraycopy(countData, 0, data, keyData.length + versionData.length, countData.length);

        // One scratch buffer is reused for every table and is fully overwritten whenever the table
        // holds 256 entries.
        byte[] tempTable = new byte[258];
        int length = lookupTables.length;
        int tableCounter = 0;
        for (short i = 0; i < length; i++)
        {
            if (!isBitSet(i))
            {
                continue;
            }
            byte[] lookupTable = lookupTables[i];
            byte[] indexData = ByteUtils.shortToBytes(i);
            System.arraycopy(indexData, 0, tempTable, 0, indexData.length);
                System.arraycopy(lookupTable, 0, tempTable, indexData.length, lookupTable.length);
                System.arraycopy(tempTable, 0, data, basicSize + (tableCounter * tempTable.length),
                        tempTable.length);
                tableCounter++;

        }

        return data;
    }

    @Override
    public final void setPayload(byte[] data)
    {
        // Flags sit at offset 2, after the version short, and tables of 256 bytes each follow from
        // offset 6 in channel order, only for set bits.
        int flags = ByteUtils.readInt(data, 2);
        int length = getCount();
        int start = 6;
        for (int i = 0; i < length; i++)
        {
            if (testBit(flags, i))
            {
                byte[] lookupTable = new byte[256];
                System.arraycopy(data, start, lookupTable, 0, 256);
                start += 256;
                // A new array replaces the slot, while channels with a clear bit keep the table
                // they already had.
                lookupTables[i] = lookupTable;
            }
        }
    }

    @Override
    public final byte[] getPrefix()
    {
        // Shifting the count by 8 gives 256 bytes per active table, plus a 6-byte header, so two
        // active tables give 518 bytes.
        byte[] data = new byte[(countActiveTables() << 8) + 6];
        byte[] version = ByteUtils.shortToBytes((short) 1);
        System.arraycopy(version, 0, data, 0, version.length);
        byte[] mask = ByteUtils.intToBytes(getBitmask());
        System.arraycopy(mask, 0, data, 2, mask.length);
        int tableCounter = 0;
        for (int i = 0; i < lookupTables.length; i++)
        {
            if (isBitSet(i))
            {
                byte[] lookupTable = lookupTables[i];
                System.arraycopy(lookupTable, 0, data, (tableCounter << 8) + 6, lookupTable.length);
                tableCounter++;
            }
        }

        return data;
    }

    @Override
    protected final boolean isBitSet(int idx)
    {
        byte[] lookupTable = lookupTables[idx];
        for (int i = 0; i < lookupTable.length; i++)
        {
            // The mask compares the entry as unsigned, so 0xFF matches index 255; any mismatch
            // with its index marks the channel active.
            if ((lookupTable[i] & 0xFF) != i)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final byte[][] getTables()
    {
        int count = getCount();
        byte[][] res = new byte[count][];
        // Only the outer array is copied, so the returned inner tables are the same arrays this
        // object holds.
        System.arraycopy(lookupTables, 0, res, 0, count);
        return res;
    }

    @Override
    protected final int getBitWidth()
    {
        return lookupTables.length;
    }
}
