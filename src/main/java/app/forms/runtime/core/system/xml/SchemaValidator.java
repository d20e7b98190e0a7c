package app.forms.runtime.core.system.xml;

/** Marks a validating reader that checks its input against a schema (not a DTD). */
interface SchemaValidator {
}
