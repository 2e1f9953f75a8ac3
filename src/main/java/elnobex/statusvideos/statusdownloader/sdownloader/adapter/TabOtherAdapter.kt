/*
 * Shows tag categories as a vertical list of expandable panels, each with a colored header, an
 * icon and a nested flow of tag chips. The outer adapter inflates one row per category through
 * MyViewHolder.buildFor and binds it from the shared data list. Each bound row's ExpansionLayout
 * is registered with one collection held for the whole adapter. Binding builds a fresh
 * CatTagListAdapter over that category's tags and wires its click callback to open
 * OtherCategoryActivity for the chosen tag, or shows a no-data label when the category has no
 * tags.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.github.florent37.expansionpanel.ExpansionHeader
import com.github.florent37.expansionpanel.ExpansionLayout
import com.github.florent37.expansionpanel.viewgroup.ExpansionLayoutCollection
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.OtherCategoryActivity
import elnobex.statusvideos.statusdownloader.sdownloader.uploaddata.TagResponse.Tags
import elnobex.statusvideos.statusdownloader.sdownloader.uploaddata.TagResponse.UploadTagCategories
import elnobex.statusvideos.statusdownloader.sdownloader.utils.MarginItemDecoratorCats
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.GlideApp

class TabOtherAdapter(
    private val activity: Context,
    private val data: ArrayList<UploadTagCategories>
) : RecyclerView.Adapter<TabOtherAdapter.MyViewHolder>() {

    /**
     * One collection for the whole adapter gathers the panels of bound rows; init passes false to
     * openOnlyOne, so opening one panel does not close the others.
     */
    private val expansionsCollection: ExpansionLayoutCollection = ExpansionLayoutCollection()
    private val sharedPreferences: SharedPreferences = activity.getSharedPreferences(Common.pref_name, Context.MODE_PRIVATE)

    init {
        expansionsCollection.openOnlyOne(false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {


        return MyViewHolder.buildFor(parent)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The holder's adapterPosition, not the position argument, indexes the list, and the whole
        // list is handed over so bind picks the category itself.
        holder.bind(holder.adapterPosition, data, activity)
        expansionsCollection.add(holder.expansionLayout)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        return data.size
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val main_layout: LinearLayout = itemView.findViewById(R.id.main_layout)
        internal val categoryT: TextView = itemView.findViewById(R.id.category)
        internal val imgCatIcon: ImageView = itemView.findViewById(R.id.imgCatIcon)
        val expansionLayout: ExpansionLayout = itemView.findViewById(R.id.expansionLayout)

        val expansion: ExpansionHeader = itemView.findViewById(R.id.expansion)
        val recycleviewTagList: RecyclerView = itemView.findViewById(R.id.recycleviewTagList)
        val nodata: TextView = itemView.findViewById(R.id.nodata)

        /**
         * Each holder owns its own FlowLayoutManager because a RecyclerView LayoutManager can be
         * attached to only one RecyclerView at a time, so one shared across rows would throw when
         * a second row's list took it.
         */
        internal var tagflowLayoutManager: FlowLayoutManager = FlowLayoutManager()


        init {
            // Auto-measure lets the nested tag list size itself to its wrapped chips inside the
            // panel instead of needing a fixed height.
            tagflowLayoutManager.setAutoMeasureEnabled(true)
        }


        fun bind(
            safePosition: Int,
            data: java.util.ArrayList<UploadTagCategories>,
            activity: Context
        ) {

            var categoryTModel = data[safePosition]
            categoryT.text = categoryTModel.categoryName
            // backgroundColor is stored without the leading #, so "3F51B5" becomes "#3F51B5";
            // Color.parseColor throws IllegalArgumentException on a string that is not a valid
            // color, which would abort this bind.
            expansion.setBackgroundColor(Color.parseColor("#" + categoryTModel.backgroundColor))

            // Collapsed without animation on every bind, so a recycled holder does not show the
            // previous category's panel as open.
            expansionLayout.collapse(false)
            // The placeholder drawable shows while loading and on error, and DiskCacheStrategy.ALL
            // caches both the fetched and the resized image for later rows.
            GlideApp.with(activity).load(categoryTModel.categoryImage)
                .placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                .priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgCatIcon)

            var models = categoryTModel.tags
            if (models.isNotEmpty()) {
                nodata.beGone()
                recycleviewTagList.beVisible()
                // A new adapter is built on every bind with the same #-prefixed color as the
                // header, so the chips match their category.
                var adapter: CatTagListAdapter = CatTagListAdapter(
                    categoryTModel.tags,
                    activity,
                    "#" + categoryTModel.backgroundColor
                )
                recycleviewTagList.layoutManager = tagflowLayoutManager
                recycleviewTagList.adapter = adapter
                recycleviewTagList.setHasFixedSize(true)
                // With no item animator and nested scrolling off, the chip list does not animate
                // on rebind and the outer list handles all scrolling.
                recycleviewTagList.itemAnimator = null
                recycleviewTagList.isNestedScrollingEnabled = false

                // The count check keeps rebinds of a recycled holder from stacking one more margin
                // decoration each time, which would widen the gaps between chips.
                if (recycleviewTagList.itemDecorationCount == 0) {
                    recycleviewTagList.removeItemDecoration(MarginItemDecoratorCats())
                    recycleviewTagList.addItemDecoration(MarginItemDecoratorCats())
                }
                adapter.setOnItemClickListener(object :
                    CatTagListAdapter.OnRecyclerViewItemClickListener {
                    override fun onItemClick(
                        list: ArrayList<Tags>,
                        view: View,
                        position: Int
                    ) {
                        var intent = Intent(
                            activity,
                            OtherCategoryActivity::class.java
                        )
                        // position comes from CatTagListAdapter's callback and indexes the tags of
                        // the categoryTModel captured in this bind, not the list argument.
                        val tagId: Int = categoryTModel.tags[position].tagId
                        intent.putExtra("tagId", tagId)
                        intent.putExtra("categoryName", categoryTModel.tags[position].tagName)
                        // As every other opener: an OtherCategoryActivity already in the task is
                        // brought forward (onNewIntent), so no second one shares its list.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        activity.startActivity(intent)
                    }
                })

            } else {
                // With no tags only the label shows; an adapter set by an earlier bind stays
                // attached to the hidden list.
                nodata.beVisible()
                recycleviewTagList.beGone()
            }

        }

        companion object {


            private var LAYOUT: Int = R.layout.raw_other_tab
            /**
             * Inflates with attachToRoot false because RecyclerView attaches item views itself,
             * while passing the parent still lets the root's layout params apply.
             */
            fun buildFor(viewGroup: ViewGroup): MyViewHolder {
                val layoutInflater = LayoutInflater.from(viewGroup.context)
                val itemView = layoutInflater.inflate(LAYOUT, viewGroup, false)
                return MyViewHolder(itemView)
            }
        }

    }
}
