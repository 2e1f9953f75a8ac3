package elnobex.statusvideos.statusdownloader.utils

import android.content.Context
import elnobex.statusvideos.statusdownloader.sdownloader.MyUploadActivity
import elnobex.statusvideos.statusdownloader.sdownloader.OtherCategoryActivity
import elnobex.statusvideos.statusdownloader.sdownloader.TagCategoryActivity
import elnobex.statusvideos.statusdownloader.sdownloader.UserPostActivity
import elnobex.statusvideos.statusdownloader.sdownloader.fragment.TabPopularFeedFragment
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp

/**
 * Carries a like (or unlike) of post [id] into the list of the screen [whereFrom] names, so that
 * the screen shows the new state and count when it comes back.
 */
class LikeCounter(context: Context, whereFrom: Int, position: Int, liked: Boolean, id: Int) {
    init {
        updateFeedRow(context, whereFrom, position, id) { row ->
            if (row.isLike != liked) {
                row.isLike = liked
                row.like += if (liked) 1 else -1
            }
        }
    }
}

/**
 * Finds post [id] (at [position] or, failing that, anywhere) in the list of the screen
 * [whereFrom] names: 0 the status wall, 1 a category, 2 a user's posts, 4 a tag, 5 my uploads.
 * Changes it and records its row, which that screen redraws in onResume.
 */
internal fun updateFeedRow(context: Context, whereFrom: Int, position: Int, id: Int, change: (ActionHelp) -> Unit) {
    val list: List<Any> = when (whereFrom) {
        0 -> TabPopularFeedFragment.getdata
        1 -> OtherCategoryActivity.videoList
        2 -> UserPostActivity.videoList
        4 -> TagCategoryActivity.videoList
        5 -> MyUploadActivity.videoList
        else -> null
    } ?: return
    val index = if ((list.getOrNull(position) as? ActionHelp)?.id == id) position
    else list.indexOfFirst { it is ActionHelp && it.id == id }
    if (index < 0) return
    change(list[index] as ActionHelp)
    val utils = Utils(context)
    when (whereFrom) {
        0 -> utils.lastLikePositionFragment = index
        1 -> utils.lastLikePositionOtherCategoryActivity = index
        2 -> utils.lastLikePositionUserPostActivity = index
        4 -> utils.lastLikePositionTagCategoryActivity = index
    }
}
