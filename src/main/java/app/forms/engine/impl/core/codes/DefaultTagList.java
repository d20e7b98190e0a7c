package app.forms.engine.impl.core.codes;

/**
 * The tag list of every TIFF mode other than 0 and 1; it keeps the codes of CodeTable.
 */
public class DefaultTagList extends CodeTable {
}
