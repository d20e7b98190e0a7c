package app.forms;

import app.forms.core.util.base.StringIndex;

final class FreeTextClassifier
{
	private static final StringIndex freeTextPair = new StringIndex("FreeTextCallout", "FreeTextTypeWriter");

	// Maps the free-text subtype name to its numeric kind; 0 when the name is not known.
	public static int classify(String aiSub)
	{
		switch (freeTextPair.indexOf(aiSub))
		{
			case 0:
				return 1;
			case 1:
				return 2;
		}
	
		return 0;
	}
}
