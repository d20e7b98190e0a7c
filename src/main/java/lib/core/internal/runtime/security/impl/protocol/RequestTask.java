/*
 * Record layer for one HTTP request. The constructor preloads any bytes already read, applies the
 * default revocation-check option and installs session lookups for dispatch and private key
 * selection. acceptCertificate stores the first certificate status code, and isTransient later
 * reports whether that stored code is one of two listed values.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.core.runtime.system.net.HttpRequest;
import app.forms.core.runtime.system.net.ProxyConnection;
import app.forms.core.runtime.system.net.RequestDefaults;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateList;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.ChainValidator;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.BlockCopier;
import app.forms.runtime.platform.io.AbstractStream;

public class RequestTask extends RecordLayer {
   private HttpRequest ticket;
   private int status;

   public RequestTask(AbstractStream os, CertificateList properties, HttpRequest t, byte[] data) {
      super(os, t.getHost(), false, RequestDefaults.getDefaultFlags(), properties);
      this.ticket = t;
      this.status = 0;
      // With null data the input buffer starts empty.
      if (data != null) {
         this.inputBuffer.write(data, 0, data.length);
      }

      super.applyOptions(RequestDefaults.getCheckCertificateRevocation());
      this.dispatcher = new FirstSessionLookup(this);
      this.privateKeySelector = new DefaultSessionLookup(this);
   }

   /**
    * Reads the status left by the last acceptCertificate call and is false until a non-empty
    * status array has been seen.
    */
   public boolean isTransient() {
      switch(this.status) {
      case -2146762487:
      case -2146762486:
         return true;
      default:
         return false;
      }
   }

   @Override
   public boolean acceptCertificate(CertificateInfo cert, int[] intStatus) {
      // An empty array gives acceptance and status 0; for {a, b} only a is stored and the
      // certificate starts as unacceptable.
      boolean acceptable = intStatus.length == 0;
      this.status = acceptable ? 0 : intStatus[0];
      int index = 0;
      if (RequestDefaults.getValidator() != null) {
         ProxyConnection connection = this.ticket.getConnection();
         // A configured validator can reject outright here, and when it approves, acceptance is
         // forced to true even if status codes were present.
         if (!RequestDefaults.getValidator().shouldApply(connection, cert, this.ticket, this.status)) {
            return false;
         }

         acceptable = true;
      }

      // Once the layer is complete, the result computed so far is returned without the fallback
      // check.
      if (this.isComplete()) {
         return acceptable;
      } else {
         if (RequestDefaults.getFallbackPolicy() != null) {
            int count = intStatus.length;

            // status codes are scanned but not acted on
            while(index < count) {
               int item = intStatus[index];
               ++index;
               if (item == -2146762490) {
               }
            }

            BlockCopier chain = new BlockCopier(cert.getEncoded());
            ChainValidator validator = new ChainValidator();
            validator.validate(chain);
            throw null;
         }

         // With no fallback policy set, the result from the status and validator steps stands.
         return acceptable;
      }
   }
}
