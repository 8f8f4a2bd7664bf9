// Stand-in for the support library's fragment pager adapter (plain): a(position) is a page's fragment,
// getCount the number of pages, getPageTitle a page's title. The ViewPager stand-in shows them.
package android.support.v4.app;

public abstract class m {
    final FragmentManager fragmentManager;

    public m(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment a(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Shows the page's fragment in the container, hiding the other pages that were shown before. */
    public void showPage(int containerViewId, int position) {
        android.app.FragmentTransaction transaction = fragmentManager.fragmentManager.beginTransaction();
        Fragment page = a(position);
        for (android.app.Fragment added : fragmentManager.fragmentManager.getFragments()) {
            if (added != page && added.getId() == containerViewId) {
                transaction.hide(added);
            }
        }
        if (page.isAdded()) {
            transaction.show(page);
        } else {
            transaction.add(containerViewId, page);
        }
        transaction.commit();
    }
}
