package app.core.lib.document.model.records.nodes.elements;

import app.forms.core.util.base.ItemList;

final class NumberProperty extends ItemList<AbstractBuffer> {

    //region Fields

    private Attribute attribute;

    //endregion Fields 

    //region Constructors 

    NumberProperty(Attribute value) {
        // Constructing the property also installs its slot on the attribute, so numberSlot is set
        // as a side effect of field initialisation.
        this.attribute = value;
        this.attribute.numberSlot = new NumberSlot(this);
    }

    //endregion Constructors 
}
