/*
 * Abstract Descriptor subtype whose only constructor copies an existing Descriptor.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public abstract class AbstractDescriptor
extends Descriptor {
    protected AbstractDescriptor(Descriptor source) {
        super(source);
    }
}
