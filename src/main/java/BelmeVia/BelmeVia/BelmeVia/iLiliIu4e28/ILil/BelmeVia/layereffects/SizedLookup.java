package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import psdlib.core.engine.imaging.formats.psd.common.AppearanceForm;

/**
 * Вид таблицы цветов индексов.
 */
public class SizedLookup implements AppearanceForm {

    /**
     * Width and height are stored as given; nothing here checks that they match the lookup length.
     */
    private int height;
    private int[] lookup;
    private int width;

    public int[] getLookup() {
        return lookup;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Устанавливает высоту.
     *
     * @param value Высота.
     */
    public void setHeight(int value) {
        height = value;
    }

    /**
     * Задаёт цвета.
     *
     * @param lookup Цвета.
     */
    public void setLookup(int[] lookup) {
        // The array is kept by reference, so later changes by the caller show through getLookup.
        this.lookup = lookup;
    }

    /**
     * Устанавливает ширину.
     *
     * @param value Ширина.
     */
    public void setWidth(int value) {
        width = value;
    }
}
