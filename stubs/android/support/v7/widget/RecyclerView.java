// Stand-in for the support library's RecyclerView (working): a vertical list that creates, binds and
// recycles view holders for just the rows that fit, scrolls by touch, tells its scroll listeners and
// draws its item decorations. LinearLayoutManager reads its positions.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    private Adapter adapter;
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final SparseArray<List<ViewHolder>> pool = new SparseArray<>();
    private final List<ViewHolder> attached = new ArrayList<>();
    private final SparseIntArray rowHeights = new SparseIntArray();
    private OnItemTouchListener activeTouchListener;
    private int firstPosition;
    private int firstOffset;
    private float lastY;
    private boolean dragging;
    private String lastRange = "";
    private boolean dataChanged;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only links the manager so it can query positions. Rows are always laid out vertically here,
     * while the public RecyclerView hands measuring, layout and scrolling to its layout manager.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        layoutManager.recyclerView = this;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        firstPosition = 0;
        firstOffset = 0;
        pool.clear();
        attached.clear();
        removeAllViews();
        requestLayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        invalidate();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /** The holder whose row is under the point, or null. */
    public ViewHolder findViewHolderUnder(float x, float y) {
        // The public RecyclerView has no findViewHolderUnder. It offers findChildViewUnder, which
        // returns the child View and takes its translation into account, while this loop uses the
        // untranslated bounds.
        for (ViewHolder holder : attached) {
            View child = holder.itemView;
            if (y >= child.getTop() && y < child.getBottom() && x >= child.getLeft() && x < child.getRight()) {
                return holder;
            }
        }
        return null;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        for (ViewHolder holder : attached) {
            if (holder.position == position) {
                return holder;
            }
        }
        return null;
    }

    int getFirstPosition() {
        return attached.isEmpty() ? -1 : firstPosition;
    }

    int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Scrolls the rows up by dy pixels (down for a negative dy), within the list's ends. */
    public void scrollBy(int dx, int dy) {
        moveFirstRow(dy);
        while (firstPosition < getItemCount() - 1 && firstOffset >= measureRow(firstPosition) && !lastRowShown()) {
            firstOffset -= measureRow(firstPosition);
            firstPosition++;
        }
        if (lastRowShown()) {
            firstOffset = Math.min(firstOffset, measureRow(firstPosition));
        }
        fill();
        // Only dy moves the rows, and dx is ignored. Listeners get the requested dx and dy even
        // when the list is clamped at an end, unlike the public class, which reports only the
        // amounts actually scrolled and only when they are nonzero.
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    /** Moves the first row's offset by dy, stepping back over earlier rows, down to the top. */
    private void moveFirstRow(int dy) {
        firstOffset += dy;
        while (firstOffset < 0 && firstPosition > 0) {
            firstPosition--;
            firstOffset += measureRow(firstPosition);
        }
        firstOffset = Math.max(firstOffset, 0);
    }

    private boolean lastRowShown() {
        if (attached.isEmpty()) {
            return true;
        }
        ViewHolder last = attached.get(attached.size() - 1);
        return last.position == getItemCount() - 1 && last.itemView.getBottom() <= getHeight();
    }

    private int measureRow(int position) {
        if (rowHeights.get(position) > 0) {
            return rowHeights.get(position);
        }
        ViewHolder holder = obtain(position);
        int height = holder.itemView.getMeasuredHeight();
        recycle(holder);
        return Math.max(height, 1);
    }

    private ViewHolder obtain(int position) {
        int type = adapter.getItemViewType(position);
        List<ViewHolder> free = pool.get(type);
        ViewHolder holder = free == null || free.isEmpty()
                ? adapter.onCreateViewHolder(this, type) : free.remove(free.size() - 1);
        holder.viewType = type;
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
        holder.itemView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return holder;
    }

    private void recycle(ViewHolder holder) {
        List<ViewHolder> free = pool.get(holder.viewType);
        if (free == null) {
            free = new ArrayList<>();
            pool.put(holder.viewType, free);
        }
        free.add(holder);
    }

    private void fill() {
        // As the real list does, a row that stays shown keeps its holder and view, detached and
        // attached again (so a touch on it goes on), and is bound again only after a data change.
        List<ViewHolder> scrap = new ArrayList<>(attached);
        attached.clear();
        detachAllViewsFromParent();
        int count = getItemCount();
        firstPosition = Math.max(0, Math.min(firstPosition, count - 1));
        int y = -firstOffset;
        for (int position = firstPosition; position < count && y < getHeight(); position++) {
            ViewHolder holder = null;
            for (ViewHolder old : scrap) {
                if (old.position == position && old.viewType == adapter.getItemViewType(position)) {
                    holder = old;
                    break;
                }
            }
            View child;
            if (holder != null) {
                scrap.remove(holder);
                child = holder.itemView;
                if (dataChanged) {
                    adapter.onBindViewHolder(holder, position);
                }
                child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                attachViewToParent(child, -1, child.getLayoutParams());
            } else {
                holder = obtain(position);
                child = holder.itemView;
                if (child.getParent() != null) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
                addViewInLayout(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
            }
            child.layout(0, y, getWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight();
            rowHeights.put(position, Math.max(child.getMeasuredHeight(), 1));
            attached.add(holder);
        }
        for (ViewHolder old : scrap) {
            removeDetachedView(old.itemView, false);
            recycle(old);
        }
        dataChanged = false;
        // As the real list does, when the rows from the scrolled position on no longer fill the
        // list (the data shrank), it scrolls back so that they do.
        if (y < getHeight() && (firstPosition > 0 || firstOffset > 0)) {
            moveFirstRow(y - getHeight());
            fill();
            return;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers, so wrap_content never shrinks to fit the rows as
        // it can with the public class's layout managers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        fill();
        // As the real list does, a layout that changes the shown range counts as a scroll of 0.
        String range = firstPosition + "/" + attached.size() + "/" + getItemCount();
        if (!range.equals(lastRange)) {
            lastRange = range;
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrolled(this, 0, 0);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Decorations are drawn after the children, so they cover the rows. In the public class,
        // ItemDecoration.onDraw runs before the children and lies under them, while onDrawOver and
        // getItemOffsets, which are absent here, draw on top and inset the rows.
        super.dispatchDraw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(canvas, this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activeTouchListener = null;
            lastY = event.getY();
            dragging = false;
        }
        for (OnItemTouchListener listener : touchListeners) {
            if (listener.onInterceptTouchEvent(this, event)) {
                activeTouchListener = listener;
                return true;
            }
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getY() - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (activeTouchListener != null) {
            activeTouchListener.onTouchEvent(this, event);
            return true;
        }
        // There is no fling: the rows stop as soon as the finger lifts, unlike in the public
        // class.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollBy(0, (int) (lastY - event.getY()));
        }
        lastY = event.getY();
        return true;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.dataChanged = true;
                recyclerView.rowHeights.clear();
                recyclerView.requestLayout();
            }
        }

        /**
         * Swaps the positions of the two shown holders, then rebinds every shown row as
         * notifyDataSetChanged does. The public class moves the row without rebinding it.
         */
        public void notifyItemMoved(int fromPosition, int toPosition) {
            if (recyclerView != null) {
                ViewHolder from = recyclerView.findViewHolderForAdapterPosition(fromPosition);
                ViewHolder to = recyclerView.findViewHolderForAdapterPosition(toPosition);
                if (from != null) {
                    from.position = toPosition;
                }
                if (to != null) {
                    to.position = fromPosition;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Every removal and insertion here rebinds all shown rows with no animation, unlike the
         * targeted updates of the public class.
         */
        public void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        /** Items inserted at position. */
        public void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        /** A range of items inserted. */
        public void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        /** A range of items removed. */
        public void notifyItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position this holder was last bound to. */
        public int getAdapterPosition() {
            return position;
        }
    }

    /**
     * Only onScrolled exists here; the public class also has onScrollStateChanged.
     */
    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas canvas, RecyclerView parent) {
        }
    }

    /**
     * This interface lacks onRequestDisallowInterceptTouchEvent, which the public interface also
     * declares.
     */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event);

        void onTouchEvent(RecyclerView recyclerView, MotionEvent event);
    }
}
