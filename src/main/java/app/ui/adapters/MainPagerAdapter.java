/*
 * Maps positions 0 to 3 to new instances of HomeRootFragment, SearchRootFragment,
 * MadItRootFragment and ProfileRootFragment. c returns 4, matching the cases handled in f, and d
 * returns no title for any position.
 */
package app.ui.adapters;

import androidx.fragment.app.Fragment;

import f.m.a.i_2;
import f.m.a.p;

import app.ui.root.HomeRootFragment;
import app.ui.root.MadItRootFragment;
import app.ui.root.ProfileRootFragment;
import app.ui.root.SearchRootFragment;

public class MainPagerAdapter extends p {

    public MainPagerAdapter(i_2 fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public int c() {
        return 4;
    }

    @Override
    public CharSequence d(int position) {
        return null;
    }

    @Override
    public Fragment f(int position) {

        switch (position) {
            case 0: return new HomeRootFragment();
            case 1: return new SearchRootFragment();
            case 2: return new MadItRootFragment();
            case 3: return new ProfileRootFragment();
        }

        // A position outside 0 to 3 yields null.
        return null;
    }
}
