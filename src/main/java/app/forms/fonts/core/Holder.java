/*
 * Empty final class with no members, state or behaviour.
 */
package app.forms.fonts.core;

final class Holder {
}
