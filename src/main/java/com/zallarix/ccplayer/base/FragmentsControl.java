/*
 * Keeps two parallel lists, the tab categories and one TabFragment per category, and rebuilds them
 * when the categories change. updateCategories reuses fragments where it can, either from the
 * FragmentManager's cached fragments (mode 0) or by matching its own previous lists. It asks the
 * PagerCallback to create the rest. Fragments that the system attaches later are appended, and
 * categories can be saved to and restored from a Bundle.
 */
package com.zallarix.ccplayer.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zallarix.ccplayer.base.TabViewPagerHelper.ICategory;
import com.zallarix.ccplayer.base.TabViewPagerHelper.TabFragment;
import com.zallarix.util.AppLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存分类数据与对应的 Fragment
 *
 */

public class FragmentsControl {


    /**
     * 所有的分类信息
     */
    private List<ICategory> categories = new ArrayList<>();

    /**
     * 当前与tab一一对应的fragment列表
     */
    private List<TabFragment> fragments = new ArrayList<>();

    /**
     * 模式0:优先从FragmentManager中取已有的Fragment，没有时按分类key复用
     * 其他模式:按分类id复用已有的Fragment
     */
    private int mode;

    /**
     * Must be set through setFragmentManager before updateCategories runs in mode 0, because that
     * path reads the manager's fragment list.
     */
    private FragmentManager fragmentManager;

    /**
     * Builds a fragment for any category that has no reusable one, and in mode 0 also looks up
     * cached fragments.
     */
    private TabViewPagerHelper.PagerCallback fragmentFactory;

    /**
     * 初始化控制器
     *
     * @param mode 设定模式，模式0:优先从FragmentManager中取已有的Fragment；其他模式:按分类id复用已有的Fragment
     */
    public FragmentsControl(TabViewPagerHelper.PagerCallback fragmentFactory,int mode){
        categories.clear();
        fragments.clear();
        this.fragmentFactory=fragmentFactory;
        this.mode=mode;
    }

    /**
     * 设置Fragment管理者
     * @param fragmentManager FragmentManager
     */
    public void setFragmentManager(FragmentManager fragmentManager){
        this.fragmentManager=fragmentManager;
    }

    /**
     * 更新类型和Fragment列表
     *
     * @param list 类型列表
     */
    public void updateCategories(List<ICategory> list){
        int listSize=list.size();
        int i,j;
        List<TabFragment> newFragments=new ArrayList<>(listSize);

        if(mode==0){
            List<Fragment> cachedFragments=fragmentManager.getFragments();
            if(cachedFragments!=null && cachedFragments.size()!=0){
                // Copies the manager's list so the cache lookup works on a snapshot rather than on
                // the manager's own list.
                cachedFragments=new ArrayList<>(cachedFragments);
                for (i = 0; i < listSize; i++) {
                    TabFragment fragment=findCachedFragment(list.get(i),cachedFragments);
                    if(fragment==null){
                        fragment=fragmentFactory.createFragment(list.get(i));
                    }
                    newFragments.add(fragment);
                }
            }
            //FragmentManager中没有Fragment时，按分类key复用已有的Fragment
            else{
                for (i = 0; i < listSize; i++) {
                    ICategory category=list.get(i);
                    for (j = 0; j < categories.size(); j++) {
                        ICategory category2=categories.get(j);
                        // Reuse needs an equal key and a fragment stored at the same index. A key
                        // match with no fragment at j keeps scanning. Example: old categories A,B
                        // with fragments fA,fB and a new list B,C give fB plus a newly created
                        // fragment for C.
                        if(category.getKey()==category2.getKey() && fragments.size()>j && fragments.size()>0){
                            newFragments.add(fragments.get(j));
                            break;
                        }
                    }
                    if(j==categories.size()){
                        newFragments.add(fragmentFactory.createFragment(category));
                    }
                }
            }
        }
        else{
            for (i = 0; i < listSize; i++) {
                ICategory category=list.get(i);
                for (j = 0; j < fragments.size(); j++) {
                    ICategory category2=fragments.get(j).getCategory();
                    // This mode matches by the id of each fragment's own category, so a fragment
                    // whose getCategory returns null is never reused.
                    if(category2!=null && category2.getId()==category.getId()){
                        newFragments.add(fragments.get(j));
                        break;
                    }
                }
                if(j>=fragments.size()){
                    newFragments.add(fragmentFactory.createFragment(category));
                }
            }
        }

        // The stored lists are replaced only after all lookups, because those lookups read the old
        // categories and fragments.
        categories.clear();
        categories.addAll(list);
        fragments.clear();
        fragments.addAll(newFragments);
    }

    /**
     * Returns null for a null or empty list without calling the factory.
     */
    private TabFragment findCachedFragment(ICategory category, List<Fragment> fragments){
        if(fragments==null || fragments.size()==0){
            return null;
        }
        return fragmentFactory.getFragmentFromCache(category,fragments);
    }



    /**
     * 返回所有ICategory分类信息
     * @return ICategory列表
     */
    public List<ICategory> getCategories() {
        return categories;
    }

    /**
     * 返回所有的Fragment
     * @return Fragment列表
     */
    public List<TabFragment> getFragments() {
        return fragments;
    }


    /**
     * 保存绑定的类型
     */
    public void saveState(Bundle outState){
        outState.putSerializable("tabs",(Serializable)categories);
    }

    public void restoreState(Bundle savedInstanceState){
        if(savedInstanceState!=null){
            Serializable serializable=savedInstanceState.getSerializable("tabs");
            if(serializable!=null){
                // Only the categories are restored; the fragment list is left as it is for
                // updateCategories or onAttachFragment to fill.
                categories=(List<ICategory>)serializable;
            }
        }
    }

    /**
     * Fragment实例attached执行的回调，列表中没有该Fragment时将其加入
     *
     * @param fragment 对应的Fragment实例
     */
    public void onAttachFragment(Fragment fragment) {
        if(AppLogger.isDebugEnabled()){
            ICategory category=((TabFragment)fragment).getCategory();
            AppLogger.debug("FragmentsControl", "handleOnAttachFragment mFragments size1 = " + fragments.size()+" childFragment = "+fragment+" categoryName= "+(category==null?"":category.getName()));
        }
        int i = 0;
        // The search compares by identity, so a fragment that is already held is not added twice.
        for (i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) == fragment) {
                break;
            }
        }
        if (i == fragments.size()) {
            // The cast requires every attached fragment to be a TabFragment.
            fragments.add((TabFragment) fragment);
        }
        if(AppLogger.isDebugEnabled()){
            AppLogger.debug("FragmentsControl", "handleOnAttachFragment mFragments size2 = " + fragments.size());
        }
    }

    /**
     * 根据Adapter中对应的Position,得到其保存的Fragment对象
     *
     * @param position Adapter中对应位置
     * @return Fragment
     */
    public TabFragment getFragment(int position) {
        // A position at or past the list size gives null; a negative position is not checked.
        return position >= fragments.size() ? null : fragments.get(position);
    }

    /**
     * 根据Adapter中对应的Position,得到保存的类型对象
     *
     * @param position Adapter中对应位置
     * @return ICategory
     */
    public ICategory getCategory(int position) {
        return position >= categories.size() ? null : categories.get(position);
    }



}
