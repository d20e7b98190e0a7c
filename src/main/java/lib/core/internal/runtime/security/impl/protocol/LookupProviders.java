package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.NamedItemList;

/**
 * The private key lookups registered on a record layer; creating the list installs one
 * CompositeLookup on the owner that asks them all.
 */
final class LookupProviders extends NamedItemList<SessionLookup> {
   private RecordLayer owner;

   LookupProviders(RecordLayer owner) {
      this.owner = owner;
      // Creating the list installs the composite on the owner, which replaces any private key
      // selector set there before. The composite is given this list itself.
      this.owner.privateKeySelector = new CompositeLookup(this);
   }
}
