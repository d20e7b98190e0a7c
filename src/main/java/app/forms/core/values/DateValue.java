/*
 * Holds a date-time value and renders it as text for getEncodingName, using the format pattern
 * recorded when the value was read. The BlockCodec constructor stores a copy with a fixed
 * date-only pattern. The string constructor tries parseWithFormats on the whole string, then a
 * split at 'T' into date and time-span parts, and throws ArgumentException when neither path sets
 * the value.
 */
package app.forms.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TimeSpan;

public final class DateValue extends pdf.engine.core.common.encoding.AbstractNamedEncoding {
    private BlockCodec parser;
    /**
     * Tried first to last by parseWithFormats, and the first format that parses wins and becomes
     * the output pattern.
     */
    private final String[] formats;
    private String pattern;

    /**
     * Stores value.copy() through setParser; output from this constructor always uses the pattern
     * yyyy-MM-dd.
     */
    public DateValue(BlockCodec value) {
        this.formats = new String[] {
            "yyyy",
            "yyyy-MM",
            "yyyy-MM-dd",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-ddTHH:mmTZD",
            "yyyy-MM-ddTHH:mm:ssTZD",
            "yyyy-MM-ddTHH:mm:ss.sTZD",
            "yyyy-MM-ddTHH:mm:ss",
        };
        this.parser = new BlockCodec();
        setParser(value);
        this.pattern = "yyyy-MM-dd";
    }

    public DateValue(String dateString) {
        this.formats = new String[] {
            "yyyy",
            "yyyy-MM",
            "yyyy-MM-dd",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-ddTHH:mmTZD",
            "yyyy-MM-ddTHH:mm:ssTZD",
            "yyyy-MM-ddTHH:mm:ss.sTZD",
            "yyyy-MM-ddTHH:mm:ss",
        };
        this.parser = new BlockCodec();
        if (StringUtils2.isNullOrEmpty(dateString)) {
            throw new ArgumentNullException("dateString");
        }
        // Single-element arrays act as out parameters so parseWithFormats can hand back both the
        // value and the matched pattern; this.pattern is still null at this point.
        BlockCodec value = new BlockCodec();
        BlockCodec[] valueRef = {value};
        String[] patternRef = {this.pattern};
        boolean parsed = parseWithFormats(dateString, valueRef, patternRef);
        valueRef[0].copyTo(value);
        this.pattern = patternRef[0];
        boolean valid = false;
        // Fallback when neither the format list nor the culture parse accepts the whole string: an
        // input of the form date T time must split at 'T' into exactly two parts, with the date
        // part parsed alone and the time part handled below.
        if (!parsed) {
            String currentDTPrefix = StringUtils2.repeatChar('T', 1);
            if (StringUtils2.contains(dateString, currentDTPrefix)) {
                String[] dateTimeParts = StringUtils2.splitByChars(dateString, 'T');
                if (dateTimeParts.length == 2) {
                    BlockCodec dateValue = new BlockCodec();
                    BlockCodec[] dateValueRef = {dateValue};
                    String[] datePattern = {null};
                    boolean dateParsed = parseWithFormats(dateTimeParts[0], dateValueRef, datePattern);
                    dateValueRef[0].copyTo(dateValue);
                    if (dateParsed) {
                        if (!StringUtils2.contains(dateTimeParts[1], StringUtils2.repeatChar('-', 1))) {
                            // The time part, read as a TimeSpan, is added to the parsed date;
                            // pattern stays null from the failed first attempt, so getEncodingName
                            // later uses toString.
                            setParser(dateValue.addTimeSpan(TimeSpan.parse(dateTimeParts[1])));
                            valid = true;
                        } else {
                            // A '-' in the time part is taken as a zone offset separator, and the
                            // pattern switches to the zone-bearing format.
                            this.pattern = "yyyy-MM-ddTHH:mm:ssTZD";
                            String[] timeParts = StringUtils2.splitByChars(dateTimeParts[1], '-');
                            if (timeParts.length == 2) {
                                TimeSpan zoneOffset = new TimeSpan();
                                try {
                                    TimeSpan.parse(timeParts[1]).copyTo(zoneOffset);
                                } catch (RuntimeException e) {
                                    // an offset that cannot be parsed is ignored
                                }
                            }
                        }
                    }
                }
            }
        } else {
            setParser(value.copy());
            valid = true;
        }
        // Reached with valid still false on every path except a full-string parse or a date plus a
        // time part without '-'.
        if (!valid) {
            throw new ArgumentException(StringUtils2.format("Invalid date format: {0}", dateString), "dateString");
        }
    }

    /**
     * Resets the outputs to MinValue and null, then tries each entry of formats with the current
     * culture. If none matches, parseWithStyle is tried with style flags 128 and, on success, the
     * pattern yyyy-MM-ddTHH:mm:ssZ is recorded. Returns false only when that last parse throws a
     * RuntimeException.
     */
    private boolean parseWithFormats(String dateString, BlockCodec[] valueRef, String[] patternRef) {
        BlockCodec.MinValue.copyTo(valueRef[0]);
        patternRef[0] = null;
        BlockCodec parsed = new BlockCodec();
        for (String currentFormat : this.formats) {
            // Lets tryParseSingle hand its parsed value back through the array slot.
            BlockCodec[] parsedRef = {parsed};
            boolean success = BlockCodec.tryParseSingle(dateString, currentFormat, CharsetUtil.getCurrentCulture(), 0, parsedRef);
            parsed = parsedRef[0];
            if (success) {
                patternRef[0] = currentFormat;
                parsed.copyTo(valueRef[0]);
                return true;
            }
        }
        try {
            BlockCodec.parseWithStyle(dateString, CharsetUtil.getCurrentCulture(), 128).copyTo(parsed);
        } catch (RuntimeException e) {
            return false;
        }
        patternRef[0] = "yyyy-MM-ddTHH:mm:ssZ";
        parsed.copyTo(valueRef[0]);
        return true;
    }

    private void setParser(BlockCodec value) {
        this.parser = value.copy();
    }

    /**
     * A null pattern, left by the date-plus-time path, falls back to toString; otherwise the value
     * is formatted with the recorded pattern.
     */
    @Override
    public final String getEncodingName() {
        String str = this.pattern;
        if (str == null) {
            return this.parser.copy().toString();
        }
        return this.parser.copy().format(str);
    }
}
