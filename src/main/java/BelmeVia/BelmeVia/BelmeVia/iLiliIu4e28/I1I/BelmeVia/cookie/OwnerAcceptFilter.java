/*
 * Decides acceptance by passing the stored ConnectionState and the task to
 * ConnectionState.acceptTask.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

final class OwnerAcceptFilter extends RequestFilter {
    private ConnectionState owner;

    OwnerAcceptFilter(ConnectionState connectionState) {
        this.owner = connectionState;
    }

    @Override
    public final boolean accept(TaskFuture taskFuture) {
        return ConnectionState.acceptTask(this.owner, taskFuture);
    }
}
