package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * An operation made of a type, a start name, an end name and its operands.
 */
public class Operation {
    private FontNames startName;
    private FontNames endName;
    /**
     * The text of the start name.
     */
    private String startText;
    /**
     * The text of the end name.
     */
    private String endText;
    /**
     * The operation type.
     */
    private int type;
    /**
     * The operands.
     */
    private QualifiedName[] operands;

    /**
     * Initializes a new default instance of the {@link Operation} class.
     */
    Operation() {
    }

    /***
     * Initializes a new instance of the {@link Operation} class.
     *
     * @param type
     *            The operator type.
     * @param operand
     *            The font wrapped as the single operand.
     */
    public Operation(int type, AbstractFont operand) {
        // The font is wrapped as a nameless operand, so both names become empty.
        this(type, new QualifiedName(operand));
    }

    public Operation(int type, QualifiedName operand) {
        this(type, new QualifiedName[] { operand });
    }

    public Operation(int type, String operand, AbstractFont font) {
        this(type, new QualifiedName(operand, font));
    }

    public Operation(int type, QualifiedName[] operands) {
        // Both names start empty, so getStartText and getEndText return empty text, not null.
        this(StringUtils2.EMPTY, StringUtils2.EMPTY, type, operands);
    }

    public Operation(FontNames startName, FontNames endName, int type, QualifiedName operand) {
        this(startName, endName, type, new QualifiedName[] { operand });
    }

    /**
     * Neither name may be null, since its text is read here at once.
     */
    public Operation(FontNames startName, FontNames endName, int type, QualifiedName[] operands) {
        this.startName = startName;
        this.endName = endName;
        this.startText = startName.getName();
        this.endText = endName.getName();
        this.type = type;
        this.operands = operands;
    }

    public Operation(String startName, String endName, int type, QualifiedName operand) {
        this(startName, endName, type, new QualifiedName[] { operand });
    }

    /**
     * Keeps the given strings as the texts and wraps each in a FontNames.
     */
    public Operation(String startName, String endName, int type, QualifiedName[] operands) {
        this.startName = new FontNames(startName);
        this.startText = startName;
        this.endName = new FontNames(endName);
        this.endText = endName;
        this.type = type;
        this.operands = operands;
    }

    /**
     * Creates an operation for the given source and operation type.
     *
     * @param source
     *            The source to create the operation from.
     * @param type
     *            The operation type.
     * @return The {@link Operation} instance based on the operation type.
     */
    public static Operation create(AbstractFont source, int type) {
        // Type 1 is parsed as font names, type 2 wraps the source unparsed, and any other type
        // goes to the default parser.
        Operation instructionSet;
        switch (type) {
            case 1:
                instructionSet = new FontNameParser().parse(source);
                break;
            case 2:
                instructionSet = new Operation(type, source);
                break;
            default:
                instructionSet = new DefaultOperationParser().parse(source);
                break;
        }
        return instructionSet;
    }

    /**
     * May differ from getStartText only when the names were built from FontNames.
     */
    public FontNames getStartName() {
        return startName;
    }

    public QualifiedName[] getOperands() {
        return this.operands;
    }

    public String getStartText() {
        return this.startText;
    }

    /**
     * Gets the end text.
     *
     * @return The end text.
     */
    public String getEndText() {
        return this.endText;
    }

    /**
     * Gets the type of the operation.
     *
     * @return The type of the operation.
     */
    public int getType() {
        return this.type;
    }

    public FontNames getEndName() {
        return this.endName;
    }
}
