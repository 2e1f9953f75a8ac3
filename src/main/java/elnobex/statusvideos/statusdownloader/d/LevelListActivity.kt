/*
 * Builds a four-column grid and sends the subclass's level request with the stored regId. On reply
 * it decrypts the body, reads its levels array into Level objects and binds them through
 * LevelAdapter. Any failure, whether a network error or a reply that does not decrypt or parse,
 * ends in onFailure, which shows the no-connection text in the nodata view. An empty levels array
 * shows nodata with its layout text instead.
 */
package elnobex.statusvideos.statusdownloader.d

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.model.Level
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.utils.Utils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The level screen of one game: the levels the server gives for this user (GET level/{RegId},
 * encrypted like every answer), each shown with its number; a level above the user's current one
 * is shown dimmed. Each game names its level endpoint.
 */
abstract class LevelListActivity : AppCompatActivity() {

    /**
     * Each game returns the unstarted Call for its endpoint. onCreate enqueues it once per
     * creation, so a recreated activity (e.g. after rotation) sends the request again.
     */
    abstract fun levels(api: ApiInterface, regId: Int): Call<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_levels)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        val nodata = findViewById<TextView>(R.id.nodata)
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        // A missing regId is sent as 0. Retrofit runs the callback on the main thread, so it can
        // touch the views directly.
        levels(ApiUtils.getAPIService(this), Utils(this).regIdVdo ?: 0).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    // response.body() is null on an HTTP error status; Decrypt then throws, and
                    // the catch below turns that into the same message as a network failure.
                    val json = JSONObject(Crypto.Decrypt(response.body(), this@LevelListActivity))
                    // Gson maps each element of levels onto Level; a reply without a levels key
                    // throws JSONException, which is caught below.
                    val list = Gson().fromJson(json.getJSONArray("levels").toString(), Array<Level>::class.java)
                    recyclerView.adapter = LevelAdapter(list)
                    // The adapter is set even for an empty array, leaving the grid blank with
                    // nodata shown.
                    nodata.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                } catch (e: Exception) {
                    // Sending parse errors through onFailure keeps a single error display for both
                    // paths.
                    onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                nodata.text = getString(R.string.check_internet_try_later)
                nodata.visibility = View.VISIBLE
            }
        })
    }

    class LevelAdapter(private val levels: Array<Level>) : RecyclerView.Adapter<LevelAdapter.Holder>() {
        class Holder(val txtLevel: TextView) : RecyclerView.ViewHolder(txtLevel)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_level, parent, false) as TextView)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val level = levels[position]
            holder.txtLevel.text = level.level.toString()
            /**
             * Dims levels beyond the user's current one: with currentLevel 3, level 4 shows at 40%
             * opacity and levels 1 to 3 at full.
             */
            holder.txtLevel.alpha = if (level.level > level.currentLevel) 0.4f else 1f
        }

        override fun getItemCount() = levels.size
    }
}
