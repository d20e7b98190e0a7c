package lib.shared.core.runtime.port.system.xml;

/** Receives a validation event: the object that raised it and the event (its exception). */
public interface SymbolHandler {
    void handle(Object sender, SymbolReference e);
}
