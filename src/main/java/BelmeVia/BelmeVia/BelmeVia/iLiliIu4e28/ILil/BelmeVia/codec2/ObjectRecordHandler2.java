/*
 * Reads and writes a record that wraps another one: a 16-bit type code stored as the CountedHandle
 * count, then the nested record's bytes. RecordRegistry picks the codec for that code, which does
 * the nested reading and writing. read keeps the decoded object as the handler, and write sends
 * the stored handler to the same codec. Any record that is not a CountedHandle causes an
 * ArgumentException naming this handler and the record's class.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.CountedHandle;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.formats.metafile.escapes.BaseRecordCodec;
import app.forms.core.formats.metafile.escapes.RecordRegistry;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ObjectRecordHandler2 extends AbstractRecordHandler
{
    @Override
    public void read(BaseRecord record, RecordReader recordIO, LongShortRecord header)
    {
        CountedHandle cmr = Conversions.castNullable(record, CountedHandle.class);
        if (cmr == null)
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));


        // The count must be set before the lookup because the registry is keyed on it.
        cmr.setCount(recordIO.readShort());
        RecordRegistry.forType(cmr.getCount());
        cmr.setHandler(RecordRegistry.forType(cmr.getCount()).read(recordIO, header));
    }

    @Override
    public void write(BaseRecord record, RecordWriter recordIO)
    {
        CountedHandle mr = Conversions.castNullable(record, CountedHandle.class);
        if (mr == null)
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));

        BaseRecordCodec io = RecordRegistry.forType(mr.getCount());
        // Narrowed to a short to match the 16-bit field that read takes back.
        recordIO.writeShort((short) mr.getCount());
        io.write(mr.getHandler(), recordIO);
    }
}
