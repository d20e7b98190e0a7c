package app.forms.dotnet.runtime.system.crypto;

public abstract class NamedObject {

protected NamedObject() {
}

/**
 * Returns a string representation of the current object.
 *
 * @return A string that represents the current object.
 */
@Override public String toString() {
    // Reports the .NET-style name: the System.Security.Cryptography prefix plus the simple class
    // name.
    return "System.Security.Cryptography." + app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf(this).getName().substring(app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf(this).getName().lastIndexOf('.') + 1);
}
}
