package app.forms.core.imaging.jpeg2000.codestream;

public class CodingMode {

    private int mode;

    public CodingMode(int mode) {
        this.mode = mode;
    }

    // Returns 0 when the mode is off or the sample is 0,
    // 1 for samples 1 and 2, and 2 for anything else
    public int classify(int sample) {
        if (mode == 0x00)
            return 0;

        if (sample == 0) return 0;

        if (sample == 0x01 || sample == 0x02)
            return 1;

        return 2;
    }
}
