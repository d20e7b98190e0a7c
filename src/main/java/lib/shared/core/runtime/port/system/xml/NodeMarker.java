package lib.shared.core.runtime.port.system.xml;

/**
 * The schema information a validating tokenizer attaches to the node it is positioned on. A
 * tokenizer that does not validate reports none (AbstractTokenizer.getMarker gives null); the
 * document keeps the last one it was given while it reads nodes.
 */
public interface NodeMarker {
}
