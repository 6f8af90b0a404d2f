/*
 * Shows one level of a folder tree of study files as a two-column grid, with a Folders section and
 * a Files section loaded from the backend by one of three listing calls. The call is chosen from
 * the "folder_id" extra and the stored role. Tapping a folder starts a new instance of this same
 * screen for that folder. Other roles get a floating menu to create folders and to upload
 * documents or videos to S3 and register them, plus a bottom sheet to rename, delete, toggle
 * status or share an item with batches. These flows share activity fields: fileOrFolder and
 * folder_id_to_change_batch are set by the opening step before a dialog's confirm runs, and KEY,
 * SECRET, file_extension and fileNew are filled before uploadToS3.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.codekidlabs.storagechooser.StorageChooser;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.gson.Gson;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityUploadVideo;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterStudentsCorner;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterStudentsCornerRecent;
import com.gardanex.ingenium.atomicstudycenter.Helper.EditTextCustomClass;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.Service.DownloadTask;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityExoPlayerNew;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickViewPositionListener;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener only for the Done and Cancel buttons of the batch-sharing panel,
 * which shareWithBatches wires to this activity; onClick switches on their view ids.
 */
public class ActivityStudyBin extends BaseActivity implements View.OnClickListener{
    RecyclerView rv_recent, rv_students_corner;

    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    /**
     * Read from the "Mydata" preferences in init; a missing key yields the key's own name as its
     * value. role_role_id is compared as text, so only the exact string "1.0" takes the restricted
     * paths. YOUTUBE_KEY is overwritten by the "key" entry of every successful listing response.
     */
    String client_user_id, token, role_role_id, YOUTUBE_KEY;
    AdapterStudentsCorner adapterStudentsCorner;
    AdapterStudentsCornerRecent adapterStudentsCornerRecent;
    /**
     * filesArrayList and foldersArrayList are the lists taken straight out of the latest listing
     * response, and the sections display them directly, so removing maps from them or editing
     * those maps changes the grid after notifyDataSetChanged. The two batch lists are working
     * copies used while the sharing panel is open.
     */
    ArrayList<Map> filesArrayList, foldersArrayList, selected_batch_list, unselected_batch_list;
    /**
     * The item whose batches are being edited; changeBatch writes the edited lists back into this
     * map only after the server accepts the change.
     */
    Map batch_sharing_item;
    LinearLayout ll_recent, ll_details, ll_tool_bar, ll_search_bar, ll_selected_batches, ll_unselected_batches;
    ProgressBar progress_bar_fields;
    TextView tv_no_fields, tv_sharing_folder_name, tv_selected, tv_unselected, tv_done_batches, tv_cancel_batches;
    /**
     * current_folder_id starts as the "folder_id" extra and is the parent for new folders, new
     * files and YouTube uploads. fileOrFolder is set by a section's options button just before the
     * bottom sheet opens, and it steers every later folder-or-file branch.
     * folder_id_to_change_batch holds the id of the item last opened by share, rename or status
     * change, as the text of a Double such as "12.0".
     */
    String current_folder_id, fileOrFolder, folder_id_to_change_batch;
    CardView cv_select_batches;
    ScrollView sv_selected_batches;
    /**
     * Kept so the search watcher can filter both sections; each listing call reassigns them when
     * it builds a new adapter with a non-empty list.
     */
    MySection folderSection, fileSection;
    NestedScrollView nsv;
    EditText et_search;
    SectionedRecyclerViewAdapter sectionAdapter;
    FloatingActionButton fabCreateFolder, fabUploadFile, fabUploadYoutube;
    AlertDialog alert;
    private BottomSheetBehavior sheetBehavior;
    private LinearLayout bottom_sheet;
    StorageChooser chooser;
    FloatingActionMenu floatingActionMenu;
    /**
     * S3 credentials fetched anew for each upload by callUploadToS3 and read by uploadToS3.
     */
    String KEY, SECRET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stuy_bin);
        // uploadFile builds a new picker right before showing it, so this first instance is
        // replaced on the first upload that has permission.
        chooser = new StorageChooser.Builder()
                .disableMultiSelect()
                .allowCustomPath(true)
                .setType(StorageChooser.FILE_PICKER)
                .filter(StorageChooser.FileType.DOCS)
                .withActivity(this)
                .withFragmentManager(getFragmentManager())
                .withMemoryBar(true)
                .build();

        floatingActionMenu = (FloatingActionMenu) findViewById(R.id.menu);

        // Replaces the menu's own toggle. floatingButtonClickAction adds the three buttons when
        // opening and removes them when closing, so the menu holds no buttons while it is closed.
        floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatingButtonClickAction();
            }
        });

        // The three mini buttons are built in code and are not added to the menu here;
        // floatingButtonClickAction adds them each time the menu opens.
        fabCreateFolder = new FloatingActionButton(getApplicationContext());
        fabCreateFolder.setImageDrawable(getResources().getDrawable(R.drawable.ic_person_add_black_24dp));
        setFABAttributes(fabCreateFolder, "Create Folder");
        fabCreateFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the create dialog, then toggles the menu shut; the dialog is its own
                // window, so closing the menu does not affect it.
                createFolder();
                floatingButtonClickAction();
            }

        });

        fabUploadFile = new FloatingActionButton(getApplicationContext());
        fabUploadFile.setImageDrawable(getResources().getDrawable(R.drawable.ic_group_add_black_24dp));
        setFABAttributes(fabUploadFile, "Upload File");
        fabUploadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadFile();
                floatingButtonClickAction();
            }
        });

        fabUploadYoutube = new FloatingActionButton(getApplicationContext());
        fabUploadYoutube.setImageDrawable(getResources().getDrawable(R.drawable.ic_group_add_black_24dp));
        setFABAttributes(fabUploadYoutube, "Youtube Video");
        fabUploadYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes current_folder_id. At the top level it reads "homepage" only until
                // getPrimaryFoldersAndFiles replaces it with the server's root folder id.
                Intent intent = new Intent(ActivityStudyBin.this, ActivityUploadVideo.class);
                intent.putExtra("fromWhere", "ActivityStudyBin");
                intent.putExtra("folder_id", current_folder_id);
                startActivity(intent);
                floatingButtonClickAction();
            }

        });

        // init runs after floatingActionMenu is assigned above, because it hides the menu for the
        // role "1.0".
        init();
    }

    public void init() {
        // apiService is set before any listing call below is enqueued.
        apiService = retroClient.getApiService(this);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("Study Bin");
        SharedPreferences preferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id", "client_user_id");
        token = preferences.getString("token", "token");
        role_role_id = preferences.getString("role_role_id", "role_role_id");
        rv_recent = (RecyclerView) findViewById(R.id.rv_recent);
        rv_students_corner = (RecyclerView) findViewById(R.id.rv_students_corner);
        // Nested scrolling is turned off so the grid moves with the surrounding NestedScrollView
        // nsv instead of scrolling on its own.
        rv_students_corner.setNestedScrollingEnabled(false);
        ll_recent = (LinearLayout) findViewById(R.id.ll_recent);
        progress_bar_fields = (ProgressBar) findViewById(R.id.progress_bar_fields);
        tv_no_fields = (TextView) findViewById(R.id.tv_no_fields);
        cv_select_batches = (CardView) findViewById(R.id.cv_select_batches);
        nsv = (NestedScrollView) findViewById(R.id.nsv);

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        bottom_sheet = (LinearLayout) findViewById(R.id.bottom_sheet);
        // dispatchTouchEvent reads sheetBehavior on every touch, so it is set up here, before any
        // listing work starts.
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);

        // Every start of this screen passes "folder_id", because equalsIgnoreCase is called on it
        // just below; the value is either "homepage" or a folder id.
        current_folder_id = getIntent().getStringExtra("folder_id");
        // The role "1.0" gets no create and upload menu. The same role also gets an options button
        // that does nothing in MySection.
        if (role_role_id.equals("1.0")) {
            floatingActionMenu.setVisibility(View.GONE);
        }
        // At the top level, the role "1.0" uses the per-user student listing and every other role
        // uses the primary listing, which also swaps current_folder_id for the real root id. Any
        // other id lists that folder and titles the screen with the "folder_name" extra.
        if (current_folder_id.equalsIgnoreCase("homepage")) {
            if (role_role_id.equals("1.0")) {
                getFoldersAndFilesForStudent();
            } else {
                getPrimaryFoldersAndFiles();
            }
        } else {
            String folder_name = getIntent().getStringExtra("folder_name");
            tv_title.setText(folder_name);
            getFoldersAndFilesOfFolder();
        }
        // Listing results arrive later on the main thread, after these views exist. Until a result
        // arrives, sectionAdapter is null and the search watcher does nothing.
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint("Search for file or folder");
        ll_tool_bar = (LinearLayout) findViewById(R.id.ll_tool_bar);
        ll_search_bar = (LinearLayout) findViewById(R.id.ll_search_bar);

        ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus marks search as open: onBackPressed checks et_search.isFocused() to decide
                // whether Back closes the search or the screen.
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) ActivityStudyBin.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                // The toolbar and the search bar swap visibility; closeSearchBar and onBackPressed
                // swap them back.
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
            }
        });

        ImageView iv_close_search = (ImageView) findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearchBar();
            }
        });

        setSearchBar();

    }

    /**
     * Both sections are filtered with the same lowercased, trimmed query; for example "  Maths "
     * becomes "maths". A query that trims to empty restores each section's full list. Nothing is
     * filtered until a listing has built sectionAdapter.
     */
    public void setSearchBar() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (sectionAdapter != null) {
                    String searchString = editable.toString().toLowerCase(Locale.getDefault()).trim();
                    if (folderSection != null) {
                        folderSection.getFilter().filter(searchString);
                    }
                    if (fileSection != null) {
                        fileSection.getFilter().filter(searchString);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (checkSearchFocus() == true) {
            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(ActivityStudyBin.this);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns false before init has found et_search, so an early Back press goes straight to the
     * default behaviour.
     */
    public boolean checkSearchFocus() {
        if (et_search != null) {
            return et_search.isFocused();
        }
        return false;
    }

    /**
     * Performs the same steps as the search branch of onBackPressed, for the close icon.
     */
    public void closeSearchBar() {
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(ActivityStudyBin.this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                bottom_sheet.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY()))
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Binds the sheet to one item each time it opens. All four action listeners are set again, so
     * their captured folder and status are those of the item just tapped. fileOrFolder must
     * already be set, because it chooses the name key. If the sheet is already expanded, the call
     * collapses it instead, so a second tap on an options button closes the sheet.
     */
    public void openBottomSheet(Map folder, String status) {
        Utility.hideKeyboard(ActivityStudyBin.this);
        TextView tv_file_folder_name = (TextView) bottom_sheet.findViewById(R.id.tv_file_folder_name);
        LinearLayout ll_share = (LinearLayout) bottom_sheet.findViewById(R.id.ll_share);
        LinearLayout ll_rename = (LinearLayout) bottom_sheet.findViewById(R.id.ll_rename);
        LinearLayout ll_delete = (LinearLayout) bottom_sheet.findViewById(R.id.ll_delete);
        LinearLayout ll_active_inactive = (LinearLayout) bottom_sheet.findViewById(R.id.ll_active_inactive);
        TextView tv_active_inactive = (TextView) bottom_sheet
                .findViewById(R.id.tv_active_inactive);
        // status is the value captured when the row was bound, and the label offers the opposite
        // state. For example, "active" shows "Make inactive", and any other value, including
        // "inactive", shows "Make active".
        if (status.equalsIgnoreCase("active")) {
            tv_active_inactive.setText("Make inactive");
        } else {
            tv_active_inactive.setText("Make active");
        }
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWithBatches(folder);
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        ll_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renameFileOrFolder(folder);
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete goes through the same status call with the value "deleted"; on success
                // changeFileFolderStatus removes the item from its list instead of updating it.
                changeFileFolderStatus(folder, "deleted");
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        ll_active_inactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status.equalsIgnoreCase("active")) {
                    changeFileFolderStatus(folder, "inactive");
                } else {
                    changeFileFolderStatus(folder, "active");
                }
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        if (fileOrFolder.equalsIgnoreCase("folder")) {
            tv_file_folder_name.setText((String) folder.get("folder_name"));
        } else {
            tv_file_folder_name.setText((String) folder.get("file_name"));
        }

        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Opens the batch panel in place of the grid and the menu. The item's "final_batch" list fills
     * the unselected column and its "current_batch" list fills the selected column. The item id is
     * stored as text for changeBatch, and Done and Cancel are routed to this activity's onClick.
     */
    public void shareWithBatches(Map folder_or_file) {
        tv_sharing_folder_name = (TextView) findViewById(R.id.tv_sharing_folder_name);
        if (fileOrFolder.equalsIgnoreCase("folder")) {
            tv_sharing_folder_name.setText((String) folder_or_file.get("folder_name"));
            folder_id_to_change_batch = String.valueOf((Double) folder_or_file.get("folder_id"));
        } else {
            tv_sharing_folder_name.setText((String) folder_or_file.get("file_name"));
            folder_id_to_change_batch = String.valueOf((Double) folder_or_file.get("file_id"));
        }
        ll_unselected_batches = (LinearLayout) findViewById(R.id.ll_unselected_batches);
        ll_selected_batches = (LinearLayout) findViewById(R.id.ll_selected_batches);
        tv_selected = (TextView) findViewById(R.id.tv_selected);
        // Starts at zero. Each add call below rewrites the count from selected_batch_list, which
        // is assigned just below, before the loops run.
        tv_selected.setText("0" + getActivityText("selected"));
        tv_unselected = (TextView) findViewById(R.id.tv_unselected);
        tv_unselected.setText(getActivityText("batches"));
        tv_done_batches = (TextView) findViewById(R.id.tv_done_batches);
        tv_done_batches.setText(getActivityText("done"));
        tv_done_batches.setOnClickListener(this);
        tv_cancel_batches = (TextView) findViewById(R.id.tv_cancel_batches);
        tv_cancel_batches.setText(getActivityText("cancel"));
        tv_cancel_batches.setOnClickListener(this);
        // copies: the item's own lists change only once the change is saved
        unselected_batch_list = new ArrayList<>((ArrayList<Map>) folder_or_file.get("final_batch"));
        selected_batch_list = new ArrayList<>((ArrayList<Map>) folder_or_file.get("current_batch"));
        // Remembered so changeBatch can write the edited lists back into this same map after a
        // successful save.
        batch_sharing_item = folder_or_file;
        for (int i = 0; i < unselected_batch_list.size(); i++) {
            addUnselectedBatches(unselected_batch_list.get(i));
        }
        for (int i = 0; i < selected_batch_list.size(); i++) {
            addSelectedBatches(selected_batch_list.get(i));
        }
        // The grid and the menu return only through Cancel or a successful save in changeBatch.
        cv_select_batches.setVisibility(View.VISIBLE);
        nsv.setVisibility(View.GONE);
        floatingActionMenu.setVisibility(View.GONE);


    }

    /**
     * Asks for confirmation, then sends the new status for the item. On success, "deleted" removes
     * the item's map from foldersArrayList or filesArrayList. Any other status is written into the
     * map's "status" entry, so the next bind redraws the row, for example at 0.4 alpha for
     * "inactive". Both the dialog text and the API call choose folder or file from fileOrFolder,
     * which the options button set.
     */
    public void changeFileFolderStatus(Map folder_or_file, String status) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ProgressDialog progress_bar = new ProgressDialog(this);
        if (fileOrFolder.equalsIgnoreCase("folder")) {
            if (status.equalsIgnoreCase("deleted")) {
                message.setText("Are you sure to delete \"" + (String) folder_or_file.get("folder_name") + "\"?");
                progress_bar.setMessage("Deleting...");
            } else {
                message.setText("Are you sure to make \"" + (String) folder_or_file.get("folder_name") + "\" " + status + "?");
                progress_bar.setMessage("Changing status...");
            }
            // Stores the id in the shared field; the confirm button's call reads it later.
            folder_id_to_change_batch = String.valueOf((Double) folder_or_file.get("folder_id"));
        } else {
            if (status.equalsIgnoreCase("deleted")) {
                message.setText("Are you sure to delete \"" + (String) folder_or_file.get("file_name") + "\"?");
                progress_bar.setMessage("Deleting...");
            } else {
                message.setText("Are you sure to make \"" + (String) folder_or_file.get("file_name") + "\" " + status + "?");
                progress_bar.setMessage("Changing status...");
            }
            folder_id_to_change_batch = String.valueOf((Double) folder_or_file.get("file_id"));
        }

        message.setTextSize(18);
        message.setPadding(70, 50, 70, 0);
        message.setLayoutParams(layoutParams);
        layout.addView(message);
        builder.setView(layout);
        builder.setNegativeButton(getActivityText("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(getActivityText("yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The confirm dialog closes first and the progress dialog covers the network call;
                // each outcome below dismisses the progress dialog.
                dialog.cancel();
                progress_bar.show();
                if (fileOrFolder.equalsIgnoreCase("folder")) {
                    apiService.changeFolderStatus(folder_id_to_change_batch, status).enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            // Only an HTTP success with a body whose success is 1 changes
                            // anything; every other reply shows "API failure".
                            if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                                progress_bar.dismiss();
                                if (status.equalsIgnoreCase("deleted")) {
                                    // The map is removed by equality from the activity's list.
                                    // While no search filter is set, the section shows this same
                                    // list, so the item disappears after the refresh.
                                    foldersArrayList.remove(folder_or_file);
                                    sectionAdapter.notifyDataSetChanged();
                                    Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The section shares this map, so changing its status in place
                                    // is enough for the refresh to redraw the row.
                                    folder_or_file.put("status", status);
                                    sectionAdapter.notifyDataSetChanged();
                                    Toast.makeText(getApplicationContext(), "Status Changed", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                                progress_bar.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                            progress_bar.dismiss();
                        }
                    });
                } else {
                    apiService.changeFileStatus(folder_id_to_change_batch, status).enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                                progress_bar.dismiss();
                                if (status.equalsIgnoreCase("deleted")) {
                                    filesArrayList.remove(folder_or_file);
                                    sectionAdapter.notifyDataSetChanged();
                                    Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
                                } else {
                                    folder_or_file.put("status", status);
                                    sectionAdapter.notifyDataSetChanged();
                                    Toast.makeText(getApplicationContext(), "Status Changed", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                                progress_bar.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                            progress_bar.dismiss();
                        }
                    });
                }
            }
        });
        builder.show();
    }

    /**
     * Reuses the post-writing card as a rename dialog, hiding its SMS row and profile image. The
     * field starts with the current name, and the send button shows only while the trimmed text is
     * non-empty. On success, the new name, exactly as typed and untrimmed, is written into the
     * item's map and the grid refreshes.
     */
    public void renameFileOrFolder(Map folder_or_file) {
        alert = new AlertDialog.Builder(
                this).create();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(this).inflate(R.layout.card_view_write_a_post, layout, false);
        layout.addView(view);

        SharedPreferences preferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id", "client_user_id");

        LinearLayout ll_sms = (LinearLayout) view.findViewById(R.id.ll_sms);
        FrameLayout fl_profile_image = (FrameLayout) view.findViewById(R.id.fl_profile_image);
        ll_sms.setVisibility(View.GONE);
        fl_profile_image.setVisibility(View.GONE);

        EditTextCustomClass et_your_post = (EditTextCustomClass) view.findViewById(R.id.et_your_post);
        TextView tv_et_your_post_hint = view.findViewById(R.id.tv_et_your_post_hint);
        TextView tv_create_post = (TextView) view.findViewById(R.id.tv_create_post);
        TextView tv_send_notice = (TextView) view.findViewById(R.id.tv_send_notice);
        tv_send_notice.setText("Change Name");
        et_your_post.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().trim().length() > 0) {
                    tv_send_notice.setVisibility(View.VISIBLE);
                } else {
                    tv_send_notice.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        if (fileOrFolder.equalsIgnoreCase("folder")) {
            et_your_post.setHint("Folder name");
            tv_et_your_post_hint.setText("Folder name");
            tv_create_post.setText("Rename folder");
            // setText runs after the watcher above is attached, so a non-empty current name shows
            // the Change Name button at once.
            et_your_post.setText((String) folder_or_file.get("folder_name"));
            setEditTextHintAspects(et_your_post, "Folder name", tv_et_your_post_hint);
            folder_id_to_change_batch = String.valueOf((Double) folder_or_file.get("folder_id"));
        } else {
            et_your_post.setHint("File name");
            tv_et_your_post_hint.setText("File name");
            tv_create_post.setText("Rename file");
            et_your_post.setText((String) folder_or_file.get("file_name"));
            setEditTextHintAspects(et_your_post, "File name", tv_et_your_post_hint);
            folder_id_to_change_batch = String.valueOf((Double) folder_or_file.get("file_id"));
        }
        final ProgressDialog progress_bar = new ProgressDialog(this);
        progress_bar.setMessage("Changing name...");
        tv_send_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new name is read from the field at tap time and read again in onResponse for
                // the local update.
                progress_bar.show();
                if (fileOrFolder.equalsIgnoreCase("folder")) {
                    apiService.changeFolderName(folder_id_to_change_batch, et_your_post.getText().toString()).enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                                folder_or_file.put("folder_name", et_your_post.getText().toString());
                                sectionAdapter.notifyDataSetChanged();
                                progress_bar.dismiss();
                                // Closes the dialog through the alert field, which this method set
                                // when it built the dialog.
                                ActivityStudyBin.this.alert.dismiss();
                                Toast.makeText(getApplicationContext(), "Name Changed", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                                progress_bar.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                            progress_bar.dismiss();
                        }
                    });
                } else {
                    apiService.changeFileName(folder_id_to_change_batch, et_your_post.getText().toString()).enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                                folder_or_file.put("file_name", et_your_post.getText().toString());
                                sectionAdapter.notifyDataSetChanged();
                                progress_bar.dismiss();
                                ActivityStudyBin.this.alert.dismiss();
                                Toast.makeText(getApplicationContext(), "Name Changed", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                                progress_bar.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                            progress_bar.dismiss();
                        }
                    });
                }
            }
        });

        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.setView(layout);
        alert.show();
    }

    /**
     * Adds one tappable chip to the unselected column. A tap moves the batch map into
     * selected_batch_list, removes this chip, and builds a new chip in the selected column, which
     * carries the reverse handler; the same map object moves back and forth. List removal uses Map
     * equality, so when two maps are equal the first one is removed.
     */
    public void addUnselectedBatches(Map batch) {
        View unselected_batches_new = LayoutInflater.from(this).inflate(R.layout.object_select_batch, ll_unselected_batches, false);
        TextView tv_batch_name = unselected_batches_new.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("batch_name"));

        ll_unselected_batches.addView(unselected_batches_new);

        unselected_batches_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_batch_list.add(batch);
                unselected_batch_list.remove(batch);
                ll_unselected_batches.removeView(unselected_batches_new);
                addSelectedBatches(batch);
            }
        });
        showSelectedCount();
    }

    /**
     * Selected chips are tinted with the variant-three colour: through setTint on the background
     * from Lollipop on, and as a plain background colour before it.
     */
    public void addSelectedBatches(Map batch) {
        View selected_batches_new = LayoutInflater.from(this).inflate(R.layout.object_select_batch, ll_selected_batches, false);
        TextView tv_batch_name = selected_batches_new.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("batch_name"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_batch_name.getBackground().setTint(getVariantThreeColor());
        } else {
            tv_batch_name.setBackgroundColor(getVariantThreeColor());
        }

        ll_selected_batches.addView(selected_batches_new);

        selected_batches_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselected_batch_list.add(batch);
                selected_batch_list.remove(batch);
                ll_selected_batches.removeView(selected_batches_new);
                addUnselectedBatches(batch);
            }
        });
        showSelectedCount();
    }

    /**
     * Writes the count followed by the localized suffix; for example, three selected batches give
     * "3" followed by the "selected" text.
     */
    public void showSelectedCount() {
        tv_selected.setText(selected_batch_list.size() + getActivityText("selected"));

    }

    /**
     * Builds the same card as the rename dialog, this time for a new folder name. Create posts the
     * name under current_folder_id and, on success, closes the dialog and reloads the current
     * level. Once getPrimaryFoldersAndFiles has succeeded, current_folder_id holds the root id, so
     * the reload then goes through getFoldersAndFilesOfFolder.
     */
    public void createFolder() {
        alert = new AlertDialog.Builder(
                this).create();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(this).inflate(R.layout.card_view_write_a_post, layout, false);
        layout.addView(view);

        SharedPreferences preferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id", "client_user_id");

        LinearLayout ll_sms = (LinearLayout) view.findViewById(R.id.ll_sms);
        FrameLayout fl_profile_image = (FrameLayout) view.findViewById(R.id.fl_profile_image);
        ll_sms.setVisibility(View.GONE);
        fl_profile_image.setVisibility(View.GONE);

        EditTextCustomClass et_your_post = (EditTextCustomClass) view.findViewById(R.id.et_your_post);
        et_your_post.setHint("Folder name");
        TextView tv_et_your_post_hint = view.findViewById(R.id.tv_et_your_post_hint);
        tv_et_your_post_hint.setText("Folder name");
        TextView tv_create_post = (TextView) view.findViewById(R.id.tv_create_post);
        tv_create_post.setText("Create Folder");
        TextView tv_send_notice = (TextView) view.findViewById(R.id.tv_send_notice);
        tv_send_notice.setText("Create");
        // The watcher further down shows Create only while the text trims to non-empty; the name
        // is sent exactly as typed.
        tv_send_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apiService.addFolder(client_user_id, current_folder_id, et_your_post.getText().toString()).enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                        // Only a success of 1 closes the dialog and reloads; any other reply
                        // leaves the dialog open and shows no message.
                        if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                            ActivityStudyBin.this.alert.dismiss();
                            Toast.makeText(getApplicationContext(), "Folder Created", Toast.LENGTH_SHORT).show();
                            if (current_folder_id.equalsIgnoreCase("homepage")) {
                                getPrimaryFoldersAndFiles();
                            } else {
                                getFoldersAndFilesOfFolder();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        setEditTextHintAspects(et_your_post, "Folder name", tv_et_your_post_hint);

        et_your_post.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().trim().length() > 0) {
                    tv_send_notice.setVisibility(View.VISIBLE);
                } else {
                    tv_send_notice.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        alert.setView(layout);
        alert.show();
    }

    /**
     * Without permission to read storage, this only requests it with code 123 and returns, so the
     * user taps Upload File again after granting it. With permission, it shows a single-file
     * document picker. The video extensions .mp4, .ogg, .mpeg and .mpg are compressed first, and
     * every other file goes straight to callUploadToS3.
     */
    public void uploadFile() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] mPermissionString = {Manifest.permission.READ_EXTERNAL_STORAGE};
            int mRequestCode = 123;
            ActivityCompat.requestPermissions(this, mPermissionString, mRequestCode);
        } else {
            chooser = new StorageChooser.Builder()
                    .disableMultiSelect()
                    .allowCustomPath(true)
                    .setType(StorageChooser.FILE_PICKER)
                    .filter(StorageChooser.FileType.DOCS)
                    .withActivity(this)
                    .withFragmentManager(getFragmentManager())
                    .withMemoryBar(true)
                    .build();

            chooser.show();

            // get path that the user has chosen
            chooser.setOnSelectListener(new StorageChooser.OnSelectListener() {
                @Override
                public void onSelect(String path) {
                    File file = new File(path);
                    // The extension is everything from the last dot, compared without regard to
                    // case; for example "/sdcard/notes.v2.pdf" gives ".pdf" and ".MP4" counts as
                    // video. The chosen path needs a dot, because lastIndexOf returns -1 without
                    // one.
                    String fileExtension = path.substring(path.lastIndexOf("."));
                    if (fileExtension.equalsIgnoreCase(".mp4") || fileExtension.equalsIgnoreCase(".ogg") ||
                            fileExtension.equalsIgnoreCase(".mpeg") || fileExtension.equalsIgnoreCase(".mpg")) {
                        // Size in whole kilobytes by integer division; for example 2,500,000 bytes
                        // / 1024 = 2441 KB.
                        int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
                        Toast.makeText(getApplicationContext(), file_size + "KB", Toast.LENGTH_SHORT).show();
                        compressVideo(path, fileExtension);
                    } else {
                        callUploadToS3(file, fileExtension);
                    }
                }

            });
        }
    }

    /**
     * Extension of the file being uploaded, dot included. callUploadToS3 sets it, and uploadToS3
     * uses it in the object name and in the addFile call.
     */
    private String file_extension = "";

    /**
     * Fetches S3 credentials first. Only when a body arrives does it store them, together with the
     * file and its extension, in fields and then call uploadToS3, which reads those fields instead
     * of taking parameters.
     */
    private void callUploadToS3(File file, String fileExtension) {
        apiService.getAwsCredentials().enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                    return;
                }
                KEY = (String) response.body().getResult().get("key");
                SECRET = (String) response.body().getResult().get("secret");
                file_extension = fileExtension;
                fileNew = file;
                uploadToS3();
            }
            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /////////////////////////////////////////////
    // Notification Code //
    /////////////////////////////////////////////
    private final int NotificationID = 1005;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews contentView;
    /**
     * The file handed to uploadToS3 by callUploadToS3; for a video it is the compressed copy in
     * the cache directory.
     */
    private File fileNew;
    private void RunNotification(){
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(getApplicationContext(), "notify_001");
        contentView = new RemoteViews(getPackageName(), R.layout.notification_upload_layout);
        contentView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
        mBuilder.setSmallIcon(R.drawable.app_icon);
        mBuilder.setAutoCancel(false);
        mBuilder.setOngoing(true);
        mBuilder.setPriority(Notification.PRIORITY_HIGH);
        mBuilder.setOnlyAlertOnce(true);
        Notification noti = mBuilder.build();
        noti.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_NO_CLEAR;
        mBuilder.setContent(contentView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("channel_id", "channel name", importance);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("channel_id");
        }
        notification = mBuilder.build();

        // NotificationID allows you to update the notification later on.
        notificationManager.notify(NotificationID, notification);
        Thread t = new Thread(() -> {
            uploadToS3();
        });
        t.start();
    }
    /**
     * Uploads fileNew to S3 and then registers it with the backend. The object name joins the
     * client id, the user id, a yyyyMMdd_HHmmss time stamp and file_extension with no separators.
     * The same key under the production-or-development prefix is used for the upload and inside
     * file_link. When the transfer reaches COMPLETED, addFile records the file in
     * current_folder_id under fileNew's own name, and the level is reloaded.
     */
    public void uploadToS3(){
        // Initialize the AWS mobile client.
        AWSMobileClient.getInstance().initialize(getApplicationContext()).execute();
        // The stamp uses the device's default time zone and has second precision; for example, a
        // time of 14:05:09 ends the stamp with "_140509".
        String date_n = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String file_name = getClientId()+client_user_id+date_n+file_extension;
        String file_link = getString(R.string.s3_endpoint) + "/example-userfiles-bucket/" + getProductionOrDevelopment() + "/" + file_name;
        BasicAWSCredentials credentials = new BasicAWSCredentials(KEY, SECRET);
        AmazonS3Client s3Client = new AmazonS3Client(credentials);

        //creating object of TransferUtility class
        TransferUtility transferUtility = TransferUtility
                .builder()
                .context(this)
                .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                .s3Client(s3Client)
                .build();
        // The endpoint is set on the client after TransferUtility is built; the utility was given
        // this same client object, so its upload goes to this endpoint.
        s3Client.setEndpoint(getString(R.string.s3_endpoint));

        TransferObserver transferObserver = transferUtility.upload(
                getProductionOrDevelopment() + "/" + file_name,
                fileNew);
        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED triggers registration. Other states pass through without action,
                // progress is not shown, and onError only shows a toast.
                if (TransferState.COMPLETED == state) {
                    apiService.addFile(client_user_id, current_folder_id, fileNew.getName(), file_link, file_extension).enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                                Toast.makeText(getApplicationContext(), "File Added", Toast.LENGTH_SHORT).show();
                                if (current_folder_id.equalsIgnoreCase("homepage")) {
                                    getPrimaryFoldersAndFiles();
                                } else {
                                    getFoldersAndFilesOfFolder();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onError(int id, Exception ex) {
                Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
            }
        });
        transferObserver.getState();
    }

    /**
     * Compresses the chosen video at medium quality into the cache directory under its original
     * file name, with a progress dialog that cannot be cancelled. The compressed copy is then
     * uploaded with the original extension. On failure, the method only shows a toast, so nothing
     * is uploaded.
     */
    private void compressVideo(String path, String fileExtension) {
        String outputFile = new File(getCacheDir(), new File(path).getName()).getPath();
        VideoCompressor.start(path, outputFile, new CompressionListener() {
            ProgressDialog progressDialog;
            @Override
            public void onStart() {
                // The dialog is created in onStart so that onSuccess and onFailure can dismiss it.
                progressDialog = new ProgressDialog(ActivityStudyBin.this);
                progressDialog.setMessage("Compressing..");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onProgress(float v) {

            }

            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                File file = new File(outputFile);
                int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
                Toast.makeText(getApplicationContext(), file_size + "KB", Toast.LENGTH_SHORT).show();
                callUploadToS3(file, fileExtension);            }

            @Override
            public void onFailure(String s) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "File not compressed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {

            }
        }, VideoQuality.MEDIUM, false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 123 && resultCode == RESULT_OK && intent != null
                && intent.getData() != null) {
            Uri selectedfileUri = intent.getData();
            String documentType = getContentResolver().getType(selectedfileUri);
            Toast.makeText(this, selectedfileUri.toString() + " mime type is " + documentType, Toast.LENGTH_SHORT).show();
            File file;
            file = new File(selectedfileUri.getPath());//create path from uri
        }
    }

    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void setEditTextHintAspects(EditTextCustomClass editText, String hint, TextView tv_hint_aspect) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {

                if (focused) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        tv_hint_aspect.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_hint_aspect.setTextColor(getAccentColor());
                    }
                    tv_hint_aspect.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        tv_hint_aspect.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_hint_aspect.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    if (TextUtils.isEmpty(editText.getText())) {
                        tv_hint_aspect.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    /**
     * Toggles the menu by adding or removing its three buttons and changes the padding to match.
     * Padding is given in dp and converted with the screen density, rounding by adding 0.5. For
     * example, at density 2.0, 10 dp gives 10*2+0.5 = 20.5, which is cast to 20 px, and 16 dp
     * gives 32 px.
     */
    public void floatingButtonClickAction() {
        final float scale = getResources().getDisplayMetrics().density;
        if (!floatingActionMenu.isOpened()) {
            floatingActionMenu.addMenuButton(fabCreateFolder);
            floatingActionMenu.addMenuButton(fabUploadFile);
            floatingActionMenu.addMenuButton(fabUploadYoutube);

            floatingActionMenu.setPadding((int) (10 * scale + 0.5f), (int) (20 * scale + 0.5f), (int) (10 * scale + 0.5f), (int) (10 * scale + 0.5f));
            floatingActionMenu.open(true);
        } else {
            floatingActionMenu.removeAllMenuButtons();
            floatingActionMenu.setPadding((int) (20 * scale + 0.5f), (int) (20 * scale + 0.5f), (int) (16 * scale + 0.5f), (int) (12 * scale + 0.5f));
            floatingActionMenu.close(true);
        }
    }

    /**
     * Gives the buttons white in the normal, pressed and ripple states, with the fab_button_color
     * shadow.
     */
    public void setFABAttributes(FloatingActionButton fab, String text) {
        fab.setLabelText(text);
        fab.setButtonSize(FloatingActionButton.SIZE_MINI);
        fab.setColorPressed(getResources().getColor(R.color.white));
        fab.setColorNormal(getResources().getColor(R.color.white));
        fab.setColorRipple(getResources().getColor(R.color.white));
        fab.setShadowColor(getResources().getColor(R.color.fab_button_color));
    }

    /**
     * One section of the sectioned list over a list of folder or file maps, chosen by type:
     * "folder", or any other value for files. mapArrayList keeps the full list and
     * mapArrayListFiltered holds what is shown. Both start as the same list object the activity
     * holds, and the filter replaces only the second. The header counts the shown items each time
     * it is bound.
     */
    class MySection extends Section implements Filterable {
        ArrayList<Map> mapArrayList, mapArrayListFiltered;
        String header_title, type;

        /**
         * Provide a Builder for calling through super constructor and any
         * initialization of member variables or other actions needed.
         */
        public MySection(String headerTitle, ArrayList<Map> list, String _type) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.adapter_object_file_folder)
                    .headerResourceId(R.layout.adapter_object_header)
                    .build());

            type = _type;
            header_title = headerTitle;
            mapArrayList = list;
            mapArrayListFiltered = list;
        }

        @Override
        public int getContentItemsTotal() {
            return mapArrayListFiltered.size(); // number of items of this section
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new MyItemViewHolder(view);
        }

        /**
         * Binds a row by its position in the shown list. Each item map needs a "status" string,
         * and "inactive" dims the row to 40% opacity. Folders open a new ActivityStudyBin for
         * their id, and files open by type. The options button opens the bottom sheet for every
         * role except "1.0".
         */
        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyItemViewHolder itemHolder = (MyItemViewHolder) holder;
            String status = (String) mapArrayListFiltered.get(position).get("status");
            if (status.equalsIgnoreCase("inactive")) {
                itemHolder.ll_object_layout.setAlpha(0.4f);
            } else {
                itemHolder.ll_object_layout.setAlpha(1f);
            }
            if (type.equalsIgnoreCase("folder")) {
                // The id arrives as a Double and becomes text such as "12.0"; the child screen
                // sends that text as its folder_id.
                String folder_id = String.valueOf((Double) mapArrayListFiltered.get(position).get("folder_id"));
                String folder_name = String.valueOf((String) mapArrayListFiltered.get(position).get("folder_name"));
                itemHolder.tvItem.setText(folder_name);
                itemHolder.ll_object_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ActivityStudyBin.this, ActivityStudyBin.class);
                        // Each folder level is a new activity on the back stack, so Back walks up
                        // the folders one level at a time.
                        intent.putExtra("folder_id", folder_id);
                        intent.putExtra("folder_name", folder_name);
                        startActivity(intent);
                    }
                });
                itemHolder.iv_options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For the role "1.0", the options tap does nothing.
                        if (role_role_id.equalsIgnoreCase("1.0")) {

                        } else {
                            // fileOrFolder is set before openBottomSheet, which reads it for the
                            // displayed name; every action in the sheet reads it again later.
                            fileOrFolder = "folder";
                            openBottomSheet(mapArrayListFiltered.get(position), status);
                        }
                    }
                });
            } else {
                String file_type = (String) mapArrayListFiltered.get(position).get("file_type");
                String file_link = (String) mapArrayListFiltered.get(position).get("file_link");
                String file_name = (String) mapArrayListFiltered.get(position).get("file_name");
                itemHolder.tvItem.setText((String) mapArrayListFiltered.get(position).get("file_name"));
                itemHolder.ll_object_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PDFs open directly from their link. Every other type goes through
                        // loadFile, which may use a saved copy, a video player or a download.
                        if (file_type.equalsIgnoreCase(".pdf")) {
                            Intent intent = new Intent(ActivityStudyBin.this, ActivityShowAttachment.class);
                            intent.putExtra("attachment_url", file_link);
                            intent.putExtra("attachment_name", file_name);
                            intent.putExtra("type", file_type);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            loadFile(file_link, file_name, file_type);
                        }
                    }
                });
                itemHolder.iv_options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (role_role_id.equalsIgnoreCase("1.0")) {

                        } else {
                            fileOrFolder = "file";
                            openBottomSheet(mapArrayListFiltered.get(position), status);
                        }
                    }
                });
                // Chooses the icon from the stored type: .pdf, .doc and .docx have their own
                // icons; "youtube" and the four video extensions show the thumbnail view instead
                // of the icon; any other type falls back to the PDF icon.
                if (file_type.equalsIgnoreCase(".pdf")) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pdf));
                } else if (file_type.equalsIgnoreCase(".doc")) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_doc));

                } else if (file_type.equalsIgnoreCase(".docx")) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_docx));
                } else if (file_type.equalsIgnoreCase("youtube")) {
                    // For "youtube" items, showYoutubeVideo replaces the click listener set above,
                    // so the tap opens the stream screen instead of loadFile.
                    itemHolder.iv_file_folder_icon.setVisibility(View.GONE);
                    itemHolder.video_thumbnail_image_view.setVisibility(View.VISIBLE);
                    if (itemHolder.video_thumbnail_image_view != null) {
                        showYoutubeVideo(itemHolder, file_link);
                    }
                } else if (file_type.equalsIgnoreCase(".mp4") || file_type.equalsIgnoreCase(".ogg") ||
                        file_type.equalsIgnoreCase(".mpeg") || file_type.equalsIgnoreCase(".mpg")) {
                    itemHolder.iv_file_folder_icon.setVisibility(View.GONE);
                    itemHolder.video_thumbnail_image_view.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pdf));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            // Headers need no holder fields; onBindHeaderViewHolder sets their text.
            return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            TextView tv_title = (TextView) holder.itemView.findViewById(R.id.tv_title);
            if (type.equalsIgnoreCase("folder")) {
                // Uses the shown count, so during a search it reports the matches; for example, 5
                // folders with 2 matching give "Folders(2)".
                tv_title.setText("Folders(" + mapArrayListFiltered.size() + ")");
            } else {
                tv_title.setText("Files(" + mapArrayListFiltered.size() + ")");
            }
        }

        /**
         * Sends the tap to ActivityBBBStream, with the stored file_link appended to a fixed player
         * address as "serverUrl".
         */
        public void showYoutubeVideo(MyItemViewHolder itemHolder, String file_link) {
            itemHolder.ll_object_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ActivityStudyBin.this, ActivityBBBStream.class);
                    intent.putExtra("serverUrl", "http://videoplayer.example/videoplayer/" + file_link);
                    startActivity(intent);
                }
            });
        }


        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    // Runs on a worker thread: the list is built here and set only in publishResults.
                    ArrayList<Map> filtered;
                    if (charString.isEmpty()) {
                        filtered = mapArrayList;
                    } else {
                        ArrayList<Map> filteredList = new ArrayList<>();
                        for (Map row : mapArrayList) {

                            // match on folder name or file name

                            String folder_name = (String) row.get("folder_name");
                            String file_name = (String) row.get("file_name");

                            if (folder_name != null) {
                                // Both sides are lowercased; for example, the query "math" matches
                                // "Applied Maths".
                                if (folder_name.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            }

                            if (file_name != null) {
                                if (file_name.toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            }
                        }

                        filtered = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filtered;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Swaps in the new list and refreshes the whole adapter, so the headers and
                    // items of both sections are redrawn.
                    mapArrayListFiltered = (ArrayList<Map>) filterResults.values;
                    sectionAdapter.notifyDataSetChanged();
                }
            };
        }

        /**
         * Opens a file that is not a PDF. A copy already saved under filesDir/attachments, found
         * by the link's last path segment, opens in ActivityShowAttachment through an embedded
         * online-viewer HTML wrapper. Otherwise videos open in the ExoPlayer screen, and other
         * types are downloaded in the background by DownloadTask while the viewer wrapper is
         * shown. Any exception falls back to opening the raw link in ActivityShowAttachment.
         */
        private void loadFile(String file_link, String file_name, String file_type) {
            try {
                // Last path segment of the link; for example ".../notes/unit1.ppt" gives
                // "unit1.ppt", and the saved copy is looked up by that name.
                String file_title = file_link.substring(file_link.lastIndexOf('/') + 1);
                File file = new File(getFilesDir() + "/attachments/" + file_title);
                if (file.exists()) {
                    // The link is URI-encoded before it goes into the viewer's query string, so
                    // characters such as & or spaces in it do not break the wrapper.
                    String displayPdfLink = "<div> \n" +
                            "<object type=\"text/html\" data=\"http://docs.google.com/gview?embedded=true&url=" + Uri.encode(file_link) + "\" width=\"1000px\" height=\"1800px\">\n" +
                            "</object>\n" +
                            " </div>";
                    Intent intent = new Intent(ActivityStudyBin.this, ActivityShowAttachment.class);
                    intent.putExtra("attachment_url", displayPdfLink);
                    intent.putExtra("attachment_name", file_name);
                    intent.putExtra("type", file_type);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {

                    // A link with no dot anywhere opens nothing.
                    if (file_link.contains(".")) {
                        String file_extension = file_link.substring(file_link.lastIndexOf("."));

                        if (file_extension.equalsIgnoreCase(".mp4") || file_extension.equalsIgnoreCase(".ogg") ||
                                file_extension.equalsIgnoreCase(".mpeg") || file_extension.equalsIgnoreCase(".mpg")) {
                            // The player screen builds its own start intent from the link.
                            Intent intent = ActivityExoPlayerNew.getStartIntent(ActivityStudyBin.this,
                                    file_link);
                            startActivity(intent);
                        } else {
                            // The length includes the dot, so ".docx" (5 characters) is
                            // downloaded. When the last dot belongs to the host, as in
                            // ".com/files/abc", the suffix is longer than 6, so the download is
                            // skipped while the viewer still opens.
                            if (file_extension.length() <= 6) {
                                // DownloadTask takes a listener; this one ignores the callback.
                                ItemClickViewPositionListener itemClickViewPositionListener = (view, position) -> {

                                };
                                DownloadTask downloadTask = new DownloadTask(getApplicationContext(), itemClickViewPositionListener);
                                downloadTask.execute(file_link);
                            }

                            String displayPdfLink = "<div> \n" +
                                    "<object type=\"text/html\" data=\"http://docs.google.com/gview?embedded=true&url=" + Uri.encode(file_link) + "\" width=\"1000px\" height=\"1800px\">\n" +
                                    "</object>\n" +
                                    " </div>";
                            Intent intent = new Intent(ActivityStudyBin.this, ActivityShowAttachment.class);
                            intent.putExtra("attachment_url", displayPdfLink);
                            intent.putExtra("attachment_name", file_name);
                            intent.putExtra("type", file_type);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }
                    }
                }

            } catch (Exception e) {
                // The catch covers any failure above and falls back to handing the raw link to
                // ActivityShowAttachment.
                e.printStackTrace();
                Intent intent = new Intent(ActivityStudyBin.this, ActivityShowAttachment.class);
                intent.putExtra("attachment_url", file_link);
                intent.putExtra("attachment_name", file_name);
                intent.putExtra("type", file_type);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        /**
         * Holds one grid cell's views; the item name goes into the view with id tv_total_marks.
         */
        class MyItemViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvItem;
            private final ImageView iv_file_folder_icon, iv_options;
            private final LinearLayout ll_object_layout;
            YouTubeThumbnailView video_thumbnail_image_view;

            public MyItemViewHolder(View itemView) {
                super(itemView);
                tvItem = itemView.findViewById(R.id.tv_total_marks);
                iv_file_folder_icon = itemView.findViewById(R.id.iv_file_folder_icon);
                iv_options = itemView.findViewById(R.id.iv_options);
                ll_object_layout = itemView.findViewById(R.id.ll_object_layout);
                video_thumbnail_image_view = itemView.findViewById(R.id.video_thumbnail_image_view);
            }
        }
    }

    /**
     * Top-level listing for every role except "1.0". It keeps the response's files and folders
     * lists, the YouTube key and the root id. It then builds a fresh adapter with a section for
     * each non-empty list and installs it with a two-column grid. A session_status of false logs
     * the user out, and a reply whose success is not 1 leaves the spinner showing.
     */
    public void getPrimaryFoldersAndFiles() {
        apiService.getPrimaryFoldersAndFiles(getClientId(), client_user_id, token).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // An HTTP error or a missing body only shows a toast and returns, before the
                // session check.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.body().getSession_status()) {
                    if (response.body().getSuccess() == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                        nsv.setVisibility(View.VISIBLE);
                        Map resultMap = response.body().getResult();
                        YOUTUBE_KEY = (String) resultMap.get("key");
                        filesArrayList = (ArrayList<Map>) resultMap.get("files");
                        foldersArrayList = (ArrayList<Map>) resultMap.get("folders");
                        // Replaces "homepage" with the server's root folder id; for example 37.0
                        // becomes "37.0". Later creates, uploads and reloads on this screen then
                        // target that folder.
                        current_folder_id = String.valueOf((Double) resultMap.get("client_folder_id"));
                        // A new adapter is built on every call; folderSection and fileSection are
                        // reassigned only for non-empty lists.
                        sectionAdapter = new SectionedRecyclerViewAdapter();
                        if (foldersArrayList.size() != 0) {
                            folderSection = new MySection("Folders(" + foldersArrayList.size() + ")", foldersArrayList, "folder");
                            sectionAdapter.addSection(folderSection);
                        }
                        if (filesArrayList.size() != 0) {
                            fileSection = new MySection("Files(" + filesArrayList.size() + ")", filesArrayList, "file");
                            sectionAdapter.addSection(fileSection);
                        }
                        tv_no_fields.setVisibility(View.GONE);
                        // The empty-state text shows only when both lists are empty; when just one
                        // is empty, only the other section is added.
                        if (foldersArrayList.size() == 0 && filesArrayList.size() == 0) {
                            tv_no_fields.setVisibility(View.VISIBLE);
                        }
                        //Now your adapter is ready
                        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_students_corner);
                        GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 2);
                        // Headers span both columns and items take one column each, so items sit
                        // two per row under a full-width header.
                        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                switch (sectionAdapter.getSectionItemViewType(position)) {
                                    case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER:
                                        return 2;

                                    default:
                                        return 1;
                                }
                            }
                        });
                        recyclerView.setLayoutManager(glm);
                        recyclerView.setAdapter(sectionAdapter);
                    }
                } else {
                    Utility.logout(ActivityStudyBin.this, true);
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Top-level listing for the role "1.0", keyed by user id and client id. Unlike the primary
     * listing, it leaves current_folder_id as "homepage". The rest follows
     * getPrimaryFoldersAndFiles.
     */
    public void getFoldersAndFilesForStudent() {
        apiService.getFoldersAndFilesForStudent(client_user_id, getClientId(), token).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.body().getSession_status()) {
                    if (response.body().getSuccess() == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                        nsv.setVisibility(View.VISIBLE);
                        Map resultMap = response.body().getResult();
                        YOUTUBE_KEY = (String) resultMap.get("key");
                        filesArrayList = (ArrayList<Map>) resultMap.get("files");
                        foldersArrayList = (ArrayList<Map>) resultMap.get("folders");
                        sectionAdapter = new SectionedRecyclerViewAdapter();
                        if (foldersArrayList.size() != 0) {
                            folderSection = new MySection("Folders(" + foldersArrayList.size() + ")", foldersArrayList, "folder");
                            sectionAdapter.addSection(folderSection);
                        }
                        if (filesArrayList.size() != 0) {
                            fileSection = new MySection("Files(" + filesArrayList.size() + ")", filesArrayList, "file");
                            sectionAdapter.addSection(fileSection);
                        }
                        tv_no_fields.setVisibility(View.GONE);
                        if (foldersArrayList.size() == 0 && filesArrayList.size() == 0) {
                            tv_no_fields.setVisibility(View.VISIBLE);
                        }
                        //Now your adapter is ready
                        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_students_corner);
                        GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 2);
                        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                switch (sectionAdapter.getSectionItemViewType(position)) {
                                    case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER:
                                        return 2;

                                    default:
                                        return 1;
                                }
                            }
                        });
                        recyclerView.setLayoutManager(glm);
                        recyclerView.setAdapter(sectionAdapter);
                    }
                } else {
                    Utility.logout(ActivityStudyBin.this, true);
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lists one folder by current_folder_id. It is used for subfolder screens and for reloads
     * after a create or upload once the id is known, and it builds the grid the same way as the
     * top-level listings.
     */
    public void getFoldersAndFilesOfFolder() {
        apiService.getFoldersAndFilesOfFolder(current_folder_id, getClientId(), token).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.body().getSession_status()) {
                    if (response.body().getSuccess() == 1) {

                        progress_bar_fields.setVisibility(View.GONE);
                        nsv.setVisibility(View.VISIBLE);
                        Map resultMap = response.body().getResult();
                        YOUTUBE_KEY = (String) resultMap.get("key");
                        filesArrayList = (ArrayList<Map>) resultMap.get("files");
                        foldersArrayList = (ArrayList<Map>) resultMap.get("folders");
                        sectionAdapter = new SectionedRecyclerViewAdapter();
                        if (foldersArrayList.size() != 0) {
                            folderSection = new MySection("Folders(" + foldersArrayList.size() + ")", foldersArrayList, "folder");
                            sectionAdapter.addSection(folderSection);
                        }
                        if (filesArrayList.size() != 0) {
                            fileSection = new MySection("Files(" + filesArrayList.size() + ")", filesArrayList, "file");
                            sectionAdapter.addSection(fileSection);
                        }
                        tv_no_fields.setVisibility(View.GONE);
                        if (foldersArrayList.size() == 0 && filesArrayList.size() == 0) {
                            tv_no_fields.setVisibility(View.VISIBLE);
                        }
                        //Now your adapter is ready
                        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_students_corner);
                        GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 2);
                        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                switch (sectionAdapter.getSectionItemViewType(position)) {
                                    case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER:
                                        return 2;

                                    default:
                                        return 1;
                                }
                            }
                        });
                        recyclerView.setLayoutManager(glm);
                        recyclerView.setAdapter(sectionAdapter);

                    }
                } else {
                    Utility.logout(ActivityStudyBin.this, true);
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles the two batch-panel buttons. Done asks for confirmation and then calls changeBatch.
     * Cancel restores the grid and the menu and clears both chip columns; the item's own lists
     * were never touched, so its saved batches stay as they were.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_done_batches:
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.VERTICAL);
                TextView message = new TextView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                message.setText(getActivityText("sure_to_change_batches"));

                message.setTextSize(18);
                message.setPadding(70, 50, 70, 0);
                message.setLayoutParams(layoutParams);
                layout.addView(message);
                builder.setView(layout);
                builder.setNegativeButton(getActivityText("cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.setPositiveButton(getActivityText("yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This dialog closes before changeBatch shows its own progress dialog.
                        dialog.cancel();
                        changeBatch();
                    }
                });
                builder.show();
                break;

            case R.id.tv_cancel_batches:
                cv_select_batches.setVisibility(View.GONE);
                nsv.setVisibility(View.VISIBLE);
                floatingActionMenu.setVisibility(View.VISIBLE);
                // The chips are removed here because shareWithBatches adds new ones to these same
                // containers each time it opens.
                ll_unselected_batches.removeAllViews();
                ll_selected_batches.removeAllViews();
        }
    }

    /**
     * Sends the batch change for the item whose id is in folder_id_to_change_batch. Every selected
     * batch is sent as JSON. Only unselected batches that carry a link id ("batch_folder_id" for
     * folders, "batch_file_id" for files) are sent as removals; for example, of unselected A with
     * batch_folder_id 3.0 and B without one, only A is sent. On success the panel closes and the
     * edited lists are written back into the item.
     */
    public void changeBatch() {
        ProgressDialog progress_bar = new ProgressDialog(this);
        progress_bar.setMessage("Changing...");
        progress_bar.show();
        ArrayList<Map> final_selected_batch_list, final_unselected_batch_list;
        final_selected_batch_list = new ArrayList<>();
        final_unselected_batch_list = new ArrayList<>();
        for (int i = 0; i < selected_batch_list.size(); i++) {
            final_selected_batch_list.add(selected_batch_list.get(i));
        }
        for (int i = 0; i < unselected_batch_list.size(); i++) {
            if (fileOrFolder.equalsIgnoreCase("folder")) {
                if ((Double) unselected_batch_list.get(i).get("batch_folder_id") != null) {
                    final_unselected_batch_list.add(unselected_batch_list.get(i));
                }
            } else {
                if ((Double) unselected_batch_list.get(i).get("batch_file_id") != null) {
                    final_unselected_batch_list.add(unselected_batch_list.get(i));
                }
            }
        }
        // Gson serializes each list of maps to a JSON array of objects, which the API call sends
        // as a plain string.
        Gson gson = new Gson();
        String selected_batches = gson.toJson(final_selected_batch_list);
        String unselected_batches = gson.toJson(final_unselected_batch_list);
        if (fileOrFolder.equalsIgnoreCase("folder")) {
            apiService.addFolderToBatch(folder_id_to_change_batch, selected_batches, unselected_batches).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                        Toast.makeText(getApplicationContext(), "Batches changed successfully", Toast.LENGTH_SHORT).show();
                        cv_select_batches.setVisibility(View.GONE);
                        nsv.setVisibility(View.VISIBLE);
                        floatingActionMenu.setVisibility(View.VISIBLE);
                        progress_bar.dismiss();
                        // The chip columns are cleared for the same reason as on Cancel: the next
                        // shareWithBatches appends fresh chips.
                        ll_unselected_batches.removeAllViews();
                        ll_selected_batches.removeAllViews();
                        // Stores the working lists themselves in the item, so reopening the panel
                        // starts from the saved choice.
                        batch_sharing_item.put("final_batch", unselected_batch_list);
                        batch_sharing_item.put("current_batch", selected_batch_list);
                    } else {
                        Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                        progress_bar.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                    progress_bar.dismiss();
                }
            });
        } else {
            apiService.addFileToBatch(folder_id_to_change_batch, selected_batches, unselected_batches).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                        Toast.makeText(getApplicationContext(), "Batches changed successfully", Toast.LENGTH_SHORT).show();
                        cv_select_batches.setVisibility(View.GONE);
                        nsv.setVisibility(View.VISIBLE);
                        floatingActionMenu.setVisibility(View.VISIBLE);
                        progress_bar.dismiss();
                        ll_unselected_batches.removeAllViews();
                        ll_selected_batches.removeAllViews();
                        batch_sharing_item.put("final_batch", unselected_batch_list);
                        batch_sharing_item.put("current_batch", selected_batch_list);
                    } else {
                        Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                        progress_bar.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                    progress_bar.dismiss();
                }
            });
        }

    }

}
