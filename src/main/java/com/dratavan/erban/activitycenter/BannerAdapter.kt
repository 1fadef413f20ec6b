/*
 * Keeps its own copy of the banners and shows each one as a cover image with a title. Tapping the
 * cover opens the banner's skipUri in CommonWebViewActivity. setBanners replaces the whole list at
 * once.
 */
package com.dratavan.erban.activitycenter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xinyue.bandianplanet.R
import com.dratavan.erban.image.ImageLoader
import com.dratavan.erban.ui.webview.CommonWebViewActivity
import com.dratavan.xchat_android_core.home.bean.BannerInfo

class BannerAdapter(private val context: Context) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * A private copy, so later changes to the caller's list do not reach the adapter until
     * setBanners is called again.
     */
    private val banners = ArrayList<BannerInfo>()

    override fun getItemCount(): Int {
        return banners.size
    }

    /**
     * Clearing first means an empty input leaves no items. A full notify is used because every row
     * may have changed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setBanners(banners: List<BannerInfo>) {
        this.banners.clear()
        if (banners.isNotEmpty()) {
            this.banners.addAll(banners)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = inflater.inflate(R.layout.layout_new_action_center_item, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val banner = banners[position]
        holder.bind(banner)
    }

    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The click listener is set once per holder in init. It reads this field, so after a
         * holder is recycled it opens the banner bound most recently.
         */
        private var banner: BannerInfo? = null

        private var coverImage: ImageView = itemView.findViewById(R.id.img_cover)

        private var titleView: TextView = itemView.findViewById(R.id.tv_title)

        init {
            coverImage.setOnClickListener {
                // Before the first bind the field is null, so a tap does nothing.
                banner?.let { CommonWebViewActivity.start(context, it.skipUri) }
            }
        }

        fun bind(banner: BannerInfo) {
            this.banner = banner
            ImageLoader.loadNoAnimate(context, banner.bannerPic, coverImage)
            titleView.text = banner.bannerName
        }
    }
}
