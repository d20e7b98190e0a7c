/*
 * Single-method callback that receives one untyped object.
 */
package app.forms.fonts.core;

interface Callback {
    void accept(Object obj);
}
