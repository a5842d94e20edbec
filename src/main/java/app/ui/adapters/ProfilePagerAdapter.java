/*
 * Maps positions 0 to 2 to new instances of RootProHomeFragment, RootProInterviewsFragment and
 * LogoutFragment; c returns 3 to match those cases and d returns no title.
 */
package app.ui.adapters;

import androidx.fragment.app.Fragment;

import f.m.a.i_2;
import f.m.a.p;

import app.pro.fragments.LogoutFragment;
import app.root.pro.RootProHomeFragment;
import app.root.pro.RootProInterviewsFragment;

public class ProfilePagerAdapter extends p {

   public ProfilePagerAdapter(i_2 fm, int behavior) {
      super(fm, behavior);
   }

   @Override
   public int c() {
      return 3;
   }

   @Override
   public CharSequence d(int position) {
      return null;
   }

   @Override
   public Fragment f(int position) {

      switch (position) {
         case 0: return new RootProHomeFragment();
         case 1: return new RootProInterviewsFragment();
         case 2: return new LogoutFragment();
      }

      // Any other position yields null.
      return null;
   }
}
