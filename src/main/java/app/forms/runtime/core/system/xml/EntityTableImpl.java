package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.runtime.platform.io.ByteArraySource;

import java.io.IOException;
import java.io.InputStream;

/**
 * The default EntityTable: reads the resource a file or URL URI names (file paths through the
 * local path, others through java.net.URL) and hands its bytes over as a stream.
 */
public class EntityTableImpl extends EntityTable
{
    @Override
    public Object getEntity(Uri2 absoluteUri, String role, TypeWrapper ofObjectToReturn)
    {
        // A null URI fails at once, before the scheme is looked at.
        if (absoluteUri == null)
            throw new IllegalArgumentException("absoluteUri");
        try
        {
            // File URIs open by local path; any other scheme goes through java.net.URL, where a
            // malformed URI fails as an IOException.
            InputStream in = absoluteUri.isFileScheme()
                    ? new java.io.FileInputStream(absoluteUri.getLocalPath())
                    : new java.net.URL(absoluteUri.toString()).openStream();
            try
            {
                // The whole resource is read into memory before the stream is handed on.
                return new ByteArraySource(in.readAllBytes());
            }
            finally
            {
                // Closed even when the read fails.
                in.close();
            }
        }
        catch (IOException e)
        {
            // Every I/O failure, a missing file included, becomes an unchecked exception that
            // keeps the cause.
            throw new IllegalStateException("Could not read " + absoluteUri + ": " + e.getMessage(), e);
        }
    }
}
