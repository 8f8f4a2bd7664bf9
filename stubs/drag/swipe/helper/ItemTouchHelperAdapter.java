// Stand-in for the drag-and-swipe helper library's adapter interface (plain): what a list's adapter
// does when a row is dragged onto its neighbour or swiped away.
package drag.swipe.helper;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position, int direction);
}
