package app.forms.core.format.internal.streams;

import app.forms.core.animation.AnimationRenderer;

/**
 * Exposes the renderer an object delegates to.
 */
public interface DelegateHolder {

	AnimationRenderer getDelegate();
}
