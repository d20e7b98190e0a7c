/*
 * Abstract Descriptor layer with no members; ShortCheck and ShortClamp extend it.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public abstract class BaseFlagged extends Descriptor {
    protected BaseFlagged(Descriptor ref) {
        super(ref);
    }
}
