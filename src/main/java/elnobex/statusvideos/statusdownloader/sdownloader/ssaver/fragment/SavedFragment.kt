/*
 * Lists the files in the "DP Status saver" folder on external storage, through a RecyclerView
 * whose adapter wraps the list adapter in a native-ad adapter. onViewCreated builds the shared
 * list, both adapters and the views. Each onResume rescans the folder into that same list, sorts
 * it newest first and switches between the list and the empty view. A tap opens
 * StatusViewPagerActivity at the tapped position, and a delete request from a row asks for
 * confirmation before removing the file and its entry; all these paths rely on onViewCreated
 * having run first.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.ssaver.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.snatik.storage.Storage

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.adapters.FBNativeAdAdapter
import elnobex.statusvideos.statusdownloader.dialogs.CommonDialog
import elnobex.statusvideos.statusdownloader.sdownloader.interfac.SaverInterface
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.StatusViewPagerActivity
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.adapters.SavedAdapter
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.constants.CommonUtils
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.constants.StatusModel
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.interfaces.StatusClickInterface
import elnobex.statusvideos.statusdownloader.utils.Utils

import java.io.File

/**
 * Passed to SavedAdapter as both its click interface and its saver callback, so row taps arrive in
 * statusSelected and delete requests arrive in callback.
 */
class SavedFragment : Fragment(), StatusClickInterface, SaverInterface {
    internal lateinit var savedStatusRecyclerView: RecyclerView

    internal lateinit var savedStoriesRoot: RelativeLayout
    internal lateinit var noSavedStatus: RelativeLayout

    companion object {
        /**
         * Lives in the companion object, so every instance shares it and it is reachable without
         * one; each onViewCreated replaces it with a fresh list.
         */
        internal lateinit var savedStatusList: ArrayList<StatusModel>
    }

    internal lateinit var savedAdapter: SavedAdapter
    internal lateinit var mLayoutManager: LinearLayoutManager

    /**
     * Set in onViewCreated; callback dereferences it with !!, so a delete before the view exists
     * would throw.
     */
    private var storage: Storage? = null
    internal lateinit var  fbAdapter: FBNativeAdAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_saved, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        storage = Storage(activity as Context)
        savedStatusList = ArrayList()

        noSavedStatus = view.findViewById(R.id.no_saved_stories)
        savedStoriesRoot = view.findViewById(R.id.saved_history_root)

        savedStatusRecyclerView = view.findViewById(R.id.savedStatusRecyclerView)

        // The adapter holds this same list object, so the fragment changes it in place and then
        // notifies savedAdapter rather than building a new adapter.
        savedAdapter = SavedAdapter(
            context!!,
            savedStatusList,
            this,
            this
        )

        // Only the wrapper is attached to the RecyclerView, while data-change notifications
        // throughout the fragment go to the inner savedAdapter.
        fbAdapter = FBNativeAdAdapter.Builder
            .with(Utils(activity!!).fbnadIdStatusW(), savedAdapter)
            .forceReloadAdOnBind(false)
            .build()

        mLayoutManager = LinearLayoutManager(context)
        savedStatusRecyclerView.layoutManager = mLayoutManager
        savedStatusRecyclerView.itemAnimator = DefaultItemAnimator()
        savedStatusRecyclerView.adapter = fbAdapter
    }


    /**
     * Refills the list from disk rather than from any cache, so files added or removed outside the
     * app show up on the next resume.
     */
    private fun showSavedStories() {
        if (savedStatusList.isNotEmpty()) {
            savedStatusList.clear()
            // Clearing and notifying before the scan keeps the adapter from holding stale rows
            // while the list is refilled.
            savedAdapter.notifyDataSetChanged()
        }
        val originalFolder = File(Environment.getExternalStorageDirectory().toString() + File.separator + "DP Status saver" + File.separator)
        val list = originalFolder.listFiles()
        // listFiles gives null when the folder is missing or unreadable; in that case the list
        // stays empty and the empty view is shown.
        if (originalFolder.exists() && list != null)
            for (file in list) {
                // Subfolders are skipped; only plain files become entries, each with its path, its
                // last-modified millis as a string and its MIME type.
                if (!file.isDirectory) {
                    val path = file.path
                    val uri = Uri.fromFile(file)
                    savedStatusList.add(
                        StatusModel(
                            path,
                            file.lastModified().toString(),
                            CommonUtils.getMimeType(uri, context!!)
                        )
                    )
                }
            }
        // newest first
        savedStatusList.sortWith { rhs, lhs ->
            lhs.statusTimestamp!!.compareTo(rhs.statusTimestamp!!, ignoreCase = true)
        }
        // The sort comparator above swaps its arguments, so the order is descending. It compares
        // strings, so "200" comes before "100", which matches time order while the timestamps have
        // equal digit counts.
        savedAdapter.notifyDataSetChanged()
        if (savedStatusList.isEmpty()) {
            savedStatusRecyclerView.visibility = View.GONE
            noSavedStatus.visibility = View.VISIBLE
        } else {
            savedStatusRecyclerView.visibility = View.VISIBLE
            noSavedStatus.visibility = View.GONE
        }
    }

    /**
     * Passes the adapter position plus a type code of 2 and a source tag, which the target
     * activity reads from the intent extras.
     */
    override fun statusSelected(position: Int) {
        val intent = Intent(activity,
        StatusViewPagerActivity::class.java)
        intent.putExtra("recent_story_position", position)
        intent.putExtra("status_idtype", 2)
        intent.putExtra("incoming_source", "incoming_source_saved_status")
        startActivity(intent)
    }

    /**
     * Only the home item finishes the host activity; any other item is reported as handled with no
     * action.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId != android.R.id.home) {
            return true
        }
        activity!!.finish()
        return true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Detaching and reattaching tears down and rebuilds this fragment's view, so the
            // fragment is set up again and the folder is rescanned whenever the page becomes
            // visible.
            fragmentManager!!.beginTransaction().detach(this).attach(this).commit()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Rescanning on every resume keeps the list current after returning from the viewer or
        // from other apps.
        showSavedStories()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Shows a confirmation dialog; the file is deleted only on the positive button, and every
     * outcome dismisses the dialog.
     */
    override fun callback(position: Int) {
        val commonDialog = CommonDialog(activity!!,
            getString(R.string.delete),getString(R.string.deletemesg),null,null,
            false, false, false)
        commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        commonDialog.setCanceledOnTouchOutside(false)
        commonDialog.setListener(object :
            CommonDialog.OnButtonClick {
            override fun onPositiveButtonClick() {
                // The path is rebuilt from the saved folder plus the entry's file name. For
                // example, an entry ".../DP Status saver/a.mp4" yields "a.mp4", which is then
                // joined to the storage's external directory and that folder.
                when (storage!!.deleteFile(File(storage!!.getExternalStorageDirectory().toString()
                        + File.separator + "DP Status saver"+File.separator
                        + File(savedStatusList[position].statusPath).name).absolutePath)) {
                    true -> {
                        // The entry is removed only after the file is gone, so the list and the
                        // folder stay in step.
                        savedStatusList.removeAt(position)
                        savedAdapter.notifyDataSetChanged()
                        val toast = Toast.makeText(activity as
                                Context, activity!!.resources.getString(R.string.status_deleted_successfully), Toast.LENGTH_SHORT)
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                        toast.show()
                        // Removing the last entry switches to the empty view here, the same way a
                        // rescan would.
                        if (savedStatusList.isEmpty()) {
                            savedStatusRecyclerView.visibility = View.GONE
                            noSavedStatus.visibility = View.VISIBLE
                            commonDialog.dismiss()
                        } else {
                            commonDialog.dismiss()
                        }
                    }
                    // On failure the entry stays in the list and only an error toast is shown.
                    false -> {
                        Toast.makeText(
                            activity as Context,
                            activity!!.resources.getString(R.string.something_went_wrong),
                            Toast.LENGTH_SHORT
                        ).show()
                        commonDialog.dismiss()
                    }
                }
            }
            override fun onNegativeButtonClick() {
                commonDialog.dismiss()
            }
        })
        // The transparent background lets the dialog's own layout set its visible shape; it is
        // applied before show.
        commonDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        commonDialog.show()
    }
}
