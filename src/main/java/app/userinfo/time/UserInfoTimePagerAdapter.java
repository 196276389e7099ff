/*
 * Feeds the two tabs of the time history pager from one list built per adapter: the obtain page at
 * position 0 and the consume page at 1.
 */
package app.userinfo.time;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class UserInfoTimePagerAdapter extends FragmentPagerAdapter {

  public final List<Fragment> fragments = CollectionsKt.listOf(new Fragment[]{
      new UserInfoTimeObtainFragment(), // 收入
      new UserInfoTimeConsumeFragment()}); // 消耗

  public UserInfoTimePagerAdapter(FragmentManager supportFragmentManager) {
    super(supportFragmentManager);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    // Each position returns the same instance every time; any position outside 0 to 1 throws from
    // the list lookup.
    return fragments.get(position);
  }
}
