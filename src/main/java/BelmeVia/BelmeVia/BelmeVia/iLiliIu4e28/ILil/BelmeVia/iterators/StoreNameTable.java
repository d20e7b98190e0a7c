/*
 * Registers the store names as consecutive codes 1 to 8 with the BitFlags multi-flag base. Unlike
 * the chain statuses, these values are not single bits, so they work as numbered codes, not as
 * combinable bits.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import app.forms.imaging.core.BitFlags;

final class StoreNameTable extends BitFlags.MultiFlags
{
    StoreNameTable(final Class clazz, final Class clazz2) {
        super(clazz, clazz2);
        this.addValue("AddressBook", 1L);
        this.addValue("AuthRoot", 2L);
        this.addValue("CertificateAuthority", 3L);
        this.addValue("Disallowed", 4L);
        this.addValue("My", 5L);
        this.addValue("Root", 6L);
        this.addValue("TrustedPeople", 7L);
        this.addValue("TrustedPublisher", 8L);
    }
}
