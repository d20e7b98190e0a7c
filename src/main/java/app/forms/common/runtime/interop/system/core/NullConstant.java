/*
 * Singleton marker object, reachable only through INSTANCE because the constructor is private.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.core.runtime.annotations.TypeMarker;

@TypeMarker
public class NullConstant {
    private NullConstant() {
    }
    public final static NullConstant INSTANCE = new NullConstant();
}
