/*
 * Shows a read-only home screen of banners, calendar activities and feeds, and turns every
 * interaction into a privacy-consent prompt. Setup wires every clickable view, and the list
 * adapter's items, to this activity's click handler, except the refresh button, which reloads
 * data. The observers copy each view-model result into the shared adapter, and any error swaps the
 * list for a no-network layout. Accepting the prompt records the install flag, initializes
 * third-party components, opens the main screen and closes this one.
 */
package com.luojilab.bschool.ui.login

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.luojilab.bschool.MainActivity
import com.luojilab.bschool.ProjectApplication
import com.luojilab.bschool.R
import com.luojilab.bschool.base.BaseActivity
import com.luojilab.bschool.bean.BrowseOnlyAdapterItem
import com.luojilab.bschool.change.BrowseOnlyModel
import com.luojilab.bschool.databinding.ActivityBrowseOnlyBinding
import com.luojilab.bschool.ui.adapter.BrowseOnlyListAdapter
import com.luojilab.bschool.utils.PrivacyUtils
import com.luojilab.common.dialog.CommonDialog
import com.luojilab.ddlibrary.baseconfig.AccountUtils

class BrowseOnlyActivity : BaseActivity<BrowseOnlyModel,ActivityBrowseOnlyBinding>(), View.OnClickListener {

    /**
     * Shared by setup, the observers and refreshData; it must be assigned before refreshData first
     * runs, or the lateinit access throws.
     */
    private lateinit var adapter: BrowseOnlyListAdapter
    /**
     * Assigned from PrivacyUtils.initPrivacy each time the prompt is shown, so it holds the latest
     * dialog.
     */
    private lateinit var commonDialog: CommonDialog

    override fun getContentViewId(): Int {
        return R.layout.activity_browse_only
    }
    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, BrowseOnlyActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Configures the list as a vertical RecyclerView and routes menu, AI, search, message and
     * list-item clicks to onClick.
     */
    override fun processLogic() {
        binding.menuLearningExperience.setOnClickListener(this)
        binding.menuActivity.setOnClickListener(this)
        binding.menuAccount.setOnClickListener(this)
        binding.btnAi.setOnClickListener(this)
        Glide.with(this).load(R.drawable.tab_ai_v2).into(binding.ivAi)
        binding.rvList.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        adapter = BrowseOnlyListAdapter(this)
        binding.rvList.adapter = adapter
        binding.btnSearch.setOnClickListener(this)
        binding.btnMsg.setOnClickListener(this)
        adapter.setOnClickListener(this)


        // Refresh is the only control that reloads content instead of opening the privacy prompt.
        binding.btnRefresh.setOnClickListener(this::refreshData)
    }

    /**
     * The view parameter is ignored, so the same method serves the refresh button and the initial
     * load with null.
     */
    private fun refreshData(view: View?) {
        binding.rvList.visibility = View.VISIBLE
        binding.layoutNoNetwork.visibility = View.GONE

        // Clears old content before the four requests, so their results repopulate the list
        // instead of adding to stale data.
        adapter.clear()

        viewModel.fetchBannerList()
        viewModel.fetchCalendarList()
        // fetchFeedList is called once with true and once with false; their results arrive through
        // the two feed observers below.
        viewModel.fetchFeedList(true)
        viewModel.fetchFeedList(false)

    }

    override fun initWorkspaceAction() {
        viewModel.bannerStatus.observe(this) { banner ->
            banner?.let {
                adapter.refreshBanner(
                    BrowseOnlyAdapterItem(
                        null, banner, null
                    )
                )
            }
        }
        viewModel.calendarStatus.observe(this) { list ->
            val newList = mutableListOf<BrowseOnlyAdapterItem>()
            // A null list produces an empty newList, so the calendar section is refreshed to
            // nothing.
            list?.forEach { calendar ->
                calendar?.let { bean ->
                    bean.activities?.forEachIndexed { index, item ->
                        // Only the first activity of a day carries the day's date, today flag and week
                        if (index == 0) {
                            // A date with at least three dash-separated parts, such as yyyy-MM-dd,
                            // becomes MM月dd日; with fewer parts, or a null date, the raw value is
                            // kept.
                            bean.date?.split("-").let {
                                item?.date = if (it != null && it.size >= 3) {
                                    "${it[1]}月${it[2]}日"
                                } else {
                                    bean.date
                                }
                            }
                            item?.is_today = bean.is_today
                            item?.week = bean.week
                        }
                        newList.add(
                            BrowseOnlyAdapterItem(
                                null, null, item
                            )
                        )
                    }
                }
            }
            // Chooses shapes so the calendar rows form one card: a single row gets one standalone
            // shape; with three rows, index 0 gets the top-rounded shape, index 1 the plain one
            // and index 2 the bottom-rounded one; with two, top then bottom.
            newList.forEachIndexed { index, item ->
                if (newList.size == 1) {
                    item.calendar?.bgType = R.drawable.shape_password_login_input
                }else {
                    if (index == 0) {
                        item.calendar?.bgType = R.drawable.shape_white_top_12dp
                    }else if (index == newList.size - 1) {
                        item.calendar?.bgType = R.drawable.shape_white_bottom_12dp
                    }else {
                        item.calendar?.bgType = R.drawable.shape_white
                    }
                }
            }
            adapter.refreshCalendar(
                newList
            )
        }
        viewModel.feedListRecommendStatus.observe(this) { list ->
            val newList = mutableListOf<BrowseOnlyAdapterItem>()
            list?.forEach { bean ->
                newList.add(BrowseOnlyAdapterItem(bean, null, null))
            }
            adapter.refreshRecommendFeed(
                newList
            )
        }

        viewModel.feedListStatus.observe(this) { list ->
            val newList = mutableListOf<BrowseOnlyAdapterItem>()
            list?.forEach { bean ->
                newList.add(BrowseOnlyAdapterItem(bean, null, null))
            }
            adapter.refreshAllFeed(newList)
        }

        // Any error hides the whole list, even if other requests succeeded; refreshData restores
        // it.
        viewModel.errStatus.observe(this) {
            binding.rvList.visibility = View.GONE
            binding.layoutNoNetwork.visibility = View.VISIBLE
        }

        // Runs after every observer is registered, so no result is emitted before something is
        // listening.
        refreshData(null)
    }

    private fun showPrivacy() {
        commonDialog =
            PrivacyUtils.initPrivacy(this, { commonDialog.dismiss() }) {
                AccountUtils.getInstance().setInitialInstallationType(false)
                ProjectApplication.initThird()
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Every registered view ends up here, whichever one was clicked, so browsing without consent
     * always leads to the prompt.
     */
    override fun onClick(v: View) {
        showPrivacy()
    }
}
