// Stand-in for the support library's ItemTouchHelper (working): on the RecyclerView stand-in, a
// horizontal swipe past a third of the row's width swipes the row away, and a long press
// followed by a vertical move drags it, one neighbouring row at a time. The Callback decides.
package android.support.v7.widget.helper;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ItemTouchHelper {
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;

    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView.ViewHolder selected;
    private int actionState = ACTION_STATE_IDLE;
    private float downX;
    private float downY;

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(final RecyclerView recyclerView) {
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            private final Runnable longPress = new Runnable() {
                @Override
                public void run() {
                    if (selected != null && callback.isLongPressDragEnabled()) {
                        // Starts a drag without reading the drag flags from getMovementFlags,
                        // whereas the public helper drags only a row that has a drag direction.
                        select(ACTION_STATE_DRAG);
                    }
                }
            };

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        selected = rv.findViewHolderUnder(downX, downY);
                        handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getX() - downX;
                        int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
                        // Swipe flags are not checked here, only at release, whereas the public
                        // helper never starts a swipe on a row that has no swipe directions.
                        if (actionState == ACTION_STATE_IDLE && selected != null && callback.isItemViewSwipeEnabled()
                                && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                            handler.removeCallbacks(longPress);
                            select(ACTION_STATE_SWIPE);
                        } else if (actionState == ACTION_STATE_IDLE && Math.abs(event.getY() - downY) > slop) {
                            handler.removeCallbacks(longPress);
                        }
                        return actionState != ACTION_STATE_IDLE;
                    default:
                        handler.removeCallbacks(longPress);
                        if (actionState != ACTION_STATE_IDLE) {
                            onTouchEvent(rv, event);
                            return true;
                        }
                        selected = null;
                        return false;
                }
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent event) {
                if (selected == null) {
                    return;
                }
                int action = event.getActionMasked();
                if (actionState == ACTION_STATE_SWIPE) {
                    float dx = event.getX() - downX;
                    selected.itemView.setTranslationX(dx);
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        RecyclerView.ViewHolder holder = selected;
                        boolean away = action == MotionEvent.ACTION_UP
                                && Math.abs(dx) > holder.itemView.getWidth() / 3f
                                && (callback.getMovementFlags(rv, holder) >> 8 & (dx < 0 ? LEFT : RIGHT)) != 0;
                        holder.itemView.setTranslationX(0);
                        end(rv);
                        if (away) {
                            callback.onSwiped(holder, dx < 0 ? LEFT : RIGHT);
                        }
                    }
                } else if (actionState == ACTION_STATE_DRAG) {
                    RecyclerView.ViewHolder under = rv.findViewHolderUnder(selected.itemView.getLeft() + 1, event.getY());
                    // One neighbouring row at a time, until the dragged row is where the finger is. The
                    // target position is read once: each move also changes the moved rows' positions.
                    int target = under == null ? -1 : under.getAdapterPosition();
                    while (under != null && target != selected.getAdapterPosition()) {
                        RecyclerView.ViewHolder next = rv.findViewHolderForAdapterPosition(
                                selected.getAdapterPosition() + (target > selected.getAdapterPosition() ? 1 : -1));
                        if (next == null || !callback.onMove(rv, selected, next)) {
                            break;
                        }
                    }
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        end(rv);
                    }
                }
            }
        });
    }

    private void select(int state) {
        actionState = state;
        callback.onSelectedChanged(selected, state);
    }

    private void end(RecyclerView recyclerView) {
        // onSelectedChanged is not called on the way back to idle, whereas the public helper calls
        // it with a null holder and ACTION_STATE_IDLE.
        callback.clearView(recyclerView, selected);
        selected = null;
        actionState = ACTION_STATE_IDLE;
    }

    public abstract static class Callback {
        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        /** Drag directions shifted left by 16, swipe directions by 8, as makeMovementFlags gives. */
        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            // The public makeMovementFlags also puts swipe|drag into the low, idle byte, while
            // this gives only the swipe and drag bytes.
            return dragFlags << 16 | swipeFlags << 8;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        }
    }
}
