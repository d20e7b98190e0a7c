package app.forms.fonts.core;

import app.forms.core.util.base.ItemList;
import app.forms.core.font.common.system.NameListener;

/**
 * Listener list of a name table; installs a listener on the table that forwards to every entry.
 */
final class NameListenerList extends ItemList<NameListener> {

  
  private NameTable2 table;
  
  
  /**
   * Creating the list installs on the owner a listener that forwards to this list, replacing any
   * listener the table held.
   */
  NameListenerList(NameTable2 owner) {  
    super();   
    table = owner; 
    owner.listener = new ForwardingNameListener(this);    
  } 
}
