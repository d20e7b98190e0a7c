/*
 * Turns per-path arrays of flattened coordinate pairs into point lists, with one ElementList per
 * inner array, kept separately for x and y bounds.
 */
package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.ArrayBase;

final class PathData implements SetMapModeRecord
{
    private ElementList[] xSegments;
    private ElementList[] ySegments;

    public PathData(double[][] pathsBoundsX, double[][] pathsBoundsY)
    {
        xSegments = new ElementList[ArrayBase.viewOf(pathsBoundsX , 1, true).getTotalLength()];
        ySegments = new ElementList[ArrayBase.viewOf(pathsBoundsY , 1, true).getTotalLength()];
        for(int i = 0; i < ArrayBase.viewOf(pathsBoundsX , 1, true).getTotalLength(); i++)
        {
            xSegments[i] = new ElementList();
            for(int j = 0; j < ArrayBase.asArray(pathsBoundsX [i]).getTotalLength(); j++)
            {
                // The ++j reads the pair's second value and, together with the loop's j++, moves
                // two places per point. For example, {0, 10, 5, 20} becomes (0, 10) and (5, 20).
                xSegments[i].add(new Point2D2(pathsBoundsX[i][j], pathsBoundsX[i][++j]));
            }
        }
        for(int i = 0; i < ArrayBase.viewOf(pathsBoundsY , 1, true).getTotalLength(); i++)
        {
            ySegments[i] = new ElementList();
            for(int j = 0; j < ArrayBase.asArray(pathsBoundsY [i]).getTotalLength(); j++)
            {
                ySegments[i].add(new Point2D2(pathsBoundsY[i][j], pathsBoundsY[i][++j]));
            }
        }
    }
}
