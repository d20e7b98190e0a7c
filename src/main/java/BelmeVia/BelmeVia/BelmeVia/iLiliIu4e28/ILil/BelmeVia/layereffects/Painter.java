/*
 * Abstract paint source for a fill effect: FillEffect calls apply while reading its descriptor,
 * getPaint when rendering and flush last in dispose.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import pdf.engine.core.model.shapes.VectorElement;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;

public abstract class Painter {
    public abstract VectorElement getPaint();

    public abstract void apply(KeyedEntry keyedEntry);

    public abstract void flush();
}
