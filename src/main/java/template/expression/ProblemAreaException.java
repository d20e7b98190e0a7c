/*
 * Unchecked exception whose message appends the offending JSON path after the info.
 */
package template.expression;

public class ProblemAreaException extends RuntimeException {
    public ProblemAreaException(String info,String jsonPath) {
        super(info+",problem area:"+jsonPath);
    }

}
