package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.core.NamedOption;

/**
 * @param <TContainer> type of object providing the values.
 */
public abstract class TransformRecord<TContainer> extends NamedOption
{
   /**
    * Tells whether the given state is accepted.
    */
   public abstract boolean accepts(Object state);
}
