/*
 * Reads and writes a certificate extension that holds a CA flag and an optional path length limit.
 * parseValue decodes the stored derValue into isCA and pathLenConstraint. encodeValue rebuilds
 * derValue from those two fields, and toString renders both as labelled entries. The two fields
 * are the only state shared by these methods, and -1 in pathLenConstraint means no limit.
 */
package app.forms.core.lib.security.pki.cert.asn1.x509.extensions;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.runtime.core.system.GlyphNames;
import app.forms.runtime.core.system.OperatingSystem;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.common.security.crypto.pkcs.impl.Asn1Converter;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.Extension;

public class BasicConstraints extends Extension {
	public BasicConstraints(Extension extension) {
		super(extension);
	}

	@Override
	protected final void parseValue() {
		// Defaults are reset first, so an absent element leaves the extension with no CA flag and
		// no limit, even when the value is parsed again.
		this.isCA = false;
		this.pathLenConstraint = -1;
		DerValue sequence = new DerValue(this.derValue.getData());
		if (sequence.getTag() != 48) {
			throw new ArgumentOutOfRangeException("Invalid BasicConstraints extension");
		} else {
			DerValue element = sequence.getChild(0);
			boolean ca;
			// The flag is optional. Only when the first child has tag 1 is it consumed and the
			// second child fetched; otherwise the same first child is tested as the path length.
			if (element != null && element.getTag() == 1) {
				if (element.getData()[0] == -1) {
					ca = true;
				} else {
					ca = false;
				}

				this.isCA = ca;
				element = sequence.getChild(1);
			}

			if (element != null && element.getTag() == 2) {
				this.pathLenConstraint = Asn1Converter.toInteger(element);
			}

		}
	}

	public boolean isCA() {
		return this.isCA;
	}

	@Override
	public String toString() {
		String text;
		TextBuilder builder = new TextBuilder();
		builder.appendString("Subject Type=");
		if (this.isCA) {
			text = "CA";
		} else {
			text = "End Entity";
		}

		builder.appendString(text);
		builder.appendString(OperatingSystem.osName);
		builder.appendString("Path Length Constraint=");
		// -1 is the no-limit marker that parseValue sets when no integer child is present.
		if (this.pathLenConstraint == -1) {
			text = "None";
		} else {
			text = GlyphNames.formatInt(this.pathLenConstraint, Asn1Object.defaultValue());
		}

		builder.appendString(text);
		builder.appendString(OperatingSystem.osName);
		return builder.toString();
	}

	@Override
	protected final void encodeValue() {
		DerValue sequence = new DerValue((byte)48);
		if (this.isCA) {
			sequence.addChild(new DerValue((byte)1, new byte[]{-1}));
		}

		// The limit is written only for a CA and only when it is not negative. For example, isCA
		// false with pathLenConstraint 3 encodes an empty sequence, which parses back as -1.
		if (this.isCA && this.pathLenConstraint >= 0) {
			sequence.addChild(Asn1Converter.fromInteger(this.pathLenConstraint));
		}

		this.derValue = new DerValue((byte)4);
		this.derValue.addChild(sequence);
	}

	private boolean isCA;
	private int pathLenConstraint;
}
