package app.forms.platform.lib.core.security;

import app.forms.imaging.core.NamedItemList;

/*
* Item list that registers itself with its owner
*/
final class ListenerAdapter extends NamedItemList<DerBitStringReader.AuthParams> {

    private DerBitStringReader owner;
    
    ListenerAdapter(DerBitStringReader owner) {
        super();
        this.owner = owner;
        // Building the list installs a decoder that wraps this list as the owner's listener,
        // replacing any previous one.
        this.owner.listener = new BoolDecoder(this);
    }

}
