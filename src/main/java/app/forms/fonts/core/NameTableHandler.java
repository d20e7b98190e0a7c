package app.forms.fonts.core;

final class NameTableHandler extends FontProgram {

    @Override
    protected final void step(GlyphInfo reader) {
        NameReader nameReader = (NameReader)reader;
        switch (nameReader.getKind()) {
            case 0:
                    getListener().onText(nameReader.getText());
                break;
            case 1:
                tables.add(nameReader.getShortValue());
                break;
            case 2:
                tables.add(nameReader.getLongValue());
                break;
        }
    }

    @Override
    protected final GlyphInfo createReader(BackgroundModeRecord r) {
        return new NameReader(r);
    }

}
