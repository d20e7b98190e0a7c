/*
 * Wraps the ten bytes of a PANOSE font classification and reads each byte as an unsigned code. The
 * constructor checks the array once. After that, every getter reads one fixed index, from family
 * type at 0 to x-height at 9. toString turns each code into a name through BitFlags.nameOf, using
 * the value class of this package that matches the byte. The array is kept as given, not copied,
 * so later writes by the caller show through the getters.
 */
package app.forms.core.typography.fonts.tables.panose;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.imaging.core.BitFlags;

public class Panose
{
    /**
     * Holds exactly ten entries once construction succeeds, and nothing in this class reassigns
     * it.
     */
    private byte[] data;

    public Panose ( byte[] bytes ) {
        if ( bytes
                == null ) {
            throw new ArgumentNullException ( "data" );
        }
        // Any other length, such as an empty array or an eleven-byte one, is rejected before the
        // field is set.
        if ( bytes
                .length != 10 ) {
            throw new ArgumentException ( "data" );
        }
        data	= bytes;
    }

    public int getSerifStyle() {
        // Masking with 0xff turns the signed byte into the range 0 to 255, so a stored -1 (0xFF)
        // reads as 255, not -1. The same mask is used in every getter.
        return data[1]
                & 0xff;
    }

    public int getFamilyType() {
        return data[0]
                & 0xff;
    }

    public int getXHeight() {
        return data[9]
                & 0xff;
    }

    public int getProportion() {
        return data[3]
                & 0xff;
    }

    public int getWeight() {
        return data[2]
                & 0xff;
    }

    public int getArmStyle() {
        return data[6]
                & 0xff;
    }

    public int getLetterform() {
        return data[7]
                & 0xff;
    }

    public int getStrokeVariation() {
        return data[5]
                & 0xff;
    }

    public int getContrast() {
        return data[4]
                & 0xff;
    }

    @Override
    public String toString() {
        // Entries are listed in byte-index order, 0 to 9, not in the order the getters appear in
        // this class. Each entry is followed by FolderLocator.osName.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append ( "FamilyType: "
                + BitFlags.nameOf ( FamilyType.class, getFamilyType() ) ).append ( FolderLocator.osName );
        stringBuilder.append ( "SerifStyle: "
                + BitFlags.nameOf ( SerifStyle.class, getSerifStyle() ) ).append ( FolderLocator.osName );
        stringBuilder.append ( "Weight: "
                + BitFlags.nameOf ( Weight.class, getWeight() ) ).append ( FolderLocator.osName );
        stringBuilder.append ( "Proportion: "
                + BitFlags.nameOf ( Proportion.class, getProportion() ) ).append ( FolderLocator.osName );
        stringBuilder.append ( "Contrast: "
                + BitFlags.nameOf ( Contrast.class, getContrast() ) ).append ( FolderLocator.osName );
        stringBuilder.append ( "StrokeVariation: "
                + BitFlags.nameOf ( StrokeVariation.class, getStrokeVariation() ) ).append ( FolderLocator.osName );
        stringBuilder.append ( "ArmStyle: "
                + BitFlags.nameOf ( ArmStyle.class, getArmStyle() ) ).append ( FolderLocator.osName );
        stringBuilder.append ( "Letterform: "
                + BitFlags.nameOf ( Letterform.class, getLetterform() ) ).append ( FolderLocator.osName );
        stringBuilder.append ( "Midline: "
                + BitFlags.nameOf ( Midline.class, getMidline() ) ).append ( FolderLocator.osName );
        stringBuilder.append ( "XHeight: "
                + BitFlags.nameOf ( XHeight.class, getXHeight() ) ).append ( FolderLocator.osName );
        return ( stringBuilder.toString() );
    }

    public int getMidline() {
        return data[8]
                & 0xff;
    }
}
