package app.forms.imaging.drawing;

import imaging.sdk.core.framework.internal.shared.processing.IntStepper;

/**
 * Aggregates many {@link IntStepper} instances as one instance.
 */
final class CompositeImageEffect extends IntStepper {
    /**
     * Parent holder of the steppers.
     */
    private IntStepperList parent;

    /**
     * Initializes new instance of {@link CompositeImageEffect} class.
     * @param effects The parent holder instance.
     */
    CompositeImageEffect(IntStepperList effects) {
        super();
        this.parent = effects;
    }

    /**
     * Forwards the call to every stepper of the parent holder.
     * @param quantity The count of steps.
     */
    @Override
    public final void advance(int quantity) {
        // Each stepper gets the same count in the parent's order; an empty holder makes this a
        // no-op.
        for (IntStepper effect : parent.items) {
            effect.advance(quantity);
        }
    }
}
