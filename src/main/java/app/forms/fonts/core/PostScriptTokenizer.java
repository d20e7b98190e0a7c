/*
 * Tokenizes PostScript font text into entries that start at a slash and end at one of several
 * terminators. Matching is delegated to child matchers, and each match is recorded in a
 * TaggedValue: a word match sets the name, and other matches set a value and a numeric kind code.
 * Number matches are also pushed onto a stack of doubles. reset must run before accept, since it
 * creates the tagged value and the stack that accept writes to.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ArrayStack;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.util.base.Coercions;

class PostScriptTokenizer extends ParserBase implements OperandStack {
    private ArrayStack<Double> numberStack;
    private TaggedValue tagged;

    public PostScriptTokenizer(ParserContext source, ParserBase parent, boolean includeFlagged, boolean flaggedOption) {
        super(source, parent);
        this.startPatterns = new byte[][]{Encoding.getAscii().encodeString("/")};
        // ND and |- appear twice, once with CR and once with LF, because the byte patterns match
        // literally.
        this.endPatterns = new byte[][]{Encoding.getAscii().encodeString("end"), Encoding.getAscii().encodeString("def"), Encoding.getAscii().encodeString("readonly def"), Encoding.getAscii().encodeString("executeonly def"), Encoding.getAscii().encodeString("noaccess def"), Encoding.getAscii().encodeString("ND\r"), Encoding.getAscii().encodeString("ND\n"), Encoding.getAscii().encodeString("|-\r"), Encoding.getAscii().encodeString("|-\n")};
        // The list order is the order handed to setChildren, and WordTokenizer must stay first
        // because reset casts children[0] to it.
        ResizableList<TokenMatcher> matchers = new ResizableList<TokenMatcher>();
        matchers.add(new WordTokenizer(this, source.getData()));
        matchers.add(new CommentScanner(source, this));
        matchers.add(new ProgramRecorder(source, this));
        matchers.add(new ProcedureScanner(this, source.getData()));
        matchers.add(new ArrayTokenScanner(this, source.getData()));
        matchers.add(new ParenthesisScanner(this, source.getData()));
        matchers.add(new TokenStackEditor(source, this));
        matchers.add(new PsLexer(this, source.getData()));
        matchers.add(new NumberTokenizer(this, source.getData()));
        // LetterTokenizer lands at index 10 with the flagged recorder and at index 9 without it.
        if (includeFlagged) {
            matchers.add(new FlaggedRecorder(source, this, flaggedOption));
        }

        matchers.add(new LetterTokenizer(this, source.getData()));
        super.setChildren(matchers.toArray(new TokenMatcher[0]));
    }

    @Override
    public final ArrayStack<Double> getNumberStack() {
        return this.numberStack;
    }

    @Override
    public final void accept(Object token) {
        // castOrNull yields null on a type mismatch, so each branch tests one matcher type and the
        // first fit sets the tagged fields. A token of any other type, such as a comment match,
        // changes nothing here but still reaches super.accept.
        WordTokenizer word = Coercions.castOrNull(token, WordTokenizer.class);
        if (word != null) {
            // A word sets only the name and leaves any earlier value and code in place.
            this.tagged.setName(word.getWord());
        } else {
            PsLexer lexer = Coercions.castOrNull(token, PsLexer.class);
            ParenthesisScanner parenthesis;
            if (lexer != null) {
                this.tagged.setValue(lexer.getText());
                // Code 0 is shared by lexer, parenthesized and letter text, so the code alone does
                // not tell these three apart; procedures and arrays likewise share code 5.
                this.tagged.setCode(0);
            } else {
                parenthesis = Coercions.castOrNull(token, ParenthesisScanner.class);
                if (parenthesis != null) {
                    this.tagged.setValue(parenthesis.getContent());
                    this.tagged.setCode(0);
                } else {
                    LetterTokenizer letters = Coercions.castOrNull(token, LetterTokenizer.class);
                    if (letters != null) {
                        this.tagged.setValue(letters.getText());
                        this.tagged.setCode(0);
                    } else {
                        ProcedureScanner procedure = Coercions.castOrNull(token, ProcedureScanner.class);
                        if (procedure != null) {
                            this.tagged.setValue(procedure.getProcedureText());
                            this.tagged.setCode(5);
                        } else {
                            ArrayTokenScanner array = Coercions.castOrNull(token, ArrayTokenScanner.class);
                            NumberTokenizer number;
                            TokenStackEditor stackEditor;
                            if (array == null) {
                                number = Coercions.castOrNull(token, NumberTokenizer.class);
                                if (number != null) {
                                    this.tagged.setValue(number.getValue());
                                    this.tagged.setCode(2);
                                    // Numbers pile up until reset replaces the stack: reading 3
                                    // and then 4 leaves both, with 4 on top.
                                    this.numberStack.push(number.getValue());
                                    // lenIV sets the number of random bytes before each charstring.
                                    if ("lenIV".equals(this.tagged.getName())) {
                                        // The name tested is the one set by the most recent word
                                        // token, and the cast truncates toward zero, so 4.0 gives
                                        // 4.
                                        this.getParser().setCode((int)number.getValue());
                                    }
                                } else {
                                    stackEditor = Coercions.castOrNull(token, TokenStackEditor.class);
                                    if (stackEditor != null) {
                                        this.tagged.setValue(stackEditor.getStack());
                                        this.tagged.setCode(4);
                                    } else {
                                        FlaggedRecorder flagged = Coercions.castOrNull(token, FlaggedRecorder.class);
                                        if (flagged != null) {
                                            this.tagged.setValue(flagged.getOutput());
                                            this.tagged.setCode(3);
                                        } else {
                                            ProgramRecorder program = Coercions.castOrNull(token, ProgramRecorder.class);
                                            if (program != null) {
                                                this.tagged.setValue(program.getOutput());
                                                this.tagged.setCode(8);
                                            }
                                        }
                                    }
                                }
                            } else {
                                this.tagged.setValue(array.getText());
                                this.tagged.setCode(5);
                            }
                        }
                    }
                }
            }
        }

        // Runs for every token, after tagged has been updated.
        super.accept(token);
    }

    @Override
    protected final void onAdvance(int position) {
        super.onAdvance(position);
    }

    @Override
    public final void reset() {
        // New objects are created rather than old ones cleared, so a TaggedValue or stack obtained
        // before reset keeps its old contents.
        this.tagged = new TaggedValue();
        this.numberStack = new ArrayStack<Double>();
        ((WordTokenizer)super.getChildren()[0]).setEnabled(true);
        super.reset();
    }

    public final TaggedValue getTagged() {
        return this.tagged;
    }
}
