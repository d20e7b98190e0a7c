/*
 * Turns a parsed declaration tree into a StyleNode with four parts: a name, an ElementNode built
 * from a normalised style code, a Kind parsed from text, and the URL entries of a code list, each
 * wrapped as a PropertyValue. An instance from the public constructor has a null name, a null
 * node, no value list, and kind VALUE_0.
 */
package app.forms.engine.internal.common.css;

import app.forms.core.collections.Cursor;

import app.imaging.engine.image.raster.base.ServiceRegistry;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.runtime.model.base.types.CodeList;
import app.forms.core.runtime.model.base.types.Tree;
import app.forms.core.engine.html.css.rules.DeclarationBlock;
import app.forms.layout.style.css.values.Url;
import app.forms.graphics.engine.core.css.ElementNode;
import app.forms.ui.components.core.flags.Kind;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.collections.IndexedList;
import app.forms.core.collections.ResizableList;

public class ParsedElement implements StyleNode
{
    private String name;
    @Override
    public String getName()
    {
        return name;
    }

    private ElementNode value;
    private IndexedList<PropertyValue> items;
    @Override
    public IndexedList<PropertyValue> getValues()
    {
        return items;
    }

    private Kind kind;

    public ParsedElement()
    {
        kind = Kind.VALUE_0;
    }

    /**
     * The tree's root must be a DeclarationBlock, or the cast throws ClassCastException. Every
     * entry is optional, so an empty block still gives an element with a default style and an
     * empty value list.
     */
    public static ParsedElement parse(Tree tree)
    {
        DeclarationBlock ruleset = (DeclarationBlock)tree.getRoot();
        ParsedElement se = new ParsedElement();

        Code name = ruleset.getValue(IndexedConstants.VALUE_114);
        // With no name entry the name stays null.
        if (name != null)
        {
            se.name = name.describe();
        }

        // Missing, auto and unset styles fall back to the default; inherit maps to initial.
        Code style = ruleset.getValue(IndexedConstants.VALUE_127);
        if (style != AttributeKind.NONE)
        {
            if (style == AttributeKind.INHERIT)
            {
                style = AttributeKind.INITIAL;
            }
            else if (style == AttributeKind.AUTO || style == AttributeKind.UNSET)
            {
                style = AttributeKind.DEFAULT;
            }
        }
        else
        {
            style = AttributeKind.DEFAULT;
        }

        se.value = ElementNode.create(style == null ? AttributeKind.DEFAULT : style);

        Code kindCode = ruleset.getValue(IndexedConstants.VALUE_119);
        // The kind is parsed from the code's text by the converter registered for Kind. With no
        // kind entry it stays VALUE_0.
        se.kind = kindCode != null ? ServiceRegistry.getInstance(Kind.class).parse(kindCode.describe()) : Kind.VALUE_0;
        // The list is created even when there are no entries, so getValues is non-null after
        // parse.
        se.items = new ResizableList<PropertyValue>();

        Code cod = ruleset.getValue(IndexedConstants.VALUE_298);
        if (cod != null)
        {
            // A present entry must be a CodeList, or the cast throws.
            CodeList codeList = (CodeList)cod;

            Cursor<Code> enumerator = codeList.iterator();
            try
            {
                while (enumerator.hasNext())
                {
                    Code current = enumerator.next();
                    // Entries that are not URLs are skipped. A list of two URLs and one other code
                    // yields two values, in list order.
                    if (Conversions.isInstanceOf(current, Url.class))
                    {
                        PropertyValue propertyValue = new PropertyValue();
                        propertyValue.setValue(((Url)current).name());
                        se.items.add(propertyValue);
                    }
                }
            }
            finally
            {
                // The cursor is disposed in a finally block, so this also happens when the loop
                // throws, but only when the cursor is a disposable iterator.
                if (Conversions.isTypedIterator(enumerator, Disposable2.class))
                {
                    enumerator.dispose();
                }
            }
        }

        return se;
    }
}
