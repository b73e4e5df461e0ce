/*
 * Hosts the two-tab screen: a ViewPager whose pages TabPagerAdapter creates, bound to a TabLayout
 * that shows their titles. The pager and tabs sit in public static fields so other classes can
 * reach them, and pageCount tells the adapter how many positions exist.
 */
package ahmet0032.imagecompress;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MainTabFragment extends Fragment {
    public static ViewPager viewPager;
    /**
     * Must stay at most 2, since getItem and getPageTitle return null for any other position.
     */
    public static int pageCount = 2;
    public static TabLayout tabLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.tab_layout, null, false);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Uses the child fragment manager, so the page fragments belong to this fragment rather
        // than to the activity.
        final TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager runs from a posted Runnable, so it happens after onCreateView
        // returns, on a later pass of the main message queue.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        return rootView;
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new ImageListFragment();
                    break;
                case 1:
                    fragment= new CompressFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "PICTURE";
                    break;
                case 1:
                    title = "COMPRESS";
                    break;
            }
            return title;
        }
    }
}
