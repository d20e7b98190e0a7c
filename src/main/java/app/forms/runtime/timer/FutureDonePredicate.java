package app.forms.runtime.timer;

import app.forms.common.runtime.interop.system.core.ObjectPredicate;

import java.util.concurrent.Future;

/**
 * Provides a predicate for determining whether to remove a future that is done
 * from the futures list.
 *
 * @see ObjectPredicate
 */
final class FutureDonePredicate extends ObjectPredicate<Future<?>> {
  /**
   * The task argument is not used; matching depends only on the future.
   */
  FutureDonePredicate(ShutdownTask task) {
  }

  @Override
  public final boolean matches(Object element) {
    // Elements are assumed to be Future instances; anything else raises ClassCastException.
    return ((Future<?>) element).isDone();
  }
}
