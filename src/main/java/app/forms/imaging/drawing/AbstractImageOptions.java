package app.forms.imaging.drawing;

public abstract class AbstractImageOptions {
    protected AbstractImageOptions() {
    }

    protected AbstractImageOptions(AbstractImageOptions source) {
    }

    protected abstract Object duplicate();

    public AbstractImageOptions copy() {
        return (AbstractImageOptions) duplicate();
    }
}
