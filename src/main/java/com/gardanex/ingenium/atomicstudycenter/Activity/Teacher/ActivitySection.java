/*
 * Shows a teacher the content of one section and lets them add to it. The content list is loaded
 * from the backend in onCreate and again on every resume. A bottom sheet offers ways to add
 * content. A picked document or image, or an mp4 that is compressed first, is uploaded to Amazon
 * S3 with keys fetched from the backend just before each upload. Results from the upload-video and
 * test screens come back as youtube entries. Each finished upload or returned result is appended
 * to file_array, and callAddSectionContent posts the whole list, clears it only when the backend
 * accepts it, and reloads the list.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.atomicstudycenter.Adapter.SectionContentAdapter;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.SuccessResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.local.FileModel;
import com.gardanex.ingenium.atomicstudycenter.Model.local.StreamModel;
import com.gardanex.ingenium.atomicstudycenter.Model.response.contentList.ContentResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.contentList.Result;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends BaseActivity; getClientId and getProductionOrDevelopment are inherited and supply the
 * upload name prefix and folder.
 */
public class ActivitySection extends BaseActivity {
    private Context mContext;

    @BindView(R.id.header)
    RelativeLayout   header;
    @BindView(R.id.ivBack)
    ImageButton      ivBack;
    @BindView(R.id.tvHeading)
    AppCompatTextView tvHeading;
    @BindView(R.id.view)
    View             view;
    @BindView(R.id.menu)
    AppCompatImageView menu;

    @BindView(R.id.rvContentList)
    RecyclerView   rvContentList;

    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;

    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;

    /**
     * Section id and name come from the launching intent. The two client ids come from the
     * "Mydata" preferences, where a missing entry yields its own key as the value, e.g.
     * "client_user_id".
     */
    private String client_user_id="", client_client_id="", section_id="", section_name="";
    private BottomSheetBehavior sheetBehavior;
    private StorageChooser chooser;

    /**
     * Attachments waiting to be posted by callAddSectionContent. Each gets its order from
     * fileCount, and the list is emptied only after a successful post.
     */
    private ArrayList<FileModel> file_array;
    private ArrayList<StreamModel> videoList;
    private ArrayList<String> test_array;

    @BindView(R.id.tvAddNew)
    TextView tvAddNew;

    @BindView(R.id.bottom_sheet)
    LinearLayout bottom_sheet;

    @BindView(R.id.tvGallery)
    TextView tvGallery;
    @BindView(R.id.tvFile)
    TextView tvFile;
    @BindView(R.id.tvAssignment)
    TextView tvAssignment;
    @BindView(R.id.tvArticle)
    TextView tvArticle;
    @BindView(R.id.tvResources)
    TextView tvResources;
    @BindView(R.id.tvLiveClass)
    TextView tvLiveClass;

    /**
     * filePath holds the last path the storage chooser returned and supplies the attachment name
     * when an upload completes; urlLink keeps the URL of the last uploaded object.
     */
    private String filePath="",urlLink="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section);

        ButterKnife.bind(this);
        mContext = this;
        test_array = new ArrayList<>();
        file_array = new ArrayList<>();
        videoList = new ArrayList<>();

        // A missing extra leaves section_id null, and it is then passed as it is to both API calls
        // that take it.
        if(getIntent()!=null){
            section_id = getIntent().getStringExtra("section_id");
            section_name = getIntent().getStringExtra("section_name");
            tvHeading.setText(section_name);
        }

        SharedPreferences pref = mContext.getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id  = pref.getString("client_user_id","client_user_id");
        client_client_id  = pref.getString("client_client_id","client_client_id");
        // The behavior must be obtained before openBottomSheet, which reads and sets its state.
        // Unless the layout starts the sheet expanded, this first call expands it.
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        openBottomSheet();
        getAllSectionApi();

        // Each tap re-runs openBottomSheet, toggling the sheet between expanded and collapsed.
        menu.setOnClickListener(v -> {
            openBottomSheet();
        });

    }

    /**
     * Builds a fresh layout manager and adapter on each load, so the new list replaces the shown
     * one rather than being merged into it.
     */
    private void setContentAdapter(ArrayList<Result> list) {
        rvContentList.setLayoutManager(new LinearLayoutManager(mContext));
        SectionContentAdapter adapter = new SectionContentAdapter(mContext, list);
        rvContentList.setAdapter(adapter);
    }

    /**
     * Refetches on every resume, so content added through the screens opened from the sheet shows
     * once they close.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAllSectionApi();
    }

    /**
     * Fetches the section's content by section_id and shows pbLoad until the call ends. With no
     * network, a failed call, an unsuccessful status or an empty body, it only shows a toast and
     * the current list stays.
     */
    private void getAllSectionApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService apiService = new RetroClient().getApiService(mContext);
            apiService.getSectionContent(section_id).enqueue(new Callback<ContentResponse>() {

                @Override
                public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (!response.isSuccessful() || response.body() == null) {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        return;
                    }
                    // setContentAdapter takes an ArrayList, so the result is copied into a new
                    // one.
                    ArrayList<Result> newList = new ArrayList<>();
                    if (newList.size() > 0)
                        newList.clear();
                    newList.addAll(response.body().getResult());
                    setContentAdapter(newList);
                }

                @Override
                public void onFailure(Call<ContentResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * ivBack leads to onBackPressed, which also hides the keyboard and finishes the screen.
     */
    @OnClick({R.id.ivBack,R.id.ivMenu})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utility.hideKeyboard(this);
        finish();
    }

    /**
     * Hides the keyboard and re-attaches the click handlers of all six sheet rows, then toggles
     * the sheet: expanded from any other state, collapsed when already expanded.
     * setOnClickListener replaces earlier handlers, so repeated calls still leave one handler per
     * row.
     */
    public void openBottomSheet(){
        Utility.hideKeyboard(this);

        // The rows are looked up in the sheet on each call; these locals hide the bound fields of
        // the same names.
        AppCompatTextView tvGallery = (AppCompatTextView) bottom_sheet.findViewById(R.id.tvGallery);
        AppCompatTextView tvFile = (AppCompatTextView) bottom_sheet.findViewById(R.id.tvFile);
        AppCompatTextView tvAssignment = (AppCompatTextView) bottom_sheet.findViewById(R.id.tvAssignment);
        AppCompatTextView tvArticle = (AppCompatTextView) bottom_sheet.findViewById(R.id.tvArticle);
        AppCompatTextView tvResources = (AppCompatTextView) bottom_sheet.findViewById(R.id.tvResources);
        AppCompatTextView tvLiveClass = (AppCompatTextView) bottom_sheet.findViewById(R.id.tvLiveClass);

        tvLiveClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.showToast(mContext, "Coming Soon");
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        tvResources.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Opens the upload-video screen with request code 1; onActivityResult reads its
                // "video_id" extra on RESULT_OK.
                Intent intent = new Intent(ActivitySection.this, ActivityUploadVideo.class);
                intent.putExtra("fromWhere","ActivitySection");
                startActivityForResult(intent,1);
            }
        });

        tvArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                // Without read permission, the tap only asks for it (request 123) and ends. The
                // chooser opens only on a later tap made while the permission is granted.
                if (ContextCompat.checkSelfPermission(ActivitySection.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(ActivitySection.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                } else {
                    chooser = new StorageChooser.Builder()
                            .disableMultiSelect()
                            .allowCustomPath(true)
                            .setType("file")
                            .filter(StorageChooser.FileType.VIDEO)
                            .withActivity(ActivitySection.this)
                            .withFragmentManager(getFragmentManager())
                            .withMemoryBar(true)
                            .build();

                    chooser.show();

                    // get path that the user has chosen
                    chooser.setOnSelectListener(path -> {
                        File file = new File(path);
                        filePath=path;
                        // The extension keeps its dot: "/sdcard/Movies/talk.MP4" gives ".MP4",
                        // which the case-blind check below accepts.
                        String extension = path.substring(path.lastIndexOf("."));
                        if(extension.equalsIgnoreCase(".mp4")){
                            // Size in KB by integer division, e.g. 5,242,880 bytes gives 5120.
                            int file_size = Integer.parseInt(String.valueOf(file.length()/1024));
                            Toast.makeText(getApplicationContext(), file_size + "KB", Toast.LENGTH_SHORT).show();

                            // Only mp4 reaches compression. compressVideo uploads the smaller
                            // copy, or this file if compression fails.
                            compressVideo(file, path, extension);
                        }else {
                            Utility.showToast(mContext,"File should be mp4");
                        }
                    });
                }
            }
        });

        tvAssignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Opens the test screen with this section's id, also under request code 1, so an
                // OK result from it goes through the same branch of onActivityResult.
                Intent i = new Intent(ActivitySection.this, ActivityTest.class);
                i.putExtra("fromWhere", "ActivitySection");
                i.putExtra("section_id", section_id);
                startActivityForResult(i,1);
            }
        });


        tvFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the other rows, this one collapses the sheet only once permission is
                // held.
                if (ContextCompat.checkSelfPermission(ActivitySection.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(ActivitySection.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                    chooser = new StorageChooser.Builder()
                            .disableMultiSelect()
                            .allowCustomPath(true)
                            .setType("file")
                            .filter(StorageChooser.FileType.DOCS)
                            .withActivity(ActivitySection.this)
                            .withFragmentManager(getFragmentManager())
                            .withMemoryBar(true)
                            .build();

                    chooser.show();

                    // get path that the user has chosen
                    chooser.setOnSelectListener(path -> {
                        File file = new File(path);
                        filePath=path;

                        String extension = path.substring(path.lastIndexOf("."));
                        // Any extension the DOCS filter lets through is uploaded unchanged under
                        // type "file".
                        getAwsCredentials(file,extension,"file");
                    });
                }
            }
        });

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                if (ContextCompat.checkSelfPermission(ActivitySection.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(ActivitySection.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                } else {
                    chooser = new StorageChooser.Builder()
                            .disableMultiSelect()
                            .allowCustomPath(true)
                            .setType("file")
                            .filter(StorageChooser.FileType.IMAGES)
                            .withActivity(ActivitySection.this)
                            .withFragmentManager(getFragmentManager())
                            .withMemoryBar(true)
                            .build();

                    chooser.show();

                    // get path that the user has chosen
                    chooser.setOnSelectListener(path -> {
                        File file = new File(path);
                        filePath=path;
                        String extension = path.substring(path.lastIndexOf("."));
                        // Images go straight to upload under type "gallery", with no size toast or
                        // compression.
                        getAwsCredentials(file,extension,"gallery");
                    });
                }
            }
        });

        if(sheetBehavior.getState()!=BottomSheetBehavior.STATE_EXPANDED){
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else{
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

    }

    /**
     * Compresses from path into a cache file of the same name at MEDIUM quality. The listener
     * keeps its dialog in a field because onStart creates it and onSuccess or onFailure dismisses
     * it, so both of those rely on onStart having run first.
     */
    private void compressVideo(File file,String path, String extension) {
        // The compressed copy goes to the cache, so the user's own video stays as it is.
        File compressed = new File(getCacheDir(), file.getName());

        VideoCompressor.start(path, compressed.getPath(), new CompressionListener() {

            ProgressDialog progressDialog;

            @Override
            public void onStart() {
                // Compression start
                progressDialog = new ProgressDialog(ActivitySection.this);
                progressDialog.setMessage("Compressing..");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onSuccess() {
                // On Compression success
                progressDialog.dismiss();
                // Reports the compressed size the same way as before compressing, so the two
                // toasts can be compared, e.g. 5120KB then 1800KB.
                int file_size = Integer.parseInt(String.valueOf(compressed.length()/1024));
                Toast.makeText(getApplicationContext(), file_size + "KB", Toast.LENGTH_SHORT).show();

                // The compressed copy is uploaded with the original's extension, which goes into
                // the object name.
                getAwsCredentials(compressed,extension,"video");
            }

            @Override
            public void onFailure(String failureMessage) {
                // On Failure the original file is uploaded
                progressDialog.dismiss();
                getAwsCredentials(file,extension,"video");
                Toast.makeText(getApplicationContext(), "File not compressed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(float v) {
            }

            @Override
            public void onCancelled() {
            }
        }, VideoQuality.MEDIUM, false, false);
    }

    /**
     * Request code 1 comes back from both the upload-video and test screens. On RESULT_OK, the
     * "video_id" extra becomes a "youtube" entry whose name and URL are both that id, and it is
     * posted at once. A null data Intent makes getStringExtra throw, and the catch shows the
     * exception text as a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                String video_id = data.getStringExtra("video_id");

                FileModel fileModel = new FileModel();
                fileModel.setFileName(video_id);
                fileModel.setFileType("youtube");
                fileModel.setFileUrl(video_id);
                fileModel.setOrder(String.valueOf(fileCount));
                file_array.add(fileModel);
                fileCount++;
                callAddSectionContent();
            }
        }catch (Exception e){
            Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Order given to the next attachment, starting at 1. It only grows and is not reset when
     * file_array is cleared, so orders keep rising for the life of the activity, e.g. 1 and 2 in
     * one post, then 3 in the next.
     */
    private int fileCount=1;
    /**
     * Set by getAwsCredentials from the backend reply and read by uploadToS3 right after, so each
     * upload uses the keys fetched for it.
     */
    private String KEY="",SECRET="";

    /**
     * Asks the backend for S3 keys before every upload and, once both are stored, starts
     * uploadToS3 on the same file. An exception thrown while the upload is set up is caught and
     * shown as a toast. A failed call only hides the spinner, so the pick is dropped with no
     * message.
     */
    private void getAwsCredentials(File file, String extension, String file_type) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService apiService = new RetroClient().getApiService(this);
            Call<SignUpResponse> call = apiService.getAwsCredentials();
            call.enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (!response.isSuccessful() || response.body() == null) {
                        Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The result map's values are cast to String; a missing entry gives null.
                    KEY=(String) response.body().getResult().get("key");
                    SECRET=(String) response.body().getResult().get("secret");
                    try {
                        uploadToS3(file, extension, file_type);
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {
                    pbLoad.setVisibility(View.GONE);
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Uploads file under a time-stamped key. When the transfer completes, it records the file as
     * an attachment and posts the section's content.
     */
    public void uploadToS3(File file,String extension, String type){
        pbLoad.setVisibility(View.VISIBLE);
        AWSMobileClient.getInstance().initialize(mContext).execute();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = sdf.format(new Date());
        // The object name joins the inherited client id, the user id, the yyyyMMdd_HHmmss time and
        // the extension. With client id "C7", user "42" and ".pdf", it is "C742", then the time,
        // then ".pdf". Two uploads by one user in the same second with one extension get the same
        // name.
        String name = getClientId() + client_user_id + currentDateandTime + extension;

        // The URL stored in the attachment is built from the endpoint, the bucket path, and the
        // same folder and name that form the upload key below.
        String url = getString(R.string.s3_endpoint) + "/example-userfiles-bucket/"+ getProductionOrDevelopment() +"/" + name;
        BasicAWSCredentials awsCredentials = new BasicAWSCredentials(KEY, SECRET);
        AmazonS3Client s3Client = new AmazonS3Client(awsCredentials);


        // upload to Amazon S3
        TransferUtility transferUtility = TransferUtility.builder()
                .context(this)
                .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                .s3Client(s3Client)
                .build();
        // The endpoint is set on the client before upload is called, so the transfer uses it.
        s3Client.setEndpoint(getString(R.string.s3_endpoint));


        TransferObserver uploadObserver = transferUtility.upload(getProductionOrDevelopment() + "/" + name,file);

        uploadObserver.setTransferListener(new TransferListener() {

            // Any state change hides the spinner, and progress callbacks show it again.
            @Override
            public void onStateChanged(int id, TransferState state) {
                pbLoad.setVisibility(View.GONE);
                if (TransferState.COMPLETED == state) {
                    // The stored name comes from filePath, the last chosen path, not from the
                    // uploaded object name; a compressed video's cache copy has the same name
                    // anyway. Example: "/sdcard/Docs/notes.pdf" gives "notes.pdf".
                    String fileName = filePath.substring(filePath.lastIndexOf("/")+1);

                    // The three branches build the same entry and differ only in the type string
                    // they store; any other type adds nothing but still triggers the post.
                    if(type.equalsIgnoreCase("file")){
                        FileModel fileModel = new FileModel();
                        fileModel.setFileName(fileName);
                        fileModel.setFileType(type);
                        fileModel.setFileUrl(url);
                        fileModel.setOrder(String.valueOf(fileCount));
                        file_array.add(fileModel);
                        fileCount++;
                    } else if(type.equalsIgnoreCase("gallery")){
                        FileModel fileModel = new FileModel();
                        fileModel.setFileName(fileName);
                        fileModel.setFileType(type);
                        fileModel.setFileUrl(url);
                        fileModel.setOrder(String.valueOf(fileCount));
                        file_array.add(fileModel);
                        fileCount++;
                    }else if(type.equalsIgnoreCase("video")){
                        FileModel fileModel = new FileModel();
                        fileModel.setFileName(fileName);
                        fileModel.setFileType(type);
                        fileModel.setFileUrl(url);
                        fileModel.setOrder(String.valueOf(fileCount));
                        file_array.add(fileModel);
                        fileCount++;
                    }
                    urlLink=url;
                    // Posts file_array with every entry still pending, including entries left over
                    // from earlier posts that failed.
                    callAddSectionContent();
                }

            }

            // The SDK can report progress after the error: the spinner comes back only while none came.
            boolean failed;

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                if (!failed) pbLoad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int id, Exception ex) {
                failed = true;
                pbLoad.setVisibility(View.GONE);
            }
        });

        if (TransferState.COMPLETED == uploadObserver.getState()) {
        }
    }

    /**
     * Serializes the three lists to JSON strings with Gson, where an empty list gives "[]", and
     * posts them with the section and user ids. On success the content list is refreshed. On a
     * failed status or call, file_array is kept, so its entries are sent again with the next add.
     */
    private void callAddSectionContent() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService apiService = new RetroClient().getApiService(mContext);
            Gson gson = new Gson();
            String attachment = gson.toJson(file_array, new TypeToken<ArrayList<FileModel>>() {
            }.getType());
            String assignment = gson.toJson(test_array, new TypeToken<ArrayList<String>>() {
            }.getType());

            String videoList = gson.toJson(this.videoList, new TypeToken<ArrayList<StreamModel>>() {
            }.getType());

            apiService.addSectionContent(section_id,assignment,attachment,"false",client_user_id,videoList).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body()!=null) {
                        Utility.showToast(mContext, "Content added successfully");
                        // Sent files are stored now: the next add sends only the files chosen after them.
                        file_array.clear();
                        getAllSectionApi();
                    } else {
                        Utility.showToast(mContext, "Content not added");
                    }
                }
                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * A finger going down outside the expanded sheet collapses it; the check compares raw screen
     * coordinates with the sheet's visible rectangle. The event is still dispatched afterwards, so
     * the touched view also receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {

                Rect outRect = new Rect();
                bottom_sheet.getGlobalVisibleRect(outRect);

                if(!outRect.contains((int)event.getRawX(), (int)event.getRawY())){
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }
}
