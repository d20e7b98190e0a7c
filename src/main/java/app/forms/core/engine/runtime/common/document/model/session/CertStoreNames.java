/*
 * Registers eight named values, numbered one through eight, on the inherited value formatter, all
 * inside the constructor so they exist as soon as an instance is built.
 */
package app.forms.core.engine.runtime.common.document.model.session;

import app.forms.runtime.core.system.FlagRegistry;

final class CertStoreNames extends FlagRegistry.ValueFormatter {
    CertStoreNames(Class clss, Class cls) {
        super(clss, cls);
        addValue("AddressBook", 1L);
        addValue("AuthRoot", 2L);
        addValue("CertificateAuthority", 3L);
        addValue("Disallowed", 4L);
        addValue("My", 5L);
        addValue("Root", 6L);
        addValue("TrustedPeople", 7L);
        addValue("TrustedPublisher", 8L);
    }
}
