package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.Ii1;

import app.forms.engine.graphics.base.convert.ArrayUtils;

/**
 * Provides predefined color palettes read from resources.
 */
public final class CdrColorPalettes {
    /**
     * Color palette 1903 C.
     */
    public static final byte[] palette1903Cyan;

    /**
     * Color palette 1903 K.
     */
    public static final byte[] palette1903Black;

    /**
     * Color palette 1903 M.
     */
    public static final byte[] palette1903Magenta;

    /**
     * Color palette 1903 Y.
     */
    public static final byte[] palette1903Yellow;

    /**
     * Color palette 1908 C.
     */
    public static final byte[] palette1908Cyan;

    /**
     * Color palette 1908 K.
     */
    public static final byte[] palette1908Black;

    /**
     * Color palette 1908 M.
     */
    public static final byte[] palette1908Magenta;

    /**
     * Color palette 1908 Y.
     */
    public static final byte[] palette1908Yellow;
    
    /**
     * Color palette 1909 A.
     */
    public static final byte[] palette1909A;

    /**
     * Color palette 1909 B.
     */
    public static final byte[] palette1909B;

    /**
     * Color palette 1909 L.
     */
    public static final byte[] palette1909L;

    /**
     * Color palette 190A C.
     */
    public static final byte[] palette190ACyan;

    /**
     * Color palette 190A K.
     */
    public static final byte[] palette190ABlack;

    /**
     * Color palette 190A M.
     */
    public static final byte[] palette190AMagenta;

    /**
     * Color palette 190A Y.
     */
    public static final byte[] palette190AYellow;

    /**
     * Color palette 190B C.
     */
    public static final byte[] palette190BCyan;

    /**
     * Color palette 190B K.
     */
    public static final byte[] palette190BBlack;

    /**
     * Color palette 190B M.
     */
    public static final byte[] palette190BMagenta;

    /**
     * Color palette 190B Y.
     */
    public static final byte[] palette190BYellow;

    /**
     * Color palette 1911 C.
     */
    public static final byte[] palette1911Cyan;

    /**
     * Color palette 1911 K.
     */
    public static final byte[] palette1911Black;

    /**
     * Color palette 1911 M.
     */
    public static final byte[] palette1911Magenta;

    /**
     * Color palette 1911 Y.
     */
    public static final byte[] palette1911Yellow;

    /**
     * Color palette 1912 C.
     */
    public static final byte[] palette1912Cyan;

    /**
     * Color palette 1912 K.
     */
    public static final byte[] palette1912Black;

    /**
     * Color palette 1912 M.
     */
    public static final byte[] palette1912Magenta;

    /**
     * Color palette 1912 Y.
     */
    public static final byte[] palette1912Yellow;

    /**
     * Color palette 1914 C.
     */
    public static final byte[] palette1914Cyan;

    /**
     * Color palette 1914 K.
     */
    public static final byte[] palette1914Black;

    /**
     * Color palette 1914 M.
     */
    public static final byte[] palette1914Magenta;

    /**
     * Color palette 1914 Y.
     */
    public static final byte[] palette1914Yellow;

    /**
     * Color palette 1915 C.
     */
    public static final byte[] palette1915Cyan;

    /**
     * Color palette 1915 K.
     */
    public static final byte[] palette1915Black;

    /**
     * Color palette 1915 M.
     */
    public static final byte[] palette1915Magenta;

    /**
     * Color palette 1915 Y.
     */
    public static final byte[] palette1915Yellow;

    /**
     * Color palette 1916 C.
     */
    public static final byte[] palette1916Cyan;

    /**
     * Color palette 1916 K.
     */
    public static final byte[] palette1916Black;

    /**
     * Color palette 1916 M.
     */
    public static final byte[] palette1916Magenta;

    /**
     * Color palette 1916 Y.
     */
    public static final byte[] palette1916Yellow;

    /**
     * Color palette 1917 C.
     */
    public static final byte[] palette1917Cyan;

    /**
     * Color palette 1917 K.
     */
    public static final byte[] palette1917Black;

    /**
     * Color palette 1917 M.
     */
    public static final byte[] palette1917Magenta;

    /**
     * Color palette 1917 Y.
     */
    public static final byte[] palette1917Yellow;

    /**
     * Color palette 191A C.
     */
    public static final byte[] palette191ACyan;

    /**
     * Color palette 191A K.
     */
    public static final byte[] palette191ABlack;

    /**
     * Color palette 191A M.
     */
    public static final byte[] palette191AMagenta;

    /**
     * Color palette 191A Y.
     */
    public static final byte[] palette191AYellow;

    /**
     * Color palette 191B C.
     */
    public static final byte[] palette191BCyan;

    /**
     * Color palette 191B K.
     */
    public static final byte[] palette191BBlack;

    /**
     * Color palette 191B M.
     */
    public static final byte[] palette191BMagenta;

    /**
     * Color palette 191B Y.
     */
    public static final byte[] palette191BYellow;

    /**
     * Color palette 191C C.
     */
    public static final byte[] palette191CCyan;

    /**
     * Color palette 191C K.
     */
    public static final byte[] palette191CBlack;

    /**
     * Color palette 191C M.
     */
    public static final byte[] palette191CMagenta;

    /**
     * Color palette 191C Y.
     */
    public static final byte[] palette191CYellow;

    /**
     * Color palette 191D C.
     */
    public static final byte[] palette191DCyan;

    /**
     * Color palette 191D K.
     */
    public static final byte[] palette191DBlack;

    /**
     * Color palette 191D M.
     */
    public static final byte[] palette191DMagenta;

    /**
     * Color palette 191D Y.
     */
    public static final byte[] palette191DYellow;

    /**
     * Color palette 191E B.
     */
    public static final byte[] palette191EB;

    /**
     * Color palette 191E G.
     */
    public static final byte[] palette191EG;

    /**
     * Color palette 191E R.
     */
    public static final byte[] palette191ER;

    /**
     * Color palette 191F B.
     */
    public static final byte[] palette191FB;

    /**
     * Color palette 191F G.
     */
    public static final byte[] palette191FG;

    /**
     * Color palette 191F R.
     */
    public static final byte[] palette191FR;

    /**
     * Color palette 1920 B.
     */
    public static final byte[] palette1920B;

    /**
     * Color palette 1920 G.
     */
    public static final byte[] palette1920G;

    /**
     * Color palette 1920 R.
     */
    public static final byte[] palette1920R;

    /**
     * Color palette 1923 C.
     */
    public static final byte[] palette1923Cyan;

    /**
     * Color palette 1923 K.
     */
    public static final byte[] palette1923Black;

    /**
     * Color palette 1923 M.
     */
    public static final byte[] palette1923Magenta;

    /**
     * Color palette 1923 Y.
     */
    public static final byte[] palette1923Yellow;

    /**
     * Color palette 1924 C.
     */
    public static final byte[] palette1924Cyan;

    /**
     * Color palette 1924 K.
     */
    public static final byte[] palette1924Black;

    /**
     * Color palette 1924 M.
     */
    public static final byte[] palette1924Magenta;

    /**
     * Color palette 1924 Y.
     */
    public static final byte[] palette1924Yellow;

    /**
     * Color palette 1925 C.
     */
    public static final byte[] palette1925Cyan;

    /**
     * Color palette 1925 K.
     */
    public static final byte[] palette1925Black;

    /**
     * Color palette 1925 M.
     */
    public static final byte[] palette1925Magenta;

    /**
     * Color palette 1925 Y.
     */
    public static final byte[] palette1925Yellow;

    /**
     * Color palette 0E0C A.
     */
    public static final byte[] palette0E0CA;

    /**
     * Color palette 0E0C B.
     */
    public static final byte[] palette0E0CB;

    /**
     * Color palette 0E0C L.
     */
    public static final byte[] palette0E0CL;

    /**
     * Color palette 0E18 A.
     */
    public static final byte[] palette0E18A;

    /**
     * Color palette 0E18 B.
     */
    public static final byte[] palette0E18B;

    /**
     * Color palette 0E18 L.
     */
    public static final byte[] palette0E18L;

    /**
     * Color palette 0E21 A.
     */
    public static final byte[] palette0E21A;

    /**
     * Color palette 0E21 B.
     */
    public static final byte[] palette0E21B;

    /**
     * Color palette 0E21 L.
     */
    public static final byte[] palette0E21L;
    
    /**
     * Color palette 0E22 A.
     */
    public static final byte[] palette0E22A;

    /**
     * Color palette 0E22 B.
     */
    public static final byte[] palette0E22B;

    /**
     * Color palette 0E22 L.
     */
    public static final byte[] palette0E22L;

    /**
     * Blue Waldo-color type mapping palette.
     */
    public static final byte[] waldoColorTypeBlue;

    /**
     * Green Waldo-color type mapping palette.
     */
    public static final byte[] waldoColorTypeGreen;

    /**
     * Red Waldo-color type mapping palette.
     */
    public static final byte[] waldoColorTypeRed;

    static {
        // Each array is read once, when the class is first initialised, and is shared by every
        // caller. The fields are final but the array contents are not, so a write through any
        // field is seen everywhere.
        palette1903Cyan = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1903C.dat");
        palette1903Black = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1903K.dat");
        palette1903Magenta = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1903M.dat");
        palette1903Yellow = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1903Y.dat");
        
        palette1908Cyan = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1908C.dat");
        palette1908Black = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1908K.dat");
        palette1908Magenta = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1908M.dat");
        palette1908Yellow = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1908Y.dat");
        
        // These groups have three channels lettered A, B and L instead of four ink channels.
        palette1909A = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1909A.dat");
        palette1909B = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1909B.dat");
        palette1909L = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1909L.dat");
        palette190ACyan = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette190AC.dat");
        palette190ABlack = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette190AK.dat");
        palette190AMagenta = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette190AM.dat");
        palette190AYellow = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette190AY.dat");
        palette190BCyan = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette190BC.dat");
        palette190BBlack = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette190BK.dat");
        palette190BMagenta = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette190BM.dat");
        palette190BYellow = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette190BY.dat");
        palette1911Cyan = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1911C.dat");
        palette1911Black = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1911K.dat");
        palette1911Magenta = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1911M.dat");
        palette1911Yellow = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1911Y.dat");
        palette1912Cyan = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1912C.dat");
        palette1912Black = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1912K.dat");
        palette1912Magenta = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1912M.dat");
        palette1912Yellow = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1912Y.dat");
        palette1914Cyan = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1914C.dat");
        palette1914Black = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1914K.dat");
        palette1914Magenta = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1914M.dat");
        palette1914Yellow = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1914Y.dat");
        palette1915Cyan = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1915C.dat");
        palette1915Black = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1915K.dat");
        palette1915Magenta = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1915M.dat");
        palette1915Yellow = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1915Y.dat");
        palette1916Cyan = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1916C.dat");
        palette1916Black = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1916K.dat");
        palette1916Magenta = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1916M.dat");
        palette1916Yellow = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1916Y.dat");
        palette1917Cyan = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1917C.dat");
        palette1917Black = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1917K.dat");
        palette1917Magenta = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1917M.dat");
        palette1917Yellow = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1917Y.dat");
        palette191ACyan = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191AC.dat");
        palette191ABlack = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191AK.dat");
        palette191AMagenta = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191AM.dat");
        palette191AYellow = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191AY.dat");
        palette191BCyan = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191BC.dat");
        palette191BBlack = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191BK.dat");
        palette191BMagenta = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191BM.dat");
        palette191BYellow = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191BY.dat");
        palette191CCyan = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191CC.dat");
        palette191CBlack = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191CK.dat");
        palette191CMagenta = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191CM.dat");
        palette191CYellow = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191CY.dat");
        palette191DCyan = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191DC.dat");
        palette191DBlack = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191DK.dat");
        palette191DMagenta = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191DM.dat");
        palette191DYellow = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191DY.dat");
        // These groups have three channels lettered B, G and R.
        palette191EB = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191EB.dat");
        palette191EG = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191EG.dat");
        palette191ER = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191ER.dat");
        palette191FB = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191FB.dat");
        palette191FG = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191FG.dat");
        palette191FR = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette191FR.dat");
        palette1920B = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1920B.dat");
        palette1920G = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1920G.dat");
        palette1920R = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1920R.dat");
        palette1923Cyan = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1923C.dat");
        palette1923Black = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1923K.dat");
        palette1923Magenta = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1923M.dat");
        palette1923Yellow = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1923Y.dat");
        palette1924Cyan = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1924C.dat");
        palette1924Black = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1924K.dat");
        palette1924Magenta = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1924M.dat");
        palette1924Yellow = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1924Y.dat");
        palette1925Cyan = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1925C.dat");
        palette1925Black = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1925K.dat");
        palette1925Magenta = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1925M.dat");
        palette1925Yellow = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette1925Y.dat");
        // The 0E groups use the same A, B and L channel letters as the 1909 group.
        palette0E0CA = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E0CA.dat");
        palette0E0CB = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E0CB.dat");
        palette0E0CL = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E0CL.dat");
        palette0E18A = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E18A.dat");
        palette0E18B = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E18B.dat");
        palette0E18L = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E18L.dat");
        palette0E21A = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E21A.dat");
        palette0E21B = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E21B.dat");
        palette0E21L = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E21L.dat");
        palette0E22A = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E22A.dat");
        palette0E22B = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E22B.dat");
        palette0E22L = ArrayUtils.readResourceBytes("CdrColorPalettes.Palette0E22L.dat");
        
        // The Waldo tables load from "WaldoColorType0" plus a channel letter, not from the
        // "Palette" prefix used above.
        waldoColorTypeBlue = ArrayUtils.readResourceBytes("CdrColorPalettes.WaldoColorType0B.dat");
        waldoColorTypeGreen = ArrayUtils.readResourceBytes("CdrColorPalettes.WaldoColorType0G.dat");
        waldoColorTypeRed = ArrayUtils.readResourceBytes("CdrColorPalettes.WaldoColorType0R.dat");
    }
}
