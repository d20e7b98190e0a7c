package app.core.lib.document.model.records.nodes.elements;

import app.core.lib.util.system.types.AuthParams;

final class TextProperty extends AuthParams<AbstractCommandReader> {

    //region Fields

    private Attribute attribute;

    //endregion Fields 

    //region Constructors 

    TextProperty(Attribute value) {
        // Like NumberProperty, this fills the attribute's textSlot during construction.
        this.attribute = value;
        this.attribute.textSlot = new TextSlot(this);
    }

    //endregion Constructors 
}
