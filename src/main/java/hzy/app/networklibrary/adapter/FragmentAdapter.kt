package hzy.app.networklibrary.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * ViewPager的fragment adapter：页面即列表中的fragment，titles给TabLayout用（可不传）
 */
class FragmentAdapter(fm: FragmentManager, private val mList: List<Fragment>, private val titles: List<String>? = null) :
        FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = mList[position]

    override fun getCount(): Int = mList.size

    /**
     * A missing titles list, or one shorter than the pages, gives a null title for that page
     * instead of an exception.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}
