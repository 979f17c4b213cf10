/*
 * Supplies the fragments for a three-tab pager, whose tab count and titles come from one array.
 */
package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.shoveller.wxclean.ui.WXPicFragment;

public class WxPicPagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabTitles = new String[]{"表情","其他", "朋友圈"};

    public WxPicPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 map to WXPicFragment.D(1), D(2) and D(3), and any other position
        // returns null. The array length returned by getCount must stay in step with these
        // branches.
        if(position==0){
            return WXPicFragment.D(1);
        }else if(position==1){
            return WXPicFragment.D(2);
        }else if(position==2){
            return WXPicFragment.D(3);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the array directly, so a position outside 0..2 throws
        // ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }
}
