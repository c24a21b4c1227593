/*
 * Backs a two-page tab pager with a detail fragment built from the given URL and the chat fragment
 * supplied by the caller. The pager reads both the page and its title from two parallel arrays,
 * using the same position index for each.
 */
package com.luojilab.bschool.ui.live

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class SimpleFragmentPagerAdapter(fm: FragmentManager,
                                 ddUrl: String,
                                 interactiveChatFragment: InteractiveChatFragment) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val tabTitles = arrayOf("详情", "互动")

    /**
     * The order here must match tabTitles: position 0 is the detail page and position 1 is the
     * chat page.
     */
    private val fragment = arrayOf<Any?>(LiveDetailFragment.newInstance(ddUrl),interactiveChatFragment)

    override fun getItem(position: Int): Fragment {
        return fragment[position] as Fragment
    }

    override fun getCount(): Int {
        return  fragment.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabTitles[position]
    }

}
