/*
 * Abstract Descriptor subtype whose only constructor copies an existing Descriptor.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public abstract class DescriptorBase
extends Descriptor {
    protected DescriptorBase(Descriptor source) {
        super(source);
    }
}
