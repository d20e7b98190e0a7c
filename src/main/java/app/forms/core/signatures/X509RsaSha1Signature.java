package app.forms.core.signatures;

import doc.encryption.TypedFilter;

/// <summary>
  /// X.509 RSA SHA-1 signature.
  /// </summary>
  public final class X509RsaSha1Signature extends Asn1Node  implements TypedFilter
  {
    
      /// <summary>
      /// Contents data as bytes.
      /// </summary>
    private byte[] contents;

    /// <summary>
    /// Initializes a new instance of the <see cref="X509RsaSha1Signature"/> class.
    /// </summary>
    /// <param name="hexString">Hex string with the signature data.</param>
    /// <param name="contents">Contents data.</param>
    public X509RsaSha1Signature(String hexString, String contents)
    {
        // The string's characters become bytes one for one. The input must already hold raw DER
        // bytes as characters, not hex digits.
        super(Asn1Node.toAsciiBytes(hexString));
        this.contents = Asn1Node.toAsciiBytes(contents);
    }

    /// <summary>
    /// Initializes an empty instance of the <see cref="X509RsaSha1Signature"/> class.
    /// </summary>
    public X509RsaSha1Signature()
    {
    }

    /**
     * This is the SubFilter name for this kind of signature.
     */
    public final String getType() {
      return "adbe.x509.rsa_sha1";
    }

    
  }
