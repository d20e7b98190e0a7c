package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.core.system.DateTime;
import lib.runtime.core.internal.compat.system.collections.CollectionBase;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;

/**
 * An ordered collection of certificates (BlockCopier) that can be searched by subject name,
 * validity time or subject key identifier.
 */
public class DateFieldProvider extends CollectionBase {

    public DateFieldProvider() {
    }

    /** A collection holding the certificates of the given one, in the same order. */
    public DateFieldProvider(final DateFieldProvider certificates) {
        this.addAll(certificates);
    }

    public BlockCopier getItem(final int index) {
        return (BlockCopier) this.getInnerList().get(index);
    }

    public ObjectArrayList getList() {
        return this.getInnerList();
    }

    /** Appends every certificate of the other collection. */
    public void addAll(final DateFieldProvider certificates) {
        for (int i = 0; i < certificates.size(); i++) {
            this.add(certificates.getItem(i));
        }
    }

    /** Position of the certificate in the collection, or -1 when it is not held. */
    @Override
    public int indexOf(final Object value) {
        return this.getInnerList().indexOf(value);
    }

    /**
     * The certificates that match value by the find type: 2 the subject distinguished name
     * (a String, compared ignoring case), 6 valid at the time (a DateTime), 14 the subject key
     * identifier (a hex String, compared ignoring case). With validOnly, only certificates whose
     * chain validates are kept.
     */
    public DateFieldProvider find(final int findType, final Object value, final boolean validOnly) {
        final DateFieldProvider found = new DateFieldProvider();
        for (int i = 0; i < this.size(); i++) {
            final BlockCopier certificate = this.getItem(i);
            final boolean matches;
            switch (findType) {
                case 2:
                    matches = ((String) value).equalsIgnoreCase(certificate.getSubject());
                    break;
                case 6: {
                    final DateTime time = (DateTime) value;
                    matches = !DateTime.lessThan(time, certificate.getNotBefore())
                            && !DateTime.greaterThan(time, certificate.getNotAfter());
                    break;
                }
                case 14: {
                    final SubjectKeyIdentifierExtension extension = Conversions.castNullable(
                            certificate.getExtensions().getExtension("2.5.29.14"), SubjectKeyIdentifierExtension.class);
                    matches = extension != null && ((String) value).equalsIgnoreCase(extension.getKeyIdentifier());
                    break;
                }
                default:
                    throw new ArgumentException("findType");
            }
            if (matches && (!validOnly || new ChainValidator().validate(certificate))) {
                found.add(certificate);
            }
        }
        return found;
    }
}
