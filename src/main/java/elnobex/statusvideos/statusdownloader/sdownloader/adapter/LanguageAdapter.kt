/*
 * Shows language names in a RecyclerView list and keeps one row highlighted as the selected
 * language. The starting highlight comes from the stored language code, and tapping a row moves
 * it. Both binding the highlighted row and tapping a row write that row's languageId into the
 * companion's LanguageId, which every instance shares. A tap then calls
 * KUploadPostActivtiy.changeCategory.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.uploaddata.KUploadPostActivtiy
import elnobex.statusvideos.statusdownloader.sdownloader.model.CateLangModel
import elnobex.statusvideos.statusdownloader.utils.Utils

class LanguageAdapter(
    context: Activity,
    private val dataSet: ArrayList<CateLangModel>
) : RecyclerView.Adapter<LanguageAdapter.MyViewHolder>() {

    internal var mContext: Context
    /**
     * Adapter position of the highlighted row. A stored code of 3 gives position 2, and a code of
     * 0 gives -1, which matches no row, so nothing is highlighted.
     */
    internal var row_index = 0

    init {
        mContext = context
        val utils = Utils(mContext)
        // Stored language codes are 1-based, adapter positions are 0-based
        row_index = utils.getlocalLanguageCode() - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val listItem = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_view_language, parent, false)
        return MyViewHolder(listItem)
    }

    override fun onBindViewHolder(holder: MyViewHolder, listPosition: Int) {
        holder.txtLangName.text = dataSet[listPosition].languageName

        holder.relativelang.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                row_index = listPosition
                LanguageId = dataSet[listPosition].languageId
                // Rebinds every row, so the row highlighted before goes back to bg_tag and the
                // tapped one gets bg_tag_active.
                notifyDataSetChanged()
                KUploadPostActivtiy.changeCategory()
            }
        })
        // LanguageId is also set here, so the row chosen from the stored code fills the shared id
        // once it is bound, before any tap.
        if (row_index == listPosition) {
            LanguageId = dataSet[listPosition].languageId
            holder.relativelang.setBackgroundResource(elnobex.statusvideos.statusdownloader.R.drawable.bg_tag_active)
            holder.txtLangName.setTextColor(mContext.resources.getColor(elnobex.statusvideos.statusdownloader.R.color.white))
        } else {
            holder.relativelang.setBackgroundResource(elnobex.statusvideos.statusdownloader.R.drawable.bg_tag)
            holder.txtLangName.setTextColor(mContext.resources.getColor(elnobex.statusvideos.statusdownloader.R.color.black))
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var txtLangName: TextView
        internal var relativelang: RelativeLayout

        init {
            txtLangName = itemView.findViewById(R.id.txtLangName)
            relativelang = itemView.findViewById(R.id.relativelang)
        }
    }

    companion object {
        /**
         * Starts at 1 and keeps the last value written, whichever adapter instance wrote it.
         */
        var LanguageId = 1
    }
}
