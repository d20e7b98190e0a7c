package pdf.engine.internal.runtime.subscriptions;

/**
 * One product item of a product pricing plan: its id and name.
 */
public final class DocumentCatalog {
    /**
     * Until a setter runs, id is 0 and name is null.
     */
    private int id;
    private String name;

    public void setId(int value) {
        this.id = value;
    }

    public void setName(String value) {
        this.name = value;
    }
}
