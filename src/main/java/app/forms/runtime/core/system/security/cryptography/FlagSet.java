package app.forms.runtime.core.system.security.cryptography;

import app.forms.dotnet.runtime.system.crypto.Oid;

/**
 * An ordered list of object identifiers (IndexedIterator walks it by index).
 */
public final class FlagSet extends java.util.ArrayList<Oid> {
}
