package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

/**
 * A RequestFilter whose accept passes the task and the keepAlive flag fixed at construction to
 * StringUtil.evaluate on its owner.
 */
final class ConditionalStep extends RequestFilter {
   private boolean keepAlive;
   private StringUtil owner;

   ConditionalStep(StringUtil owner, boolean keepAlive) {
      this.owner = owner;
      this.keepAlive = keepAlive;
   }

   @Override
   public final boolean accept(TaskFuture task) {
      return StringUtil.evaluate(this.owner, task, this.keepAlive);
   }
}
