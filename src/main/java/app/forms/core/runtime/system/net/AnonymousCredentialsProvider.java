/*
 * Supplies one shared set of credentials whose user name, password and domain are all
 * StringUtils2.EMPTY, returning it for every address and scheme. As a collection of stored
 * credentials it iterates as empty.
 */
package app.forms.core.runtime.system.net;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.TypedIterable;

public class AnonymousCredentialsProvider implements TypedIterable, GlyphNames {

    /**
     * Built once and shared by every instance and caller; getCredentials and getCredentialsFor
     * both hand out this same object.
     */
    private static Credentials anonymousCredentials = new Credentials(StringUtils2.EMPTY, StringUtils2.EMPTY, StringUtils2.EMPTY);

    public static GlyphNames getCredentials() {
        return anonymousCredentials;
    }

    /** The shared empty credentials, whatever the address and scheme. */
    @Override
    public Credentials getCredentialsFor(app.forms.common.runtime.interop.system.core.Uri2 address, String authType) {
        return anonymousCredentials;
    }

    /**
     * The credentials stored per address: none, since every address gets the shared empty
     * credentials.
     */
    @Override
    public GenericIterator typedIterator() {
        // The wrapper delegates to an empty iterator, so next() throws NoSuchElementException and
        // callers must check hasNext first.
        final java.util.Iterator<Object> none = java.util.Collections.emptyIterator();
        return new GenericIterator<Object>() {
            @Override
            public boolean hasNext() {
                return none.hasNext();
            }

            @Override
            public Object next() {
                return none.next();
            }
        };
    }

    @Override
    public java.util.Iterator iterator() {
        return typedIterator();
    }
}
