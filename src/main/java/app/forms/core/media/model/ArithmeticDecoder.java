package app.forms.core.media.model;

// Marker interface shared by the model types of this package.
public interface ArithmeticDecoder {}
