package app.forms.runtime.compat.system.text;

public abstract class ByteDecoder {
}
