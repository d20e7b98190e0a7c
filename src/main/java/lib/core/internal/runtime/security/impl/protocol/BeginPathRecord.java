/*
 * Holds a certificate, a label and a certificate list, and keeps a key reader built from that
 * certificate in step with it. Setting the certificate through setSession calls refreshHandler,
 * which either clears the reader or rebuilds it from the certificate's RSA key. The constructor
 * fills the list and the label, so both start non-null.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.X509CertificateInfo;

public final class BeginPathRecord {
   /**
    * Source of the key reader; setSession keeps the handler matching it.
    */
   private BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo session;
   /**
    * Derived from session by refreshHandler and null whenever session is null.
    */
   private app.forms.platform.lib.core.security.DerBitStringReader handler;
   private String label;
   private BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateList request;

   public final void setRequest(BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateList newRequest) {
      this.request = newRequest;
   }

   public final String getLabel() {
      return this.label;
   }

   public final void setSession(BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo s) {
      this.session = s;
      this.refreshHandler();
   }

   public final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateList getRequest() {
      return this.request;
   }

   public final void setLabel(String newLabel) {
      this.label = newLabel;
   }

   /**
    * Any change to session must be followed by this call, or handler keeps reading the old key.
    */
   public final void refreshHandler() {
      if (this.session == null) {
         this.handler = null;
      } else {
         X509CertificateInfo key = new X509CertificateInfo(this.session.getEncoded());
         // The reader is sized by the RSA key size and then loaded with parameters exported with
         // the false flag.
         this.handler = new app.forms.platform.lib.core.security.DerBitStringReader(key.getRsaKey().getKeySize());
         this.handler.importParameters(key.getRsaKey().exportParameters(false));
      }
   }

   public final BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo getSession() {
      return this.session;
   }

   public BeginPathRecord() {
      this.request = new BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateList();
      this.label = StringUtils2.EMPTY;
   }
}
