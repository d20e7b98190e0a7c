/*
 * Abstract Descriptor layer with no members; field records such as Angle and Meter extend it.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public abstract class BaseField extends Descriptor {
    protected BaseField(Descriptor ref) {
        super(ref);
    }
}
