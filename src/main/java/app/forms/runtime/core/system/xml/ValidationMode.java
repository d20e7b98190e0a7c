package app.forms.runtime.core.system.xml;

/**
 * How a validating reader finds the external resources (DTD, schemas) it validates against; a
 * text reader supplies its own, other readers get a DefaultValidationMode.
 */
abstract class ValidationMode {
}
