/*
 * Feeds a ViewPager2 from a list of fragments that the caller builds, giving back the list entry
 * at each page position and the list size as the page count.
 */
package com.obvitix.lib_shop.view.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPageAdapter extends FragmentStateAdapter {
    //创建一个Fragment 的集合,存放需要切换显示的Fragment
    private List<Fragment> fragmentList = new ArrayList<>();

    public ViewPageAdapter(@NonNull FragmentManager fragmentManager
            , @NonNull Lifecycle lifecycle
            , List<Fragment> mfragments) {
        super(fragmentManager, lifecycle);
        // The caller's list is kept by reference and replaces the empty default.
        this.fragmentList = mfragments;
    }

    //返回与指定 position 相关联的 Fragment
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Gives back the instance already in the list at this index rather than building a new
        // one.
        return fragmentList.get(position);
    }

    //获取 Fragment 的总个数
    @Override
    public int getItemCount() {
        // A null list counts as zero pages.
        return null == fragmentList ? 0 : fragmentList.size();
    }

}
