// Stand-in for the support library's FragmentPagerAdapter (plain): getItem(position) is a page's
// fragment, getCount the number of pages, getPageTitle a page's title. The ViewPager stand-in shows them; a page
// that the fragment manager restored with the activity is found again by its tag, not made anew.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** The page's fragment: the one the fragment manager holds under the page's tag (as after the
     *  activity is recreated), else getItem(position). */
    public Object instantiateItem(ViewGroup container, int position) {
        android.app.Fragment added = fragmentManager.fragmentManager.findFragmentByTag(tag(container, position));
        return added != null ? added : getItem(position);
    }

    /** Shows the page's fragment in the container, hiding the other pages that were shown before. */
    public void showPage(ViewGroup container, int position) {
        android.app.FragmentTransaction transaction = fragmentManager.fragmentManager.beginTransaction();
        Fragment page = (Fragment) instantiateItem(container, position);
        for (android.app.Fragment added : fragmentManager.fragmentManager.getFragments()) {
            if (added != page && added.getId() == container.getId()) {
                transaction.hide(added);
            }
        }
        if (page.isAdded()) {
            transaction.show(page);
        } else {
            transaction.add(container.getId(), page, tag(container, position));
        }
        transaction.commit();
    }

    private static String tag(ViewGroup container, int position) {
        return "page:" + container.getId() + ":" + position;
    }
}
