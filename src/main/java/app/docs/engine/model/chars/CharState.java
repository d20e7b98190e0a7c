/*
 * Holds one step counter, one count and three character slots behind final package-level
 * accessors, with no checks on the values written.
 */
package app.docs.engine.model.chars;

class CharState {
    private int step;
    final int getStep() {
        return this.step;
    }
    final void setStep(int value) {
        this.step = value;
    }

    private int count;
    final int getCount() {
        return this.count;
    }
    final void setCount(int value) {
        this.count = value;
    }

    private char firstChar;
    final char getFirstChar() {
        return this.firstChar;
    }
    final void setFirstChar(char value) {
        this.firstChar = value;
    }

    private char secondChar;
    final char getSecondChar() {
        return this.secondChar;
    }
    final void setSecondChar(char value) {
        this.secondChar = value;
    }

    private char thirdChar;
    final char getThirdChar() {
        return this.thirdChar;
    }
    final void setThirdChar(char value) {
        this.thirdChar = value;
    }

    /**
     * Only step is set here, so a new instance starts at step 1, while count stays 0 and the three
     * chars stay the zero char.
     */
    public CharState() {
        this.step = 1;
    }
}
