package app.forms.imaging.core;

import java.awt.Font;

/**
 * The faces of one font family, indexed by style bits: 0 plain, Font.BOLD (1), Font.ITALIC (2),
 * both (3).
 */
final class BasicRasterizer
{
   /**
    * Four slots, all null until assigned.
    */
   final Font[] faces=new Font[4];
}
