package app.forms;

import app.forms.runtime.core.system.BaseException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

/**
 * Represents a destination that fits the page in its viewer, but with a particular horizontal position of the upper-left corner.
 */
public final class FitVDestination extends ExplicitDestination {


    FitVDestination( final SequenceNode array ) {

        super( array );
    }


    /**
     * Returns the horizontal position in default coordinates.
     *
     * @return Horizontal position
     */
    public final double getFitValue() {

        try {
            // Element 2 of the destination array holds the horizontal position.
            return this.getArray().getNodeAt( 2 ).asNumber().getDoubleValue();

        } catch ( final BaseException exception ) {
            return 0.0;
        }
    }


    /** {@inheritDoc} */
    @Override
    public final String toString() {

        // Prints the page index, the word FitV and the position.
        return StringUtils2.formatWith(this.factory, "{0} FitV {1}", this.getPageIndex(), this.getFitValue() );
    }
}
