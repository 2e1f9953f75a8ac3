/*
 * Lets DiffUtil compare two feed lists by position so an adapter redraws only the rows that
 * changed. ActionHelp rows get field checks, and any other row falls back to equals.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.model

import androidx.recyclerview.widget.DiffUtil

/** Diff of two feed lists: rows are the same post by id, unchanged while their counts and flags are. */
class ActionDataDiffCallback(private val oldList: List<Any>, private val newList: List<Any>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        // Type and id must both match, so a post and a load row both left at id 0 stay distinct
        // items even though ActionHelp.equals would call them equal.
        return if (old is ActionHelp && new is ActionHelp) old.type == new.type && old.id == new.id else old == new
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        if (old !is ActionHelp || new !is ActionHelp) return old == new
        // The same post with like 3 and then 4 fails here, so DiffUtil reports a change rather
        // than a remove and an insert.
        return old.like == new.like && old.isLike == new.isLike && old.comment == new.comment &&
                old.share == new.share && old.isFollow == new.isFollow && old.caption == new.caption
    }
}
