package app.forms.engine.pdf.core.writer;

public class PdfSyntaxStub {}
