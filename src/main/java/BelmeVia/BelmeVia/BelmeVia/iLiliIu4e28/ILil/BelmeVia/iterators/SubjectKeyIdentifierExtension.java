package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import app.forms.core.engine.runtime.common.document.model.session.CertificateExtension;
import app.forms.runtime.core.system.security.cryptography.AsnEncodedData;
import app.forms.dotnet.runtime.system.crypto.Oid;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.common.runtime.interop.system.core.AbstractElement;
import app.forms.lib.core.system.text.TextBuilder;
import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;

/**
 * The subject key identifier certificate extension (OID 2.5.29.14): an OCTET STRING that
 * identifies the certificate's public key.
 */
public final class SubjectKeyIdentifierExtension extends CertificateExtension {
    /**
     * Result of decodeValue: 0 decoded, 1 empty or unparsable, 2 not an OCTET STRING.
     */
    private int parseStatus;
    private byte[] keyIdentifier;

    public SubjectKeyIdentifierExtension(final AsnEncodedData extension, final boolean critical) {
        // Checked before any field is set.
        if (extension == null) {
            throw new NullReferenceException();
        }
        this.oid = new Oid("2.5.29.14", "Subject Key Identifier");
        this.rawData = extension.getRawData();
        this.setCritical(critical);
        // The value is decoded once here. A bad encoding does not fail construction; only
        // getKeyIdentifier throws.
        this.parseStatus = this.decodeValue(this.getRawData());
    }

    /**
     * The identifier as uppercase hexadecimal, two digits per byte; a badly encoded extension
     * throws.
     */
    public final String getKeyIdentifier() {
        if (this.parseStatus != 0) {
            throw new CryptographicException("Badly encoded extension.");
        }
        TextBuilder builder = new TextBuilder();
        for (byte value : this.keyIdentifier) {
            // X2 gives two uppercase digits per byte, e.g. bytes 0x0A, 0xFF give "0AFF".
            builder.appendString(AbstractElement.formatWithPrefix(value, "X2"));
        }
        return builder.toString();
    }

    private int decodeValue(final byte[] rawData) {
        if (rawData == null || rawData.length == 0) {
            return 1;
        }
        // 0x04 is the DER OCTET STRING tag
        if ((rawData[0] & 0xFF) != 0x04) {
            return 2;
        }
        try {
            // Any runtime failure while parsing counts as status 1, the same as empty input.
            this.keyIdentifier = new DerValue(rawData).getData();
            return 0;
        } catch (RuntimeException ignored) {
            return 1;
        }
    }
}
