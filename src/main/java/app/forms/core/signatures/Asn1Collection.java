package app.forms.core.signatures;

import app.forms.runtime.core.system.BaseException;

/// <summary>
/// ASN1 collection class such as sequence or set or collection of items of the same type.
/// </summary>
final class Asn1Collection extends Asn1Node
{
    /// <summary>
    /// Initializes a new instance of the <see cref="Asn1Collection"/> class.
    /// </summary>
    /// <param name="data">The data.</param>
    public Asn1Collection(Asn1Node data)
    {
        super(data);
        // The check runs after the copy is parsed, so invalid data is fully parsed before it
        // throws.
        if (!data.isConstructed())
        {
            throw new BaseException("Invalid ASN1 collection, must be sequence or set");
        }
    }
}
