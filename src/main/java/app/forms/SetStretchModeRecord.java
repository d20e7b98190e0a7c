package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import app.forms.common.runtime.interop.system.core.StringUtils2;

// / <summary>
// / Represents the state array from the form field.
// / </summary>
final class SetStretchModeRecord extends AbstractOptionHolder {

  // / <summary>
  // / Creates a new state array instance.
  // / </summary>
  // / <param name="engineField">The engine dictionary.</param>
  // / <param name="parent">The owning form field.</param>
  SetStretchModeRecord(PdfDictionary engineField, ConversionSettings parent) {
    super(engineField, parent);
  }

  // / <summary>
  // / Returns the number of states within the state array.
  // / </summary>
  /** The field's Opt array, or null. */
  private SequenceNode getArray() {
    return readOptions(dictionary);
  }

  @Override
  public final int count() {
    SequenceNode array = getArray();
    // With no array the count is 0 rather than an error.
    return (array != null) ? array.getCount() : 0;
  }

  // / <summary>
  // / Returns the entry with the given name.
  // / </summary>
  // / <param name="name">The entry name.</param>
  // / <returns>The matching entry, or null.</returns>
  @Override
  public final FieldStateCheck findField(String name) {
    // Positions are counted from 1 and advance for every item, null ones included, so a match
    // reports its place in the array.
    int page = 1;
    if (getArray() != null) {
      for (Object entry : getArray()) {
        PdfObject item = (PdfObject) entry;
        if (item != null) {
          // A string entry matches when its string value equals the name; equalsNullable also lets
          // two nulls match.
          if (item.isString() && StringUtils2.equalsSafe(item.asString().getText(), name)) {
            // The limit is checked against the position before the match is returned.
            Document.ensureWithinLimit(dictionary, page);
            return new PageStateCheck(dictionary, page, settings);
          } else if (item.isArray()) {
            // An array entry of one element matches on that element; an entry of two matches on
            // either element; other lengths never match.
            if (item.asArray().getCount() == 1) {
              if (item.asArray().getNodeAt(0) != null && StringUtils2.equalsSafe(item.asArray().getNodeAt(0).asString().getText(),
                  name)) {
                Document.ensureWithinLimit(dictionary, page);
                return new PageStateCheck(dictionary, page, settings);
              }
            } else if (item.asArray().getCount() == 2 && ((item.asArray().getNodeAt(0) != null && StringUtils2.equalsSafe(item.asArray().getNodeAt(0).asString().getText(), name))
                || (item.asArray().getNodeAt(1) != null && StringUtils2.equalsSafe(
                    item.asArray().getNodeAt(1).asString().getText(), name)))) {
              Document.ensureWithinLimit(dictionary, page);
              return new PageStateCheck(dictionary, page, settings);
            }
          }
        }
        ++page;
      }
    }
    // Null when the array is missing or no entry matches.
    return null;
  }

  // / <summary>
  // / Returns the entry at the given index.
  // / </summary>
  // / <param name="index">The index of the entry.</param>
  // / <returns>The entry.</returns>
  @Override
  public final FieldStateCheck fieldAt(int index) {
    // The index is passed through as given, without the limit check that findField applies.
    return new PageStateCheck(dictionary, index, settings);
  }
}
