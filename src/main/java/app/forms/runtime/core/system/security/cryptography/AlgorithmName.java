/*
 * Abstract base whose toString reports the runtime type's simple class name under the
 * System.Security.Cryptography prefix.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.runtime.core.system.ByteStream;

public abstract class AlgorithmName
{

    protected AlgorithmName()
    {
    }

    public String toString()
    {
        var type = ByteStream.getType(this);
        var className = type.getFullName();
        // A name with no dot gives lastIndexOf -1, so the substring starts at 0 and keeps the
        // whole name.
        var name = className.substring(className.lastIndexOf('.') + 1);
        return "System.Security.Cryptography." + name;
    }
}
