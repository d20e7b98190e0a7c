package app.forms.engine.lib.security.crypto.pki.asn1.x509;

import app.forms.core.common.security.crypto.pkcs.impl.Asn1Converter;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.runtime.core.system.ArgumentException;
import app.forms.runtime.core.system.ArgumentNullException;

/**
 * One extension of an X.509 certificate or CRL: SEQUENCE { extnID OBJECT IDENTIFIER, critical
 * BOOLEAN DEFAULT FALSE, extnValue OCTET STRING }. The OCTET STRING holds the DER of the
 * extension's own structure; the classes for the known extensions read it in parseValue and
 * write it back in encodeValue.
 */
public class Extension {
    protected String oid;
    protected boolean critical;
    /** The extnValue OCTET STRING (tag 4); its content is the extension's own DER. */
    protected DerValue derValue;

    /** Reads an extension from its DER SEQUENCE. */
    public Extension(DerValue sequence) {
        if (sequence == null) {
            throw new ArgumentNullException("sequence");
        }
        // 0x30 is the SEQUENCE tag. At least extnID and extnValue must be present; critical is
        // optional.
        if (sequence.getTag() != 0x30 || sequence.size() < 2) {
            throw new ArgumentException("Invalid X.509 extension");
        }
        this.oid = Asn1Converter.oidToString(sequence.getChild(0));
        DerValue flag = sequence.getChild(1);
        // The BOOLEAN is present only for a critical extension (DER leaves out the default).
        this.critical = flag.getTag() == 0x01 && flag.getData().length > 0 && flag.getData()[0] != 0;
        // extnValue is always the last child, whether or not the BOOLEAN is present.
        this.derValue = sequence.getChild(sequence.size() - 1);
        // An empty OCTET STRING, or one already split into children, is kept as it is.
        if (this.derValue.getTag() == 0x04 && this.derValue.size() == 0 && this.derValue.getLength() > 0) {
            // The OCTET STRING's content is itself DER: keep it as the value's one element.
            DerValue inner = new DerValue(this.derValue.getData());
            this.derValue = new DerValue((byte) 0x04);
            this.derValue.addChild(inner);
        }
        // parseValue runs only after oid, critical and derValue are set, so an override can read
        // all three.
        parseValue();
    }

    /** A typed view of another extension: the same OID, criticality and value, read again. */
    public Extension(Extension extension) {
        if (extension == null) {
            throw new ArgumentNullException("extension");
        }
        // getValue may encode the source's value first; the result must be an OCTET STRING.
        if (extension.getValue() == null || extension.getValue().getTag() != 0x04) {
            throw new ArgumentException("Invalid X.509 extension");
        }
        this.oid = extension.getOid();
        this.critical = extension.isCritical();
        // The DerValue object is shared with the source extension, not copied.
        this.derValue = extension.getValue();
        parseValue();
    }

    /** Reads the extension's own structure from derValue; the base class keeps it as it is. */
    protected void parseValue() {
    }

    /** Writes the extension's own structure into derValue; the base class keeps it as it is. */
    protected void encodeValue() {
    }

    public String getOid() {
        return oid;
    }

    public boolean isCritical() {
        return critical;
    }

    /** The extnValue OCTET STRING, written from the extension's fields first when it has none. */
    public DerValue getValue() {
        // Encoding happens only while derValue is null. A subclass that changes its fields must
        // clear derValue for them to be written.
        if (derValue == null) {
            encodeValue();
        }
        return derValue;
    }
}
