package app.json.path.expression.parser.token;

/** The keywords of the expression language; written in any case. */
public enum Action {
    TRUE,
    FALSE,
    NULL;

    /** The keyword spelled name (any case), or null when name is no keyword. */
    public static Action lookup(String name) {
        for (Action keyword : values()) {
            if (keyword.name().equalsIgnoreCase(name)) {
                return keyword;
            }
        }
        return null;
    }
}
