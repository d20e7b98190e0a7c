/*
 * Declares an abstract source that builds font info from a name and score and finds font families
 * by name.
 */
package app.forms.document.text.fonts.opentype;

public abstract class BlockCopier {

    public BlockCopier() {

        super();

    }//-- END BlockCopier(BlockCopier)

    public abstract FontInfo create(final String name, final int score);

    public abstract FontFamily lookup(final String name);

}//-- END BlockCopier
