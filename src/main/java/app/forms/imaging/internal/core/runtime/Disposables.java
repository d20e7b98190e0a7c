package app.forms.imaging.internal.core.runtime;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

/**
 * What a dispose method calls last on the object it has released (the .NET GC.SuppressFinalize):
 * the object's clean-up has run, so no finalizer pass is owed to it. Java keeps no such queue of
 * objects to finalize, so beyond checking the argument there is nothing left to record.
 */
public final class Disposables {
    private Disposables() {
    }

    public static void disposing(Object obj) {
        // Only null is rejected. Any other object returns at once and no state is kept, so calling
        // this twice makes no difference.
        if (obj == null) {
            throw new ArgumentNullException("obj");
        }
    }
}
