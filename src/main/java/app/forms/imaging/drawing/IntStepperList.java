/*
 * Named stepper list; each construction sets the static EncodingStream.stepper to an effect
 * wrapping the new list.
 */
package app.forms.imaging.drawing;

import imaging.sdk.core.framework.internal.shared.processing.IntStepper;
import app.forms.imaging.core.NamedItemList;

final class IntStepperList extends NamedItemList<IntStepper>
{
    IntStepperList()
    {
        EncodingStream.stepper = new CompositeImageEffect(this);
    }
}
