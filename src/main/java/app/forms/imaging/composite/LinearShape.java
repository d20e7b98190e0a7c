package app.forms.imaging.composite;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.formats.reader.BaseReader.SimpleDrawPageView;
import app.forms.imaging.drawing.Image2;

/**
 * Сложное изображение, содержащее в себе обыкновенные фигуры.
 */
public final class LinearShape extends CompositeShape {
    private final SimpleDrawPageView[] children;

    /**
     * Конструктор.
     *
     * @param data Поток.
     */
    private LinearShape(AbstractStream data) {
        super(data);
        // One page view per page reported by the analyzer. The child count must be set by the
        // super constructor before this runs.
        int length = getChildCount();
        children = new SimpleDrawPageView[length];
        for (int index = 0; index < length; index++) {
            children[index] = new SimpleDrawPageView(analyzer, index);
        }
    }

    /**
     * Создает {@link LinearShape} из потока.
     *
     * @param stream Поток с данными изображения.
     * @return Экземпляр.
     */
    public static LinearShape create(AbstractStream stream) {
        return new LinearShape(stream);
    }

    /**
     * @return Фиксированное значение {@code 131072}.
     */
    @Override
    public final long getMemoryEstimate() {
        // A constant estimate, regardless of page count.
        return 131072L;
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
