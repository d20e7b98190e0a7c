/*
 * Decodes the DER body of a basic constraints certificate extension into a CA flag and an optional
 * path length. The second constructor copies the extension's raw bytes and runs decodeValue on
 * them. It stores the returned status code. Each accessor checks that status and throws unless it
 * is 0 or 4. The no-argument constructor only sets the OID, so its status stays 0 and the
 * accessors return false, false and 0.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import app.forms.core.engine.runtime.common.document.model.session.CertificateExtension;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.dotnet.runtime.system.crypto.Oid;
import app.forms.dotnet.runtime.system.crypto.X509Extension;
import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;
import app.forms.platform.lib.core.security.Asn1Conversions;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;

/**
 * The basic constraints certificate extension (OID 2.5.29.19).
 */
public final class BasicConstraintsExtension extends CertificateExtension {
    private boolean caFlag;
    /**
     * Status returned by decodeValue: 0 decoded, 1 null, empty or unparsable, 2 wrong outer tag, 3
     * too short.
     */
    private int parseStatus;
    private boolean hasPathLength;
    private int pathLength;

    // Constructor
    public BasicConstraintsExtension() {
        oid = new Oid("2.5.29.19", "Basic Constraints");
    }

    public BasicConstraintsExtension(final X509Extension extension,
            final boolean critical) {
        if (extension == null) {
            throw new NullReferenceException();
        }
        this.oid = new Oid("2.5.29.19", "Basic Constraints");
        this.rawData = extension.getRawData();
        this.setCritical(critical);
        // The status is stored rather than thrown, so a malformed extension can still be
        // constructed and fails only when an accessor is called.
        this.parseStatus = this.decodeValue(this
                .getRawData());
    }

    /**
     * {@code true} if this is a certification authority, otherwise
     * {@code false}.
     */
    public final boolean isCA() {
        if (this.parseStatus != 0 && this.parseStatus != 4) {
            throw new CryptographicException(
                    "Badly encoded extension.");
        }

        return this.caFlag;
    }

    /**
     * Indicates whether there is a path length constraint.
     * 
     * @return Whether there is a path length constraint.
     */
    public final boolean hasPathLengthFlag() {
        if (this.parseStatus != 0 && this.parseStatus != 4) {
            throw new CryptographicException(
                    "Badly encoded extension.");
        }

        return this.hasPathLength;
    }

    /**
     * Returns a status code instead of throwing, and assigns fields only for the elements it
     * finds. The while (true) loop runs once and acts as a block that each check can leave with
     * break.
     */
    public final int decodeValue(final byte[] rawData) {
        int result = 1;
        while (true) {
            if (rawData == null || rawData.length == 0) {
                break;
            }

            // 0x30 is the DER SEQUENCE tag
            if (Conversions.toInt(Byte.valueOf(rawData[0]), 6) != 0x30) {
                result = 2;
                break;
            }

            // Inputs shorter than three bytes fail with 3, except the two bytes 30 00 (an empty
            // SEQUENCE), which go on to be parsed.
            if (rawData.length < 3
                    && (rawData.length != 2 || Conversions
                            .toInt(Byte.valueOf(rawData[1]), 6) != 0x0)) {
                result = 3;
                break;
            }

            try {
                DerValue seqiPtr = new DerValue(rawData);
                DerValue current = seqiPtr.getChild(0);
                // Tag 1 is the DER BOOLEAN. When the first child is a BOOLEAN, the optional
                // INTEGER, if any, is looked for at index 1.
                if (current != null && Conversions.toInt(Byte.valueOf(current.getTag()), 6) == 1) {
                    // indicates whether the certificate is associated with a CA
                    // or
                    // an end certificate
                    caFlag = Conversions.toInt(Byte.valueOf(current.getData()[0]), 6) == 0xff;

                    current = seqiPtr.getChild(1);
                }

                // Tag 2 is the DER INTEGER. It is tested on whichever child current now holds, so
                // a path length with no preceding BOOLEAN is read from index 0.
                if (current != null && Conversions.toInt(Byte.valueOf(current.getTag()), 6) == 2) {
                    hasPathLength = true;
                    pathLength = Asn1Conversions.integerValue(current);
                }
                result = 0;
            } catch (RuntimeException ignored) {
                // Any runtime failure while parsing, such as truncated content, reports the same
                // status as empty input.
                result = 1;
            }
            break;
        }
        return result;
    }

    /**
     * Gets the path length constraint if it is set.
     * 
     * @return The path length constraint if it is set.
     */
    public final int getPathLength() {
        if (this.parseStatus != 0 && this.parseStatus != 4) {
            throw new CryptographicException(
                    "Badly encoded extension.");
        }

        return this.pathLength;
    }
}
