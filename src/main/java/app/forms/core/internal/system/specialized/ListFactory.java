/*
 * Each call builds a new Hashtable2 around a freshly created StringCollator.
 */
package app.forms.core.internal.system.specialized;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.common.runtime.interop.system.core.StringCollator;

public class ListFactory {

    public static Hashtable2 create() {

        return new Hashtable2(StringCollator.createNew());
    }
}
