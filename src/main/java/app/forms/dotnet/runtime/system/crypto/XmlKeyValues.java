package app.forms.dotnet.runtime.system.crypto;

/**
 * Holds name, provider, container and key-file settings; only setters are exposed here.
 */
public class XmlKeyValues {
private String name;
private String provider;
private String container;
private String keyFile;

/**
 * Initializes a new instance of the <code>XmlKeyValues</code> class.
 */
public XmlKeyValues() {
}

public void setName(String name) {
    this.name = name;
}

public void setProvider(String provider) {
    this.provider = provider;
}

public void setContainer(String container) {
    this.container = container;
}

public void setKeyFile(String keyFile) {
    this.keyFile = keyFile;
}

/**
 * Returns a string representation of the current object.
 *
 * @return A string that represents the current object.
 */
@Override public String toString() {
    // Uses the same .NET-style naming as the other crypto types: the System.Security.Cryptography
    // prefix plus the simple class name.
    return "System.Security.Cryptography." + app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf(this).getName().substring(app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf(this).getName().lastIndexOf('.') + 1);
}
}
