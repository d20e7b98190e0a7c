/*
 * Named option with an abstract advance; step is advance(1), so subclasses implement only advance.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.core.NamedOption;

public abstract class IntStepper extends NamedOption {
    public abstract void advance(int amount);

    public void step() {
        advance(1);
    }
}
