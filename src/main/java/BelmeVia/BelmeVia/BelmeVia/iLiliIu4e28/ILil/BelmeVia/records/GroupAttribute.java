/*
 * Adds no state or behaviour; it only forwards its Descriptor to BaseAnnotation.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public class GroupAttribute extends BaseAnnotation {
public GroupAttribute(Descriptor d) {
super(d);
}
}
