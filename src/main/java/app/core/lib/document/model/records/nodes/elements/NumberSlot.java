package app.core.lib.document.model.records.nodes.elements;

final class NumberSlot extends AbstractBuffer {

    //region Fields

    private NumberProperty property;

    //endregion Fields 

    //region Constructors 

    NumberSlot(NumberProperty value) {
        // Keeps only a back-reference to the owning property; it holds no value of its own.
        this.property = value;
    }

    //endregion Constructors 
}
