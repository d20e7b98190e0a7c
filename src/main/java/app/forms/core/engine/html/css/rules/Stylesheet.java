/*
 * Builds lookup tables over the registered ArgumentBinder commands and loads style text through a
 * SelectorParser bound to this sheet. The constructor walks the command list once and uses each
 * binder's position as its index. From that it fills tables from index to binder, name to index,
 * handler to binder, handler to index and index to handler. It also fills an index-to-flag table
 * marking which binders are ShorthandProperty instances. The accessors are direct reads of these
 * tables, so they only cover indices, names and handlers seen during construction.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.collections.IndexedList;
import app.forms.core.collections.ResizableList;
import app.forms.core.runtime.model.base.types.Marker;
import app.forms.core.runtime.model.base.types.Resolution;
import app.forms.core.engine.impl.store.IntCache;
import app.forms.core.engine.impl.store.KeyedStore;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.engine.style.css.parser.ErrorHandler;
import app.forms.engine.style.css.parser.NullErrorHandler;
import app.forms.engine.style.css.parser.SelectorParser;
import app.forms.core.graphics.styling.css.resolvers.ArgumentBinder;
import app.forms.core.graphics.styling.css.resolvers.ShorthandProperty;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.internal.common.css.PropertyStore;
import app.forms.engine.internal.common.css.StyleSource;

public class Stylesheet implements SheetLoader {
    public static final CharsetUtil defaultLocale = new CharsetUtil("en-US");
    private ErrorHandler parser = NullErrorHandler.getInstance();
    private final ResizableList<?> items = new ResizableList();
    private StyleSource lexer = new StyleSource();
    private Marker marker;
    private final RawFilter root;
    private StringCache<Integer> nameIndex;
    private IntCache<ArgumentBinder> rulesByIndex;
    private KeyedStore<IndexedConstants, ArgumentBinder> ruleByHandler;
    private KeyedStore<IndexedConstants, Integer> indexByHandler;
    private KeyedStore<Integer, IndexedConstants> handlerByIndex;
    private IntCache<Boolean> enabled;
    private PropertyStore propertyStore;
    private ByteSink cache;
    private ValueSet valueSet;
    private final int rootIndex;

    public Stylesheet(Marker marker, RawFilter root) {
        this.marker = marker;
        this.root = root;
        // The registry object is created and dropped before the static getCommands call, so its
        // constructor runs before the list is read.
        new CommandRegistry();
        IndexedList<ArgumentBinder> commands = CommandRegistry.getCommands();
        this.nameIndex = new StringCache(-1);
        this.rulesByIndex = new IntCache();
        this.ruleByHandler = new KeyedStore();
        this.indexByHandler = new KeyedStore(-1);
        this.handlerByIndex = new KeyedStore();
        this.enabled = new IntCache();
        int size = commands.size();

        for(int i = 0; i < size; ++i) {
            ArgumentBinder rule = (ArgumentBinder)commands.getAt(i);
            this.rulesByIndex.put(i, rule);
            this.nameIndex.put(rule.getName(), i);
            this.ruleByHandler.put(rule.getHandler(), rule);
            this.indexByHandler.put(rule.getHandler(), i);
            this.handlerByIndex.put(i, rule.getHandler());
            // The flag is true exactly when the binder is a ShorthandProperty, so isEnabled(i)
            // answers that question for binder i.
            this.enabled.put(i, Conversions.isInstanceOf(rule, ShorthandProperty.class));
        }

        this.propertyStore = new PropertyStore(this.lexer);
        this.cache = new ByteSink();
        this.valueSet = new ValueSet(this);
        // This must run after the loop because indexOfRule reads the handler-to-index table that
        // the loop fills.
        this.rootIndex = this.indexOfRule(IndexedConstants.VALUE_111);
    }

    @Override
    public Resolution loadSheet(String contents) {
        // Each call gets a fresh parser bound to this sheet, so no parser state carries over
        // between calls.
        SelectorParser parser = new SelectorParser(this);
        return parser.parseString(contents);
    }

    public String getRuleText(int rule) {
        ArgumentBinder cr = (ArgumentBinder)this.rulesByIndex.get(rule);
        // This is the reverse of indexOfName for any index registered in the constructor.
        return cr.getName();
    }

    public ByteSink getCache() {
        return this.cache;
    }

    public int getRuleCount() {
        return this.rulesByIndex.size();
    }

    public ArgumentBinder getRuleAt(int index) {
        return (ArgumentBinder)this.rulesByIndex.get(index);
    }

    public int indexOfRule(IndexedConstants rule) {
        // Returns the position that this handler's binder had in the command list; the cast
        // unboxes the stored Integer.
        return (Integer)this.indexByHandler.get(rule);
    }

    public ArgumentBinder getRuleFor(IndexedConstants rule) {
        return (ArgumentBinder)this.ruleByHandler.get(rule);
    }

    public boolean isEnabled(int ruleIndex) {
        return (Boolean)this.enabled.get(ruleIndex);
    }

    public int indexOfName(String name) {
        return (Integer)this.nameIndex.get(name);
    }

    public ErrorHandler getParser() {
        return this.parser;
    }

    public RuleHolder getRoot() {
        // The constructor accepts any RawFilter, but this cast succeeds only when that object is a
        // RuleHolder; any other type throws ClassCastException here.
        return (RuleHolder)this.root;
    }
}
