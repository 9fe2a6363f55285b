/*
 * TextView that always applies the default bold typeface, whichever constructor builds it.
 */
package ans.earnmoney.themoneypirates.Common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextviewBold extends TextView {

    public MyTextviewBold(Context context) {
        super(context);
        init();
    }

    public MyTextviewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTextviewBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs after the superclass constructor, so it overrides any typeface set through XML
        // attributes.
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
