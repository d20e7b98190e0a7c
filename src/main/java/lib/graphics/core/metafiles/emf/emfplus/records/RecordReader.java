package lib.graphics.core.metafiles.emf.emfplus.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandlerBase;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.exceptions.FieldException;
import app.forms.model.fields.BaseSpec;
import app.forms.runtime.platform.io.AbstractStream;

/**
 Читает список записей Emf+.

 У каждой записи есть тип, флаги, размер и длина «ключа».
 Начальный диапазон байтов задаётся снаружи (remaining), метод читает записи пока в этом диапазоне есть минимум 12 байт.
 */
public class RecordReader {
    /**
     * Контекст Emf+, передаваемый обработчикам записей
     */
    private final LayerState context;
    /**
     * Поток, в котором локализуются данные
     */
    private final AbstractStream counter;
    /**
     * Бинарный читатель, обёртка над {@code counter}
     */
    private final BinaryReader input;

    /**
     *  Конструктор считывателя записей Emf+
     *
     * @param state  контекст Emf+ для конвертации записей
     * @param reader ридер для чтения записи
     */
    public RecordReader(LayerState state, BinaryReader reader) {
        context = state;
        counter = reader.getBaseStream();
        input = reader;
    }

    /**
     * Metод, читающий список записей Emf+. Каждая запись состоит из фиксированного заголовка и опциональных данных
     * (зависит от типа записи).
     *
     * @param remaining оставшееся количество байтов для чтения
     * @return массив записей Emf+
     */
    public BaseSpec[] readRecords(int remaining) {
        // Если недостаточно байтов для заголовка записи (минимум 12 байт), вернуть null
        if (remaining < 12) {
            // Callers get null here, not an empty array, and must handle both cases.
            return null;
        }
        final app.forms.core.collections.ResizableList<BaseSpec> recordsList =
                new app.forms.core.collections.ResizableList<>();  // список всех прочитанных записей
        int index = 0;
        // Цикл чтения записей: повторять пока остаётся минимум 12 байт (размер заголовка)
        do {
            // The position is taken before the header, so the measured length includes the 12
            // header bytes, just like the declared size.
            final BaseSpec record = new BaseSpec();  // создание новой записи для заполнения полей

            // Сохранить позицию в потоке перед чтением заголовка (для расчёта размера фактически прочитанных данных)
            final var localCounter = counter.getPosition();

            // Чтение стандартных полей заголовка (type, flags, size, keyLength)
            BaseRecordHandler.readFields(record, input);

            // Найти обработчик для данного типа записи из реестра
            final StateHandlerBase<BaseSpec> handler =
                    RecordHandlerRegistry.getHandler(record.getType());

            // Передача записи обработчику вместе с контекстом
            final BaseSpec[] result = new BaseSpec[]{ record };
            // If the handler rejects a record, it is left out of the result. The stream position
            // and the remaining count still advance past it.
            final boolean success = handler.accept(result, input, context);

            // Обработчик может заменить запись в массиве
            final BaseSpec resultRecord = result[0];

            // Добавить после обработки, если удалось
            if (success) {
                recordsList.addItem(resultRecord);
            }

            // Рассчитать фактически прочитанные данные и проверить отклонение от заявленного размера
            final int currentPosition = (int)(counter.getPosition() - localCounter);
            // This uses the record left in the array after the handler ran, which may be a
            // replacement, so the replacement's size governs skipping and accounting. For example,
            // size 40 with 30 bytes consumed gives 10 bytes to skip.
            int leftBytes = resultRecord.getSize() - currentPosition;
            if (leftBytes > 0) {
                // При наличии непрочитанных байт, перейти на конец записи и вывести диагностику
                counter.seek(leftBytes, 1);

                // Up to 4 unread bytes are skipped without logging. Only larger gaps are reported,
                // together with the record index.
                Logger2.logIf(leftBytes > 4, StringUtils2.format(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(),
                        " Too much left bytes. LeftBytes = {0}, Emf+ type = {1}, StreamPosition = {2}, RecordIndex = {3}"),
                    leftBytes, resultRecord.getType(), counter.getPosition(), index));
            } else if (leftBytes < 0) {
                // A declared size below 12 always ends here, because the header alone has already
                // been read. A size of 0 is one such case.
                throw new FieldException("Was read more bytes than the record size.");
            }

            // The index counts every record read, including rejected ones, and is used only in the
            // log message.
            ++index;
            // Уменьшить оставшееся на размер прочитанной записи и повторить цикл
            remaining -= resultRecord.getSize();
        } while (remaining >= 12);
        // If fewer than 12 bytes remain, they stay unread in the stream. If every record was
        // rejected, the result is an empty array.
        return recordsList.toArray(new BaseSpec[0]);  // результат — список всех прочитанных записей
    }

}
