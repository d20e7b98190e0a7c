/*
 * Builds an ordered, read-only list of certificate extensions from a parsed certificate, and
 * supports lookup by OID, counting, copying into an array and iteration. The constructor walks the
 * certificate's extensions in order and strips an OCTET STRING wrapper from each value. It then
 * chooses a specialised extension type for four OIDs by their position in KNOWN_OIDS, and a plain
 * CertificateExtension for any other OID. The list is filled only in the constructor; every other
 * method just reads it.
 */
package app.forms.core.engine.runtime.common.document.model.session;

import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.StringIndex;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.security.cryptography.AsnEncodedData;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.Extension;
import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.X509CertificateInfo;
import app.forms.dotnet.runtime.system.crypto.X509Extension;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.BasicConstraintsExtension;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.ExtendedKeyUsage;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.SubjectKeyIdentifierExtension;

import java.util.Iterator;

public final class ExtensionSet implements PdfFieldIterable, SeekableIterable

{

    private static byte [] EMPTY_BYTES = new byte[0];
    /**
     * Positions 0 to 3 here are the switch cases in the constructor, so reordering these entries
     * changes which type each OID is built as.
     */
    private static final StringIndex KNOWN_OIDS = new StringIndex("2.5.29.14", "2.5.29.15", "2.5.29.19", "2.5.29.37");

    public ExtensionSet(X509CertificateInfo x509ext)
    {
        extensions = new NodeList2();
        // A certificate with no extensions leaves an empty, non-null list, so size() returns 0 and
        // getExtension returns null.
        if (x509ext.getExtensions().size() == 0)
        {
            return;
        }

        for (Extension ext : (Iterable<Extension>) x509ext.getExtensions())
        {
            CertificateExtension extension = null;
            boolean isCritical = ext.isCritical();
            String oid = ext.getOid();
            DerValue value = ext.getValue();
            // Unwrap the inner element of a tag 4 (OCTET STRING) value
            if (Coercions.toIntSafe(Byte.valueOf(value.getTag()), 6) == 4 && value.size() > 0)
            {
                // Only the first child is kept, and only when the value has at least one child.
                value = value.getChild(0);
            }
            byte [] extnValue = value.getBytes();

            switch (KNOWN_OIDS.indexOf(oid)) {
            case 0:
                extension = new SubjectKeyIdentifierExtension(new AsnEncodedData(oid, extnValue), isCritical);
                break;
            case 1:
                extension = new KeyUsageExtension(new AsnEncodedData(oid, extnValue), isCritical);
                break;
            case 2:
                extension = new BasicConstraintsExtension(new X509Extension(oid, extnValue), isCritical);
                break;
            case 3:
                extension = new ExtendedKeyUsage(new AsnEncodedData(oid, extnValue), isCritical);
                break;
            }

            if (extension == null)
            {

                // Unrecognised OIDs are stored with their bytes as they are, and a null value
                // becomes the shared empty array.
                if (extnValue == null)
                {
                    extnValue = EMPTY_BYTES;
                }

                extension = new CertificateExtension(oid, extnValue, isCritical);
            }

            // Extensions keep certificate order, and an OID that appears twice is added twice.
            this.extensions.add(extension);
        }

    }

    @Override
    public final Object getLock()
    {
        return this;
    }
    private NodeList2 extensions;

    @Override
    public final void copyTo(ArrayBase array, int index)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array");
        }
        if (index < 0)
        {
            throw new ArgumentOutOfRangeException2("negative index");
        }

        // An index equal to the array length is rejected even when there is nothing to copy, so an
        // empty set copied at index 0 into a zero-length array throws.
        if (index >= array.getTotalLength())
        {
            throw new ArgumentOutOfRangeException2("index >= array.Length");
        }

        extensions.copyTo(array, index);
    }

    /**
     * Retrieves the {@link CertificateExtension} specified by the OID value.
     * 
     * @param extensionOid The OID value of the extension to retrieve.
     * 
     * @return A {@link CertificateExtension} object that represents the specified extension. If the specified
     *         extension is not present in the extension collection, null is returned.
     */
    public final CertificateExtension getExtension(String extensionOid)
    {
        if (extensionOid == null)
        {
            throw new ArgumentNullException("oid");
        }

        // An empty OID returns null without scanning the list.
        if (extensions.size() == 0 || extensionOid.length() == 0)
        {
            return null;
        }

        // Returns the first match in certificate order, so for a duplicate OID the later entry is
        // never returned.
        for (CertificateExtension extension : (Iterable<CertificateExtension>) extensions)
        {
            if (StringUtils2.equalsSafe(extension.getOid().getOid(), extensionOid))
            {
                return extension;
            }
        }

        return null;
    }

    @Override
    public final Iterator iterator()
    {
        // Each call to iterator() or cursor() wraps the same backing list in a new
        // DecimalConverter.
        return cursor();
    }

    @Override
    public final int size()
    {
        return extensions.size();
    }

    @Override
    public final DecimalConverter cursor()
    {
        return new DecimalConverter(extensions);
    }
}
