/*
 * Protocol state tied to one record layer: the constructor stores the certificate list and the
 * label, as target host, in the security parameters, and a version is tracked separately.
 */
package lib.core.internal.runtime.security.impl.protocol;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateList;

public class ConnectionState extends TlsProtocolBase {
   private RecordLayer owner;
   private short version;

   public ConnectionState(RecordLayer owner, int protocol, String label, CertificateList certificates) {
      super(protocol);
      this.owner = owner;
      this.getSecurityParameters().setCertificateList(certificates);
      this.getSecurityParameters().setTargetHost(label);
   }

   public void setVersion(short version) {
      this.version = version;
   }

   @Override
   public void reset() {
      // Reset also returns the version to 0.
      this.version = 0;
      super.reset();
   }

   public short getVersion() {
      return this.version;
   }

   public RecordLayer getOwner() {
      return this.owner;
   }
}
