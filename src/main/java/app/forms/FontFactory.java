package app.forms;

public class FontFactory extends AbstractContext 
	{
	/**
	 * Returns a new Helvetica font instance.
	 */
	public static ToggleModel helvetica ()
		{
		// Returns a copy so that changes made by a caller do not reach the loaded font.
		return TileConfig.load ( "Helvetica" ).copy () ;
		}

	}
