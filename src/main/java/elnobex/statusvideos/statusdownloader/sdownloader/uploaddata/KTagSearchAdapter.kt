/*
 * Lists every tag as "#name" and narrows the list through its Filter as the search text changes.
 * performFiltering builds a new list from allTags on a worker thread. publishResults swaps that
 * list into shown on the UI thread and redraws. Positions given to the listener index shown, not
 * allTags, so the caller should resolve them with getItem.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.uploaddata

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** All tags in the upload screen's search dialog, filtered by name as the user types. */
class KTagSearchAdapter(private val allTags: ArrayList<TagResponse.Tags>, private val context: Context) :
    RecyclerView.Adapter<KTagSearchAdapter.WordHolder>(), Filterable {
    /**
     * Starts as the full list itself. Filtering replaces it with new lists and leaves allTags
     * unchanged.
     */
    private var shown: List<TagResponse.Tags> = allTags
    private var listener: OnRecyclerViewItemClickListener? = null

    interface OnRecyclerViewItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener) {
        this.listener = listener
    }

    /**
     * Reads from the filtered list, matching the positions the rows were bound with.
     */
    fun getItem(position: Int): TagResponse.Tags = shown[position]

    class WordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(android.R.id.text1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        WordHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: WordHolder, position: Int) {
        holder.text.text = "#" + shown[position].tagName
        holder.itemView.setOnClickListener { listener?.onItemClick(it, holder.adapterPosition) }
    }

    override fun getItemCount() = shown.size

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Surrounding spaces and one leading "#" are dropped, so "#Love " and "love" match the
            // same tags. A null query is treated like blank text and keeps every tag.
            val query = constraint?.toString()?.trim()?.removePrefix("#") ?: ""
            val results = FilterResults()
            // A case-insensitive substring match: "ove" finds both "Love" and "Lovely", in allTags
            // order.
            results.values = allTags.filter { it.tagName.contains(query, ignoreCase = true) }
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            shown = results.values as List<TagResponse.Tags>
            notifyDataSetChanged()
        }
    }
}
