/*
 * Binds the upload screen's tag categories to rows that show only each category's name. The
 * adapter keeps no selection of its own. A tap goes to the listener set through
 * setOnItemClickListener, with the tapped view and position, and the caller resolves the category
 * from that position.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.uploaddata

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import elnobex.statusvideos.statusdownloader.R

/** Grid of the upload screen's tag categories; a tap opens that category's tags. */
class KTagCategoryAdapter(private val categories: ArrayList<TagResponse.UploadTagCategories>, private val context: Context) :
    RecyclerView.Adapter<KTagCategoryAdapter.CategoryHolder>() {
    private var listener: OnRecyclerViewItemClickListener? = null

    interface OnRecyclerViewItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener) {
        this.listener = listener
    }

    class CategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtCategoryName: TextView = itemView.findViewById(R.id.txtCategoryName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CategoryHolder(LayoutInflater.from(context).inflate(R.layout.k_row_tag_category, parent, false))

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        holder.txtCategoryName.text = categories[position].categoryName
        // adapterPosition is read at tap time rather than capturing position, so the index stays
        // right after the list shifts. It is NO_POSITION (-1) for a row being removed. With no
        // listener set, taps do nothing.
        holder.itemView.setOnClickListener { listener?.onItemClick(it, holder.adapterPosition) }
    }

    override fun getItemCount() = categories.size
}
