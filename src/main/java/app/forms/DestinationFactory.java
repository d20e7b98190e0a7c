package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.core.util.base.Coercions;

/// Service for creation destination or action
public class DestinationFactory {

    /**
     * The checks run in order, so the PDF null object gives null before any conversion is tried.
     */
    public static Destination createDestination(final PdfObject original) {
        if (original == null) return null;
        if (original.asNull() != null) return null;
        if (original.asArray() != null) return ExplicitDestination.fromArray(original.asArray());
        if (original.asString() != null) return new FileSpecWrapper(original.asString());
        if (original.asName() != null) return new FileSpecWrapper(original.asName());
        // Only a non-stream dictionary reaches the action branch; anything else is rejected.
        if (!original.isDictionary())
            throw new ArgumentOutOfRangeException("Can't create destination becase of invalid original data");
        return PdfAction.fromDictionary(original.asDictionary());
    }

    /**
     * The root argument is not used; the object comes from the destination itself.
     */
    public static PdfObject toPdfObject(final PdfObjectSource root, final Destination destination) {
        if (destination instanceof ExplicitDestination) {
            return Coercions.castOrNull(destination, ExplicitDestination.class).getArray();
        } else if (destination instanceof PdfAction) {
            return Coercions.castOrNull(destination, PdfAction.class).getDictionary();
        } else if (Coercions.isInstanceOf(destination, FileSpecWrapper.class)) {
            return Coercions.castOrNull(destination, FileSpecWrapper.class).getReference();
        } else throw new ArgumentOutOfRangeException("Low level support is absent");
    }
}
