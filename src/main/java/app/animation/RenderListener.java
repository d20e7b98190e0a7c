/*
 * Receives render lifecycle callbacks: reset, start, finish, clear, per-element events, enabling
 * and destruction.
 */
package app.animation;

public interface RenderListener {

    void onReset();
    void onStart();
    void onFinish();
    void onClear();
    void onEvent(ElementState state);
    void setEnabled(boolean enabled);
    void onDestroy();

}
