package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import app.forms.core.engine.runtime.common.document.model.session.CertificateExtension;
import app.forms.platform.lib.core.security.Asn1Conversions;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.dotnet.runtime.system.crypto.AppearanceForm;
import app.forms.runtime.core.system.security.cryptography.AsnEncodedData;
import app.forms.dotnet.runtime.system.crypto.Oid;
import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Describes the permitted uses of a certificate.
 */
public final class ExtendedKeyUsage extends CertificateExtension {
	/** Server-authentication extended key-usage OID. */
	private static final StringIndex SERVER_AUTH = new StringIndex("1.3.6.1.5.5.7.3.1");

	/** Key-usage OID values. */
	private AppearanceForm names;

	/** Decoding status value. */
	private int status;

	/**
	 * Creates an extended key-usage extension from the supplied extension value.
	 *
	 * @param extension Encoded extension value.
	 * @param critical Indicates whether the extension is critical.
	 */
	public ExtendedKeyUsage(final AsnEncodedData extension, final boolean critical) {
		if (extension == null) {
			throw new NullReferenceException();
		}

		this.oid = new Oid("2.5.29.37", "Enhanced Key Usage");
		rawData = extension.getRawData();
		super.setCritical(critical);
		// The constructor stores the status rather than throwing, so malformed data still yields
		// an instance.
		status = this.decode(getRawData());
	}

	/**
	 * Decodes the extended key-usage extension bytes.
	 *
	 * @param rawData ASN.1 DER-encoded extension value.
	 * @return 0 on success, 1 for missing or malformed data, 2 when the leading tag is not a sequence.
	 */
	public final int decode(byte[] rawData) {
		if (rawData == null || rawData.length == 0) {
			return 1;
		}

		// The first byte must be 48 (0x30), the DER SEQUENCE tag, before a full parse is
		// attempted.
		final int tag = Conversions.toInt(Byte.valueOf(rawData[0]), 6);
		if (tag != 48) {
			return 2;
		}

		// Decoded OIDs are added to any existing list, so decoding twice on one instance
		// accumulates duplicates.
		if (names == null) {
			this.names = new AppearanceForm();
		}

		try {
			final DerValue asn = new DerValue(rawData);
			final int tagCode = Conversions.toInt(Byte.valueOf(asn.getTag()), 6);
			if (tagCode != 48) {
				// This exception is caught below and reported as status 1, not as status 2.
				throw new CryptographicException(StringUtils2.format("Invalid ASN.1 Tag"));
			}

			for (int i = 0; i < asn.size(); i++) {
				names.add(new Oid(Asn1Conversions.oidToString(asn.getChild(i))));
			}

			return 0;
		} catch (RuntimeException ignored) {
			return 1;
		}
	}
}
