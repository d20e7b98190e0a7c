/*
 * Declares one predicate that decides, from a connection, certificate, request and integer code,
 * whether a handler applies.
 */
package app.forms.core.runtime.system.net;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;

public interface AuthHandler {
   boolean shouldApply(ProxyConnection connection, CertificateInfo certificate, ProxyRegistry request, int code);
}
