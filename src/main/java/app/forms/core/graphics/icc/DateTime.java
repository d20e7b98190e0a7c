/*
 * Holds the six date and time parts of a profile timestamp as public mutable ints. It also
 * provides field-by-field copying, value equality and a bracketed text form. copy, clone and
 * produce each return a fresh instance filled through copyTo, so the result is independent of the
 * source. ProfileHeader calls copyTo to overwrite its own embedded DateTime.
 */
package app.forms.core.graphics.icc;

import app.forms.runtime.core.system.ByteStream;
import app.forms.lib.core.system.text.TextBuilder;

class DateTime extends app.forms.runtime.core.system.Producer<DateTime> {
    public int year;
    public int month;
    public int day;
    public int hours;
    public int minutes;
    public int seconds;

    public DateTime() {
    }

    /**
     * Overwrites every field of an existing target, which must be non-null; the target object
     * itself is kept, not replaced.
     */
    public final void copyTo(DateTime value) {
        value.year = this.year;
        value.month = this.month;
        value.day = this.day;
        value.hours = this.hours;
        value.minutes = this.minutes;
        value.seconds = this.seconds;
    }

    public final DateTime copy() {
        DateTime result = new DateTime();
        this.copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public Object produce() {
        return this.copy();
    }

    @Override
    public boolean equals(Object obj) {

        // A null argument returns false before the type test is reached.
        if (ByteStream.isSameReference(null, obj)) {
            return false;
        }

        if (ByteStream.isSameReference(this, obj)) {
            return true;
        }

        if (!(obj instanceof DateTime)) {
            return false;
        }
        // The instanceof check above guarantees the cast yields a non-null DateTime.
        DateTime val = (DateTime) ((obj instanceof DateTime) ? obj : null);
        // Two instances are equal only when all six fields match.
        return (((((val.year == this.year) && (val.month == this.month)) && (val.day == this.day)) && (val.hours == this.hours)) && (val.minutes == this.minutes)) && (val.seconds == this.seconds);
    }

    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder();

        // Each part is written as Name=value, and the whole text is wrapped in one pair of square
        // brackets.
        sb.appendFormat("[Year={0};", this.year);
        sb.appendFormat(" Month={0};", this.month);
        sb.appendFormat(" Day={0};", this.day);
        sb.appendFormat(" Hours={0};", this.hours);
        sb.appendFormat(" Minutes={0}", this.minutes);
        sb.appendFormat(" Seconds={0}]", this.seconds);
        return sb.toString();
    }

}
