/*
 * Lookup function bound to one DictInitializer that forwards each argument to DictInitializer's
 * static lookup together with that owner.
 */
package app.forms.engine.impl.base.tree;

final class DelegatingFunction extends DictInitializer.LookupFunction {
    private DictInitializer owner;

    DelegatingFunction(DictInitializer owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object arg) {
        return DictInitializer.lookup(this.owner, arg);
    }
}
