// Stand-in for Glide's com.bumptech.glide.request.transition.Transition (the animation from the
// placeholder to the resource); the stand-in shows resources at once and passes null.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
