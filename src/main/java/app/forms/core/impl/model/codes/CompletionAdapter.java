/*
 * Wraps a KeyList so the enumerator callback inverseBlockCache calls decode on it; the element
 * argument is not stored.
 */
package app.forms.core.impl.model.codes;

final class CompletionAdapter extends AbstractElement.SortedListEnumerator
    {
        private AbstractElement.KeyList handler;

        CompletionAdapter(AbstractElement element, AbstractElement.KeyList handler)
        {
            super();
            this.handler = handler;
        }

        @Override
        public final void inverseBlockCache()
        {
            handler.decode();
        }
    }
