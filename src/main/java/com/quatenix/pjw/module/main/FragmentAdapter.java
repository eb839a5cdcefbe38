/*
 * Supplies the main pager's pages and titles: getItem creates each page fragment on first request
 * and caches it by position in a SparseArray, so later calls for that position return the same
 * instance. The page count comes from the title list, not from the fragments.
 */
package com.quatenix.pjw.module.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.quatenix.pjw.module.history.HistoryFragment;
import com.quatenix.pjw.module.home.HomeFragment;
import com.quatenix.pjw.module.person.PersonFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

  private SparseArray<Fragment> fragmentSparseArray;
  private ArrayList<String> list = new ArrayList<>();

  public FragmentAdapter(FragmentManager fm, List<String> list) {
    super(fm);
    fragmentSparseArray = new SparseArray<>();
    // The titles are copied into this adapter's own list, so later changes to the caller's list do
    // not change the page count.
    this.list.addAll(list);
  }

  @Override
  public Fragment getItem(int position) {

    if (fragmentSparseArray.get(position) != null) {
      return fragmentSparseArray.get(position);
    } else {
      switch (position) {
        case 0:
          fragmentSparseArray.put(position, new HomeFragment());
          break;
        case 1:
          fragmentSparseArray.put(position, new HistoryFragment());
          break;
        case 2:
          fragmentSparseArray.put(position, new PersonFragment());
          break;
      }
      // Positions other than 0, 1 and 2 store nothing, so this returns null for them.
      return fragmentSparseArray.get(position);
    }
  }

  @Override
  public int getCount() {
    return list.size();
  }

  public String getPagerTitle(int position) {
    // An out-of-range position gives an empty title instead of throwing.
    if (position >= list.size()) {
      return "";
    } else {
      return list.get(position);
    }
  }
}
