package elnobex.statusvideos.statusdownloader.sdownloader.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import de.hdodenhof.circleimageview.CircleImageView
import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.glideRules.MyImageModel
import elnobex.statusvideos.statusdownloader.sdownloader.model.ActionHelp
import elnobex.statusvideos.statusdownloader.sdownloader.utils.readmoretextview.ReadMoreOption
import elnobex.statusvideos.statusdownloader.sdownloader.view.CircleProgressBar
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.GlideApp
import elnobex.statusvideos.statusdownloader.utils.GlideRequests
import elnobex.statusvideos.statusdownloader.utils.PercentageCropImageView
import elnobex.statusvideos.statusdownloader.utils.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.sufficientlysecure.htmltextview.HtmlTextView
import retrofit2.Call

class NEWFilterAllVideoAdapter (private var mContext: Activity?,
                                private var mProgressListener: ProgressListener,
                                private var mCallback: ContactsAdapterCallback?,
                                private var onLoadMoreListener: OnLoadMoreListener,
                                var list_recent: MutableList<ActionHelp>?,
                                private var recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val IMAGE = 3
    private val VIDEO = 1
    private var gidRequest:GlideRequests?=null
    private var Download: Call<StringModel>? = null
    private var like: Call<StringModel>? = null
    private var mIsScrolling = false
    var type:String?=null
    var typeName:String?=null
    var TAG="NEWFilterAllVideoAdapter"

    private var readMoreOption: ReadMoreOption? = null
    private var requestOptions = RequestOptions()
    private val options: RequestOptions
    /**
     * All main-image loads started in bindData are added here. Disposing it cancels any that are
     * still pending.
     */
    val compositeDisposable = CompositeDisposable()
    private var newdiologclass = NewAlertDiologClass(mContext)

    inner class ImageTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

         lateinit var layoutManagerlang: LinearLayoutManager
         var tagListAdapter: TagListAdapter?=null


        private var user_layout: LinearLayout = itemView.findViewById(R.id.user_layout)
        private var imgUser: CircleImageView = itemView.findViewById(R.id.imgUser)
        private var txtUserFullName: TextView = itemView.findViewById(R.id.txtUserFullName)
        private var textUserStatus: TextView = itemView.findViewById(R.id.textUserStatus)
        private var imgMore: ImageView = itemView.findViewById(R.id.imgMore)
        private var follow: TextView = itemView.findViewById(R.id.follow)
         var recycleviewTags : RecyclerView = itemView.findViewById(R.id.recycleview_tags)
        internal  var relativeCatName: RelativeLayout = itemView.findViewById(R.id.relativeCatName)
        internal var imgCatIcon: CircleImageView = itemView.findViewById(R.id.imgCatIcon)
        internal var txtCatName: TextView = itemView.findViewById(R.id.txtCatName)
        internal var relativeContent: RelativeLayout = itemView.findViewById(R.id.relativeContent)
        internal var txtText: HtmlTextView = itemView.findViewById(R.id.txtText)
        internal var imgMainImage: PercentageCropImageView = itemView.findViewById(R.id.imgMainImage)
        internal var txtViewd: TextView = itemView.findViewById(R.id.txtViewd)
        internal var linearWhatsApp: LinearLayout = itemView.findViewById(R.id.linearWhatsApp)
        internal var linearAllShare: LinearLayout = itemView.findViewById(R.id.linearAllShare)
        internal var imgWhatsApp: ImageView = itemView.findViewById(R.id.imgWhatsApp)
        internal var txtWhatsApp: TextView = itemView.findViewById(R.id.txtWhatsApp)
        internal var linearLike: LinearLayout = itemView.findViewById(R.id.linearLike)
        internal var imgLike: ImageView = itemView.findViewById(R.id.imgLike)
        internal var txtLike: TextView = itemView.findViewById(R.id.txtLike)
        internal var linearComment: LinearLayout = itemView.findViewById(R.id.linearComment)
        internal var imgComment: ImageView = itemView.findViewById(R.id.imgComment)
        internal var txtComment: TextView = itemView.findViewById(R.id.txtComment)
        internal var linearDownload: LinearLayout = itemView.findViewById(R.id.linearDownload)
        internal var imgViewDownload: ImageView = itemView.findViewById(R.id.imgViewDownload)

        internal var img_done: ImageView = itemView.findViewById(R.id.img_done)
        internal var video_prog : CircleProgressBar = itemView.findViewById(R.id.video_prog)
        internal var captionlayout: LinearLayout = itemView.findViewById(R.id.captionlayout)
        internal var txtCaption: TextView = itemView.findViewById(R.id.txtCaption)

        var relativeImage: RelativeLayout = itemView.findViewById(R.id.relativeImage)
        var mainBottomRelative: RelativeLayout = itemView.findViewById(R.id.mainbottom)


        internal fun bindData(actionHelp: ActionHelp, id: Int, position: Int) {

            // A RecyclerView takes a single layout manager, so a fresh one replaces the old one on
            // every bind.
            layoutManagerlang= LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

            // With no tag list the adapter is null. Setting a null adapter clears tags left over
            // from the previous row in this recycled holder.
            tagListAdapter= actionHelp.tagList?.let { TagListAdapter(mContext!!, it) }
            recycleviewTags.setHasFixedSize(true)
            recycleviewTags.setLayoutManager(layoutManagerlang)
            recycleviewTags.setAdapter(tagListAdapter)

            // The share button shows the WhatsApp icon only when that package is installed, and
            // the generic share icon otherwise.
            if (appInstalledOrNot("com.whatsapp")){

                imgWhatsApp.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.vc_whatsapp))

            }else {

                imgWhatsApp.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.video_share))
            }

            // A null or empty caption hides the caption area entirely.
            if (actionHelp.caption == null || actionHelp.caption!!.isEmpty()){

                captionlayout.visibility=View.GONE
            }else {

                captionlayout.visibility=View.VISIBLE

                // readMoreOption must be assigned before any row with a caption is bound;
                // otherwise the !! throws.
                readMoreOption!!.addReadMoreTo(
                        txtCaption,
                        actionHelp.caption
                )
            }




            // The default avatar is set first, so a recycled holder does not show the previous
            // user while a new avatar loads.
            imgUser.setImageResource(id)
            txtUserFullName.text = actionHelp.userName
            textUserStatus.text = actionHelp.userStatus
            imgMainImage.beVisible()

            // Loads are skipped for a finishing activity, because Glide refuses to start a load
            // for a destroyed activity. The clear cancels any request still tied to this recycled
            // view before the placeholder is set.
            if (!mContext!!.isFinishing) {
                GlideApp.with(mContext!!)
                    .clear(imgMainImage)
                imgMainImage.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.default_gray_image_behaviour))

            try {
                // The callable runs on the io scheduler because submit().get() blocks until the
                // bitmap is ready. Any failure inside the callable arrives as an Rx error, not as
                // a thrown exception. So the catch below runs only if building or subscribing the
                // chain throws.
                compositeDisposable.add(Observable.fromCallable {
                        // Loads the image off the main thread
                        GlideApp.with(mContext!!)
                            .asBitmap()
                            .load(MyImageModel(actionHelp.data.replace(" ", "%20")))
                            .submit()
                            .get()
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete { imgMainImage.contentDescription = actionHelp.caption }
                    .subscribe { bitmap -> imgMainImage.setImageBitmap(bitmap) })
            } catch (e: Exception) {

                // This is the fallback when the Rx chain cannot be set up. It loads straight into
                // the view, top-aligned with a height cap of 2000, and hides the bottom bar.
                imgMainImage.scaleType = ImageView.ScaleType.FIT_START
                imgMainImage.redraw()
                imgMainImage.maxHeight = 2000
                mainBottomRelative.beGone()
                GlideApp.with(mContext!!)
                    .load(MyImageModel(actionHelp.data.replace(" ", "%20")))
                    .placeholder(R.drawable.default_gray_image_behaviour)
                    .thumbnail(0.75f)
                    .error(R.drawable.default_gray_image_behaviour)
                    .priority(Priority.IMMEDIATE)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontTransform()
                    .into(imgMainImage)
            }


            }


            txtCatName.text = actionHelp.categoryName
            // The view count is always shown as "0", not read from actionHelp.viewCount.
            txtViewd.text = "0"
            txtWhatsApp.text = actionHelp.share.toString()
            txtLike.text = Common.numberCalculation(actionHelp.like)

            val regVdo = Utils(mContext).getRegIdVdo();
            // A null or non-zero registration id counts as registered, so the stored isLike
            // decides the icon. A value of 0 always shows the unliked icon.
            if (regVdo == null || regVdo != 0) {
                if (!actionHelp.isLike) {
                    imgLike.setImageResource(R.drawable.vc_unlike)
                } else {

                    imgLike.setImageResource(R.drawable.vc_like)
                }
            }else{
                imgLike.setImageResource(R.drawable.vc_unlike)
            }

            linearLike.setOnClickListener {
                val regIdVdo = Utils(mContext).getRegIdVdo();
                // The same registration check runs again at click time, so a user who registers
                // after the bind can like without a rebind. With 0, the click only opens the
                // register dialog and leaves the like count unchanged.
                if (regIdVdo == null || regIdVdo != 0) {
                val animation1 = AnimationUtils.loadAnimation(mContext, R.anim.bounce)
                imgLike.startAnimation(animation1)
                // The count goes up locally and the row is rebound before the request is sent. The
                // screen therefore shows the new count without waiting for a reply. The position
                // used here is the one captured at bind time.
                actionHelp.like++
                notifyItemChanged(position)
                    like(Common.getRootUrl(actionHelp.typeType),actionHelp.id,position)
                }else{
                    newdiologclass.registerDialog(imgLike)

                }
            }
            txtComment.text = Common.numberCalculation(actionHelp.comment)

            linearComment.setOnClickListener {
                comment(actionHelp, position)
            }

            relativeContent.setOnClickListener {

                // Both "image" and "data" carry actionHelp.data. "position" is the bind-time
                // adapter position.
                val intent = Intent(mContext, NewCommentActivity::class.java)
                intent.putExtra("id", actionHelp.id)
                intent.putExtra("userId", actionHelp.userId)
                intent.putExtra("like", actionHelp.like)
                intent.putExtra("isLike", actionHelp.isLike)
                intent.putExtra("isFollow", actionHelp.isFollow)
                intent.putExtra("deletePost", actionHelp.isDelete)
                intent.putExtra("viewCount", actionHelp.viewCount)
                intent.putExtra("sharecount", actionHelp.share)
                intent.putExtra("image", actionHelp.data)
                intent.putExtra("color", actionHelp.bgColorCode)
                intent.putExtra("position", position)
                intent.putExtra("data", actionHelp.data)
                intent.putExtra("caption", actionHelp.caption)
                intent.putExtra("type", actionHelp.type)
                intent.putExtra("typeType", actionHelp.typeType)
                intent.putExtra("catId", actionHelp.catId)
                intent.putExtra("categoryName", actionHelp.categoryName)
                intent.putExtra("userName", actionHelp.userName)
                intent.putExtra("userStatus", actionHelp.userStatus)
                intent.putExtra(USER_PHOTO, actionHelp.userImage)
                mContext!!.startActivity(intent)


            }

            // The file name is Common.image, then the post id, then the extension taken from
            // actionHelp.data. The same name is used for the existence check and for Download.
            val fileName = Common.image + actionHelp.id + Common.getfileExtension(actionHelp.data)

            // An image already saved to the app folder shows the done icon instead of download
            val myPath = Environment.getExternalStorageDirectory().toString() + "/" + mContext!!.resources.getString(R.string.app_name)
            val file = File(myPath, fileName)
            // Holders are recycled, so both branches set all four download views. This keeps a
            // previous row's state from showing. An existing file disables the download click.
            if (file.exists()){
                video_prog.visibility = View.GONE
                imgViewDownload.visibility = View.GONE
                img_done.visibility = View.VISIBLE
                linearDownload.isClickable = false
            }else{

                video_prog.visibility = View.GONE
                imgViewDownload.visibility = View.VISIBLE
                img_done.visibility = View.GONE
                linearDownload.isClickable = true

            }


            linearDownload.setOnClickListener {
                // The download is recorded on every click, before deciding whether a download
                // actually starts.
                Common.updateDownloads(mContext!!, actionHelp.id,3)
                if (Common.isPro) {
                    // A download starts when an asset request is due or when gidRequest is not
                    // paused. This rule is the same whether or not Common.isPro is set.
                    if (gidRequest!!.shouldIRequestAsset(mContext!!)) {
                        with(this@NEWFilterAllVideoAdapter) {
                            Download(fileName, actionHelp)

                        }

                    } else {
                        if (!gidRequest!!.isPaused) {
                            with(this@NEWFilterAllVideoAdapter) {
                                Download(fileName, actionHelp)

                            }
                        } else {
                            if (type == "image/*") {
                                gidRequest!!.paused(fileName, mContext!!, typeName)
                            } else {
                                gidRequest!!.resume(typeName)
                            }
                            Toast.makeText(mContext, "Message Need to be Load First, Try Again Later", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    if (gidRequest!!.shouldIRequestAsset(mContext!!)) {
                        with(this@NEWFilterAllVideoAdapter) {
                            Download(fileName, actionHelp);
                        }
                    } else {
                        if (!gidRequest!!.isPaused) {
                            with(this@NEWFilterAllVideoAdapter) {
                                Download(fileName, actionHelp);
                            }
                        } else {
                            if (type == "image/*") {
                                gidRequest!!.paused(fileName, mContext!!, typeName);
                            } else {
                                gidRequest!!.resume(typeName);
                            }
                            Toast.makeText(mContext, "Message Need to be Load First, Try Again Later", Toast.LENGTH_SHORT).show()
                        }
                    }
                }


            }

            this@NEWFilterAllVideoAdapter.type = "image/*";
            this@NEWFilterAllVideoAdapter.typeName = "image";

            linearWhatsApp.setOnClickListener {

                // Below KITKAT, the shared path is built from rootDir plus the saved file name,
                // and a view intent for the same path is also opened. From KITKAT on, the path is
                // rootDir plus actionHelp.data.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Common.updateShare(mContext!!, actionHelp.id,2)
                    val waIntent = Intent(android.content.Intent.ACTION_SEND);
                    waIntent.setType(type);
                    waIntent.setPackage("com.whatsapp");
                    if (waIntent != null) {

                        val imagePath = "$rootDir/"+fileName;
                        val imageUri = Uri.parse(imagePath);
                        waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        actionHelp.share++
                        notifyDataSetChanged()
                        mContext!!.startActivity(Intent
                            .createChooser(waIntent, "Share with"));
                      val intent =  Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.setDataAndType(Uri.parse(imagePath), "image/" + Common.getfileExtension(actionHelp.data))
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        mContext!!.startActivity(intent)

                    } else {
                        Toast.makeText(
                            mContext, "WhatsApp not Installed",
                            Toast.LENGTH_SHORT
                        ).show();
                    }
                } else {
                    Common.updateShare(mContext!!, actionHelp.id,2)
                    val waIntent = Intent(android.content.Intent.ACTION_SEND);
                    waIntent.setType(type);
                    waIntent.setPackage("com.whatsapp");
                    if (waIntent != null) {

                        val imagePath = "$rootDir/${actionHelp.data}"
                        val imageUri = Uri.parse(imagePath)
                        waIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                        mContext!!.startActivity(
                            Intent
                                .createChooser(waIntent, "Share with"));
                        actionHelp.share++
                        notifyDataSetChanged()
                    } else {
                        Toast.makeText(
                            mContext, "WhatsApp not Installed",
                            Toast.LENGTH_SHORT
                        ).show();
                    }
                }
            }

            linearAllShare.setOnClickListener {
                // Any exception from building or starting either share intent is caught and
                // ignored, so nothing is shown to the user.
                try{

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                     Common.updateShare(mContext!!, actionHelp.id,2)
                        val waIntent = Intent(android.content.Intent.ACTION_SEND);
                        waIntent.setType(type);
                        val imagePath = "$rootDir/"+fileName;
                        val imageUri = Uri.parse(imagePath);
                        waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        actionHelp.share++
                        notifyDataSetChanged()
                        mContext!!.startActivity(Intent
                            .createChooser(waIntent, "Share with"));

                        val intent =  Intent();
                        intent.action = Intent.ACTION_VIEW;
                        intent.setDataAndType(Uri.parse(imagePath), "image/" + Common.getfileExtension(actionHelp.data));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext!!.startActivity(intent);

           }else {

                    Common.updateShare(mContext!!, actionHelp.id,2)
                    val waIntent = Intent(android.content.Intent.ACTION_SEND);
                    waIntent.setType(type);
                    if (waIntent != null) {

                        val imagePath = "$rootDir/${actionHelp.data}"
                        val imageUri = Uri.parse(imagePath)
                        waIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                        mContext!!.startActivity(
                            Intent
                                .createChooser(waIntent, "Share with"));
                        actionHelp.share++
                        notifyDataSetChanged()
                    } else {
                        Toast.makeText(
                            mContext, "WhatsApp not Installed",
                            Toast.LENGTH_SHORT
                        ).show();
                    }
                }
       }catch (e:Exception){}
            }





            relativeCatName.setOnClickListener {
                val intent2 = Intent(mContext, CategoryNamePost::class.java)
                intent2.putExtra("catId", actionHelp.catId)
                intent2.putExtra("catName", actionHelp.categoryName)
                intent2.putExtra("catColor", actionHelp.catColor)
                intent2.putExtra("size", actionHelp.catSize)
                mContext!!.startActivity(intent2)

            }

            // A null or empty user image keeps the resource id. The same id is also the
            // placeholder and the error image for the remote load.
            if (actionHelp.userImage == null || actionHelp.userImage!!.isEmpty()) {

                imgUser.setImageResource(id);

            } else {

                GlideApp.with(mContext!!)
                    .load(MyImageModel(actionHelp.userImage))
                    .placeholder(id)
                    .error(id)
                    .priority(Priority.NORMAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgUser)
            }

            user_layout.setOnClickListener {

                val intent = Intent(mContext, UserProfile::class.java)
                intent.putExtra("id", actionHelp.userId)
                intent.putExtra("name", actionHelp.userName)
                intent.putExtra("isfollow", actionHelp.isFollow)
                mContext!!.startActivity(intent)
            }

            imgMore.setOnClickListener {

                view_profile(actionHelp)

            }

            // The follow button is shown only while the model says the user is not followed.
            if (actionHelp.isFollow)
                follow.beGone()
            else
                follow.beVisible()

            // The UI updates at once, without waiting for follows to finish. Setting isFollow on
            // the model keeps the button hidden on later binds.
            follow.setOnClickListener {
                follows(actionHelp.userId)
                follow.beGone()
                actionHelp.isFollow = true
                follow.text = mContext!!.resources.getString(R.string.followed_you)
            }

        }
        }

    inner class VideoTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var imgViewd: ImageView = itemView.findViewById(R.id.imgViewd)
        private var imgUser: CircleImageView = itemView.findViewById(R.id.imgUser)
        private var linearViewd: LinearLayout = itemView.findViewById(R.id.linearViewd)
        private var tagListAdapter: TagListAdapter?=null
        private var user_layout: LinearLayout = itemView.findViewById(R.id.user_layout)
        private var recycleviewTags : RecyclerView = itemView.findViewById(R.id.recycleview_tags)
        lateinit var layoutManagerlang: LinearLayoutManager


    }
    }
