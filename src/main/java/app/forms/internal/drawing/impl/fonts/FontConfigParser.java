/*
 * Searches fontconfig XML for an alias whose family text matches the given name, and keeps the
 * first preferred family listed after it. startElement and endElement push and pop lowercase
 * element names. toString joins that stack into a path, which characters compares with fixed alias
 * paths. parse clears the stack and then drives the handler with this object as its listener.
 */
package app.forms.internal.drawing.impl.fonts;

import app.forms.internal.drawing.impl.xml.FontConfigHandler;
import app.forms.port.system.core.io.StringInput;
import app.forms.core.collections.ResizableList;

import java.util.Iterator;

final class FontConfigParser extends FontConfigHandler implements FontConfigHandler.HandlerListener {
  private ResizableList<String> names = new ResizableList();
  private String familyName = null;
  private String preferredFamily = null;
  private boolean inAlias = false;

  FontConfigParser(String familyName) {
    this.familyName = familyName;
  }

  private boolean matchesPath(String path) {
    return this.toString().equals(path);
  }

  public final void parse(String fontConfigContent) {
    this.names.clear();
    this.parseDocument(new StringInput(fontConfigContent), this);
  }

  @Override
  public final void comment(String commentText) {
  }

  @Override
  public final void endChild(FontConfigHandler handler) {
  }

  @Override
  public final void startChild(FontConfigHandler handler) {
  }

  @Override
  public final void endElement(String elementName) {
    // Pops the innermost element, so start and end calls must be balanced.
    this.names.removeAt(this.names.size() - 1);
  }

  @Override
  public final void startElement(String elementName, FontConfigHandler.HandlerAttributes attributes) {
    this.names.add(elementName.toLowerCase());
  }

  @Override
  public final void characters(String text) {
    // Only the text is lowercased, so familyName must already be lowercase to match, as "serif"
    // is.
    if(this.matchesPath("/fontconfig/alias/family") && text.toLowerCase().equals(this.familyName)) {
      this.inAlias = true;
    } else if(this.matchesPath("/fontconfig/alias/prefer/family") && this.inAlias && this.preferredFamily == null) {
      this.preferredFamily = text;
    }

  }

  @Override
  public final void attribute(String name, String value) {
  }

  @Override
  public final String toString() {
    // For the stack [fontconfig, alias, family] this returns "/fontconfig/alias/family", and for
    // an empty stack it returns an empty string.
    StringBuilder names = new StringBuilder();
    Iterator iterator = this.names.iterator();

    while(iterator.hasNext()) {
      String name = (String)iterator.next();
      names.append("/");
      names.append(name);
    }

    return names.toString();
  }

  public final String getPreferredFamily() {
    return this.preferredFamily;
  }
}
