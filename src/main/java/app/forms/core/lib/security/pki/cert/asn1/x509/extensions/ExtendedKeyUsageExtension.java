/*
 * Decodes the extended key usage extension into a list of dotted OID strings, can encode that list
 * back, and renders each OID with a readable label. The inherited Extension calls parseValue and
 * encodeValue, and the two share the purposes list with getPurposes and toString. parseValue fills
 * purposes from the children of a DER sequence. encodeValue rebuilds a sequence from it and wraps
 * it in a tag-4 value. Only parseValue assigns purposes, so the other three methods need a parse
 * to have run first.
 */
package app.forms.core.lib.security.pki.cert.asn1.x509.extensions;

import app.forms.core.common.security.crypto.pkcs.impl.Asn1Converter;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.Extension;
import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.StringIndex;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.OperatingSystem;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.lib.core.system.text.TextBuilder;

/**
 * Implements the ExtendedKeyUsage extension.
 */

public class ExtendedKeyUsageExtension extends Extension {
    /**
     * The position of each OID here is what the switch in toString keys on. Reordering or
     * inserting an entry changes the label that later OIDs get, and an OID whose index is not 0 to
     * 5 falls to the unknown label.
     */
    private static final StringIndex purposeOids = new StringIndex(
        "1.3.6.1.5.5.7.3.1",
        "1.3.6.1.5.5.7.3.2",
        "1.3.6.1.5.5.7.3.3",
        "1.3.6.1.5.5.7.3.4",
        "1.3.6.1.5.5.7.3.8",
        "1.3.6.1.5.5.7.3.9");

    private NodeList2 purposes;

    
    public ExtendedKeyUsageExtension(Extension extn) {
        super(extn);
    }

    @Override
    protected final void parseValue() {
        // A new list is made on each parse, so a second call does not append to the entries of an
        // earlier one.
        purposes = new NodeList2();

        DerValue der = new DerValue(derValue.getData());

        // check whether tag of the value is supported.
        if (Coercions.toIntSafe(Byte.valueOf(der.getTag()), 6) != 48) {
            throw new ArgumentOutOfRangeException("Invalid ExtendedKeyUsage extension");
        }

        // decode the purpose OIDs field
        for (int i = 0; i < der.size(); i++) {
            purposes.add(Asn1Converter.oidToString(der.getChild(i)));
        }
    }

    public NodeList2 getPurposes() {
        return purposes;
    }

    @Override
    protected final void encodeValue() {
        DerValue der = new DerValue((byte) 48);
        // Children are added in list order, so a parse followed by an encode keeps the original
        // OID order.
        for (String purpose : (Iterable<String>) purposes) {
            der.addChild(Asn1Converter.oidFromString(purpose));
        }

        // Tag 4 is the DER OCTET STRING that carries the inner sequence as the extension value.
        derValue = new DerValue((byte) 4);
        derValue.addChild(der);
    }

    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder();
        for (String purpose : (Iterable<String>) purposes) {
            String purposeName;
            // For example, 1.3.6.1.5.5.7.3.2 sits at index 1 and prints as Client Authentication,
            // followed by the OID in parentheses.
            switch (purposeOids.indexOf(purpose)) {
                case 0:
                    purposeName = "Server Authentication";
                    break;
                case 1:
                    purposeName = "Client Authentication";
                    break;
                case 2:
                    purposeName = "Code Signing";
                    break;
                case 3:
                    purposeName = "Email Protection";
                    break;
                case 4:
                    purposeName = "Time Stamping";
                    break;
                case 5:
                    purposeName = "OCSP Signing";
                    break;
                default:
                    purposeName = "unknown";
                    break;
            }
            sb.appendString(purposeName);
            sb.appendFormat(" ({0}){1}", purpose, OperatingSystem.getOsName());
        }

        return sb.toString();
    }
}
