/*
 * Holds one X.509 certificate extension: its object identifier, critical flag and DER value. It is
 * built either by copying another extension or by parsing a DER SEQUENCE whose first child is the
 * OID and whose last child is the value; both paths end in the afterParse hook for subclasses.
 * Equality compares flag, OID and the value's children, while toString renders the value's bytes
 * as a hex dump of eight bytes per row.
 */
package app.forms.imaging.internal.common.x509;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.platform.lib.core.security.Asn1Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.system.core.convert.ByteStream;
import app.forms.common.runtime.interop.system.core.AbstractElement;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.lib.clr.system.globalization.CharsetUtil;

public class CertExtension
{
	private boolean critical;

	protected String objectId;

	protected DerValue value;

	/**
	 * Leaves objectId and value null, so a subclass must fill them, or supply value through
	 * ensureParsed, before equals, hashCode or toString are called.
	 */
	protected CertExtension()
	{
		critical = false;
	}

	public CertExtension(CertExtension extension)
	{
		if (extension == null)
		{
			throw new ArgumentNullException("extension");
		}
		// The source's value must be an OCTET STRING (tag 4) wrapping exactly one child, which the
		// DER constructor produces when the octets decode as nested ASN.1.
		if (extension.getValue() == null || extension.getValue().getTag() != 4 || extension.getValue().size() != 1)
		{
			throw new ArgumentException(StringUtils2.format("Invalid X.509 extension."));
		}
		objectId = extension.getOid();
		critical = extension.isCritical();
		value = extension.getValue();
		afterParse();
	}

	public CertExtension(DerValue sequence)
	{
		// Tag 48 is a SEQUENCE, which needs at least the OID and the value; tag 6 marks the OBJECT
		// IDENTIFIER.
		if ((sequence.getTag() != 48) || (sequence.size() < 2))
		{
			throw new ArgumentException(StringUtils2.format("Invalid X.509 extension."));
		}
		if (sequence.getChild(0).getTag() != 6)
		{
			throw new ArgumentException(StringUtils2.format("Invalid X.509 extension."));
		}
		objectId = Asn1Conversions.oidToString(sequence.getChild(0));
		// Critical only when the second child is a BOOLEAN (tag 1) whose first byte is 0xFF. With
		// exactly two children the second child is also the value, so the flag is false unless the
		// value itself is such a boolean.
		critical = (sequence.getChild(1).getTag() == 1) && ((sequence.getChild(1).getData()[0] & 0xFF) == 255);
		// Taking the last child skips the optional critical field between OID and value.
		value = sequence.getChild(sequence.size() - 1);
		// A non-empty OCTET STRING without children is parsed as nested ASN.1 when possible
		if ((value.getTag() == 4) && (value.getLength() > 0) && (value.size() == 0))
		{
			try
			{
				// If decoding fails, the value keeps its raw octets; on success its content is
				// cleared and the decoded element becomes its single child.
				DerValue inner = new DerValue(value.getData());
				value.setContent(null);
				value.addChild(inner);
			} catch (Exception ignored)
			{
			}
		}
		afterParse();
	}

	private void appendHexRow(TextBuilder textBuffer, int rowSize, int currentIndex)
	{
		byte[] bytes = value.getData();
		int i = currentIndex;
		// The hex column always takes eight slots; a short row pads missing bytes with three
		// spaces each so the text column lines up.
		for (int j = 0; j < 8; j++)
		{
			if (j < rowSize)
			{
				textBuffer.appendString(AbstractElement.formatWithPrefixAndOptions(bytes[(i++)], "X2",
						CharsetUtil.getInvariantCulture()));
				textBuffer.appendString(" ");
			}
			else
			{
				textBuffer.appendString("   ");
			}
		}
		textBuffer.appendString("  ");
		for (int count = 0; count < rowSize; count++)
		{
			byte byte1 = bytes[(currentIndex++)];
			// Bytes below 32 are control characters and print as a dot.
			if ((byte1 & 0xFF) < 32)
			{
				textBuffer.appendString(".");
			}
			else
			{
				textBuffer.appendObject(ByteStream.toCharFromByte(byte1));
			}
		}
		textBuffer.appendLine();
	}

	protected void ensureParsed()
	{
	}

	protected void afterParse()
	{
	}

	public boolean isCritical()
	{
		return critical;
	}

	public String getOid()
	{
		return objectId;
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == null)
		{
			return false;
		}
		CertExtension extension = null;
		if ((other instanceof CertExtension))
		{
			extension = (CertExtension) other;
		}
		if (extension == null)
		{
			return false;
		}
		if (critical != extension.critical)
		{
			return false;
		}
		if (!StringUtils2.equalsSafe(objectId, extension.objectId))
		{
			return false;
		}
		if (value.getLength() != extension.value.getLength())
		{
			return false;
		}
		if (value.size() != extension.value.size())
		{
			return false;
		}
		// Children must match one by one in tag and data; a value without children passes on its
		// length alone.
		for (int i = 0; i < value.size(); i++)
		{
			if (value.getChild(i).getTag() != extension.value.getChild(i).getTag()
					|| !value.getChild(i).matches(extension.value.getChild(i).getData()))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Uses only the OID, which is consistent with equals because equal extensions share the
		// OID.
		return objectId.hashCode();
	}

	public DerValue getValue()
	{
		if (value == null)
		{
			ensureParsed();
		}
		return value;
	}

	@Override
	public String toString()
	{
		TextBuilder textBuffer = new TextBuilder();
		// For a length of 19, i = 2 full rows, j = 3 and k ends at 16, so the last row prints
		// bytes 16 to 18. When the length is a multiple of 8, the final call writes a padded row
		// with no bytes.
		int i = value.getLength() >> 3;
		int j = value.getLength() - (i << 3);
		int k = 0;
		for (int row = 0; row < i; row++)
		{
			appendHexRow(textBuffer, 8, k);
			k += 8;
		}
		appendHexRow(textBuffer, j, k);
		return textBuffer.toString();
	}
}
