package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.ConfigHolder;
import app.forms.core.records.Grid;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class PaletteRecordHandler  extends BaseCodec
{
    @Override
    public void read(BaseRecord record, RecordReader recordIO, LongShortRecord header)
    {
        ConfigHolder mr = Conversions.castNullable(record, ConfigHolder.class);
        if (mr == null)
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
        super.read(record, recordIO, header);
        mr.getConfig().setVersion(recordIO.readShort());
        mr.getConfig().setCount(recordIO.readShort());
        mr.getConfig().setSize(recordIO.readInt());
        mr.getConfig().setLength(recordIO.readShort());
        mr.getConfig().setItemCount(recordIO.readShort());
        mr.getConfig().setMaxItems(recordIO.readShort());
        mr.getConfig().setBounds(recordIO.readRect());
        mr.getConfig().setItems(new Grid[mr.getConfig().getItemCount()]);
        for (int i = 0; i < mr.getConfig().getItemCount(); i++)
        {
            mr.getConfig().getItems()[i] = new Grid();
            PolyRecordIo.readPoints(mr.getConfig().getItems()[i], recordIO);
        }
    }

    @Override
    public void write(BaseRecord record, RecordWriter recordIO)
    {
        ConfigHolder mr = Conversions.castNullable(record, ConfigHolder.class);
        if (mr == null)
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));

        long pos = recordIO.getOutput().getPosition();

        recordIO.writeShort(mr.getConfig().getVersion());
        recordIO.writeShort(mr.getConfig().getCount());
        recordIO.writeInt(mr.getConfig().getSize());

        long lenPos = recordIO.getOutput().getPosition();

        recordIO.writeShort(mr.getConfig().getLength());
        if (mr.getConfig().getItems() == null)
        {
            recordIO.writeShort((short) 0);
            recordIO.writeShort((short) 0);
        }
        else
        {
            recordIO.writeShort((short) mr.getConfig().getItems().length);
            int h = 0;
            for (int i = 0; i < mr.getConfig().getItems().length; i++)
            {
                if (h < mr.getConfig().getItems()[i].getItems().length)
                    h = mr.getConfig().getItems()[i].getItems().length;
            }
            recordIO.writeShort((short) h);
        }

        recordIO.writeRect(mr.getConfig().getBounds());
        if (mr.getConfig().getItems() != null)
            for (int i = 0; i < mr.getConfig().getItems().length; i++)
            {
                PolyRecordIo.writePoints(mr.getConfig().getItems()[i], recordIO);
            }

        // go back and overwrite the length field with the written size
        long e = recordIO.getOutput().getPosition();
        recordIO.getOutput().setPosition(lenPos);
        recordIO.writeShort((short) (e - pos));
        recordIO.getOutput().setPosition(e);
    }
}
