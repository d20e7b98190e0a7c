/*
 * Gives subclasses a toString made of System.Security.Cryptography. followed by the type's simple
 * name, which is the part after the last '.'.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.runtime.core.system.ByteStream;

public abstract class NamedObject {
    protected NamedObject() {
    }

    @Override
    public String toString() {
        return "System.Security.Cryptography." + ByteStream.getType(this).getFullName().substring(ByteStream.getType(this).getFullName().lastIndexOf(46) + 1);
    }
}
