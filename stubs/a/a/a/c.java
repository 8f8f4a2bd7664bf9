// Stand-in for the drag-and-swipe helper library's view-holder interface (plain): c(actionState)
// when its row is picked up for a drag or swipe, z() when it is let go.
package a.a.a;

public interface c {
    void c(int actionState);

    void z();
}
