package app.imaging.engine.image.raster.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one shared text converter per flag or enum type, so style values can be read from and
 * written to their keyword text.
 */
public final class ServiceRegistry
{
	/**
	 * A plain HashMap. All access goes through the synchronized getInstance.
	 */
	private static final Map<Class<?>, Converter<?>> converters = new HashMap<Class<?>, Converter<?>>();

	private ServiceRegistry()
	{
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T> Converter<T> getInstance(Class<T> type)
	{
		// The cast holds because each converter is stored under its own type.
		Converter<T> converter = (Converter<T>) converters.get(type);
		if (converter == null)
		{
			converter = new Converter<T>(type);
			converters.put(type, converter);
		}
		return converter;
	}
}
