/*
 * Shows trending tags as cards labeled with each tag's name, from a list fixed at construction.
 * Tapping a card opens TagCategoryActivity with the same extras TagListAdapter sends: the tag's id
 * and name, uploadedBy 0 and whereFrom 4. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
 * instance forward instead of stacking another.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.TagCategoryActivity
import elnobex.statusvideos.statusdownloader.sdownloader.model.Tags

class TrendingListAdapter(context: Activity, dataSet: ArrayList<Tags>) :
    RecyclerView.Adapter<TrendingListAdapter.MyViewHolder>() {
    private val dataSet: ArrayList<Tags>
    internal var mContext: Context

    /**
     * The holder looks up its three views once when created, so each bind only sets the text and
     * the click listener.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var categoryName: TextView
        internal var categoryIcon: ImageView
        internal var cardCategory: MaterialCardView
        init {
            categoryName = itemView.findViewById(R.id.categoryName)
            categoryIcon = itemView.findViewById(R.id.categoryIcon)
            cardCategory = itemView.findViewById(R.id.cardCategory)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_view_trendingcategory, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, listPosition: Int) {
        holder.categoryName.text = dataSet[listPosition].tagName
        // The whole card is the touch target, and the listener keeps the listPosition of this bind
        // to pick the tag whose id and name go into the extras.
        holder.cardCategory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(mContext, TagCategoryActivity::class.java)
                intent.putExtra("tagId", dataSet[listPosition].tagId)
                intent.putExtra("tagName", dataSet[listPosition].tagName)
                intent.putExtra("uploadedBy", 0)
                intent.putExtra("whereFrom", 4)
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                // Started from the Activity given to the constructor, so no new-task flag is
                // needed.
                mContext.startActivity(intent)
            }
        })
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    /**
     * Assigns the properties declared above before any override can run.
     */
    init {
        this.dataSet = dataSet
        mContext = context
    }
}
