package app.forms.imaging.shaping;

import app.forms.core.bidi.Action;

/**
 * Преобразует текст для отображения.
 */
public abstract class TextTransformer {

    public TextTransformer() {
    }

    /**
     * Создаёт экземпляр {@link TextTransformer}.
     *
     * @param text Текст для шейпинга
     * @return Преобразователь или {@code null}, если он для текста не нужен.
     */
    public static TextTransformer create(String text) {
        if (Action.containsArabic(text)) {
            return new CaseTransformer();
        } else {
            return null;
        }
    }

    /**
     * Преобразует текст.
     *
     * @param text        Текст для шейпинга
     * @param isMultiline Признак многострочного текста
     * @return Преобразованный текст.
     */
    public abstract String transform(String text, boolean isMultiline);

    /**
     * Преобразует текст с учётом режима.
     *
     * @param text        Текст для шейпинга
     * @param isMultiline Признак многострочного текста
     * @param rotation    Режим преобразования
     * @return Преобразованный текст.
     */
    public abstract String transformWithMode(String text, boolean isMultiline, int rotation);

}
