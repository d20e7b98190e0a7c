package app.forms.runtime.core.system;

/** no-op */
public class NoOpConsumer
{
   /** Ignores the given object. */
   public static void consume(Object obj)  {}

}
