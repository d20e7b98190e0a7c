package app.forms.core.drawing.emfplus;

/** Registry for identifiers related to EMF+ record types. */
public final class EmfPlusRecordTypeRegistry
  extends app.forms.imaging.core.BitFlags {

  static {
    // Short is used as the base type, so every registered code must fit in 16 bits; all values
    // here stay below 0x8000.
    register(new EmfPlusRecordType(EmfPlusRecordTypeRegistry.class, Short.class));
  }

  private EmfPlusRecordTypeRegistry() { /* Intentionally left blank. */ }

}
