package lib.graphics.core.metafiles.emf.emfplus.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandlerBase;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.model.fields.BaseSpec;

/**
 * Базовый обработчик записи Emf+ с общими полями, для каждой записи Emf+ он наследуется.
 */
public abstract class BaseRecordHandler extends StateHandlerBase<BaseSpec> {
    /**
     * Метод чтения общих полей записи Emf+
     *
     * @param record объект, в который будут сохраняться общие поля записи
     * @param input  ридер для чтения записи
     */
    public static void readFields(BaseSpec record, BinaryReader input) {
        // The header is always 12 bytes: two 16-bit fields followed by two 32-bit fields. The read
        // order must match ObjectRecordHandler.writeBody and the 12-byte minimum in RecordReader.
        record.setType(input.readInt16());
        record.setFlags(input.readInt16());
        record.setSize(input.readInt32());
        record.setKeyLength(input.readInt32());
    }

    /**
     * Устанавливает значение счётчика равным 2
     *
     * @param record  запись
     * @param output  объект, записывающий данные в поток
     * @param counter счётчик
     */
    @Override
    public void process(BaseSpec record, BinaryWriter output, Counter counter) {
        // Every subclass that does not override this method leaves the counter at 2, whatever the
        // record holds.
        counter.count = 2;
    }

}
