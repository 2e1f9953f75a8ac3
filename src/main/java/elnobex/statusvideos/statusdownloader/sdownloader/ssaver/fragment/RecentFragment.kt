/*
 * Lists image and video files from two status folders on external storage, keeping only files
 * changed in the last 24 hours and showing them newest first, with native ads mixed in by wrapping
 * the list adapter. onViewCreated wires the views and the adapter chain, and each onResume calls
 * showLiveStatuses. That method either shows the permission layer or refills the shared companion
 * list and switches which layout is visible. Tapping an item opens StatusViewPagerActivity with
 * the tapped position and a source tag.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.ssaver.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.adapters.FBNativeAdAdapter
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.StatusViewPagerActivity
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.adapters.RecentAdapter
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.constants.AppConstants
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.constants.CommonUtils
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.constants.StatusModel
import elnobex.statusvideos.statusdownloader.sdownloader.ssaver.interfaces.StatusClickInterface
import elnobex.statusvideos.statusdownloader.utils.Utils

import java.io.File
import java.io.FileFilter
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * Receives item taps through StatusClickInterface, since it passes itself to RecentAdapter as the
 * click listener.
 */
class RecentFragment : Fragment(), StatusClickInterface {
    internal lateinit var liveStatusRecyclerView: RecyclerView
    internal lateinit var mLayoutManager: LinearLayoutManager
    lateinit var recentAdapter: RecentAdapter
    internal lateinit var fbAdapter: FBNativeAdAdapter
    internal lateinit var noStatuses: RelativeLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recent, container, false)

    }

    companion object {
        /**
         * Lives in the companion object, so it is shared by every instance of this fragment. Each
         * onViewCreated replaces it with a fresh list.
         */
        internal lateinit var liveStatusList: ArrayList<StatusModel>
    }

    // Accepts only files modified within the last 24 hours
    private val lastModifiedFilter = FileFilter { file : File->
        file.lastModified() > System.currentTimeMillis() - TimeUnit.HOURS.toMillis(24)
    }

    override fun onViewCreated(
        view: View,
        bundle: Bundle?
    ) {
        super.onViewCreated(view, bundle)
        liveStatusRecyclerView = view.findViewById(R.id.liveStatusRecyclerView)
        noStatuses = view.findViewById(R.id.rl_no_notifications)
        // The list must be created before the adapter, because RecentAdapter is given this exact
        // list object. Later clear and add calls only reach the adapter because the list is not
        // reassigned in between.
        liveStatusList = ArrayList()
        recentAdapter = RecentAdapter(requireActivity(), liveStatusList, this)
        // The RecyclerView gets this wrapper rather than recentAdapter directly. recentAdapter
        // still holds the data and is the one notified after each rebuild.
        fbAdapter = FBNativeAdAdapter.Builder.with(Utils(requireActivity()).fbnadIdStatusW(), recentAdapter).forceReloadAdOnBind(false).build()
        mLayoutManager = LinearLayoutManager(requireContext())
        liveStatusRecyclerView.layoutManager = mLayoutManager
        liveStatusRecyclerView.itemAnimator = DefaultItemAnimator()
        liveStatusRecyclerView.adapter = fbAdapter
    }



    /**
     * Rebuilds the list on every call, so it also picks up newly arrived files and a permission
     * granted since the last resume.
     */
    private fun showLiveStatuses() {


        // Without storage permission, no list is built. The permission layer is shown and its
        // button asks for permission, and the list only appears on a later onResume.
        if(!CommonUtils.isStoragePermissionGranted(requireActivity())){
            Log.e("RRRRRRR", "rrrrrrrrrrrrrrrrrrr")
            showPermission()

            requireView().findViewById<TextView>(R.id.negative_button).setOnClickListener {
                Log.e("IIIIIIIIIIIIIIII", "((((((((((((())))))))))))))))))))))))))))")
                // The Boolean this returns is ignored here.
                givepermission()
            }
        }else{
            // Clearing first keeps repeated onResume calls from adding the same files twice.
            if (!liveStatusList.isEmpty()) {
                liveStatusList.clear()
                recentAdapter.notifyDataSetChanged()
            }

            // The folder constants are appended straight to the storage root path, so they must
            // start with a path separator.
            val wApp = Environment.getExternalStorageDirectory().toString() + AppConstants.WHATSAPP_MESSENGER_STATUS_FOLDER

            val wAppStatusDir = File(wApp)
            val wAppBApp = Environment.getExternalStorageDirectory().toString() + AppConstants.WHATSAPP_BUSINESS_STATUS_FOLDER
            val wAppBStatusDir = File(wAppBApp)


            // listFiles returns null when the folder is missing or cannot be read, which is why
            // both results are null-checked before looping.
            val wAppList = wAppStatusDir.listFiles(lastModifiedFilter)
            val wAppBList = wAppBStatusDir.listFiles(lastModifiedFilter)

            if (wAppStatusDir.exists() && wAppList != null) {
                for (file in wAppList) {
                    // The time filter also lets through subfolders changed recently, so they are
                    // skipped here.
                    if (!file.isDirectory) {
                        // The timestamp is kept as a string of epoch milliseconds, and the sort
                        // below compares it as text.
                        liveStatusList.add(
                            StatusModel(
                                file.path,
                                file.lastModified().toString(),
                                CommonUtils.getMimeType(Uri.fromFile(file), requireContext())
                            )
                        )
                    }
                }
            }

            if (wAppBStatusDir.exists() &&  wAppBList != null) {
                for (fileB in wAppBList) {
                    if (!fileB.isDirectory) {
                        liveStatusList.add(
                            StatusModel(
                                fileB.path,
                                fileB.lastModified().toString(),
                                CommonUtils.getMimeType(Uri.fromFile(fileB), requireContext())
                            )
                        )
                    }
                }
            }

            // Newest first
            Collections.sort(
                liveStatusList
            ) { statusModel, t1 -> t1.statusTimestamp!!.compareTo(statusModel.statusTimestamp!!, true) }

            // The sort above orders in reverse text order. Every file passing the 24-hour filter
            // has a 13-digit millisecond time, so text order matches time order.
            recentAdapter.notifyDataSetChanged()

            // An empty result shows the empty-state layout, whether the folders held no recent
            // files or did not exist.
            if (liveStatusList.isEmpty()) {
                noStatusAvailable()
            } else {
                statusAvailable()
            }
        }
    }


    /**
     * Requests the same two permissions as givepermission, but its rationale callback leaves the
     * token unused.
     */
    internal fun checkpermission():Boolean {
        var granted = false;
        Dexter.withActivity(requireActivity())
            .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    granted =  report.areAllPermissionsGranted()
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {

                }
            }).check()
        return granted
    }

    /**
     * When a rationale is due, it tells Dexter to go on with the system prompt. It returns
     * whatever the local flag holds at the moment of return.
     */
    internal fun givepermission() :Boolean {
        var granted = false;
        Dexter.withActivity(requireActivity())
            .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    granted =  report.areAllPermissionsGranted()
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    token.continuePermissionRequest();
                }
            }).check()
        return granted
    }

    /**
     * showPermission, statusAvailable and noStatusAvailable each set three layers so that one of
     * permission layer, list or empty view is visible.
     */
    private fun showPermission() {
        liveStatusRecyclerView.visibility = View.GONE
        noStatuses.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.permissionlayer).visibility = View.VISIBLE
    }

    private fun statusAvailable() {
        liveStatusRecyclerView.visibility = View.VISIBLE
        noStatuses.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.permissionlayer).visibility = View.GONE
        // Only the list state hides the scroll view. The other two states leave its visibility
        // unchanged.
        requireView().findViewById<ScrollView>(R.id.scrollView).visibility = View.GONE
    }

    private fun noStatusAvailable() {
        liveStatusRecyclerView.visibility = View.GONE
        noStatuses.visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.permissionlayer).visibility = View.GONE
    }

    /**
     * Home closes the whole host activity. Returning true for every item marks all menu items as
     * handled here.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            requireActivity().finish()
        }
        return true
    }

    /**
     * The position comes from RecentAdapter and is passed on unchanged as recent_story_position.
     */
    override fun statusSelected(position: Int) {

        Log.e("postion",position.toString())

            val intent = Intent(requireActivity(), StatusViewPagerActivity::class.java)
            intent.putExtra("recent_story_position", position)
            // Together with incoming_source, status_idtype tells StatusViewPagerActivity which
            // list the position refers to.
            intent.putExtra(
                "status_idtype",
                1
            )
            intent.putExtra(
                "incoming_source",
                "incoming_source_live_status"
            )
            startActivity(intent)



    }



    /**
     * Called when the visibility hint of this fragment changes; reattaches it when it becomes visible
     *
     * @param isVisibleToUser: It is true if this fragment is visible to user
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // When the fragment becomes visible, detaching and reattaching rebuilds its view. That
        // runs onViewCreated with a fresh list and then onResume, which scans the folders again.
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            val fragmentTransaction: FragmentTransaction =
                getFragmentManager()!!.beginTransaction()
            fragmentTransaction.detach(this).attach(this).commit()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Scanning here instead of in onViewCreated refreshes the list each time the screen
        // returns to the foreground.
        showLiveStatuses()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

}
