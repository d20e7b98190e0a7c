package app.core.lib.document.model.records.nodes.elements;

import app.forms.core.util.base.ItemList;

final class TextProperty extends ItemList<AbstractCommandReader> {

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
