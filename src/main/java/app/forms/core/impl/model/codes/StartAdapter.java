/*
 * Wraps a KeyList so the enumerator callback inverseBlockCache calls stop on it; the outer
 * argument is not stored.
 */
package app.forms.core.impl.model.codes;

final class StartAdapter extends AbstractElement.SortedListEnumerator
    {
        private AbstractElement.KeyList startTask;

        StartAdapter(AbstractElement.EnumeratorModeType outer, AbstractElement.KeyList startTask)
        {
            super();
            this.startTask = startTask;
        }

        @Override
        public final void inverseBlockCache()
        {
            startTask.stop();
        }
    }
