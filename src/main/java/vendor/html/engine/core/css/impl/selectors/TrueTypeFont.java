/*
 * Builds Action conditions for CSS selectors through one shared, field-less instance. Three
 * private helpers fix the type code for plain pseudo-classes, attribute tests and nth-style
 * pseudo-classes; each public method only picks the name, operator or argument. The pseudo-class
 * name stored here is the exact text render() writes after the colon.
 */
package vendor.html.engine.core.css.impl.selectors;

import app.forms.core.engine.common.css.AnPlusBParser;
import app.forms.engine.style.css.values.DoubleBits;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the conditions of CSS selectors (ids, classes, attribute tests, pseudo-classes).
 */
public final class TrueTypeFont {
    /**
     * The factory keeps no state, so a single instance serves every caller.
     */
    private static final TrueTypeFont INSTANCE = new TrueTypeFont();

    private TrueTypeFont() {
    }

    public static TrueTypeFont instance() {
        return INSTANCE;
    }

    /**
     * A PSEUDO_CLASS condition renders through the default branch, so firstChild() prints
     * ":first-child".
     */
    private static Action pseudo(String name) {
        return new Action(Action.PSEUDO_CLASS, null, name, null, null, null, null, null);
    }

    /**
     * The operator string is copied verbatim into the CSS output between the name and the quoted
     * value.
     */
    private static Action attribute(String prefix, String name, String operator, String value) {
        return new Action(Action.ATTRIBUTE, prefix, name, operator, value, null, null, null);
    }

    private static Action nth(String name, AnPlusBParser expression) {
        return new Action(Action.NTH, null, name, null, null, expression, null, null);
    }

    /** [name] */
    public Action attributeExists(String prefix, String name) {
        // The empty operator with a null value makes render() skip both, giving "[name]" or
        // "[prefix|name]".
        return attribute(prefix, name, "", null);
    }

    /** [name=value] */
    public Action attributeEquals(String prefix, String name, String value) {
        return attribute(prefix, name, "=", value);
    }

    /** [name~=value]: value is one of the space-separated words. */
    public Action attributeIncludes(String prefix, String name, String value) {
        return attribute(prefix, name, "~=", value);
    }

    /** [name^=value] */
    public Action attributePrefix(String prefix, String name, String value) {
        return attribute(prefix, name, "^=", value);
    }

    /** [name$=value] */
    public Action attributeSuffix(String prefix, String name, String value) {
        return attribute(prefix, name, "$=", value);
    }

    /** [name|=value]: value, or value followed by "-". */
    public Action attributeDash(String prefix, String name, String value) {
        return attribute(prefix, name, "|=", value);
    }

    /** [name*=value] */
    public Action attributeSubstring(String prefix, String name, String value) {
        return attribute(prefix, name, "*=", value);
    }

    /** #id */
    public Action createIdentifier(String prefix, String id) {
        // render() writes only "#" plus the id for this type, so the prefix is kept for
        // getPrefix() but does not appear in the output.
        return new Action(Action.ID, prefix, id, null, null, null, null, null);
    }

    /** .class */
    public Action createClass(String prefix, String name) {
        return new Action(Action.CLASS, prefix, name, null, null, null, null, null);
    }

    public Action firstChild() {
        return pseudo("first-child");
    }

    public Action lastChild() {
        return pseudo("last-child");
    }

    public Action onlyChild() {
        return pseudo("only-child");
    }

    public Action firstOfType() {
        return pseudo("first-of-type");
    }

    public Action lastOfType() {
        return pseudo("last-of-type");
    }

    public Action onlyOfType() {
        return pseudo("only-of-type");
    }

    public Action root() {
        return pseudo("root");
    }

    public Action link() {
        return pseudo("link");
    }

    /**
     * The four nth methods differ only in the name written before the parenthesised expression.
     */
    public Action nthChild(AnPlusBParser expression) {
        return nth("nth-child", expression);
    }

    public Action nthLastChild(AnPlusBParser expression) {
        return nth("nth-last-child", expression);
    }

    public Action nthOfType(AnPlusBParser expression) {
        return nth("nth-of-type", expression);
    }

    public Action nthLastOfType(AnPlusBParser expression) {
        return nth("nth-last-of-type", expression);
    }

    public Action lang(List<String> languages) {
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // reach the condition; a null list fails here with a NullPointerException from that
        // constructor.
        return new Action(Action.LANG, null, "lang", null, null, null, new ArrayList<>(languages), null);
    }

    /**
     * The selector is stored as given and rendered through its getText(), e.g. ":not(" + text +
     * ")".
     */
    public Action not(DoubleBits selector) {
        return new Action(Action.NOT, null, "not", null, null, null, null, selector);
    }

    public Action enabled() {
        return pseudo("enabled");
    }

    public Action disabled() {
        return pseudo("disabled");
    }

    public Action checked() {
        return pseudo("checked");
    }

    public Action indeterminate() {
        return pseudo("indeterminate");
    }

    public Action valid() {
        return pseudo("valid");
    }

    public Action invalid() {
        return pseudo("invalid");
    }

    public Action required() {
        return pseudo("required");
    }

    public Action optional() {
        return pseudo("optional");
    }

    public Action inRange() {
        return pseudo("in-range");
    }

    public Action outOfRange() {
        return pseudo("out-of-range");
    }

    public Action readOnly() {
        return pseudo("read-only");
    }

    public Action readWrite() {
        return pseudo("read-write");
    }

    public Action dir(String direction) {
        // The direction goes into the value field, which the DIR branch of render() reads, so
        // dir("rtl") prints ":dir(rtl)".
        return new Action(Action.DIR, null, "dir", null, direction, null, null, null);
    }

    /**
     * Like the other argument-free pseudo-classes, this stores only the name, so it renders as
     * ":empty".
     */
    public Action empty() {
        return pseudo("empty");
    }
}
