/*
 * Holds one shared boxed Boolean constant whose value is true.
 */
package com.ixrotra.camera45;

public final class TrueHolder {
    public final static Boolean trueValue = true;
}
