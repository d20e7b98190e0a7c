/*
 * Keeps one optimizer per PDF context. Each optimizer holds a level, a depth limit and an active
 * counter, and all optimizers share a 4-by-4 float table that is filled whenever an instance is
 * made.
 */
package optimizer;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;

public class Optimizer {
    public int level = 0;

    private int maxDepth = 3;
    private int activeCount = 0;

    /**
     * The table is static, so the optimizer of every context reads whichever table a constructor
     * filled most recently.
     */
    private static float[][] weightTable;

    /**
     * Each row begins at 1.0 and never rises along its length; row 0 stays flat, and later rows
     * fall off faster.
     */
    private Optimizer() {
        weightTable = new float[4][];

        weightTable[0] = new float[4];
        weightTable[0][0] = 1.0F;
        weightTable[0][1] = 1.0F;
        weightTable[0][2] = 1.0F;
        weightTable[0][3] = 1.0F;

        weightTable[1] = new float[4];
        weightTable[1][0] = 1.0F;
        weightTable[1][1] = 0.7F;
        weightTable[1][2] = 0.5F;
        weightTable[1][3] = 0.15F;
        
        weightTable[2] = new float[4];
        weightTable[2][0] = 1.0F;
        weightTable[2][1] = 0.5F;
        weightTable[2][2] = 0.3F;
        weightTable[2][3] = 0.1F;

        weightTable[3] = new float[4];
        weightTable[3][0] = 1.0F;
        weightTable[3][1] = 0.3F;
        weightTable[3][2] = 0.15F;
        weightTable[3][3] = 0.1F;
    }

    // One shared instance per context, stored under the "Optimizer" attribute.
    public static Optimizer getInstance(PdfContext context) {
        Optimizer instance = (Optimizer)context.getAttribute("Optimizer");
        if (instance == null) {
            instance = new Optimizer();
            context.setAttribute("Optimizer", instance);
        }
        return instance;
    }

    /**
     * Returns true only while activeCount is positive; the count starts at zero.
     */
    public boolean isActive() {
        return activeCount > 0;
    }
}
