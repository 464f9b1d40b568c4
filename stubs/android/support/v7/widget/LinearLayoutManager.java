// Stand-in for the Android support library's LinearLayoutManager: it only carries the orientation
// in which the RecyclerView stand-in lays out its items.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    final int orientation;

    public LinearLayoutManager(Context context) {
        this(context, LinearLayout.VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }
}
