package app.forms.imaging.drawing;

import app.engine.core.pdf.io.FileSource;

final class BasicRasterizer
{
   /**
    * Four slots, all null until assigned.
    */
   final FileSource[] sources=new FileSource[4];
}
