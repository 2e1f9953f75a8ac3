/*
 * Lists the files in the app-named folder of external storage in a two-column grid, newest first,
 * and lets the adapter act on them. onCreateView only prepares the views. Each onResume scans the
 * folder again and sets a new adapter, so files added or removed elsewhere show up when the tab
 * returns. The adapter reaches back through DeleteInterface.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.fragment

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.DownVideoAdapter
import elnobex.statusvideos.statusdownloader.sdownloader.interfac.DeleteInterface
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import java.io.File

/**
 * The "My download" tab: the files saved in <external storage>/<app_name>/, newest first, each
 * opened, shared or deleted through DownVideoAdapter. The list is read again on every resume.
 */
class TabDownVideoFragment : Fragment(), DeleteInterface {
    private lateinit var recyclerView: RecyclerView
    private lateinit var nodata: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_down_video, container, false)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        nodata = rootView.findViewById(R.id.nodata)
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        val folder = File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.app_name))
        val files = ArrayList<ActionHelp>()
        // listFiles returns null when the folder is missing or unreadable. The chain then adds
        // nothing, and the empty text shows.
        folder.listFiles()?.sortedByDescending { it.lastModified() }?.forEach {
            files.add(ActionHelp("status").apply { downVideo_path = it.absolutePath })
        }
        recyclerView.adapter = DownVideoAdapter(requireActivity(), files, this)
        nodata.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun callback() {
        // Shows the empty text without checking whether any files remain in the list.
        nodata.visibility = View.VISIBLE
    }

    companion object {
        fun newInstance() = TabDownVideoFragment()
    }
}
