package app.forms.fonts.core;

import app.forms.core.util.base.ItemList;
import app.forms.runtime.core.system.FormatHandler;

/**
 * Listener list of a name table; installs a listener on the table that forwards to every entry.
 */
final class NameListenerList extends ItemList<FormatHandler> {

  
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
