/*
 * Reports the scheme name "NTLM" and forwards challenges to an NtlmAuthModule. createForRequest
 * always returns null, so no header is built before a challenge arrives.
 */
package app.forms.core.runtime.system.net;

import app.forms.system.impl.core.ntlm.NtlmAuthModule;

final class NtlmSchemeFactory implements BitmapUtil {
   private BitmapUtil delegate = new NtlmAuthModule();

   public NtlmSchemeFactory() {
   }

   @Override
   public final HeaderElement createForRequest(ProxyRegistry request, GlyphNames nc) {
      return null;
   }

   @Override
   public final HeaderElement createFromChallenge(String challenge, ProxyRegistry request, GlyphNames nc) {
      return this.delegate == null ? null : this.delegate.createFromChallenge(challenge, request, nc);
   }

   @Override
   public final String getName() {
      return "NTLM";
   }
}
