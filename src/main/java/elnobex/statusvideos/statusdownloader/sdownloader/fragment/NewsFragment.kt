/*
 * Fetches the news items for the device's language code, decrypts the string answer and shows each
 * item in a RecyclerView whose rows open the item's url. The list gets an adapter only inside the
 * response callback, so until a reply arrives it shows no rows. Any exception thrown while
 * decrypting or parsing is routed into onFailure, so an unreadable answer shows the same retry
 * text as a network error.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.aes.Crypto
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils
import elnobex.statusvideos.statusdownloader.utils.Utils
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The news tab: the news of the user's language (GET v1/news/list/{languageId}, encrypted like
 * every answer: status and news[] with title, description, image, url). A tap opens the url.
 */
class NewsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_news, container, false)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        val nodata = rootView.findViewById<TextView>(R.id.nodata)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        ApiUtils.getAPIService(activity).news(Utils(activity).getlocalLanguageCode()).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                // A reply can arrive after the fragment has left its activity. getString would
                // then throw, so the result is dropped.
                if (activity == null) return
                try {
                    val json = JSONObject(Crypto.Decrypt(response.body(), activity))
                    // A false status is treated like an empty array, so the user sees the no-news
                    // text rather than the error text.
                    val news = if (json.getBoolean("status")) json.getJSONArray("news") else JSONArray()
                    recyclerView.adapter = NewsAdapter(news)
                    // The text is set on every reply, and only the visibility below decides
                    // whether it shows.
                    nodata.text = getString(R.string.no_news)
                    nodata.visibility = if (news.length() == 0) View.VISIBLE else View.GONE
                } catch (e: Exception) {
                    // Calling onFailure directly reuses its message. The exception is not reported
                    // anywhere else.
                    onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                if (activity == null) return
                nodata.text = getString(R.string.check_internet_try_later)
                nodata.visibility = View.VISIBLE
            }
        })
        return rootView
    }

    class NewsAdapter(private val news: JSONArray) : RecyclerView.Adapter<NewsAdapter.Holder>() {
        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val imgNews: ImageView = view.findViewById(R.id.imgNews)
            val txtTitle: TextView = view.findViewById(R.id.txtTitle)
            val txtDescription: TextView = view.findViewById(R.id.txtDescription)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_news, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = news.getJSONObject(position)
            holder.txtTitle.text = item.optString("title")
            holder.txtDescription.text = item.optString("description")
            Glide.with(holder.imgNews).load(item.optString("image")).placeholder(R.drawable.placeholder).into(holder.imgNews)
            // The listener captures this position's item, so each rebind replaces it with the
            // current row's url.
            holder.itemView.setOnClickListener {
                it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.optString("url"))))
            }
        }

        /**
         * The count follows the array given at construction. A new reply brings a new adapter, and
         * this one is never refilled.
         */
        override fun getItemCount() = news.length()
    }

    companion object {
        fun newInstance() = NewsFragment()
    }
}
