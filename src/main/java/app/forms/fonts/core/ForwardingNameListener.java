/*
 * Relays each change notification to every handler in the owning NameListenerList, in the list's
 * iteration order, passing the same source and event through unchanged.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.EmptyHolder;
import app.forms.runtime.core.system.FormatHandler;
import java.util.Iterator;

final class ForwardingNameListener extends FormatHandler {

  
  ForwardingNameListener(NameListenerList owner) {  
    super(); 
    this.owner = owner;
  }

  
    @Override
    public final void onChange(java.lang.Object source, 
          EmptyHolder event) {  
      Iterator iter = owner.items.iterator();
      for ( ; iter.hasNext() == true; ) {
        FormatHandler u = (FormatHandler)iter.next(); 
        u.onChange(source, event); 
      }
    }
    
    
  private NameListenerList owner;
}
