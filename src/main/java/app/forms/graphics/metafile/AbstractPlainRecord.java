/*
 * Abstract EmfRecord subclass that adds no fields or methods to its parent.
 */
package app.forms.graphics.metafile;

abstract class AbstractPlainRecord extends EmfRecord
{

}
