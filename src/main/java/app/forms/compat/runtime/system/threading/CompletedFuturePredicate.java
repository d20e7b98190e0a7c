package app.forms.compat.runtime.system.threading;

import app.forms.compat.runtime.system.Predicate;

import java.util.concurrent.Future;

/**
 * Matches futures that are done, whether they completed, failed or were cancelled. The constructor
 * argument is ignored.
 */
final class CompletedFuturePredicate extends Predicate<Future<?>> {
    CompletedFuturePredicate(PendingCallsDrainer pendingCallsDrainer) {
    }

    @Override // app.forms.compat.runtime.system.Predicate
    public final boolean matches(Object obj) {
        return ((Future<?>) obj).isDone();
    }
}
