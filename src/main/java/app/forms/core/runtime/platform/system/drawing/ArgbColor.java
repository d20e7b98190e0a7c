package app.forms.core.runtime.platform.system.drawing;

import app.core.engine.drawing.colors.Color2;
import app.forms.core.util.base.TypedCollection;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteStream;

import android.graphics.Color;

/**
 * Реализует представление цвета по стандарту ARGB. Поддерживает именованные цвета из таблицы системных цветов {@code SystemColors},
 * а так же строковое представление цвета.
 */
public class ArgbColor extends TypedCollection<ArgbColor>
{
	//~ Instance fields --------------------------------------------------------------------------------------------------------------------

	/**
	 * Кешированное значение ARGB цвета. Может быть загружено из таблицы системных цветов.
	 */
	private long argb;

	/**
	 * Внутреннее представление типа цвета (флаги):
	 *
	 * <ul>
	 * <li><strong>0</strong> - цвет неопределен;
	 * <li><strong>1</strong> - значение ARGB берется из таблицы системных цветов;
	 * <li><strong>2</strong> - значение ARGB задано явно;
	 * <li><strong>4</strong> - известный цвет по ID;
	 * <li><strong>8</strong> - именованный цвет.
	 * </ul>
	 */
	short colorType;

	/**
	 * Кешированное строковое значение цвета, если метод {@code getName()} вызван ранее. Так же устанавливается известным цветам при
	 * создании.
	 */
	String cachedName;

	/**
	 * Поддерживаемая системой ссылка на цвет данного экземпляра.
	 */
	short knownColorId;

	//~ Methods ----------------------------------------------------------------------------------------------------------------------------

	/**
	 * Конвертирует экземпляр {@code ArgbColor} в другой RGB интерфейс цвета.
	 *
	 * @param  color экземпляр {@code ArgbColor} или {@code null}.
	 *
	 * @return интерфейс цвета или {@code null}.
	 */
	public static Color2 toRgbColorOrNull(ArgbColor color)
	{
		return color == null ? null : color.toRgbColor();
	}

	/**
	 * Создает новый экземпляр абсолютного непрозрачного цвета с указанными значениями красного, зеленого и синего каналов.
	 *
	 * @param  red   значение красного канала
	 * @param  green значение зеленого канала
	 * @param  blue  значение синего канала
	 *
	 * @return новый экземпляр цвета.
	 *
	 * @throws ArgumentOutOfRangeException если данные каналов не совпадают с интервалом [0..255].
	 */
	public static ArgbColor createOpaque(int red, int green, int blue)
	{
		return fromArgb(255, red, green, blue);
	}

	/**
	 * Создает новый экземпляр абсолютного цвета с указанными значениями прозрачности и красного, зеленого и синего каналов.
	 *
	 * @param  alpha значение прозрачности канала
	 * @param  red   значение красного канала
	 * @param  green значение зеленого канала
	 * @param  blue  значение синего канала
	 *
	 * @return новый экземпляр цвета.
	 *
	 * @throws ArgumentOutOfRangeException если данные каналов не совпадают с интервалом [0..255].
	 */
	public static ArgbColor fromArgb(int alpha, int red, int green, int blue)
	{
		if ((alpha > 255) || (alpha < 0))
		{
			throw ArgbColor.rangeError(alpha, "alpha");
		}
		else if ((red > 255) || (red < 0))
		{
			throw ArgbColor.rangeError(red, "red");
		}
		else if ((green > 255) || (green < 0))
		{
			throw ArgbColor.rangeError(green, "green");
		}
		else if ((blue > 255) || (blue < 0))
		{
			throw ArgbColor.rangeError(blue, "blue");
		}

		// Shifting alpha into the top bits makes the int negative when alpha is 128 or more.
		int argb = (alpha << 24) + (red << 16) + (green << 8) + blue;

		ArgbColor color = new ArgbColor();
		color.colorType = 2;
		// The int is sign-extended into the long, so an opaque color is stored as a negative
		// value, unlike resolveArgb, which loads table values masked to 32 bits.
		color.argb = argb;

		return color;
	}

	/**
	 * Создает новый экземпляр абсолютного цвета из упакованного значения ARGB.
	 *
	 * @param  argb ARGB цвет.
	 *
	 * @return новый экземпляр цвета.
	 */
	public static ArgbColor fromArgbInt(int argb)
	{
		// The unsigned shift keeps alpha within 0..255.
		return fromArgb(
			(argb >>> 24),

			((argb >>> 16) & 0x000000FF),
			((argb >>> 8) & 0x000000FF),

			(argb & 0x000000FF)
		);
	}

	/**
	 * Создает новый экземпляр цвета из другого RGB интерфейса цвета.
	 *
	 * @param  color экземпляр цвета или {@code null}.
	 *
	 * @return новый экземпляр цвета; пустой цвет, если {@code color} равен {@code null}.
	 */
	public static ArgbColor fromRgbColor(Color2 color)
	{
		// A null input gives an empty color rather than null.
		return color == null ? new ArgbColor() : ArgbColor.fromArgbInt(color.getArgb());
	}

	private static ArgumentOutOfRangeException rangeError(int value, String varName)
	{
		return new ArgumentOutOfRangeException(
			StringUtils2.format(
				"'{0}' is not a valid value for '{1}'. '{1}' should be greater or equal to 0 and less than or equal to 255.",
				value, varName
			)
		);
	}

	/**
	 * Копирует все поля этого цвета в другой экземпляр.
	 *
	 * @param other экземпляр, получающий значения.
	 *
	 * @see   #clone
	 * @see   #produce
	 */
	public void copyTo(ArgbColor other)
	{
		other.argb = argb;
		other.colorType = colorType;
		other.knownColorId = knownColorId;
		other.cachedName = cachedName;
	}

	/**
	 * Проверяет равенство двух цветов с помощью {@link #equals(Object)}.
	 *
	 * @param  x один из цветов
	 * @param  y второй цвет
	 *
	 * @return {@code true}, если цвета равны, иначе {@code false}
	 */
	public static boolean areEqual(ArgbColor x, ArgbColor y)
	{
		// Throws NullPointerException when x is null; a null y gives false.
		return x.equals(y);
	}

	/**
	 * Проверяет, равен ли заданный объект этому цвету. Сравниваются значение ARGB, тип цвета, ID известного цвета и кешированное имя.
	 *
	 * @param  obj {@link Object}, который требуется сравнить с этим цветом
	 *
	 * @return {@code true}, если заданный {@link Object} является {@link ArgbColor} с теми же значениями, в противном случае
	 *         {@code false}.
	 *
	 * @see    ArgbColor#areEqual(ArgbColor, ArgbColor)
	 * @see    #notEquals(ArgbColor, ArgbColor)
	 * @see    ByteStream#equalsNullSafe(Object, Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (ByteStream.isSameReference(null, obj))
		{
			return false;
		}
		else if (ByteStream.isSameReference(this, obj))
		{
			return true;
		}
		else if (!(obj instanceof ArgbColor))
		{
			return false;
		}

		ArgbColor other = (ArgbColor) obj;

		// Comparing the type, id and cached name means two colors with the same ARGB value but
		// different origins are not equal.
		return (other.argb == this.argb) && (other.colorType == this.colorType) &&
		(other.knownColorId == this.knownColorId) &&
		ByteStream.equalsNullSafe(other.cachedName, this.cachedName);
	}

	/**
	 * Создает и возвращает копию этого объекта с помощью {@link #produce()}.
	 *
	 * @return созданный объект.
	 */
	@Override
	public Object clone()
	{
		return this.produce();
	}

	/**
	 * Создает и возвращает полную копию этого объекта.
	 *
	 * @return полная копия этого объекта.
	 */
	@Override
	public ArgbColor produce()
	{
		ArgbColor collection = new ArgbColor();
		this.copyTo(collection);

		return collection;
	}

	/**
	 * Создает известный системный цвет с заданными каналами и идентификатором.
	 */
	static ArgbColor createKnown(int alpha, int red, int green, int blue,
		int colorId)
	{
		ArgbColor color1 = fromArgb(
			alpha, red, green, blue
		).produce();
		// Type 5 combines flags 1 and 4: a known color whose ARGB value is also treated as a table
		// entry.
		color1.colorType = 5;
		color1.cachedName = SystemColors.getColorNameAt(colorId);
		color1.knownColorId = (short) colorId;
		return color1;
	}

	/**
	 * Создает именованный непрозрачный системный цвет. Первый аргумент и имя не используются.
	 */
	static ArgbColor createNamed(int reserved, int red, int green, int blue,
		String name, int colorId)
	{
		ArgbColor color1 = createKnown(
			255, red, green, blue, colorId
		).produce();
		// Adds the named flag to the known-color flags.
		color1.colorType |= 8;
		return color1;
	}

	/**
	 * Создает и возвращает хеш-код данного цвета.
	 *
	 * @return возвращаемый тип int, представляющий хеш-код для этого цвета.
	 */
	@Override
	public int hashCode()
	{
		// Shifting knownColorId, a short, right by 16 leaves only its sign bits.
		int result = (int)(resolveArgb() ^ resolveArgb() >> 32L ^ (long)colorType ^
			(long)(knownColorId >> 16));
		if (isKnownColor()) {
			// getName may fill cachedName, so hashing can change cached state.
			result ^= getName().hashCode();
		}
		return result;
	}

	/**
	 * Возвращает цвет в представлении Android.
	 *
	 * @return цвет
	 */
	public int toAndroidColor()
	{
		// Masking undoes the sign extension of the byte getters.
		return Color.argb(getAlpha() & 0xFF, getRed() &
			0xFF, getGreen() & 0xFF, getBlue() & 0xFF);
	}

	/**
	 * Возвращает значение ARGB цвета.
	 *
	 * @return значение ARGB
	 */
	public int toArgbInt()
	{
		// Truncates to the low 32 bits, so an explicit color and its table-loaded equal give the
		// same int.
		return (int) this.resolveArgb();
	}

	/**
	 * Возвращает строковое представление данного цвета.
	 *
	 * @return возвращаемый тип String, представляющий строковое представление для данного цвета.
	 */
	@Override
	public String toString()
	{
		if (isEmpty()) {
			return "Color [Empty]";
		}
		if (isKnownColor()) {
			return "Color [" + getName() + "]";
		}
		return StringUtils2.format(
			"Color [A={0}, R={1}, G={2}, B={3}]", getAlpha() & 0xFF,
			getRed() & 0xFF, getGreen() & 0xFF, getBlue() & 0xFF);
	}

	/**
	 * Конвертирует данные цвета в другой RGB интерфейс цвета.
	 *
	 * @return цвет.
	 */
	public Color2 toRgbColor()
	{
		return new Color2(getAlpha() & 0xFF, getRed() &
			0xFF, getGreen() & 0xFF, getBlue() & 0xFF);
	}

	/**
	 * Возвращает значение канала прозрачности цвета.
	 *
	 * @return значение по интервалу [0..255].
	 */
	public byte getAlpha()
	{
		return (byte) ((this.resolveArgb() >> 24) & 0xFF);
	}

	/**
	 * Возвращает значение канала красного цвета цвета.
	 *
	 * @return значение по интервалу [0..255].
	 */
	public byte getRed()
	{
		return (byte) ((this.resolveArgb() >> 16) & 0xFF);
	}

	/**
	 * Возвращает значение канала зеленого цвета цвета.
	 *
	 * @return значение по интервалу [0..255].
	 */
	public byte getGreen()
	{
		return (byte) ((this.resolveArgb() >> 8) & 0xFF);
	}

	/**
	 * Возвращает значение канала синего цвета цвета.
	 *
	 * @return значение по интервалу [0..255].
	 */
	public byte getBlue()
	{
		return (byte) (this.resolveArgb() & 0xFF);
	}

	/**
	 * Возвращает осмысленное строковое представление цвета. Для неименованных цветов метод вернет эквивалент {@code toArgbInt()} в
	 * шестнадцатеричном формате.
	 *
	 * @return строковое представление.
	 */
	public String getName()
	{
		if (this.cachedName == null)
		{
			// The result is cached, so later changes to the ARGB value do not update the name.
			this.cachedName = (this.isKnownColor() ? SystemColors.getColorName(this.knownColorId) : StringUtils2.format("{0:x}", this.toArgbInt()));
		}

		return this.cachedName;
	}

	/**
	 * Проверяет определение этого цвета.
	 *
	 * @return {@code true} если цвет "пустой" (не определен); иначе {@code false}.
	 */
	public boolean isEmpty()
	{
		return this.colorType == 0x0;
	}

	/**
	 * Проверяет, идентифицирован ли этот цвет системным ID.
	 *
	 * @return {@code true} если это известный цвет, иначе {@code false}
	 */
	public boolean isKnownColor()
	{
		// True for flag 1 or 4, so createKnown colors count as known.
		return (this.colorType & (0x1 | 0x4)) != 0;
	}

	/**
	 * Проверяет, берется ли значение ARGB из таблицы системных цветов.
	 *
	 * @return {@code true} если значение ARGB загружается по ID, иначе {@code false}
	 */
	public boolean isValueLoaded()
	{
		return (this.colorType & 0x1) != 0;
	}

	/**
	 * Возвращает значение ARGB, при необходимости загружая его из таблицы системных цветов.
	 *
	 * @return значение ARGB
	 */
	private long resolveArgb()
	{
		// A loaded color whose stored value is zero is looked up again on each call.
		if ((this.argb == 0) && this.isValueLoaded())
		{
			// Masked to the unsigned 32-bit range.
			this.argb = (SystemColors.getColor(this.knownColorId).toArgbInt() & 0xFFFFFFFFL);
		}

		return this.argb;
	}

	/**
	 * Вызывает {@link #areEqual(ArgbColor, ArgbColor)}, а затем инвертирует результат.
	 *
	 * @param   x один из цветов
	 * @param   y другой цвет
	 *
	 * @return  true когда цвета не равны; иначе false
	 *
	 * @see     #equals(Object)
	 */
	public static boolean notEquals(ArgbColor x, ArgbColor y)
	{
		return !areEqual(x, y);
	}

	//~ Static fields/initializers ---------------------------------------------------------------------------------------------------------

	/**
	 * Empty ARGB color (without value):
	 *
	 * <pre>
	 * colorType = 0;
	 * argb = 0;
	 * knownColorId = 0;
	 * cachedName = null;
	 * </pre>
	 */
	public static ArgbColor EMPTY = new ArgbColor();

	public static ArgbColor getKnownColor27() {
		return SystemColors.getColor(27);
	}

	public static ArgbColor getKnownColor35() {
		return SystemColors.getColor(35);
	}

	public static ArgbColor getKnownColor78() {
		return SystemColors.getColor(78);
	}

	public static ArgbColor getKnownColor95() {
		return SystemColors.getColor(95);
	}

	public static ArgbColor getKnownColor164() {
		return SystemColors.getColor(164);
	}
}
