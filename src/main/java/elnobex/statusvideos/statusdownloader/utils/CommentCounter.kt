package elnobex.statusvideos.statusdownloader.utils

import android.content.Context

/** Carries the new comment total of post [id] into the list of the screen [whereFrom] names. */
class CommentCounter(context: Context, whereFrom: Int, position: Int, comments: Int, id: Int) {
    init {
        updateFeedRow(context, whereFrom, position, id) { row -> row.comment = comments }
    }
}
