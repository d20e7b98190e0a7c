package app.forms.imaging.composite;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.formats.reader.BaseReader.AltDrawPageView;
import app.forms.imaging.drawing.Image2;

/**
 * Сложное изображение, состоящее из многих фигур.
 */
public class CubicShape extends CompositeShape {
    private final AltDrawPageView[] children;

    /**
     * Создаёт фигуру с некоторыми параметрами.
     *
     * @param data Поток.
     */
    private CubicShape(AbstractStream data) {
        super(data);
        // Each page view shares the analyzer with its parent and is identified by page index.
        this.children = new AltDrawPageView[getChildCount()];
        for (int index = 0; index < getChildCount(); index++) {
            children[index] = new AltDrawPageView(analyzer, index);
        }
    }

    /**
     * Создаёт изображение из потока.
     *
     * @param stream Поток.
     * @return {@link CubicShape}
     */
    public static CubicShape create(AbstractStream stream) {
        return new CubicShape(stream);
    }

    /**
     * @return Фиксированное значение {@code 2097152}.
     */
    @Override
    public long getMemoryEstimate() {
        // A constant estimate, sixteen times the one used by LinearShape.
        return 2097152L;
    }

    /**
     * Возвращает детей данного элемента.
     *
     * @return Массив детей.
     */
    @Override
    public final Image2[] getChildren() {
        return children;
    }
}
