/*
 * Lookup function bound to one DictInitializer that answers each argument through that owner's
 * mapper lookup.
 */
package app.forms.engine.impl.base.tree;

final class SliceFunctionAdapter extends DictInitializer.LookupFunction {
    private DictInitializer owner;

    SliceFunctionAdapter(DictInitializer owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object arg) {
        return owner.mapper.lookup(arg);
    }
}
