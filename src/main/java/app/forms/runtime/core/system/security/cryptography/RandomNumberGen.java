/*
 * Abstract byte generator that callers obtain from CryptoRegistry by name; create asks for the
 * RandomNumberGenerator entry. Subclasses implement fillBytes and fillSecureBytes.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.runtime.core.system.ByteStream;

public abstract class RandomNumberGen
{

    protected RandomNumberGen()
    {
    }

    public static RandomNumberGen create()
    {
        return createFromName("System.Security.Cryptography.RandomNumberGenerator");
    }

    public static RandomNumberGen createFromName(String randomGenName)
    {
        // Whatever the registry returns is cast, so an object of another type causes a
        // ClassCastException.
        return (RandomNumberGen)CryptoRegistry.createFromName(randomGenName);
    }

    public abstract void fillBytes(byte data[]);

    public abstract void fillSecureBytes(byte data[]);

    public String toString()
    {
        var type = ByteStream.getType(this);
        var className = type.getFullName();
        var name = className.substring(className.lastIndexOf('.') + 1);
        return "System.Security.Cryptography." + name;
    }
}
