/*
 * Abstract base that adds only a public no-argument constructor to AbstractRecord.
 */
package app.forms.graphics.metafile;

public abstract class ExtRecord extends AbstractRecord
{

	public ExtRecord()
	{
		super();
	}

}
