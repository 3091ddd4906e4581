/*
 * Stand-in for the support library's LinearLayoutManager: the orientation of a RecyclerView's row.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Unchecked; the library throws on other values.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
