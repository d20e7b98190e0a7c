package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

/**
 * Attribute readers shared by the schema objects while a schema is read.
 */
final class SchemaHelper
{
    private SchemaHelper()
    {
    }

    /**
     * The attribute the reader stands on (ref, refer ...) as a qualified name, its prefix resolved
     * by the reader; a bad name gives the empty name and leaves the error in exception[0].
     */
    static QName readQName(AbstractXmlStreamReader reader, ManagedException[] exception)
    {
        // Cleared, so callers can test exception[0] alone to tell success from failure.
        exception[0] = null;
        try
        {
            return QName.parseWith(reader.getNamespaceUri(), reader);
        } catch (ManagedException e)
        {
            exception[0] = e;
        } catch (RuntimeException e)
        {
            // Other runtime failures are wrapped, so callers only ever see ManagedException, with
            // the cause kept.
            exception[0] = new ManagedException(e.getMessage(), e);
        }
        return QName.EMPTY;
    }
}
