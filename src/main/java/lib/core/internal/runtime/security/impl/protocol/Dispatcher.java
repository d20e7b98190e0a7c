/*
 * Abstract named option whose subclasses return one certificate, chosen from a request list, a
 * certificate, a name and an options list.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.NamedOption;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateList;

public abstract class Dispatcher extends NamedOption {
   public abstract CertificateInfo dispatch(CertificateList requestList, CertificateInfo certificate, String name, CertificateList options);
}
