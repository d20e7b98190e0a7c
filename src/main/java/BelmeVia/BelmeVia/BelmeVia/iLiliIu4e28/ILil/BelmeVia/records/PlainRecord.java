/*
 * BaseAttribute subtype that adds nothing beyond a constructor taking a Descriptor.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public class PlainRecord
extends BaseAttribute {
    public PlainRecord(Descriptor bucked) {
        super(bucked);
    }
}
