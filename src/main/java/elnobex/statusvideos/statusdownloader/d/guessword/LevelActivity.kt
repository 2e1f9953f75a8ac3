/*
 * Supplies the shared level screen's request as getGuessCelebList for the given regId; parsing,
 * layout and errors come from LevelListActivity.
 */
package elnobex.statusvideos.statusdownloader.d.guessword

import elnobex.statusvideos.statusdownloader.d.LevelListActivity
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface

/** Levels of the guess-the-celebrity game. */
class LevelActivity : LevelListActivity() {
    override fun levels(api: ApiInterface, regId: Int) = api.getGuessCelebList(regId)
}
