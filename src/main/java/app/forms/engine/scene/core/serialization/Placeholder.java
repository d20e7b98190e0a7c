/*
 * Declares an empty package-private final class with no members.
 */
package app.forms.engine.scene.core.serialization;

final class Placeholder {}
