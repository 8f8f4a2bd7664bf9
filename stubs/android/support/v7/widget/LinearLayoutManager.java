// Stand-in for the support library's LinearLayoutManager (working): reports the item count and the
// first shown position of the vertical RecyclerView stand-in it is set on.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    public int getItemCount() {
        return recyclerView == null ? 0 : recyclerView.getItemCount();
    }

    public int findFirstVisibleItemPosition() {
        return recyclerView == null ? -1 : recyclerView.getFirstPosition();
    }
}
