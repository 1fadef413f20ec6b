/*
 * Shows the banner list from ActivityCenterViewModel in a vertical RecyclerView. The first load
 * starts lazily with a waiting dialog, and later loads start from pull-to-refresh. Both LiveData
 * outcomes close the waiting dialog and stop the refresh spinner. The lateinit fields set an
 * order: onFindViews must run before initiate, and initiate must run before onLazyLoadData or a
 * refresh.
 */
package com.dratavan.erban.activitycenter

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.security.rp.R
import com.dratavan.erban.base.BaseLazyFragment
import com.dratavan.erban.ui.widget.DividerDecoration
import com.dratavan.xchat_android_library.utils.DensityUtil

class ActivityCenterFragment: BaseLazyFragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BannerAdapter

    private lateinit var viewModel: ActivityCenterViewModel
    private lateinit var refreshLayout: SwipeRefreshLayout

    companion object {
        fun newInstance(): ActivityCenterFragment {
            return ActivityCenterFragment()
        }
    }

    override fun getRootLayoutId(): Int = com.xinyue.bandianplanet.R.layout.layout_act_center_fragment

    private fun observeData() {
        // A null or empty list calls showNoData and leaves the adapter as it was, so banners from
        // an earlier load stay in the list.
        viewModel.banners.observe(this, Observer {
            if (it.isNullOrEmpty()) {
                showNoData()
                refreshLayout.isRefreshing = false
            } else {
                adapter.setBanners(it)
                refreshLayout.isRefreshing = false
            }
            dialogManager.dismissWaitingDialog()
        })
        // The message text is not read here; an error only ends the loading indicators.
        viewModel.errorMessage.observe(this, Observer {
            dialogManager.dismissWaitingDialog()
            refreshLayout.isRefreshing = false
        })
    }

    override fun initiate() {
        val context = mView.context
        adapter = BannerAdapter(context)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // The 15dp gap is converted to pixels for the current screen density, for example 45px at
        // density 3.0.
        val dividerHeight = DensityUtil.dip2px(context, 15F)
        recyclerView.addItemDecoration(DividerDecoration(context,
                LinearLayoutManager.VERTICAL, dividerHeight, R.color.transparent))

        recyclerView.adapter = adapter
        // The ViewModel is scoped to this fragment's own store, so its LiveData lives as long as
        // the fragment.
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)[ActivityCenterViewModel::class.java]

        observeData()
    }

    override fun onFindViews() {
        recyclerView = mView.findViewById(com.xinyue.bandianplanet.R.id.recycler_view)
        refreshLayout = mView.findViewById(com.xinyue.bandianplanet.R.id.root_view)
    }

    override fun onLazyLoadData() {
        dialogManager.showWaitingDialog(context)
        viewModel.loadActions()
    }

    override fun onSetListener() {
        // A refresh shows only the swipe spinner, not the waiting dialog.
        refreshLayout.setOnRefreshListener {
            viewModel.loadActions()
        }
    }
}
