/*
 * Wraps a KeyList so the enumerator callback inverseBlockCache calls stop on it, with no other
 * work.
 */
package app.forms.core.impl.model.codes;

final class StopAdapter extends AbstractElement.SortedListEnumerator
    {
        private AbstractElement.KeyList stopTask;

        StopAdapter(AbstractElement.KeyList stopTask)
        {
            super();
            this.stopTask = stopTask;
        }

        @Override
        public final void inverseBlockCache()
        {
            stopTask.stop();
        }
    }
