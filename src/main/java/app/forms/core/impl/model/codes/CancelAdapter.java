/*
 * Wraps a KeyList so the enumerator callback inverseBlockCache calls stop on it; the outer
 * argument is not stored.
 */
package app.forms.core.impl.model.codes;

final class CancelAdapter extends AbstractElement.SortedListEnumerator
    {
        private AbstractElement.KeyList task;

        CancelAdapter(AbstractElement.EnumeratorModeType outer, AbstractElement.KeyList task)
        {
            super();
            this.task = task;
        }

        @Override
        public final void inverseBlockCache()
        {
            task.stop();
        }
    }
