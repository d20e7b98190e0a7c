package app.core.lib.engine.fonts;

/**
 * Base class for font sources.
 */
public abstract class FontSource
{
}
