/*
 * Abstract reflected element whose getKind reports 2, the Event value in MemberKindSet.
 */
package app.forms.core.platform.runtime.reflection;

public abstract class AuthParams extends ReflectElement
{
    protected AuthParams() {
    }
    
    @Override
    public int getKind() {
        return 2;
    }
}
