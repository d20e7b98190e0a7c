// Stand-in for androidx.appcompat.widget.AppCompatImageView (AndroidX appcompat): the framework
// ImageView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {
    /**
     * Only this constructor exists; AppCompat also has one- and two-argument ones, the latter used
     * by XML inflation.
     */
    public AppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
