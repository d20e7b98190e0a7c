package app.forms.core.runtime.internal.common.storage;

/**
 * Maps an index to the list element, used by FileBackedList.iterator().
 */
final class IndexToElement extends app.forms.engine.impl.base.function.Function1 {

    private FileBackedList list;

    IndexToElement(final FileBackedList list) {
        this.list = list;
    }

    @Override
    public final Object apply(Object index)
    {
        // Expects an Integer index; any other type fails the cast.
        return this.list.getAt((Integer)index);
    }
}
