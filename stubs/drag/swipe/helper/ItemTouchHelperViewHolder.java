// Stand-in for the drag-and-swipe helper library's view-holder interface (plain): onItemSelected when
// its row is picked up for a drag or swipe, onItemClear when it is let go.
package drag.swipe.helper;

public interface ItemTouchHelperViewHolder {
    void onItemSelected(int actionState);

    void onItemClear();
}
