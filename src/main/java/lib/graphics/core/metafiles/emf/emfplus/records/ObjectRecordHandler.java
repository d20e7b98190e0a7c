package lib.graphics.core.metafiles.emf.emfplus.records;

import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.Sized;
import app.forms.core.imaging.formats.emf.writers.RecordWriter;
import app.forms.model.fields.BaseSpec;

/**
 * Записывает записи Emf+ с общим заголовком из 12 байт
 */
public class ObjectRecordHandler extends RecordWriter {
    /**
     * Создает объект для записи записей Emf+ в поток
     *
     * @param output выходной поток для записи
     * @param length счётчик
     */
    public ObjectRecordHandler(BinaryWriter output, Counter length) {
        super(output, length);
    }

    /**
     * Метод записывает заголовок данной записи
     *
     * @param output объект, записывающий данные в поток
     * @param spec   записываемая запись
     */
    @Override
    protected final void writeBody(BinaryWriter output, Sized spec) {
        // The cast fails with ClassCastException if a Sized object that is not a BaseSpec reaches
        // this writer.
        final BaseSpec object = (BaseSpec)(spec);
        //Запись основых 4х полей записи
        output.writeInt16Raw(object.getType());
        // Type and flags go out through the raw 16-bit writer and size and key length through the
        // 32-bit writer. The field order must mirror BaseRecordHandler.readFields, or every later
        // record would be read misaligned.
        output.writeInt16Raw(object.getFlags());
        output.writeInt32(object.getSize());
        output.writeInt32(object.getKeyLength());
    }

    /**
     * Метод вычисляет фиксированный размер заголовка записи
     *
     * @return размер заголовка записи
     */
    @Override
    public int computeSize() {
        return 12;
    }

    /**
     * Устанавливает размер записи после записи тела записи
     *
     * @param record запись для преобразования
     * @param length длина записи
     */
    @Override
    protected final void setSize(Sized record, int length) {
        var emfRecord = (BaseSpec)(record);
        // Size covers the 12-byte header plus the body, while key length covers the body only. For
        // example, a 20-byte body gives size 32 and key length 20.
        emfRecord.setSize(computeSize() + length);
        emfRecord.setKeyLength(length);
    }

    /**
     * Записывает записи Emf+ в поток вывода.
     *
     * @param lastChunk список записей Emf+, которые нужно записать.
     */
    public void writeRecords(BaseSpec[] lastChunk) {
        // An empty array writes nothing. Records are written in array order.
        for (int i = 0; i < lastChunk.length; ++i) {
            final BaseSpec record = lastChunk[i];
            // Types missing from the registry fall back to its unknownHandler, so the lookup never
            // yields null.
            final BaseRecordHandler handler = RecordHandlerRegistry.getHandler(record.getType());
            writeRecord(handler, record);
        }
    }
}
