package app.forms.runtime.core.system.xml;

/** The resolution used when the reader being validated does not supply one. */
final class DefaultValidationMode extends ValidationMode {
}
