/*
 * Defines the chunk identifiers as consecutive Integer constants from 0 to 23. When the class is
 * initialised, it registers a ChunkIdTable with BitFlags, which pairs each constant with its
 * display name.
 */
package lib.imaging.internal.core.formats.common.djvu;

import app.forms.imaging.core.BitFlags;

public final class ChunkId extends BitFlags
  {
    /**
     * A private constructor means the class is only used through its static constants.
     */
    private ChunkId()
      {
      }

    public static final Integer UNKNOWN = 0;
    public static final Integer FORM = 1;
    public static final Integer FORM_DJVM = 2;
    public static final Integer FORM_DJVU = 3;
    public static final Integer FORM_DJVI = 4;
    public static final Integer FORM_THUM = 5;
    public static final Integer DIRM = 6;
    public static final Integer NAVM = 7;
    public static final Integer ANTA = 8;
    public static final Integer ANTZ = 9;
    public static final Integer TXTA = 10;
    public static final Integer TXTZ = 11;
    public static final Integer DJBZ = 12;
    public static final Integer SJBZ = 13;
    public static final Integer FG44 = 14;
    public static final Integer BG44 = 15;
    public static final Integer TH44 = 16;
    public static final Integer WMRM = 17;
    public static final Integer FGBZ = 18;
    public static final Integer INFO = 19;
    public static final Integer INCL = 20;
    public static final Integer BGJP = 21;
    public static final Integer FGJP = 22;
    public static final Integer SMMR = 23;

    static
      {
        // This static block runs after the constant initialisers above it, because Java runs
        // static initialisers in textual order, so ChunkIdTable reads fully assigned values.
        BitFlags.register(new ChunkIdTable(ChunkId.class, Integer.class));
      }
  }
