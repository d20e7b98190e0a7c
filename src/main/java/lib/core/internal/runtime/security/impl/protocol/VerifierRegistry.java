/*
 * Holds the verifiers and, on construction, makes a composite over itself the owner's verifier.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.NamedItemList;

final class VerifierRegistry extends NamedItemList<PeerVerifier> {
   private RecordLayer owner;

   VerifierRegistry(RecordLayer owner) {
      this.owner = owner;
      this.owner.verifier = new CompositeVerifier(this);
   }
}
