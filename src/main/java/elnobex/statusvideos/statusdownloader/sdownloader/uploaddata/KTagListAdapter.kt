/*
 * Shows the tags of one category as chips, reusing KTredingAdapter's TagHolder and row layout.
 * Each chip's background follows the tag's select flag. After a flag changes, the adapter must be
 * notified for the chip to redraw. A tap hands the listener the adapter's own backing list with
 * the position, so the listener can change that tag in place.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.uploaddata

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import elnobex.statusvideos.statusdownloader.R

/** The tags of one category in the upload screen's bottom sheet, drawn as KTredingAdapter's chips. */
class KTagListAdapter(private val tags: ArrayList<TagResponse.Tags>, private val context: Context) :
    RecyclerView.Adapter<KTredingAdapter.TagHolder>() {
    private var listener: OnRecyclerViewItemClickListener? = null

    interface OnRecyclerViewItemClickListener {
        fun onItemClick(tagList: ArrayList<TagResponse.Tags>, view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        KTredingAdapter.TagHolder(LayoutInflater.from(context).inflate(R.layout.k_row_tag, parent, false))

    override fun onBindViewHolder(holder: KTredingAdapter.TagHolder, position: Int) {
        holder.txtTagName.text = "#" + tags[position].tagName
        // Both branches set a background, so a recycled chip never keeps the look of the tag it
        // showed before.
        holder.itemView.setBackgroundResource(if (tags[position].isSelect) R.drawable.ktag_active else R.drawable.ktag_deactive)
        // The list passed is the same object the adapter binds from, so edits made through it
        // appear on the next bind.
        holder.itemView.setOnClickListener { listener?.onItemClick(tags, it, holder.adapterPosition) }
    }

    override fun getItemCount() = tags.size
}
