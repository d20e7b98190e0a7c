/*
 * An exception type that carries only a message, handed straight to ManagedException.
 */
package app.core.engine.drawing.errors;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

public final class NamedDisposable extends ManagedException
{
    public NamedDisposable(String name)
    {
        super(name);
    }
}
