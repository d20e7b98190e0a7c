/*
 * For any n its base range contains, returns the vector filled by copyTo at construction, and
 * otherwise returns Vector3.ZERO.
 */
package app.forms.engine.fonts;

final class RangeEncodingLookup extends RangeBase
{
    private Vector3 rangeEncoding = new Vector3();

    public RangeEncodingLookup(int firstChar, int lastChar, Vector3 rangeEncoding)
    {
        super(firstChar, lastChar);
        rangeEncoding.copyTo(this.rangeEncoding); // 保存
    }

    @Override
    public final Vector3 getSegment(int n)
    {
        if (contains(n)) // 在范围内返回
            return rangeEncoding;
        else //否则返回零向量
            return Vector3.ZERO;
    }

}
