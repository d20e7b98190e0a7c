/*
 * Opens a classpath resource beside this class, optionally under a dotted package path, and wraps
 * it as an AbstractStream.
 */
package lib.vendor.shaded.core.impl.support.pak;

import app.forms.core.internal.platform.system.io.AbstractStream;

import java.io.InputStream;

/**
 * Contains util methods to get resources through this class's class loader
 */
public final class ResourceLoader
{
    /**
     * Opens specified resource
     *
     * @param fileName - filename of the resource
     * @throws IllegalStateException
     */
    public static AbstractStream openResource(String packageName, String fileName)
    {
        if (packageName == null)
        {
            throw new IllegalStateException("packageName is null");
        }
        if (fileName == null)
        {
            throw new IllegalStateException("fileName is null");
        }
        if (fileName.length() == 0)
        {
            throw new IllegalStateException("fileName is empty");
        }

        // Dots become slashes and a trailing slash is added, so package "a.b" and file "x.bin"
        // give "a/b/x.bin"; an empty package leaves the file name unchanged.
        if (packageName.length() != 0)
        {
            String s = packageName.replace('.', '/');
            if (s.charAt(s.length() - 1) != '/')
            {
                s += "/";
            }
            fileName = s + fileName;
        }

        // Class.getResourceAsStream resolves a name without a leading slash relative to this
        // class's package, and returns null when nothing is found.
        InputStream resourceStream = ResourceLoader.class.getResourceAsStream(fileName);
        if (resourceStream == null)
        {
            throw new IllegalStateException(String.format("Resource file %s not found in assembly", fileName));
        }
        return AbstractStream.fromInputStream(resourceStream);
    }

}
