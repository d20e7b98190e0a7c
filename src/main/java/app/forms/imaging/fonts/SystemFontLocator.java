package app.forms.imaging.fonts;

import app.forms.compat.runtime.system.threading.ManagedThread;
import app.forms.runtime.core.system.OperatingSystem;
import app.forms.port.system.core.io.FileSystem;
import app.forms.core.net.compat.system.globalization.Asn1Object;

/** 
 Locates system font resources.
*/
public final class SystemFontLocator
{
	/** 
	 Gets which platform of font is required by the current platform.
	 
	 @return The font platform identifier.
	*/
	public static int platformId()
	{
		int platform = OperatingSystem.detect().getPlatformId();
		switch (platform)
		{
			case 0 :
			case 1 :
			case 2 :
			case 3 :
			{
				return 0;
			}

			case 4 :
			{
				return 1;
			}

			case 6 :
			{
				return 2;
			}

			case 9 :
			{
				return 3;
			}

			default :
			{
				throw new UnsupportedOperationException("Unsupported Platform, pid: " + platform);
			}
		}
	}

	/** 
	 Gets the path to the fonts directory below WINDIR.
	 
	 @return A string specifying the full path to the fonts directory, or an empty string if access is denied.
	*/
	public static String fontsDirectory()
	{
		try
		{
			return FileSystem.combine(OperatingSystem.getEnv("WINDIR"), "Fonts");
		}
		catch (SecurityException e)
		{
			return "";

		}
	}

	static
	{
		ManagedThread.current().getValue();
		new Asn1Object("");
	}
}
