/*
 * Declares one callback that receives the ActionHost widget it concerns.
 */
package app.animation;

import widget.layout.ActionHost;

/**
 * @Description: 动画监听
 */

public interface AnimationListener {
    void onLoaded(ActionHost widget);
}
