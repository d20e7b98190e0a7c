package app.forms.internal.core.metering;

/**
 * The metered licence a document runs under. A document that was given no metered licence has
 * none (null), and then runs in evaluation mode.
 */
public final class EmptyHolder {
}
