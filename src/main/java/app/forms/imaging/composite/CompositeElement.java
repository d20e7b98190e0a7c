package app.forms.imaging.composite;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.Image2;

/**
 * Сложное изображение, состоящее из некоторых подизображений.
 */
public abstract class CompositeElement extends Image2 {
    /**
     * Записывает все дочерние изображения в поток.
     *
     * @param dest Поток, куда будет происходить запись.
     */
    @Override
    protected final void encodeInto(AbstractStream dest) {
        Image2[] children = getChildren();
        // Children are written in array order, so their order decides the stream layout.
        for (int offset = 0; offset < children.length; offset++) {
            children[offset].process(dest);
        }
    }

    /**
     * @return Кол-во непосредственных детей данного изображения.
     */
    public abstract int getChildCount();

    /**
     * Вызывает {@link #flushBuffer()} у первого дочернего изображения, если оно есть.
     */
    @Override
    public void flushBuffer() {
        Image2[] children = getChildren();
        // Only the first child is flushed. A null or empty array is a no-op.
        if ((children != null) && (children.length > 0)) {
            children[0].flushBuffer();
        }
    }

    /**
     * Передаёт параметры всем дочерним изображениям.
     *
     * @param resolution Первый параметр.
     * @param viewWidth  Второй параметр.
     * @param viewHeight Третий параметр.
     */
    @Override
    public void processRegion(int resolution, int viewWidth, int viewHeight) {
        // The loop bound comes from getChildCount, not the array length, so the two must agree or
        // indexing fails.
        int length = getChildCount();
        Image2[] children = getChildren();
        for (int offset = 0; offset < length; offset++) {
            children[offset].processRegion(resolution, viewWidth, viewHeight);
        }
    }

    /**
     * Возвращает детей данного элемента.
     *
     * @return Массив детей.
     */
    public abstract Image2[] getChildren();
}
