package app.runtime.lib.dotnet.system.core.globalization;

import app.forms.core.net.compat.system.globalization.GregorianCalendar2;
import app.forms.runtime.core.system.DateTime;

/**
 * Korean calendar (Dangi years): the Gregorian calendar with years counted from 2333 BC, so
 * Gregorian 2024 is Korean 4357; one era.
 */
public class KoreanCalendar extends GregorianCalendar2 {
    /**
     * Added to every Gregorian year: 2024 + 2333 = 4357.
     */
    private static final int YEAR_OFFSET = 2333;

    @Override
    public int getYear(DateTime time) {
        return super.getYear(time) + YEAR_OFFSET;
    }

    @Override
    public Object createCopy() {
        KoreanCalendar calendar = new KoreanCalendar();
        // Only the value of getYear() is carried into the copy.
        calendar.setYear(this.getYear());
        return calendar;
    }
}
