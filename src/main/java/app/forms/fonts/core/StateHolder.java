/*
 * Owns a single State created with the holder and returned by getState.
 */
package app.forms.fonts.core;

final class StateHolder {
    public StateHolder() {
    }

    public final State getState() {
        return state;
    }
    private State state = new State();

}
