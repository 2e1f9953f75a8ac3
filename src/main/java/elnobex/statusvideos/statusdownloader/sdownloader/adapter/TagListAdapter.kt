/*
 * Lists tags as tappable rows showing each tag's name, from a list given at construction. A tap on
 * a row's RelativeLayout opens TagCategoryActivity for that tag, passing its id and name plus
 * fixed uploadedBy 0 and whereFrom 4 extras. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
 * instance forward rather than stacking a new one.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.TagCategoryActivity
import elnobex.statusvideos.statusdownloader.sdownloader.model.Tags

class TagListAdapter(context: Activity, dataSet: ArrayList<Tags>) :
    RecyclerView.Adapter<TagListAdapter.MyViewHolder>() {
    private val dataSet: ArrayList<Tags>
    internal var mContext: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.raw_tags, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, listPosition: Int) {
        holder.txtTagName.text = dataSet[listPosition].tagName
        // The listener captures listPosition at bind time, so the extras read the tag at that
        // index as it was when the row was bound.
        holder.relativeTagName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(mContext, TagCategoryActivity::class.java)
                intent.putExtra("tagId", dataSet[listPosition].tagId)
                intent.putExtra("tagName", dataSet[listPosition].tagName)
                intent.putExtra("uploadedBy", 0)
                intent.putExtra("whereFrom", 4)
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                // mContext is the Activity passed in, so startActivity works without
                // FLAG_ACTIVITY_NEW_TASK.
                mContext.startActivity(intent)
            }
        })
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var txtTagName: TextView = itemView.findViewById(R.id.txtTagName)
        internal var imgTaG: ImageView = itemView.findViewById(R.id.imgTaG)
        internal var relativeTagName: RelativeLayout = itemView.findViewById(R.id.relativeTagName)

    }

    /**
     * Runs after the property declarations above, so dataSet and mContext are set before
     * RecyclerView can call any override.
     */
    init {
        this.dataSet = dataSet
        mContext = context
    }
}
