package app.core.lib.document.model.records.nodes.elements;

final class TextSlot extends AbstractCommandReader {

    //region Fields

    private TextProperty property;

    //endregion Fields 

    //region Constructors 

    TextSlot(TextProperty sender) {
        // Holds just the back-reference to the owning text property.
        this.property = sender;
    }

    //endregion Constructors 
}
