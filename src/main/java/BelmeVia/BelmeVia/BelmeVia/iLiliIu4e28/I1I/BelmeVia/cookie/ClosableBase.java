/*
 * Adapts the Disposable2 contract so that dispose just runs the subclass's release, leaving
 * subclasses to supply getConfig.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.Disposable2;

public abstract class ClosableBase implements Disposable2 {
    public abstract TrueTypeFont getConfig();

    public abstract void release();

    protected ClosableBase() {
    }

    @Override
    public void dispose() {
        release();
    }
}
