/*
 * Abstract subclass of Record that adds only a public no-argument constructor.
 */
package app.forms.graphics.metafile;

public abstract class AbstractRecord2 extends Record {

   public AbstractRecord2() {
   }
}
