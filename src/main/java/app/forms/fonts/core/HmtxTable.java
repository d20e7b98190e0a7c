package app.forms.fonts.core;


/**
 * Предоставляет доступ к горизонтальным метрикам шрифта (таблица hmtx)
 */
final class HmtxTable extends TableBuilder {
    /**
     * Each entry reads 4 bytes, an unsigned advance then a signed bearing. The data must hold at
     * least metrics*4 bytes.
     */
    private int numberOfMetrics;
    private int[] advanceWidths;
    private short[] leftSideBearings;

    /**
     * Создает новый экземпляр класса HmtxTable
     * @param metrics количество метрик
     * @param data массив байтов в котором хранится данные таблицы
     */
    public HmtxTable(int metrics, byte[] data) {
        super("hmtx", data);
        if (metrics <= 0) throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("Number of metrics in 'htmx' table must be more than zero");
        var reader = new ByteReader(data);
        numberOfMetrics = metrics;
        advanceWidths = new int[metrics];
        leftSideBearings = new short[metrics];
        for (int i = 0; i < metrics; i++) {
            advanceWidths[i] = reader.readUShort();
            leftSideBearings[i] = reader.readShort();
        }
    }

    /**
     * Получает левую сторону привязки для указанной метрики
     * @param metric указанная метрика
     */
    public final short getLeftSideBearing(int metric) {
        // Indexes at or past the count reuse the last entry, as hmtx does for trailing glyphs. A
        // negative index is not covered and fails on array access.
        return (metric < numberOfMetrics ? leftSideBearings[metric] : leftSideBearings[numberOfMetrics - 1]);
    }

    /**
     * Получает ширину вперед для указанной метрики
     * @param metric указанная метрика
     */
    public final int getAdvanceWidth(int metric) {
        return (metric < numberOfMetrics ? advanceWidths[metric] : advanceWidths[numberOfMetrics - 1]);
    }
}
