/*
 * Shows the trending tags as chips whose background follows each tag's select flag. It also
 * defines TagHolder, which KTagListAdapter reuses, so the k_row_tag layout must keep a txtTagName
 * view for both adapters. Taps go to the listener with the backing list and the position. For a
 * changed flag to show, the adapter must be notified.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.uploaddata

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import elnobex.statusvideos.statusdownloader.R

/** Trending tag chips of the upload screen, each drawn active or not from its select flag. */
class KTredingAdapter(private val tags: ArrayList<TagResponse.TrendingTags>, private val context: Context) :
    RecyclerView.Adapter<KTredingAdapter.TagHolder>() {
    private var listener: OnRecyclerViewItemClickListener? = null

    interface OnRecyclerViewItemClickListener {
        fun onItemClick(tags: ArrayList<TagResponse.TrendingTags>, view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener) {
        this.listener = listener
    }

    class TagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTagName: TextView = itemView.findViewById(R.id.txtTagName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagHolder(LayoutInflater.from(context).inflate(R.layout.k_row_tag, parent, false))

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        holder.txtTagName.text = "#" + tags[position].tagName
        // Both branches set a background, so a recycled chip always reflects its current tag
        // rather than a previous one.
        holder.itemView.setBackgroundResource(if (tags[position].isSelect) R.drawable.ktag_active else R.drawable.ktag_deactive)
        // The position is read when tapped, not when bound, so it stays right after items move.
        holder.itemView.setOnClickListener { listener?.onItemClick(tags, it, holder.adapterPosition) }
    }

    override fun getItemCount() = tags.size
}
