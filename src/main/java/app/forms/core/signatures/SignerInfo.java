package app.forms.core.signatures;

/**
 * Reads one SignerInfo by child position. When child 3 has tag type 0 it holds the signed
 * attributes, and every later field moves down by one.
 */
final class SignerInfo extends Asn1Node
{
  /// <summary>
  /// Digest of content.
  /// </summary>
  private byte[] digest;

  /// <summary>
  /// Collection of signed attributes.
  /// </summary>
  private Asn1Node signedAttributes;

  /// <summary>
  /// Initializes a new instance of the <see cref="SignerInfo"/> class.
  /// </summary>
  /// <param name="data">ASN1 data object.</param>
  public SignerInfo(Asn1Node data)
  {
    super(data);
    // Version
    getByPath("/0").getContents();
    // SID (Issuer and serial number or identifier)
    getByPath("/1");
    // DigestAlgorithm
      new NodeHolder(getByPath("/2"));

    Asn1Node temp = getByPath("/3");
    // A tag type other than 0 means child 3 is the digest algorithm, so the digest is child 4 and
    // signedAttributes stays null.
    if (temp.getTagType() != 0)
    {
        new NodeHolder(temp);
    
        // Digest
        this.digest = getByPath("/4").getContents();
    
        // SignatureAlgorithm
        getByPath("/5");
    }
    else
    {
        this.signedAttributes = temp;
        // DigestAlgorithm
        new NodeHolder(getByPath("/4"));
        // Digest
        this.digest = getByPath("/5").getContents();
        // SignatureAlgorithm
        getByPath("/6");
    }
  }

}
