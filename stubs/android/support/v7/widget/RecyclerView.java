/*
 * Stand-in for the support library's RecyclerView: a scrolling row that makes a holder for every
 * adapter item, binds it, and lays the item views out in the layout manager's orientation.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class RecyclerView extends HorizontalScrollView {

    private final LinearLayout row;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(Adapter adapter) {
        row.removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Unlike the library, which makes holders only for items on screen and recycles them,
            // this stub makes and binds one holder per item when the adapter is set, always with
            // view type 0.
            ViewHolder holder = adapter.onCreateViewHolder(row, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            row.addView(holder.itemView);
        }
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LinearLayoutManager layout) {
        row.setOrientation(layout.orientation);
    }

    public void setItemAnimator(DefaultItemAnimator animator) {
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return position;
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getPosition() {
            return position;
        }
    }
}
