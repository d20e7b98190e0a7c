package app.forms.imaging.composite;

import app.forms.graphics.nodes.Size;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.formats.reader.BaseReader.DrawDocument;
import app.forms.core.formats.reader.BaseReader.DrawPageView;
import app.forms.core.formats.reader.BaseReader.ShapeProvider;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Сложное изображение, состоящее из некоторых фигур.
 */
public abstract class CompositeShape extends CompositeElement implements ShapeProvider {
    public final DrawDocument analyzer;
    private final int width;
    private final int height;
    private final int childCount;

    /**
     * Конструктор.
     *
     * @param stream Поток.
     */
    CompositeShape(AbstractStream stream) {
        // The stream is wrapped for this image and also loaded by the analyzer. Size and child
        // count are read once here and then kept fixed.
        setStream(new PixelStreamWrapper(stream));
        analyzer = new DrawDocument();
        analyzer.load(stream);
        analyzer.readMetadata();
        this.width = analyzer.getPageWidth();
        this.height = analyzer.getPageHeight();
        this.childCount = analyzer.getPageCount();
    }

    /**
     * Возвращает высоту изображения.
     *
     * @return Высота.
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Возвращает ширину изображения.
     *
     * @return Ширина.
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Возвращает фигуры первого дочернего элемента.
     *
     * @return Фигуры или {@code null}, если детей нет.
     */
    @Override
    public final TreeNode[] getShapes() {
        // This assumes the first child is a DrawPageView. A child of another type throws
        // ClassCastException.
        if ((getChildren() != null) && (getChildren().length > 0)) {
            return ((DrawPageView) getChildren()[0]).getShapes();
        } else {
            return null;
        }
    }

    /**
     * Количество детей.
     *
     * @return Количество детей.
     */
    @Override
    public final int getChildCount() {
        return childCount;
    }

    /**
     * На данный момент не поддерживается.
     *
     * @return Не возвращает значения.
     */
    @Override
    public int getFrameCount() {
        throw new NotImplementedException();
    }

    /**
     * На данный момент не поддерживается.
     *
     * @return Не возвращает значения.
     */
    @Override
    public boolean isBufferEmpty() {
        throw new NotImplementedException();
    }
}
