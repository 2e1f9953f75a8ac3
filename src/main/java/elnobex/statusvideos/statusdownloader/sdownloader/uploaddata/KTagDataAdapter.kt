package elnobex.statusvideos.statusdownloader.sdownloader.uploaddata

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import elnobex.statusvideos.statusdownloader.R

/**
 * Strip of the chosen tags ("#name", with their ids alongside). Removing one clears its flag in
 * the tag lists (KUploadPostActivtiy.deselectTag, which counts the tag as already gone) and drops it
 * from both lists.
 */
class KTagDataAdapter(private val names: ArrayList<String>, private val ids: ArrayList<String>) :
    RecyclerView.Adapter<KTagDataAdapter.ChosenHolder>() {

    class ChosenHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTagName: TextView = itemView.findViewById(R.id.txtTagName)
        val imgRemove: ImageView = itemView.findViewById(R.id.imgRemove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChosenHolder(LayoutInflater.from(parent.context).inflate(R.layout.k_row_selected_tag, parent, false))

    override fun onBindViewHolder(holder: ChosenHolder, position: Int) {
        holder.txtTagName.text = names[position]
        holder.imgRemove.setOnClickListener {
            val at = holder.adapterPosition
            KUploadPostActivtiy.deselectTag(names[at])
            names.removeAt(at)
            ids.removeAt(at)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = names.size
}
