/*
 * Holds a weight, an ArrayBase link, a count and an index for the wrapped Descriptor, and reads
 * four flag indices through hasFlag.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.common.runtime.interop.system.core.ArrayBase;

public class PdfWriter extends BaseField {
private float weight;
private app.forms.common.runtime.interop.system.core.ArrayBase link;
private int count;
private int index;

public PdfWriter(Descriptor d) {
super(d);
}

public final void setWeight(float value) {
weight = value;
}

/**
 * The four flag readers use indices 15, 14, 13 and 11 for F, D, C and B respectively.
 */
public final boolean isFlagF() {
return hasFlag(15);
}

public final app.forms.common.runtime.interop.system.core.ArrayBase getLink() {
return link;
}

public final float getWeight() {
return weight;
}

public final int getCount() {
return count;
}

public final void setLink(app.forms.common.runtime.interop.system.core.ArrayBase value) {
link = value;
}

public final int getIndex() {
return index;
}

public final boolean isFlagD() {
return hasFlag(14);
}

/**
 * Stores the count as given, with no range check.
 */
public final void updateCount(int value) {
count = value;
}

public final void setIndex(int value) {
index = value;
}

public final boolean isFlagC() {
return hasFlag(13);
}

public final boolean isFlagB() {
return hasFlag(11);
}
}
