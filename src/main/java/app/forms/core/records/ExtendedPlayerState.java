/*
 * PlayerState subclass that adds nothing, inheriting all its state and accessors.
 */
package app.forms.core.records;

public class ExtendedPlayerState extends PlayerState {
}
