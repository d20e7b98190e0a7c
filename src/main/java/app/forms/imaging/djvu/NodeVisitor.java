/*
 * Named option whose subclasses implement visit to act on one PageView.
 */
package app.forms.imaging.djvu;

import app.forms.imaging.core.NamedOption;

public abstract class NodeVisitor extends NamedOption {
  public abstract void visit(PageView pageView);
}
