/*
 * Pairs the wrapped Descriptor with an ArrayBase link, an index and a limit, none of them
 * validated, plus two flag readers.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.common.runtime.interop.system.core.ArrayBase;

public class LinkAttribute extends BaseField {
private int index;
private app.forms.common.runtime.interop.system.core.ArrayBase link;
private int limit;

public LinkAttribute(Descriptor d) {
super(d);
}

public final app.forms.common.runtime.interop.system.core.ArrayBase getLink() {
return link;
}

public final int getIndex() {
return index;
}

/**
 * isFlagB reads index 15 and isFlagA reads index 14, so the letters do not follow index order.
 */
public final boolean isFlagB() {
return hasFlag(15);
}

public final void setLimit(int value) {
limit = value;
}

public final boolean isFlagA() {
return hasFlag(14);
}

public final void setLink(app.forms.common.runtime.interop.system.core.ArrayBase value) {
link = value;
}

public final void setIndex(int value) {
index = value;
}

public final int getLimit() {
return limit;
}
}
