package app.forms.core.signatures;

import app.forms.runtime.core.system.BaseException;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import java.util.ArrayList;
import java.util.List;
import app.forms.core.engine.runtime.common.document.model.session.PkcsCertificate;
import doc.encryption.TypedFilter;

/// <summary>
  /// Represents a PKCS#7 signature in DER encoding.
  /// </summary>
  public final class Pkcs7Signature extends Asn1Node  implements TypedFilter
  {
    private boolean detached;

    /// <summary>
    /// Collection of certificates.
    /// </summary>
    private List<PkcsCertificate> certificates;

    // CRLs
    private Asn1Node crls;

    // Collection of signers
    private NodeList2 signerInfos;

    private NodeHolder contentInfo;

    /// <summary>
    /// Initializes a new instance of the <see cref="Pkcs7Signature" /> class.
    /// </summary>
    /// <param name="hexString">The hex string with DER encoded data.</param>
    /// <param name="detachedLocal">If set to <c>true</c> PKCS#7 mode is Detached Signature, otherwise Sha1.</param>
    public Pkcs7Signature(String hexString, boolean detachedLocal)
    {
      // The constructor parses SignedData positionally under /1/0: version, digest algorithms,
      // content info, optional certificates and CRLs, then signer infos.
      super.readFromBytes(Asn1Node.toAsciiBytes(hexString));

      // Version
      this.getByPath("/1/0/0").getContents();

      // DigestAlgorithmsCollection
      new Asn1Collection(getByPath("/1/0/1"));

      // Content
      this.contentInfo = new NodeHolder(getByPath("/1/0/2"));

      // Only the plain data content type is accepted. Any other type throws.
      if (!"1.2.840.113549.1.7.1".equals(this.contentInfo.getNodeName()))
      {
          throw new BaseException("Unknown (or not supported) ContentType in EncapsulatedContentInfo");
      }

      Asn1Node next = getByPath("/1/0/3"), next1;

      // Tag type 0 is the certificate set and 1 is the CRL set. Either one shifts the position of
      // the signer infos.
      switch (next.getTagType()) {
          case 0:
              if (!next.isConstructed())
              {
                  // The certificate set must be constructed, because each child is read as one
                  // certificate.
                  throw new BaseException("Invalid certificates collection, must be set");
              }

              List<PkcsCertificate> coll = new ArrayList<>();

              for (int index = 0; index < next.getChildCount(); index++)
              {
                  coll.add(new PkcsCertificate(next.getChild(index).getContents()));
              }

              this.certificates = coll;

              this.crls = getByPath("/1/0/4");
              next1 = getByPath("/1/0/5");
              break;
          case 1:
              this.crls = next;
              this.certificates = null;
              next1 = getByPath("/1/0/4");
              break;
          default:
              this.certificates = null;
              this.crls = null;
              next1 = getByPath("/1/0/5");
              break;
      }

      this.signerInfos = parseSignerInfos(next1);

      // A node taken as CRLs but not tagged 1 is really the signer infos, so the signer infos are
      // read again from /1/0/4.
      if(crls != null && crls.getTagType() != 1) {
          crls = null;
          signerInfos = parseSignerInfos(getByPath("/1/0/4"));
      }

      this.detached = detachedLocal;
    }

    private static NodeList2 parseSignerInfos(Asn1Node holder) {
        // A missing node gives null rather than an empty list.
        if (holder == null)
            return null;


        if (!holder.isConstructed())
        {
            throw new BaseException("Invalid signerInfos collection, must be set");
        }

        NodeList2 signerColl = new NodeList2();
        for (int index = 0; index < holder.getChildCount(); index++) {
            signerColl.add(new SignerInfo((holder.getChild(index))));
        }

        return signerColl;
    }

    /// <summary>
    /// Gets the type that describes algorithm usage for signature generation.
    /// </summary>
    /// <value>The name of the digital signature sub filter.</value>
    public final String getType() {
        // The detached flag only chooses the SubFilter name. It does not change how the data was
        // parsed.
        if (this.detached)
        {
            return "adbe.pkcs7.detached";
        }
        else
        {
            return "adbe.pkcs7.sha1";
        }
    }
  }
