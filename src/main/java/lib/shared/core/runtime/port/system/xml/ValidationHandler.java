package lib.shared.core.runtime.port.system.xml;

/**
 * The validating reader a DtdValidatingStreamReader works for: the validation type it asks for
 * (0 none, 1 auto, 2 DTD, 3 XDR, 4 schema), where validation errors go, how entities are handled
 * (1 expand entities, 2 expand character entities only) and the schemas it validates against.
 */
interface ValidationHandler {
    int getMode();

    /**
     * Receives each validation error together with the object that raised it.
     */
    void handleError(Object sender, SymbolReference event);

    int getLevel();

    NodeList2 getRules();
}
