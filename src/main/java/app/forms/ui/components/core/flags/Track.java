/*
 * Defines five Track values with codes 0 to 4, labelled once every constant is assigned; the
 * no-arg constructor is public.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Track extends BitFlags<Track> {
    public static final Track VALUE_0 = new Track(0);

    public static final Track VALUE_1 = new Track(1);

    public static final Track VALUE_2 = new Track(2);

    public static final Track VALUE_3 = new Track(3);

    public static final Track VALUE_4 = new Track(4);

    static {initLabels(Track.class);}

    public Track() {}

    private Track(int code) {super(code);}
}
