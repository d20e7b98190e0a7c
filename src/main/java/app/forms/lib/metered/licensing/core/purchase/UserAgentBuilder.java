package app.forms.lib.metered.licensing.core.purchase;

import imaging.sdk.core.framework.internal.shared.processing.NameHolder;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class UserAgentBuilder
{
	public static String getUserAgent()
	{
		// Only when the primary name is present and starts with this value under comparison mode 2
		// is a combined agent built.
		if ((!StringUtils2.isNullOrEmpty(NameHolder.primaryName))
				&& StringUtils2.startsWithComparison(NameHolder.primaryName, "Aspose.Imaging", (short) 2))
		{
			// An empty secondary name falls through to the fixed default agent.
			if (!StringUtils2.isNullOrEmpty(NameHolder.secondaryName))
				return StringUtils2.concatAll(NameHolder.primaryName, " ", NameHolder.secondaryName);
		}
		return "Aspose.Metered 1.0";
	}
}
