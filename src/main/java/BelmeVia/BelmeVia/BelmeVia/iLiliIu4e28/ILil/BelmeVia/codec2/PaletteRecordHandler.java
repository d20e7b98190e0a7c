/*
 * Reads and writes a record whose ConfigHolder config is a fixed header followed by an array of
 * Grid nodes, each coded by ColorSpace2. read lets the bitmap base handler consume its part first,
 * then reads the header and uses the weight as the node count. write puts the node count and the
 * largest item count in the weight and limit slots, writes the nodes, then seeks back to patch the
 * range field with the bytes written since the record start.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.ConfigHolder;
import app.forms.core.records.Grid;
import imaging.engine.formats.wmf.io.core.codec2.ColorSpace2;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class PaletteRecordHandler  extends AbstractBitmapRecordHandler
{
    @Override
    public void read(BaseRecord record, RecordReader recordIO, LongShortRecord header)
    {
        ConfigHolder mr = Conversions.castNullable(record, ConfigHolder.class);
        if (mr == null)
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
        // Runs after the type check, so a wrong record type fails before any bytes are consumed.
        super.read(record, recordIO, header);
        mr.getConfig().setPriority(recordIO.readShort());
        mr.getConfig().setAlpha(recordIO.readShort());
        mr.getConfig().setCount(recordIO.readInt());
        mr.getConfig().setRange(recordIO.readShort());
        mr.getConfig().setWeight(recordIO.readShort());
        mr.getConfig().setLimit(recordIO.readShort());
        mr.getConfig().setCursor(recordIO.readRect());
        // The weight just read sets the array length: zero gives an empty array and no node reads,
        // and a negative value makes the allocation throw.
        mr.getConfig().setNodes(new Grid[mr.getConfig().getWeight()]);
        for (int i = 0; i < mr.getConfig().getWeight(); i++)
        {
            mr.getConfig().getNodes()[i] = new Grid();
            ColorSpace2.readPoints(mr.getConfig().getNodes()[i], recordIO);
        }
    }

    @Override
    public void write(BaseRecord record, RecordWriter recordIO)
    {
        ConfigHolder mr = Conversions.castNullable(record, ConfigHolder.class);
        if (mr == null)
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));

        // Start of this record's output, used at the end to work out the length stored in the
        // range field.
        long pos = recordIO.getOutput().getPosition();

        recordIO.writeShort(mr.getConfig().getPriority());
        recordIO.writeShort(mr.getConfig().getAlpha());
        recordIO.writeInt(mr.getConfig().getCount());

        // Position of the range field; the value written now is a placeholder overwritten once the
        // body size is known.
        long lenPos = recordIO.getOutput().getPosition();

        recordIO.writeShort(mr.getConfig().getRange());
        // With no nodes both counts are written as zero, so read will allocate an empty array.
        if (mr.getConfig().getNodes() == null)
        {
            recordIO.writeShort((short) 0);
            recordIO.writeShort((short) 0);
        }
        else
        {
            recordIO.writeShort((short) mr.getConfig().getNodes().length);
            // h ends as the largest item array length among the nodes, e.g. nodes with 3, 7 and 5
            // items give 7.
            int h = 0;
            for (int i = 0; i < mr.getConfig().getNodes().length; i++)
            {
                if (h < mr.getConfig().getNodes()[i].getItems().length)
                    h = mr.getConfig().getNodes()[i].getItems().length;
            }
            recordIO.writeShort((short) h);
        }

        recordIO.writeRect(mr.getConfig().getCursor());
        if (mr.getConfig().getNodes() != null)
            for (int i = 0; i < mr.getConfig().getNodes().length; i++)
            {
                ColorSpace2.writePoints(mr.getConfig().getNodes()[i], recordIO);
            }

        // go back and overwrite the length field with the written size
        long e = recordIO.getOutput().getPosition();
        recordIO.getOutput().seekToOffset(lenPos);
        // Counts bytes from pos, the first header short, through the last node; the cast keeps
        // only the low 16 bits.
        recordIO.writeShort((short) (e - pos));
        // Returns to the end of the nodes so later output continues after this record.
        recordIO.getOutput().seekToOffset(e);
    }
}
