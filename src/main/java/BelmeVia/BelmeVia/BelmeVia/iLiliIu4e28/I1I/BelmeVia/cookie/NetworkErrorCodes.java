/*
 * Registers the names and numeric values of a network status enumeration with the FlagRegistry
 * value formatter, so each value from 0 to 20 can be formatted by name. Success is 0, and the
 * failure kinds follow in sequence up to RequestProhibitedByProxy at 20.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.FlagRegistry;

final class NetworkErrorCodes extends FlagRegistry.ValueFormatter {
   NetworkErrorCodes(Class enumTypeReference, Class underlyingTypeReference) {
      super(enumTypeReference, underlyingTypeReference);
      // The values run from 0 with no gaps or repeats, so the next added code would take 21.
      this.addValue("Success", 0L);
      this.addValue("NameResolutionFailure", 1L);
      this.addValue("ConnectFailure", 2L);
      this.addValue("ReceiveFailure", 3L);
      this.addValue("SendFailure", 4L);
      this.addValue("PipelineFailure", 5L);
      this.addValue("RequestCanceled", 6L);
      this.addValue("ProtocolError", 7L);
      this.addValue("ConnectionClosed", 8L);
      this.addValue("TrustFailure", 9L);
      this.addValue("SecureChannelFailure", 10L);
      this.addValue("ServerProtocolViolation", 11L);
      this.addValue("KeepAliveFailure", 12L);
      this.addValue("Pending", 13L);
      this.addValue("Timeout", 14L);
      this.addValue("ProxyNameResolutionFailure", 15L);
      this.addValue("UnknownError", 16L);
      this.addValue("MessageLengthLimitExceeded", 17L);
      this.addValue("CacheEntryNotFound", 18L);
      this.addValue("RequestProhibitedByCachePolicy", 19L);
      this.addValue("RequestProhibitedByProxy", 20L);
   }
}
