/*
 * A rule with type code 5 whose declarations live in a RuleNodeView owned by this rule. getRoot
 * exposes that block, and getDescription embeds the block's formatted declarations in an
 * @font-face pattern.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.StringCode;
import app.forms.core.runtime.model.base.types.AbstractElement;
import app.forms.core.runtime.model.base.types.Tree;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class FontFaceRule extends AbstractRule implements Tree {
    /**
     * This field is assigned only here and is never reassigned in this class, so getRoot always
     * returns the same block.
     */
    private DeclarationBlock descriptor = new RuleNodeView(this);

    public FontFaceRule(StyleSheet parentStyleSheet, AbstractElement parentRule) {
        super(parentStyleSheet, parentRule, (short)5);
    }

    @Override
    public String getDescription() {
        return StringUtils2.format("@font-face {{ {0} }}", new Object[]{this.descriptor.formatDeclarations()});
    }

    @Override
    public StringCode getRoot() {
        return this.descriptor;
    }
}
