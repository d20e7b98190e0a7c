/*
 * Abstract base that only forwards its Descriptor to the superclass constructor.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public abstract class BaseAnnotation extends Descriptor {

    protected BaseAnnotation(Descriptor descriptor) {
        super(descriptor);
    }
}
