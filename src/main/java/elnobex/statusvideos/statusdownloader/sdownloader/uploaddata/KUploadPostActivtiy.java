/*
 * Screen for composing and uploading a post of one kind, text, image, video or GIF, chosen by the
 * int extra post_type_id (1 to 4), with up to three tags. onCreate wires the views, shows only the
 * input for that kind and starts GetcategoryData, which fetches the encrypted tag data for the
 * current language and fills the trending list, the category grid and the searchable allTags.
 * Media comes through chooseMediaFromGallery and onActivityResult, which end with aPicFile set;
 * images pass through the crop screen first. Tags come from three pickers that share the static
 * selectedStrings, selectedIDS and Tagsize, and toggleCategoryTags and toggleTrendingTags keep
 * each tag's select flag in step. submitPost checks the input and hands off to uploadPost, which
 * sends one multipart request; its outcome and every load failure end in showAlert_Dialog, which
 * closes the screen.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.uploaddata;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.orhanobut.logger.Logger;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import elnobex.statusvideos.statusdownloader.R;
import elnobex.statusvideos.statusdownloader.aes.Crypto;
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface;
import elnobex.statusvideos.statusdownloader.retrofit.ApiUtils;
import elnobex.statusvideos.statusdownloader.model.Language;
import elnobex.statusvideos.statusdownloader.sdownloader.CropActivity;
import elnobex.statusvideos.statusdownloader.sdownloader.adapter.LanguageAdapter;
import elnobex.statusvideos.statusdownloader.sdownloader.model.CateLangModel;
import elnobex.statusvideos.statusdownloader.sdownloader.model.ServerResponse;
import elnobex.statusvideos.statusdownloader.utils.ConnectionDetector;
import elnobex.statusvideos.statusdownloader.sdownloader.utils.KTUtils;
import elnobex.statusvideos.statusdownloader.sdownloader.utils.MarginItemDecorator;
import elnobex.statusvideos.statusdownloader.utils.Common;
import elnobex.statusvideos.statusdownloader.utils.GlideApp;
import elnobex.statusvideos.statusdownloader.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All static fields belong to the class, not to one screen: they outlive the instance and are
 * shared with any other open copy. onCreate resets Tagsize and the three selection lists each
 * time. trendingTags, uploadTagCategories and the static adapters keep the last screen's values
 * until a new fetch replaces them.
 */
public class KUploadPostActivtiy extends AppCompatActivity {

    /**
     * Shared across screens. bitmap must be non-null when request 106 returns, or the crop result
     * is ignored. clearPickedMedia clears both.
     */
    public static Bitmap bitmap, imagebitmap;
    /**
     * Categories from the last successful fetch, each with its own tag list whose select flags
     * toggleCategoryTags and deselectTag change in place. The list object is replaced, not
     * refilled, on every fetch.
     */
    public static ArrayList<TagResponse.UploadTagCategories> uploadTagCategories = new ArrayList<>();
    /**
     * Set by setSelectedTagData to the very list object held in selectedStrings; it is not a copy.
     */
    public static ArrayList<String> stringArrayList;
    /**
     * Tag ids as strings, added and removed together with the matching name in selectedStrings, so
     * both lists keep the same order and length. submitPost joins them with commas for the upload.
     */
    public static ArrayList<String> selectedIDS;
    public static ArrayList<TagResponse.Tags> Taglist;
    /**
     * Trending tags of the last successful fetch; null until the first one succeeds. Rows are
     * redrawn one at a time through KtredingAdapter when a select flag flips.
     */
    public static ArrayList<TagResponse.TrendingTags> trendingTags;
    /**
     * Picked tag names with a leading "#", e.g. "#love" for the tag name "love". Every add first
     * checks contains, so a name appears at most once; the toggle methods are given the name
     * without the "#".
     */
    public static ArrayList<String> selectedStrings;
    public static ArrayList<Integer> selectedTag;
    /**
     * Sent as the "MODE" extra when the crop screen is opened for a picked image.
     */
    public static String MODE_CROP_MENU = "CROP_MENU";
    /**
     * Count of selected tags, zeroed by onCreate and refreshed by setSelectedTagData. Every click handler allows
     * adding while it is 2 or less, so at most three tags can be picked. With Tagsize 2 a third
     * tag is added and Tagsize becomes 3; after that a click can only remove a tag or show the
     * maximum toast.
     */
    public static int Tagsize;
    /**
     * Static so that the static deselectTag can redraw a trending row; each fetch builds a new
     * trending adapter and the old one is dropped.
     */
    public static KTredingAdapter KtredingAdapter;
    public static KTagListAdapter KtaglistAdapter;
    public static KTagDataAdapter KtagdataAdapter;
    /**
     * Request codes told apart in onActivityResult: 1 for a video and 512 for an image, plus 101
     * for a GIF and 106 for the crop result, written inline, so all four must stay different.
     */
    private static int RESULT_LOAD_VIDEO = 1;
    private static int IMG_RESULT = 512;
    /**
     * Made non-focusable in onCreate, so a tap reaches its click listener and opens the search
     * dialog instead of the keyboard.
     */
    private EditText searchEdt;
    KTagCategoryAdapter KtagcategoryAdapter;
    RequestBody requestBody;
    Call<String> call;
    KTagSearchAdapter searchAdapter;
    FlowLayoutManager flowLayoutManager;
    FlowLayoutManager tagflowLayoutManager;
    String pref_name = Common.pref_name;
    /**
     * The media file to upload; null means nothing is picked. It is the provider's own file path,
     * a copy in the PICAD folder, or the stored crop.
     */
    File aPicFile = null;
    /**
     * JPEG thumbnail of the picked video, sent as an extra part for video posts; stays null when
     * no thumbnail could be made.
     */
    File vdThumbF = null;
    /**
     * Sent unchanged as the source type field of every upload.
     */
    int SourceType = 2;
    String CaptionData = "";
    String textData = "";
    /**
     * File path from the DATA column of the last picked video or GIF, or null when the provider
     * gives none, in which case the content is copied instead.
     */
    String decodableString;
    /**
     * Post kind from the launching intent: 1 text, 2 image, 3 video, 4 GIF. With no extra it is 0:
     * no branch in onCreate matches, typeName stays null and chooseMediaFromGallery starts
     * nothing.
     */
    int post_type_id;
    /** Language of the post: the app's language until one is picked in the language list. */
    int languageId;
    /** The screen on show, whose tags changeCategory reloads. */
    private static KUploadPostActivtiy current;
    ConnectionDetector cd;
    NestedScrollView nestedMainScroll;
    private RelativeLayout relativeImageView, relativetreding;
    private ImageView imgMainImage, videothumb;
    private VideoView videoMainView;
    private GifImageView imgMainGif;
    private ImageView imgCancelSelectedImage;
    private EditText edtWriteSomething, edtSearchTag;
    private LinearLayout linearAddGallery, linearAddVideo, linearAddGif;
    private TextView btnSubmit;
    /**
     * Shown at the start of uploadPost and dismissed on every outcome of that call.
     */
    ProgressDialog progressDialog;
    private ImageView imgClose, imglanguage;
    private TextInputLayout textinput2;
    private TextInputEditText edText;
    String typeName;
    SharedPreferences sharedPreferences;
    LinearLayoutManager layoutManager;
    /**
     * Every category's tags in one flat list, searched by the tag search dialog. GetcategoryData
     * empties and refills this same list object in category order; a tag that sits in two
     * categories appears twice.
     */
    private ArrayList<TagResponse.Tags> allTags = new ArrayList<>();
    /**
     * Comma-joined tag ids, built by submitPost just before uploadPost reads them.
     */
    String strList = "";
    private ApiInterface mAPIService;
    /**
     * Being static, these point at the views of the last screen that ran onCreate.
     */
    public static RecyclerView recycleviewForTredingData, recycleviewForTagData;
    RecyclerView recycleviewForTredingCategory, rvSearchTaglist;
    GridLayoutManager TagCategorygridLayoutManager;
    public static FlowLayoutManager TagDataflowLayoutManager;
    private ImageView image_clear;
    private TextWatcher tw;

    /**
     * Wires every view and listener first and resets the tag selection at the end. GetcategoryData
     * must run last: its callback fills lists and views found above, and it sends languageId,
     * which is set just before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_uploadpost);
        sharedPreferences = getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        mAPIService = ApiUtils.getAPIService(this);
        cd = new ConnectionDetector(this);
        // Defaults to 0 when the launching intent has no such extra.
        post_type_id = getIntent().getIntExtra("post_type_id", 0);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Uploading...");
        nestedMainScroll = findViewById(R.id.nestedMainScroll);
        relativeImageView = findViewById(R.id.relativeImageView);
        imgMainImage = findViewById(R.id.imgMainImage);
        videoMainView = findViewById(R.id.videoMainView);
        videothumb = findViewById(R.id.videothumb);
        imgMainGif = findViewById(R.id.imgMainGif);
        imgCancelSelectedImage = findViewById(R.id.imgCancelSelectedImage);
        edtWriteSomething = findViewById(R.id.edtWriteSomething);
        linearAddGallery = findViewById(R.id.linearAddGallery);
        linearAddVideo = findViewById(R.id.linearAddVideo);
        linearAddGif = findViewById(R.id.linearAddGif);
        textinput2 = findViewById(R.id.textinput2);
        edText = findViewById(R.id.edText);
        btnSubmit = findViewById(R.id.btnSubmit);
        imgClose = findViewById(R.id.imgClose);
        imglanguage = findViewById(R.id.imglanguage);
        relativetreding = findViewById(R.id.relativetreding);
        searchEdt = findViewById(R.id.searchEdt);
        searchEdt.setFocusable(false);
        recycleviewForTredingData = findViewById(R.id.recycleviewForTredingData);
        // A fixed size and no item animator: rows toggled through notifyItemChanged are redrawn
        // without a change animation.
        recycleviewForTredingData.setHasFixedSize(true);
        recycleviewForTredingData.setItemAnimator(null);
        recycleviewForTredingCategory = findViewById(R.id.recycleviewForTredingCategory);
        flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        // Three columns for the category grid.
        TagCategorygridLayoutManager = new GridLayoutManager(this, 3);
        recycleviewForTagData = findViewById(R.id.recycleviewForTagData);
        TagDataflowLayoutManager = new FlowLayoutManager();
        TagDataflowLayoutManager.setAutoMeasureEnabled(true);
        // The margin decorator is added only when the list has none yet.
        if (recycleviewForTagData.getItemDecorationCount() == 0) {
            recycleviewForTagData.removeItemDecoration(new MarginItemDecorator());
            recycleviewForTagData.addItemDecoration(new MarginItemDecorator());
        }
        recycleviewForTagData.setLayoutManager(TagDataflowLayoutManager);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Lets the multi-line text field scroll inside nestedMainScroll. While a finger is down
        // the parent may not take the touch, and on ACTION_UP it may again. Returning false leaves
        // the field's normal handling, such as cursor and focus, in place.
        edText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // typeName fills the "please select %s" message in submitPost. Only the add control for
        // this post type is made visible.
        if (post_type_id == 1) {
            typeName = "text";
            textinput2.setVisibility(View.VISIBLE);
            linearAddGallery.setVisibility(View.GONE);
            linearAddVideo.setVisibility(View.GONE);
            linearAddGif.setVisibility(View.GONE);
        } else if (post_type_id == 2) {
            typeName = "image";
            textinput2.setVisibility(View.GONE);
            linearAddGallery.setVisibility(View.VISIBLE);
            linearAddVideo.setVisibility(View.GONE);
            linearAddGif.setVisibility(View.GONE);
        } else if (post_type_id == 3) {
            typeName = "video";
            textinput2.setVisibility(View.GONE);
            linearAddGallery.setVisibility(View.GONE);
            linearAddVideo.setVisibility(View.VISIBLE);
            linearAddGif.setVisibility(View.GONE);
        } else if (post_type_id == 4) {
            typeName = "GIF";
            textinput2.setVisibility(View.GONE);
            linearAddGallery.setVisibility(View.GONE);
            linearAddVideo.setVisibility(View.GONE);
            linearAddGif.setVisibility(View.VISIBLE);
        }

        // Below Android 6.0 storage access is granted at install, so the picker opens directly;
        // from 6.0 on it opens only after both storage permissions are granted.
        linearAddGallery.setOnClickListener(view -> {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                chooseMediaFromGallery();
            } else {
                requestMultiplePermissions();
            }
        });
        linearAddVideo.setOnClickListener(view -> {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                chooseMediaFromGallery();
            } else {
                requestMultiplePermissions();
            }
        });
        linearAddGif.setOnClickListener(view -> {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                chooseMediaFromGallery();
            } else {
                requestMultiplePermissions();
            }
        });
        // Clearing the media makes submitPost see aPicFile as null and ask for a file again. The
        // picker control for the current type is shown again.
        imgCancelSelectedImage.setOnClickListener(view -> {
            clearPickedMedia();
            if (post_type_id == 2) {
                linearAddGallery.setVisibility(View.VISIBLE);
                relativeImageView.setVisibility(View.GONE);
            } else if (post_type_id == 3) {
                linearAddVideo.setVisibility(View.VISIBLE);
                relativeImageView.setVisibility(View.GONE);
                videothumb.setVisibility(View.GONE);
                // Stops the preview that started playing when the video was picked.
                videoMainView.stopPlayback();
            } else if (post_type_id == 4) {
                linearAddGif.setVisibility(View.VISIBLE);
                relativeImageView.setVisibility(View.GONE);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPost();
            }
        });
        // Builds the language list anew on each tap, one row per language with its local name and
        // code, inside a bottom sheet; this handler does not dismiss the sheet itself.
        imglanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<CateLangModel> languages = new ArrayList<>();
                for (Language language : KTUtils.Companion.languageList(KUploadPostActivtiy.this)) {
                    languages.add(new CateLangModel(language.getLoacalLanguage(), language.getLanguageCode()));
                }
                RecyclerView languageList = new RecyclerView(KUploadPostActivtiy.this);
                languageList.setLayoutManager(new LinearLayoutManager(KUploadPostActivtiy.this));
                languageList.setAdapter(new LanguageAdapter(KUploadPostActivtiy.this, languages));
                BottomSheetDialog sheetDialog = new BottomSheetDialog(KUploadPostActivtiy.this);
                sheetDialog.setContentView(languageList);
                sheetDialog.show();
            }
        });
        searchEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KUploadPostActivtiy.this != null)
                    showSearchTagDialog();
            }
        });
        // The selection starts empty on each open, even though the lists are static. current must
        // point at this screen before a language pick calls changeCategory.
        Tagsize = 0;
        selectedStrings = new ArrayList<>();
        selectedIDS = new ArrayList<>();
        selectedTag = new ArrayList<>();
        // languageId is set before GetcategoryData, which sends it to the server.
        languageId = new Utils(this).getlocalLanguageCode();
        current = this;
        GetcategoryData();
    }

    /** A language picked in the language list: the post takes it, and its tags are loaded. */
    public static void changeCategory() {
        // current is null until some onCreate has run, so a call before then throws a
        // NullPointerException. Tags already picked stay in selectedStrings and selectedIDS while
        // the trending and category lists are replaced by the new language's tags.
        current.languageId = LanguageAdapter.Companion.getLanguageId();
        current.GetcategoryData();
    }

    /**
     * Only drops the references; files already written to the PICAD folder stay on disk.
     */
    private void clearPickedMedia() {
        aPicFile = null;
        bitmap = null;
        imagebitmap = null;
        vdThumbF = null;
    }

    /**
     * Opens a full-screen search over allTags. Typing filters the results. Tapping one toggles
     * that tag under the same three-tag cap as the other pickers, mirrors the change into the
     * trending and category lists, refreshes the chips and closes the dialog.
     */
    public void showSearchTagDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_search_tag);
        // The back key closes the dialog; a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        edtSearchTag = dialog.findViewById(R.id.edt_search_tag);
        rvSearchTaglist = dialog.findViewById(R.id.rv_search_taglist);

        tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // searchAdapter is assigned further down in this method. The watcher only runs
                // once text changes after the dialog is shown, so the adapter is set by then.
                searchAdapter.getFilter().filter(s);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        edtSearchTag.addTextChangedListener(tw);
        edtSearchTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard, since filtering already happens on each
                // keystroke; returning true keeps the key from doing anything else.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtSearchTag.getWindowToken(), 0);

                    return true;
                }
                return false;
            }
        });

        // Built over allTags as it stands when the dialog opens; before the first fetch has filled
        // allTags, that list is empty.
        searchAdapter = new KTagSearchAdapter(allTags, this);
        rvSearchTaglist.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        rvSearchTaglist.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvSearchTaglist.getContext(),
                layoutManager.getOrientation());
        rvSearchTaglist.addItemDecoration(dividerItemDecoration);
        rvSearchTaglist.setAdapter(searchAdapter);

        searchAdapter.setOnItemClickListener(new KTagSearchAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clearing the field fires onTextChanged, which filters with the empty text.
                edtSearchTag.setText("");
                TagResponse.Tags tag = searchAdapter.getItem(position);

                // While fewer than three tags are picked, a tap adds a tag that is not picked and
                // removes one that is. Both toggles flip flags by plain name, so they run once per
                // change, after the lists are updated. Example: with Tagsize 3, tapping a picked
                // tag removes it and setSelectedTagData drops Tagsize to 2, while tapping any
                // other tag shows the maximum toast.
                if (Tagsize <= 2) {
                    if (selectedStrings != null && !selectedStrings.contains("#" + tag.getTagName())) {
                        selectedStrings.add("#" + tag.getTagName());
                        selectedIDS.add(String.valueOf(tag.getTagId()));
                        toggleCategoryTags(tag.getTagName());
                        toggleTrendingTags(tag.getTagName());
                    } else {
                        selectedStrings.remove("#" + tag.getTagName());
                        selectedIDS.remove(String.valueOf(tag.getTagId()));
                        toggleCategoryTags(tag.getTagName());
                        toggleTrendingTags(tag.getTagName());
                    }

                } else {
                    if (selectedStrings != null && selectedStrings.contains("#" + tag.getTagName())) {
                        selectedStrings.remove("#" + tag.getTagName());
                        selectedIDS.remove(String.valueOf(tag.getTagId()));
                        toggleCategoryTags(tag.getTagName());
                        toggleTrendingTags(tag.getTagName());
                    } else {
                        Toast.makeText(KUploadPostActivtiy.this, getResources().getString(R.string.maximum_tags_allowed), Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs after every tap, including the toast case, so the dialog always closes
                // after one choice.
                if (selectedStrings != null) {
                    setSelectedTagData();
                    dialog.dismiss();

                }
            }
        });

        dialog.show();
    }

    /**
     * Opens the system picker for the post kind, each kind with its own request code that
     * onActivityResult matches on. Text posts and unknown kinds start nothing.
     */
    public void chooseMediaFromGallery() {

        if (post_type_id == 2) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The type narrows the picker to images; GIF posts use image/gif instead.
            galleryIntent.setType("image/*");
            startActivityForResult(galleryIntent, IMG_RESULT);
        } else if (post_type_id == 3) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("video/*");
            startActivityForResult(galleryIntent, RESULT_LOAD_VIDEO);
        } else if (post_type_id == 4) {
            Intent popup = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            popup.setType("image/gif");
            startActivityForResult(popup, 101);
        }
    }

    /**
     * Handles the four pick results. Each media branch ends by setting aPicFile, showing the
     * preview and hiding the add control. A picked image instead goes to the crop screen first and
     * is stored when request 106 returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMG_RESULT && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri selectedImage = data.getData();
            try {
                // The whole picked image is kept in the static imagebitmap before the crop screen
                // opens. On an IOException nothing is picked and the add control stays.
                imagebitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                Intent croppedImageIntent = new Intent(this, CropActivity.class);
                croppedImageIntent.putExtra("MODE", MODE_CROP_MENU);
                startActivityForResult(croppedImageIntent, 106);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == RESULT_LOAD_VIDEO && resultCode == RESULT_OK && data != null) {
            Uri selectedVideo = data.getData();
            // Asks the provider for the DATA column, which holds a file path where the provider
            // keeps one.
            String[] filePathColumn = {MediaStore.Video.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            decodableString = cursor.getString(columnIndex);
            cursor.close();
            // Preview and file are set up only when the provider returned a uri.
            if (selectedVideo != null) {
                relativeImageView.setVisibility(View.VISIBLE);
                videoMainView.setVisibility(View.VISIBLE);
                videothumb.setVisibility(View.VISIBLE);

                // A provider that gives no path (DATA) hands over the content only: it is copied into
                // the app's folder.
                aPicFile = decodableString != null ? new File(decodableString) : KUploadPostActivtiy.copy(this, selectedVideo, "ssVIDEO.mp4", KUploadPostActivtiy.getMainDirectoryName(this));

                // MINI_KIND asks for a small thumbnail taken from the video file at that path.
                Bitmap videobitmap = ThumbnailUtils.createVideoThumbnail(String.valueOf(aPicFile), MediaStore.Images.Thumbnails.MINI_KIND);
                if (videobitmap != null) {
                    Logger.e("videobitmap", "==>" + videobitmap);
                }
                // The thumbnail goes through a PNG round trip and is then written as JPEG under
                // the fixed name ssCUSTOM.jpg, so each new video overwrites the last thumbnail.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (videobitmap != null) {
                videobitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                Bitmap decoded = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));

                vdThumbF = KUploadPostActivtiy.store(decoded, "ssCUSTOM.jpg", KUploadPostActivtiy.getMainDirectoryName(this));
                }

                videothumb.setImageBitmap(videobitmap);
                // The picked video starts playing at once as a preview, beside the thumbnail view.
                videoMainView.setVideoURI(selectedVideo);
                videoMainView.requestFocus();
                videoMainView.start();
                linearAddVideo.setVisibility(View.GONE);
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {

            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            decodableString = cursor.getString(columnIndex);
            cursor.close();

            if (selectedImage != null) {
                relativeImageView.setVisibility(View.VISIBLE);
                imgMainGif.setVisibility(View.VISIBLE);
                Logger.e("path", "==>" + decodableString);
                // Same fallback as for video: with no path, the GIF is copied to ssGIF.gif in the
                // PICAD folder, replacing any earlier copy.
                aPicFile = decodableString != null ? new File(decodableString) : KUploadPostActivtiy.copy(this, selectedImage, "ssGIF.gif", KUploadPostActivtiy.getMainDirectoryName(this));

                Logger.e("GIF", "==>" + aPicFile);

                // The preview is loaded straight from the uri, not from aPicFile.
                imgMainGif.setImageURI(selectedImage);

                linearAddGif.setVisibility(View.GONE);
            }
        } else if (requestCode == 106 && KUploadPostActivtiy.bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Same PNG round trip as the video thumbnail, before the bitmap is stored as JPEG.
            KUploadPostActivtiy.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Bitmap decoded = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
            File mainDirectoryName = KUploadPostActivtiy.getMainDirectoryName(this);
            // The millisecond time in the name gives each crop its own file, unlike the fixed
            // names used for videos and GIFs.
            aPicFile = KUploadPostActivtiy.store(decoded, System.currentTimeMillis() + "CUSTOM.jpg", mainDirectoryName);
            Logger.e("IMAGE", "==>" + aPicFile);

            relativeImageView.setVisibility(View.VISIBLE);
            imgMainImage.setVisibility(View.VISIBLE);
            linearAddGallery.setVisibility(View.GONE);
            // The preview is drawn from the decoded bitmap; img_5 is shown if loading fails.
            GlideApp.with(this)
                    .load(decoded)
                    .error(R.drawable.img_5)
                    .priority(Priority.NORMAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgMainImage);
        }

    }

    /**
     * Returns the PICAD folder inside the app's external Pictures folder, creating it on first
     * use. mkdir creates only this last folder; its parent comes from getExternalFilesDir.
     */
    public static File getMainDirectoryName(Context context) {
        File mediaStorageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "PICAD");
        if (!mediaStorageDir.exists())
            mediaStorageDir.mkdir();
        return mediaStorageDir;
    }

    /**
     * Writes the bitmap as JPEG at quality 85, replacing any file with the same name. The File is
     * returned even when writing failed, with the error only printed, so the file may be missing
     * or partial.
     */
    public static File store(Bitmap bitmap, String fileName, File mediaStorageDir) {
        File dir = new File(mediaStorageDir.getAbsolutePath());
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(mediaStorageDir.getAbsolutePath(), fileName);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Copies the picked content of uri into the folder, overwriting any file with the same name. On a
     * read or write error the exception is printed and null is returned, so no file counts as picked.
     */
    public static File copy(Context context, Uri uri, String fileName, File mediaStorageDir) {
        File file = new File(mediaStorageDir.getAbsolutePath(), fileName);
        // try-with-resources closes both streams on success and on error.
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Asks for both storage permissions through Dexter and opens the picker only when both are
     * granted; a denial ends with nothing shown. onSameThread delivers the listener callbacks on
     * the thread that called check, here the main thread of the click.
     */
    private void requestMultiplePermissions() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            chooseMediaFromGallery();
                        }
                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The request goes on without an explanation being shown first.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Some Error! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Fetches tag categories for the post's language and fills trendingTags,
     * uploadTagCategories and allTags. Every failure path ends in showAlert_Dialog, whose OK
     * closes this screen. Being offline on open therefore ends the screen once the alert is
     * dismissed.
     */
    private void GetcategoryData() {
        if (cd.isConnectingToInternet()) {
            call = mAPIService.HashCateLang(languageId);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    if (KUploadPostActivtiy.this != null) {
                        if (response.code() == 200) {
                            String string = response.body();
                            try {
                                // The body is decrypted with Crypto before Gson parses it. Any
                                // exception here is only printed: the lists keep their old
                                // contents and no alert appears. A false status likewise changes
                                // nothing.
                                TagResponse tagResponse = new Gson().fromJson(Crypto.Decrypt(string, KUploadPostActivtiy.this), TagResponse.class);
                                if (tagResponse.getStatus()) {

                                    // The old trending list object is emptied before the field is
                                    // pointed at the new one, so anything still holding the old
                                    // list sees it empty.
                                    if (trendingTags != null) {
                                        if (trendingTags.size() > 0)
                                            trendingTags.clear();
                                    }
                                    trendingTags = tagResponse.getTrendingTags();
                                    Logger.e("trendingTagsNew", String.valueOf(trendingTags.size()));
                                    recycleviewForTredingData.setLayoutManager(flowLayoutManager);
                                    // A new trending adapter is made on each fetch, and the click
                                    // listener is set on it again.
                                    KtredingAdapter = new KTredingAdapter(trendingTags, KUploadPostActivtiy.this);
                                    recycleviewForTredingData.setAdapter(KtredingAdapter);
                                    KtredingAdapter.setOnItemClickListener(new KTredingAdapter.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void onItemClick(ArrayList<TagResponse.TrendingTags> tags, View view, int position) {
                                            // Same cap rule as the search dialog. This adapter
                                            // also sets the row background directly, and
                                            // toggleCategoryTags mirrors the change into the
                                            // category lists.
                                            if (Tagsize <= 2) {
                                                // If the tag's flag is off but its name is already
                                                // picked through another list, the tap only drops it
                                                // from the selection lists; the flag and the row
                                                // background stay as they are.
                                                if (!tags.get(position).isSelect()) {
                                                    if (selectedStrings != null && !selectedStrings.contains("#" + tags.get(position).getTagName())) {
                                                        view.setBackgroundResource(R.drawable.ktag_active);
                                                        selectedStrings.add("#" + tags.get(position).getTagName());
                                                        selectedIDS.add(String.valueOf(tags.get(position).getTagId()));
                                                        tags.get(position).setSelect(true);
                                                        toggleCategoryTags(tags.get(position).getTagName());
                                                    } else {
                                                        selectedStrings.remove("#" + tags.get(position).getTagName());
                                                        selectedIDS.remove(String.valueOf(tags.get(position).getTagId()));
                                                    }
                                                } else {
                                                    view.setBackgroundResource(R.drawable.ktag_deactive);
                                                    selectedStrings.remove("#" + tags.get(position).getTagName());
                                                    selectedIDS.remove(String.valueOf(tags.get(position).getTagId()));
                                                    tags.get(position).setSelect(false);
                                                    toggleCategoryTags(tags.get(position).getTagName());

                                                }
                                            } else {
                                                // With three tags picked, only a picked tag can be
                                                // removed; any other tap shows the maximum toast.
                                                if (tags.get(position).isSelect()) {
                                                    view.setBackgroundResource(R.drawable.ktag_deactive);
                                                    selectedStrings.remove("#" + tags.get(position).getTagName());
                                                    selectedIDS.remove(String.valueOf(tags.get(position).getTagId()));
                                                    tags.get(position).setSelect(false);
                                                    toggleCategoryTags(tags.get(position).getTagName());

                                                } else {
                                                    Toast.makeText(KUploadPostActivtiy.this, getResources().getString(R.string.maximum_tags_allowed), Toast.LENGTH_SHORT).show();
                                                }
                                                Logger.e("position===", String.valueOf(position));

                                            }

                                            // Refreshes Tagsize and the chip list after every tap,
                                            // so the next tap sees the new count.
                                            if (selectedStrings != null) {
                                                setSelectedTagData();


                                            }
                                        }
                                    });

                                    uploadTagCategories = tagResponse.getUploadTagCategories();
                                    KtagcategoryAdapter = new KTagCategoryAdapter(uploadTagCategories, KUploadPostActivtiy.this);
                                    recycleviewForTredingCategory.setLayoutManager(TagCategorygridLayoutManager);
                                    recycleviewForTredingCategory.setAdapter(KtagcategoryAdapter);
                                    KtagcategoryAdapter.setOnItemClickListener(new KTagCategoryAdapter.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // Opens a bottom sheet with the tapped category's
                                            // tags. A new sheet, adapter and FlowLayoutManager are
                                            // made on each tap, since a layout manager can be
                                            // attached to only one RecyclerView.
                                            BottomSheetDialog sheetDialog = new BottomSheetDialog(KUploadPostActivtiy.this);
                                            sheetDialog.setContentView(R.layout.k_bottomtag_list);
                                            TextView txtHeading = sheetDialog.findViewById(R.id.txtHeading);
                                            ImageView image_close = sheetDialog.findViewById(R.id.image_close);
                                            RecyclerView recycleviewTagList = sheetDialog.findViewById(R.id.recycleviewTagList);
                                            TextView textClose = sheetDialog.findViewById(R.id.textClose);
                                            recycleviewTagList.setHasFixedSize(true);
                                            recycleviewTagList.setItemAnimator(null);
                                            recycleviewTagList.setNestedScrollingEnabled(false);

                                            txtHeading.setText(uploadTagCategories.get(position).getCategoryName());
                                            tagflowLayoutManager = new FlowLayoutManager();
                                            tagflowLayoutManager.setAutoMeasureEnabled(true);
                                            KtaglistAdapter = new KTagListAdapter(uploadTagCategories.get(position).getTags(), KUploadPostActivtiy.this);
                                            recycleviewTagList.setLayoutManager(tagflowLayoutManager);
                                            recycleviewTagList.setAdapter(KtaglistAdapter);
                                            // Category sheet clicks follow the same cap rule.
                                            // Changes are mirrored into the trending list through
                                            // toggleTrendingTags.
                                            KtaglistAdapter.setOnItemClickListener((tagList, view1, pos) -> {

                                                    // Here the select flag is tested first: a picked tag
                                                    // is removed, and an unpicked one is added unless
                                                    // its name is already in selectedStrings, in which
                                                    // case the lists only drop it, as in the trending
                                                    // handler.
                                                    if (Tagsize <= 2) {
                                                        if (tagList.get(pos).isSelect()) {
                                                            view1.setBackgroundResource(R.drawable.ktag_deactive);
                                                            selectedStrings.remove("#" + tagList.get(pos).getTagName());
                                                            selectedIDS.remove(String.valueOf(tagList.get(pos).getTagId()));
                                                            tagList.get(pos).setSelect(false);
                                                            toggleTrendingTags(tagList.get(pos).getTagName());
                                                        } else {
                                                            if (selectedStrings != null && !selectedStrings.contains("#" + tagList.get(pos).getTagName())) {
                                                                view1.setBackgroundResource(R.drawable.ktag_active);
                                                                selectedStrings.add("#" + tagList.get(pos).getTagName());
                                                                selectedIDS.add(String.valueOf(tagList.get(pos).getTagId()));
                                                                tagList.get(pos).setSelect(true);
                                                                toggleTrendingTags(tagList.get(pos).getTagName());
                                                            } else {
                                                                selectedStrings.remove("#" + tagList.get(pos).getTagName());
                                                                selectedIDS.remove(String.valueOf(tagList.get(pos).getTagId()));

                                                            }
                                                        }
                                                    } else {
                                                        if (tagList.get(pos).isSelect()) {
                                                            view1.setBackgroundResource(R.drawable.ktag_deactive);
                                                            selectedStrings.remove("#" + tagList.get(pos).getTagName());
                                                            selectedIDS.remove(String.valueOf(tagList.get(pos).getTagId()));
                                                            tagList.get(pos).setSelect(false);
                                                            toggleTrendingTags(tagList.get(pos).getTagName());

                                                        } else {
                                                            Toast.makeText(KUploadPostActivtiy.this, getResources().getString(R.string.maximum_tags_allowed), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }

                                                    if (selectedStrings != null) {
                                                        setSelectedTagData();
                                                    }
                                            });

                                            textClose.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public final void onClick(View view) {
                                                    sheetDialog.dismiss();
                                                }
                                            });
                                            // findViewById returns null when the sheet layout has
                                            // no such view, hence the check.
                                            if (image_close != null) {
                                                image_close.setOnClickListener(view1 -> sheetDialog.dismiss());
                                            }
                                            sheetDialog.setCancelable(true);
                                            sheetDialog.setCanceledOnTouchOutside(true);
                                            sheetDialog.show();
                                        }
                                    });
                                    // Rebuilt only when the response parses with a true status.
                                    if (allTags.size() > 0) {
                                        allTags.clear();
                                    }
                                    for (int i = 0; i < uploadTagCategories.size(); i++) {
                                        allTags.addAll(uploadTagCategories.get(i).getTags());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response.code() == 404) {
                            showAlert_Dialog(KUploadPostActivtiy.this, "Something wrong", "Check your your internet connection. Please try later.", false);

                        } else {
                            try {

                                showAlert_Dialog(KUploadPostActivtiy.this, "Something wrong", "Check your your internet connection. Please try later.", false);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showAlert_Dialog(KUploadPostActivtiy.this, "Something wrong", "Check your your internet connection. Please try later.", false);
                }
            });
        } else {
            showAlert_Dialog(KUploadPostActivtiy.this, "Something wrong", "Check your your internet connection. Please try later.", false);

        }
    }

    /**
     * Clears the select flag of a tag, named with or without a leading "#", in the trending list
     * and in each category, but leaves selectedStrings and selectedIDS alone. Tagsize is set to
     * one less than the current size, so it expects the tag still to be in selectedStrings: with
     * three picked, it becomes 2. Only the first match in the trending list and in each category
     * is cleared.
     */
    public static void deselectTag(String tagName) {
        Tagsize = selectedStrings.size() - 1;
        Logger.e("tagSize", String.valueOf(selectedStrings.size()));
        String replace = tagName.replace("#", "");
        try {
            // Any exception in the trending pass, such as trendingTags still being null before a
            // fetch, is dropped, and the category pass still runs.
            for (int i = 0; i < trendingTags.size(); i++) {
                if (trendingTags.get(i).getTagName().equals(replace)) {
                    trendingTags.get(i).setSelect(false);
                    KtredingAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } catch (Exception e) {

        }

        for (int i = 0; i < uploadTagCategories.size(); i++) {
            for (int j = 0; j < uploadTagCategories.get(i).getTags().size(); j++) {
                if (uploadTagCategories.get(i).getTags().get(j).getTagName().equals(replace)) {
                    // Category rows are not redrawn here; each category sheet builds a new adapter
                    // when it opens.
                    uploadTagCategories.get(i).getTags().get(j).setSelect(false);
                    break;
                }
            }
        }
    }

    /**
     * Makes Tagsize equal to the number of picked tags and redraws the chip list. A non-empty
     * selection gets a new KTagDataAdapter over the live name and id lists. An empty one only
     * notifies the existing adapter, so it relies on an earlier call having made one.
     */
    public void setSelectedTagData() {
        // stringArrayList is the same list object as selectedStrings, so the adapter shows the live
        // selection.
        stringArrayList = selectedStrings;
        Tagsize = stringArrayList.size();
        if (stringArrayList != null && stringArrayList.size() > 0) {
            KtagdataAdapter = new KTagDataAdapter(stringArrayList, selectedIDS);
            recycleviewForTagData.setAdapter(KtagdataAdapter);
            KtagdataAdapter.notifyDataSetChanged();
        } else {
            KtagdataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips the select flag of every tag with exactly this name, without "#", in all categories;
     * unlike deselectTag it does not stop at the first match. Because it flips rather than sets,
     * it must run once per add or remove, or the flags stop matching selectedStrings.
     */
    private void toggleCategoryTags(String tagName) {
        if (uploadTagCategories != null) {
            Logger.e("trendingTagSize", String.valueOf(uploadTagCategories.size()));
            for (int i = 0; i < uploadTagCategories.size(); i++) {
                for (int j = 0; j < uploadTagCategories.get(i).getTags().size(); j++) {
                    if (uploadTagCategories.get(i).getTags().get(j).getTagName().equals(tagName)) {
                        if (uploadTagCategories.get(i).getTags().get(j).isSelect()) {
                            uploadTagCategories.get(i).getTags().get(j).setSelect(false);
                        } else {
                            uploadTagCategories.get(i).getTags().get(j).setSelect(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirror of toggleCategoryTags for the trending list. It flips each matching tag and redraws
     * that row, and it must likewise run once per add or remove.
     */
    private void toggleTrendingTags(String tagName) {
        for (int i = 0; i < trendingTags.size(); i++) {
            if (trendingTags.get(i).getTagName().equals(tagName)) {
                if (trendingTags.get(i).isSelect()) {
                    trendingTags.get(i).setSelect(false);
                    KtredingAdapter.notifyItemChanged(i);
                } else {
                    trendingTags.get(i).setSelect(true);
                    KtredingAdapter.notifyItemChanged(i);
                }
            }

        }
    }

    /**
     * Builds strList, then checks the input in order and shows the first problem through
     * showDialog, which leaves the screen open. Text posts need text and a tag; the other kinds
     * need a file, a size under the limit and a tag. The caption is optional.
     */
    private void submitPost() {
        try {
            String idList = "";
            // Example: ids "12" and "7" give "12,7," and the trailing comma is cut, leaving
            // "12,7"; no ids give "".
            for (String id : selectedIDS) {
                idList = idList + id + ",";
            }
            strList = idList;
            if (idList.length() > 0) {
                strList = strList.substring(0, strList.length() - 1);
            }
        } catch (Exception e) {
        }

        if (post_type_id == 1) {
            if (TextUtils.isEmpty(edText.getText().toString())) {
                showDialog(getString(R.string.alert), getString(R.string.pls_add_text));
            } else if (selectedIDS.isEmpty()) {
                showDialog(getString(R.string.alert), getString(R.string.selectTag));
            } else {
                uploadPost();
            }
        } else {
            if (aPicFile == null) {
                showDialog(getString(R.string.alert), getString(R.string.pls_select_s, typeName));
            } else if (isFileTooLarge(aPicFile)) {
                showDialog(getString(R.string.alert), getString(R.string.max_file_size_mb));
            } else if (selectedIDS.isEmpty()) {
                showDialog(getString(R.string.alert), getString(R.string.selectTag));
            } else {
                uploadPost();
            }
        }
    }

    /**
     * A non-cancelable notice whose Okay only closes the dialog, leaving the screen and its input
     * as they are; unlike showAlert_Dialog it neither clears the media nor finishes the screen.
     */
    private void showDialog(String title, String msg) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNegativeButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();
    }

    /**
     * Sends the post as one multipart request. The progress dialog is shown before the network
     * check, and every branch below dismisses it.
     */
    private void uploadPost() {
        boolean netCheck = cd.isConnectingToInternet();
        RequestBody thumbRequestBody;
        MultipartBody.Part body = null;
        MultipartBody.Part bodyThumb = null;
        progressDialog.show();
        if (netCheck) {
            // A text post sends no file part: body and bodyThumb stay null, and Retrofit leaves
            // out null parts.
            if (post_type_id == 1) {
            } else if (post_type_id == 2) {
                // Image posts upload the stored crop, which store wrote as JPEG.
                requestBody = RequestBody.create(MediaType.parse("image/jpg"), aPicFile);
                body = MultipartBody.Part.createFormData("file", aPicFile.getName(), requestBody);
            } else if (post_type_id == 3) {
                // video/mp4 is sent for any picked video, whatever its actual format.
                requestBody = RequestBody.create(MediaType.parse("video/mp4"), aPicFile);
                body = MultipartBody.Part.createFormData("file", aPicFile.getName(), requestBody);
                // A video whose thumbnail could not be made goes without it.
                if (vdThumbF != null) {
                thumbRequestBody = RequestBody.create(MediaType.parse("image/jpg"), vdThumbF);
                // The thumbnail part uses the same form name "file" as the video part.
                bodyThumb = MultipartBody.Part.createFormData("file", vdThumbF.getName(), thumbRequestBody);
                }
            } else if (post_type_id == 4) {
                requestBody = RequestBody.create(MediaType.parse("image/gif"), aPicFile);
                body = MultipartBody.Part.createFormData("file", aPicFile.getName(), requestBody);
            }
            Utils utils = new Utils(this);
            // Every text field goes as its own form-data part, in the argument order of
            // uploadImageData; the watermark flag is always "false".
            RequestBody devicerequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), utils.getRegIdVdo().toString());
            RequestBody post_type_id_requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(post_type_id));
            RequestBody languageTypeIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(languageId));

            // The caption and the post text are sent as typed, even when empty.
            RequestBody caption_requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), edtWriteSomething.getText().toString());
            RequestBody posttext_requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), edText.getText().toString());
            RequestBody is_watermark_requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(false));
            RequestBody strListBody = RequestBody.create(MediaType.parse("multipart/form-data"), strList);
            RequestBody source_typeBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(SourceType));
            Call<ServerResponse> serverResponseCall = mAPIService.uploadImageData(devicerequestBody, post_type_id_requestBody, languageTypeIdBody, caption_requestBody, posttext_requestBody, is_watermark_requestBody, strListBody, source_typeBody, body, bodyThumb);
            serverResponseCall.enqueue(new Callback<ServerResponse>() {
                @Override
                public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                    // Success and a server-reported failure both end in showAlert_Dialog, which
                    // closes the screen. A null body, as Retrofit gives for a non-2xx reply, only
                    // hides the progress and leaves the screen open.
                    ServerResponse serverResponse = response.body();
                    if (serverResponse != null) {
                        if (serverResponse.getSuccess()) {
                            // vdThumbF is dropped at once; the alert's OK then clears the rest of
                            // the picked media.
                            vdThumbF = null;
                            progressDialog.dismiss();
                            showAlert_Dialog(KUploadPostActivtiy.this, getResources().getString(R.string.app_name), getString(R.string.status_update_suc_admin), false);
                        } else {
                            showAlert_Dialog(KUploadPostActivtiy.this, getResources().getString(R.string.app_name), serverResponse.getMessage(), false);
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ServerResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    showAlert_Dialog(KUploadPostActivtiy.this, getString(R.string.something_went_wrong), getString(R.string.check_internet_try_later), false);
                }
            });
        } else {
            progressDialog.dismiss();
            showAlert_Dialog(KUploadPostActivtiy.this, getString(R.string.something_went_wrong), getString(R.string.check_internet_try_later), false);
        }
    }

    /**
     * Size is counted in whole megabytes, truncated: 52,428,799 bytes give 49 and pass, while
     * 52,428,800 bytes give 50 and fail, so the limit is 50 MiB. A missing path or a folder throws
     * IllegalArgumentException.
     */
    private boolean isFileTooLarge(File file) {
        if (!file.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }
        long fileSizeInMB = file.length() / 1024L / 1024L;
        Logger.e("SIZE--->>>>", String.valueOf(fileSizeInMB));
        return fileSizeInMB >= 50L;
    }

    /**
     * Non-cancelable alert used for load failures and for the upload result. Its only button
     * clears the picked media and finishes the screen, so every alert shown this way ends the
     * screen.
     */
    public void showAlert_Dialog(Context mContex, String title, String msg, Boolean status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContex);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setNegativeButton(getString(R.string.okay),
                (dialog, which) -> {
                    dialog.cancel();
                    clearPickedMedia();
                    finish();
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }
}
