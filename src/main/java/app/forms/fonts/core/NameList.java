/*
 * A resizable list of strings that adds no members of its own.
 */
package app.forms.fonts.core;

import app.forms.core.collections.ResizableList;

final class NameList extends ResizableList<String> {
}
