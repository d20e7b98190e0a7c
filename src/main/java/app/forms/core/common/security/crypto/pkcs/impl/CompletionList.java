package app.forms.core.common.security.crypto.pkcs.impl;

import app.forms.core.util.base.ItemList;
import app.forms.runtime.core.system.EmptyHolder;

/**
 * The handlers told when a DsaKeyPair has generated its key; creating the list wires the key pair
 * to it.
 */
final class CompletionList extends ItemList<DsaKeyPair.CompletionHandler>
{
    // Installs a handler on the key pair that passes its completion on to every handler here.
    CompletionList(final DsaKeyPair keyPair)
    {
        // This replaces whatever handler the key pair held before.
        keyPair.completionHandler = new DsaKeyPair.CompletionHandler()
        {
            @Override
            public void onComplete(Object sender, EmptyHolder result)
            {
                // The loop walks a copy, so a handler may add or remove handlers while it runs.
                for (DsaKeyPair.CompletionHandler handler : new java.util.ArrayList<>(items))
                {
                    handler.onComplete(sender, result);
                }
            }
        };
    }
}
