/*
 * Drives the order comment screen. It reads order and comment data from the launching Intent, then
 * sets up one star bar, four face bars, a text box and three photo slots in either an editable
 * mode or a read-only mode. Ratings and text are kept as a draft in preferences keyed by the order
 * key: onDestroy writes them, and refreshViews restores them when editable or removes them when
 * not. Photos from the camera or from a picked image are copied into numbered upload files,
 * recorded in imageUrls and shown through ImageLoadTask. Publishing runs checkInput first, then
 * hands the scores, the text and imageUrls to CommentSubmitTask.
 */
package com.ixratia.activity.myself;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.image.ActivityImagePage;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.util.ImageLoader;
import com.ixratia.model.CommentDataPass;
import com.ixratia.model.CommentSubmitRequest;
import com.ixratia.model.OrderCommentInfo;
import com.ixratia.model.OrderEntry;
import com.ixratia.request.CommentSubmitTask;
import com.ixratia.request.OrderDetailRequest;
import com.ixratia.util.BitmapCache;
import com.ixratia.utils.BitmapUtils;
import com.ixratia.utils.CacheKeyUtil;
import com.ixratia.utils.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 点评页面
 */
public class ActivityOrderComment extends BaseFragmentActivity implements View.OnClickListener, ActivitySzFaceBar.OnFaceChangeListener, ActivitySzRatingBar.OnRatingChangeListener {
    private TextView titleView;
    private TextView rightActionView;
    /**
     * Star bar for the overall score; the four face bars below give sub-scores, and all five must
     * be above zero for checkInput to pass.
     */
    private ActivitySzRatingBar totalRatingBar;
    private ActivitySzFaceBar attitudeRatingBar;
    private ActivitySzFaceBar formalitiesRatingBar;
    private ActivitySzFaceBar cleanRatingBar;
    private ActivitySzFaceBar vehicleRatingBar;
    private TextView totalJudgeTitle;
    private TextView attitudeTitle;
    private TextView formalitiesTitle;
    private TextView cleanTitle;
    private TextView vehicleTitle;
    EditText ratingInfoEdit;
    private TextView ratingCountText;
    private TextView noteText;
    ImageView photoViewOne;
    ImageView photoViewTwo;
    ImageView photoViewThree;
    /**
     * Fallback values that refreshViews puts into the bars and text box when no draft is restored;
     * an int field starts at zero, which leaves a bar unset.
     */
    int savedTotalRating;
    int savedServiceRating;
    int savedFormalitiesRating;
    int savedCleanRating;
    int savedStateRating;
    private String ratingWordsTemplate = "";
    /**
     * Minimum trimmed comment length checked in checkInput; maxCommentLength is only shown in the
     * counter label through updateWordCount.
     */
    int minCommentLength;
    int maxCommentLength = 140;
    
    /**
     * Photo slot that the current pick or capture is for, numbered 1 to 3; it is saved in the
     * instance state so a result arriving after the activity is recreated still lands in the right
     * slot.
     */
    private int selectedImageIndex = 0;
    /**
     * Absolute path of the camera temp file, set by openCamera before the camera starts and read
     * back in the camera branch of onActivityResult.
     */
    private String cameraTempPath = "";
    private String cameraUploadPath = "";
    private String galleryUploadPath = "";
    private String pickedImagePath = "";
    /**
     * Local paths of the chosen photos, in slot order; the same list goes to the image viewer and
     * to CommentSubmitTask.
     */
    ArrayList<String> imageUrls;
    
    /**
     * True while the comment can still be written; initServices sets it from the comment status,
     * and refreshViews uses it to pick the title, enable inputs and choose between restoring and
     * clearing the draft.
     */
    private boolean editable = true;
    private int commentStatus = 0;
    private String titleText = "";
    private String orderCode = "";
    /**
     * Order key from CommentDataPass; it prefixes the draft keys in preferences and is sent with
     * the submission.
     */
    private String orderKey = "";
    int commentSource;
    String commentInfo = "";
    String savedRatingInfo = "";
    
    String noteHint = "";
    String defaultHint = "";
    String attitudeHint = "";
    String formalitiesHint = "";
    String cleanHint = "";
    String vehicleHint = "";
    /**
     * Appended on a new line after whichever hint updateHint chooses.
     */
    String hintSuffix = "";
    
    /**
     * Toast text that checkInput shows when the trimmed comment is shorter than minCommentLength.
     */
    String shortCommentToast = "";
    
    TextWatcher commentWatcher = new CommentTextWatcher(this);
    
    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.order_rating_layout);
        // initServices must run before refreshViews, because it finds the views and sets editable
        // and orderKey, which refreshViews reads.
        initServices();
        refreshViews();
        // Restored after the views are built; only the photo slot and the camera temp path survive
        // recreation, which is enough to place a pending camera or album result.
        if (savedInstanceState != null) {
            selectedImageIndex = savedInstanceState.getInt("selectedImageIndex", 0);
            cameraTempPath = savedInstanceState.getString("cameraTempPath");
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedImageIndex", selectedImageIndex);
        outState.putString("cameraTempPath", cameraTempPath);
    }
    
    protected void initServices() {
        // Activity 间传递参数
        OrderEntry orderEntry = (OrderEntry) this.getIntent().getSerializableExtra("OrderEntry");
        CommentDataPass commentDataPass = (CommentDataPass) this.getIntent().getSerializableExtra("CommentDataPass");
        
        // 标题
        titleView = (TextView) findViewById(R.id.title);
        // 右侧按钮
        rightActionView = (TextView) findViewById(R.id.base_title_right);
        
        totalRatingBar = (ActivitySzRatingBar) findViewById(R.id.order_total_rating);
        attitudeRatingBar = (ActivitySzFaceBar) findViewById(R.id.order_attitude_rating);
        formalitiesRatingBar = (ActivitySzFaceBar) findViewById(R.id.deal_formalities_rating);
        cleanRatingBar = (ActivitySzFaceBar) findViewById(R.id.clean_car_rating);
        vehicleRatingBar = (ActivitySzFaceBar) findViewById(R.id.vehicle_condition_rating);
        
        totalJudgeTitle = (TextView)findViewById(R.id.total_judge_title);
        attitudeTitle = (TextView)findViewById(R.id.customer_attitude);
        formalitiesTitle = (TextView)findViewById(R.id.deal_formalities);
        cleanTitle = (TextView)findViewById(R.id.clean_car);
        vehicleTitle = (TextView)findViewById(R.id.vehicle_condition);
        
        ratingInfoEdit = (EditText)findViewById(R.id.rating_info);
        ratingCountText = (TextView)findViewById(R.id.rating_listener);
        
        noteText = (TextView)findViewById(R.id.note_text);
        
        photoViewOne = (ImageView) findViewById(R.id.imageView1);
        photoViewTwo = (ImageView) findViewById(R.id.imageView2);
        photoViewThree = (ImageView) findViewById(R.id.imageView3);
        imageUrls = new ArrayList<String>();
        
        // Attached before refreshViews calls setText, so restored text also passes through the
        // watcher.
        ratingInfoEdit.addTextChangedListener(commentWatcher);
        
        // Fills the counter label with the 140-character limit.
        updateWordCount(maxCommentLength);

        // This local shadows the orderKey field and only picks the key for loadOrderComment, which
        // receives "-1" unless the entry has a non-empty key and at least one comment.
        String orderKey = "-1";
        
        // 判断传递过来的是否为空
        if(orderEntry != null && !orderEntry.orderKey.isEmpty() && orderEntry.commentCount > 0) {
            commentSource = orderEntry.commentSource;
            orderKey = orderEntry.orderKey;
        }
        loadOrderComment(orderKey);

        // 判断传递过来的是否为空
        if(commentDataPass != null) {
            // editable becomes true only for status 1; without a CommentDataPass it keeps its
            // initial true and the orderKey field stays empty.
            commentStatus = commentDataPass.commentStatus;
            editable = (commentStatus == 1);
            orderCode = commentDataPass.orderCode;
            this.orderKey = commentDataPass.orderKey;
            commentSource = commentDataPass.commentSource;
            commentInfo = commentDataPass.commentInfo;
        }
    }
    
    protected void refreshViews() {
        if (editable) {
            titleText = "我要点评";
        } else {
            titleText = "已点评";
        }
        titleView.setText(titleText);
        // The publish label is set in both modes; the button is hidden further down when the
        // screen is read-only.
        rightActionView.setText("发表");
        
        // Each bar is passed itself as the view to report, so onChanged can tell the bars apart by
        // id.
        totalRatingBar.setCallback(totalRatingBar, this, editable);
        attitudeRatingBar.setCallback(attitudeRatingBar, this, editable);
        formalitiesRatingBar.setCallback(formalitiesRatingBar, this, editable);
        cleanRatingBar.setCallback(cleanRatingBar, this, editable);
        vehicleRatingBar.setCallback(vehicleRatingBar, this, editable);
        
        /* 取出保存的评分数值 */
        // 首先判断是否设置过参数
        if (editable && PreferenceUtil.getBoolean(orderKey, false)) {
            String oK = orderKey;
            
            int total = PreferenceUtil.getInt(oK + "_total", 0);
            int service = PreferenceUtil.getInt(oK + "_service", 0);
            int formalities = PreferenceUtil.getInt(oK + "_formalities", 0);
            int clean = PreferenceUtil.getInt(oK + "_clean", 0);
            int stateScore = PreferenceUtil.getInt(oK + "_stateScore", 0);
            String comment = PreferenceUtil.getString(oK + "_comment_info", "");
            
            totalRatingBar.setRating(total);
            attitudeRatingBar.setLevel(service);
            formalitiesRatingBar.setLevel(formalities);
            cleanRatingBar.setLevel(clean);
            vehicleRatingBar.setLevel(stateScore);
            ratingInfoEdit.setText(comment);
        } else {
            // Without a draft, or in read-only mode, the bars and text take the saved fields
            // instead.
            totalRatingBar.setRating(savedTotalRating);
            attitudeRatingBar.setLevel(savedServiceRating);
            formalitiesRatingBar.setLevel(savedFormalitiesRating);
            cleanRatingBar.setLevel(savedCleanRating);
            vehicleRatingBar.setLevel(savedStateRating);
            ratingInfoEdit.setText(savedRatingInfo);
        }
        
        /* 清除保存的评分数值 */
        // 首先判断是否设置过参数
        if (!editable && PreferenceUtil.getBoolean(orderKey, false)) {
            String oK = orderKey;
            
            PreferenceUtil.remove(oK);
            PreferenceUtil.remove(oK + "_total");
            PreferenceUtil.remove(oK + "_service");
            PreferenceUtil.remove(oK + "_formalities");
            PreferenceUtil.remove(oK + "_clean");
            PreferenceUtil.remove(oK + "_stateScore");
            PreferenceUtil.remove(oK + "_comment_info");
        }
        
        noteText.setText(noteHint);
        
        // Sets the first hint; with every face bar at level 0 it resolves to defaultHint, because
        // more than one bar is below 4.
        updateHint();
        
        photoViewOne.setOnClickListener(this);
        photoViewTwo.setOnClickListener(this);
        photoViewThree.setOnClickListener(this);
        rightActionView.setOnClickListener(this);
        
        // Read-only mode hides the publish button, counter and note and disables the text box;
        // photo slots keep their listener and open the viewer instead.
        if (editable) {
            ratingInfoEdit.setEnabled(true);
            rightActionView.setVisibility(View.VISIBLE);
            ratingCountText.setVisibility(View.VISIBLE);
            noteText.setVisibility(View.VISIBLE);
        } else {
            ratingInfoEdit.setEnabled(false);
            rightActionView.setVisibility(View.GONE);
            ratingCountText.setVisibility(View.GONE);
            noteText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Publish submits only if checkInput passes; a photo slot either starts picking in edit
        // mode or opens the viewer in read-only mode, passing its 1-based slot number.
        switch (v.getId()) {
        case R.id.base_title_right:
            // 用户上传信息
            if (checkInput()) {
                submitComment();
            }
            break;
        case R.id.imageView1:
            if (editable) {
                selectedImageIndex = 1;
                showImageSourceDialog();
            } else {
                openImagePage(1);
            }
            break;
        case R.id.imageView2:
            if (editable) {
                selectedImageIndex = 2;
                showImageSourceDialog();
            } else {
                openImagePage(2);
            }
            break;
        case R.id.imageView3:
            if (editable) {
                selectedImageIndex = 3;
                showImageSourceDialog();
            } else {
                openImagePage(3);
            }
            break;
        default:
            break;
        }
    }
    
    private void loadOrderComment(String orderKey) {
        // Builds the detail request for the given key and attaches a callback bound to this
        // activity and the request; that callback receives the result.
        OrderDetailRequest commentRequest = new OrderDetailRequest(this);
        commentRequest.setOrderKey(orderKey);
        commentRequest.setCallback(new OrderCommentCallback(this, commentRequest));
    }
    
    private void submitComment() {
        CommentSubmitRequest params = new CommentSubmitRequest();
        // Scores are sent as strings: the star rating and each face level, so a level of 4 becomes
        // "4".
        params.totalScore = String.valueOf(totalRatingBar.getRating());
        params.serviceScore = String.valueOf(attitudeRatingBar.getLevel());
        params.formalitiesScore = String.valueOf(formalitiesRatingBar.getLevel());
        params.cleanScore = String.valueOf(cleanRatingBar.getLevel());
        params.stateScore = String.valueOf(vehicleRatingBar.getLevel());
        params.commentInfo = ratingInfoEdit.getText().toString();
        params.orderKey = orderKey;
        params.serviceScore = String.valueOf(attitudeRatingBar.getLevel());

        CommentSubmitTask commentSubmitTask = new CommentSubmitTask(this);
        // imageUrls goes with the parameters, so only photos already copied into upload files by
        // onActivityResult are included.
        commentSubmitTask.setData(imageUrls, params);
        commentSubmitTask.setCallback(new CommentSubmitCallback(this, commentSubmitTask));
    }
    
    private void openImagePage(int idx) {
        Intent intent = new Intent(this, ActivityImagePage.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("is_edit", false);
        // Slots are numbered from 1 but the viewer index starts at 0, so slot 2 opens index 1.
        intent.putExtra("image_index", idx-1);
        startActivity(intent);
    }
    
    /**
     * Shows up to three photos of a loaded comment; slot n becomes visible and is loaded only if
     * the list has an entry n that is not empty, so a list of two fills slots 1 and 2 and leaves
     * slot 3 untouched.
     */
    void showCommentImages(OrderCommentInfo orderComment) {
        ImageDisplayOptions displayOptions = new ImageDisplayOptions(this);
        displayOptions.size = new int[]{23, 23};

        if (orderComment.photoUrls.size() >= 1 && !TextUtils.isEmpty(orderComment.photoUrls.get(0))) {
            photoViewOne.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayImage(orderComment.photoUrls.get(0), photoViewOne, new ImageOneLoadCallback(this));
        }
        if (orderComment.photoUrls.size() >= 2 && !TextUtils.isEmpty(orderComment.photoUrls.get(1))) {
            photoViewTwo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayImage(orderComment.photoUrls.get(1), photoViewTwo, new ImageTwoLoadCallback(this));
        }
        if (orderComment.photoUrls.size() >= 3 && !TextUtils.isEmpty(orderComment.photoUrls.get(2))) {
            photoViewThree.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayImage(orderComment.photoUrls.get(2), photoViewThree, new ImageThreeLoadCallback(this));
        }
    }
    
    private void showImageSourceDialog() {
        final CharSequence[] items = { getString(R.string.myself_quicklink_user_album), 
                getString(R.string.myself_quicklink_user_camera)
        };
        
        // Offers album or camera; the listener is given this activity and acts on the choice.
        AlertDialog dlg = new AlertDialog.Builder(this)
            .setTitle(R.string.myself_quicklink_user_select_picture)
            .setItems(items, new PhotoSourceDialogListener(this))
            .create();
            
        dlg.show();
    }

    final void openCamera() {
        String sdCardDirectory = Environment.getExternalStorageDirectory().toString() + "/szzc";
        File sdCardDir = new File(sdCardDirectory);
        
        if (!sdCardDir.exists() || !sdCardDir.isDirectory()) {
            sdCardDir.mkdirs();
        }
        
        Intent pictureCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File pictureFile = new File(sdCardDirectory, "temp.jpg");
        // The path is stored before the camera starts, and it is kept in the instance state, so
        // onActivityResult can find the file even if the activity was recreated meanwhile.
        cameraTempPath = pictureFile.getAbsolutePath();
        // EXTRA_OUTPUT makes the camera app write the full photo into temp.jpg instead of
        // returning it in the result Intent.
        pictureCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));
        pictureCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Request code 1 is what the camera branch of onActivityResult matches.
        startActivityForResult(pictureCaptureIntent, 1);
    }
    
    /**
     * Checks run in order and only the first failure is toasted: overall stars, then the attitude,
     * formalities, cleanliness and vehicle faces, then the trimmed text length; a rating or level
     * of 0 means nothing was chosen.
     */
    private boolean checkInput() {
        String msg = null;
        boolean ret = true;
        
        // 是否选择总体评价 || 没有选择客户服务态度 || 是否选择手续办理 || 没有选择车况
        // 点评文字少于最少字数
        if (totalRatingBar.getRating() == 0) {
            msg = getString(R.string.toast_no_totalrating);
        } else if (attitudeRatingBar.getLevel() == 0) {
            msg = getString(R.string.toast_no_servicerating);
        } else if (formalitiesRatingBar.getLevel() == 0) {
            msg = getString(R.string.toast_no_formalitiesrating);
        } else if (cleanRatingBar.getLevel() == 0) {
            msg = getString(R.string.toast_no_cleanrating);
        } else if (vehicleRatingBar.getLevel() == 0) {
            msg = getString(R.string.toast_no_statescorerating);
        } else if (ratingInfoEdit.getText().toString().trim().length() < minCommentLength) {
            msg = shortCommentToast;
        }
        
        if (msg != null) {
            showToast(msg);
            ret = false;
        }
        
        return ret;
    }
    
    /**
     * Has an empty body, so the calls from onChanged leave the titles unchanged.
     */
    private void updateScoreLabel(TextView titleView, int score) {
        // 空实现
    }
    
    /**
     * 更新点评字数限制
     * 
     * @param maxWordCount: 最大点评字数
     */
    final void updateWordCount(int maxWordCount) {
        // Every % in the resource text is replaced by the count; % has no special meaning in a
        // regex, so replaceAll treats it literally and a limit of 140 puts "140" in each place.
        ratingWordsTemplate = getResources().getString(R.string.order_rating_words);
        String wordsCountString = "" + maxWordCount;
        String ratingWordsString = ratingWordsTemplate.replaceAll("%", wordsCountString);
        ratingCountText.setText(ratingWordsString);
    }
    
    @Override
    public void onChanged(View ratingView, int rating) {
        updateHint();
        switch (ratingView.getId()) {
        case R.id.order_total_rating:
            updateScoreLabel(totalJudgeTitle, rating);
            break;
        case R.id.order_attitude_rating:
            updateScoreLabel(attitudeTitle, rating);
            break;
        case R.id.deal_formalities_rating:
            updateScoreLabel(formalitiesTitle, rating);
            break;
        case R.id.clean_car_rating:
            updateScoreLabel(cleanTitle, rating);
            break;
        case R.id.vehicle_condition_rating:
            updateScoreLabel(vehicleTitle, rating);
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onDestroy() {
        // Saves a draft on every destroy, editable or not, including configuration changes; the
        // views are read after super.onDestroy, while they still hold their values.
        super.onDestroy();
        String oK = orderKey;
        int total = totalRatingBar.getRating();
        int service = attitudeRatingBar.getLevel();
        int formalities = formalitiesRatingBar.getLevel();
        int clean = cleanRatingBar.getLevel();
        int stateScore = vehicleRatingBar.getLevel();
        String comment = ratingInfoEdit.getText().toString();

        /* 保存评分数值 */
        PreferenceUtil.putBoolean(oK, true);
        PreferenceUtil.putInt(oK + "_total", total);
        PreferenceUtil.putInt(oK + "_service", service);
        PreferenceUtil.putInt(oK + "_formalities", formalities);
        PreferenceUtil.putInt(oK + "_clean", clean);
        PreferenceUtil.putInt(oK + "_stateScore", stateScore);
        PreferenceUtil.putString(oK + "_comment_info", comment);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Shared by both branches, and each branch closes it in its own finally block.
        FileOutputStream outputStream = null;
        
        ContentResolver contentResolver = getContentResolver();
        
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            // Request code 0 is handled as a picked image: its file path is read from the DATA
            // column of the returned URI.
            if (requestCode == 0) {
                try {
                    // 从相册获取图片
                    if (intent != null) {
                        // 照片的原始资源地址
                        Uri originalUri = intent.getData();
                        // 使用ContentProvider通过URI获取原始图片
                        Cursor cursor = contentResolver.query(originalUri, null, null, null, null);
                        // The inner try closes the cursor even when reading or copying fails.
                        try {
                        // 判断指针是否在开始位置
                        if (cursor.moveToFirst()) {
                            // 获得图片地址的列名
                            String columnName = MediaStore.Images.ImageColumns.DATA;
                            // 获得图片地址在列名的位置index
                            int index = cursor.getColumnIndex(columnName);
                            // 根据图片地址的index获得String类型的图片地址
                            String uriString = cursor.getString(index);
                            
                            pickedImagePath = uriString;
                            if (pickedImagePath != null) {
                                // The bytes returned by BitmapUtils.readBytes are written to the
                                // upload file, so the copy, not the picked original, is what gets
                                // shown and uploaded.
                                byte[] uploadFileData = BitmapUtils.readBytes(pickedImagePath, "comment");
                                
                                //创建目录，获取路径,  
                                String sdCardDirectory = Environment.getExternalStorageDirectory().toString() + "/szzc";//保存目录地址  
                                File sdCardDir = new File(sdCardDirectory);
                                
                                if (!sdCardDir.exists() || !sdCardDir.isDirectory()) {
                                    sdCardDir.mkdirs();
                                }
                                
                                File uploadFile = null;
                                // Each slot has its own upload file, so picking again for slot 1
                                // overwrites upload1.jpg; a slot outside 1 to 3 leaves uploadFile
                                // null, the stream constructor throws, and the catch returns
                                // early.
                                if (selectedImageIndex == 1) {
                                    uploadFile = new File(sdCardDirectory, "upload1.jpg");
                                }
                                if (selectedImageIndex == 2) {
                                    uploadFile = new File(sdCardDirectory, "upload2.jpg");
                                }
                                if (selectedImageIndex == 3) {
                                    uploadFile = new File(sdCardDirectory, "upload3.jpg");
                                }
                                
                                try {
                                    outputStream = new FileOutputStream(uploadFile);
                                    outputStream.write(uploadFileData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // After a failed write the method returns without changing
                                    // imageUrls or loading a preview.
                                    return;
                                } finally {
                                    if (outputStream != null) {
                                        try {
                                            outputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                
                                galleryUploadPath = uploadFile.getAbsolutePath();
                                // Replace if the slot already has an entry, otherwise append: with
                                // two paths and slot 1, entry 0 is replaced; with one path and
                                // slot 2, the new path becomes the second entry.
                                if (imageUrls.size() >= selectedImageIndex) {
                                    imageUrls.set(selectedImageIndex-1, galleryUploadPath);
                                } else {
                                    imageUrls.add(galleryUploadPath);
                                }
                            }
                        }
                        } finally {
                            cursor.close();
                        }
                        // Decodes and shows the copy off the UI thread; this runs only after the
                        // cursor has been closed.
                        new ImageLoadTask(galleryUploadPath, selectedImageIndex).execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 1) {
                if (cameraTempPath != null) {
                    // cameraTempPath is set in openCamera and kept in the saved instance state.
                    byte[] uploadFileData = BitmapUtils.readBytes(cameraTempPath, "comment");
                    
                    //创建目录，获取路径,  
                    String sdCardDirectory = Environment.getExternalStorageDirectory().toString() + "/szzc";//保存目录地址  
                    File sdCardDir = new File(sdCardDirectory);
                    
                    if (!sdCardDir.exists() || !sdCardDir.isDirectory()) {
                        sdCardDir.mkdirs();
                    }
                    
                    File uploadFile = null;
                    if (selectedImageIndex == 1) {
                        uploadFile = new File(sdCardDirectory, "upload1.jpg");
                    }
                    if (selectedImageIndex == 2) {
                        uploadFile = new File(sdCardDirectory, "upload2.jpg");
                    }
                    if (selectedImageIndex == 3) {
                        uploadFile = new File(sdCardDirectory, "upload3.jpg");
                    }
                    
                    try {
                        outputStream = new FileOutputStream(uploadFile);
                        outputStream.write(uploadFileData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    
                    cameraUploadPath = uploadFile.getAbsolutePath();
                    if (imageUrls.size() >= selectedImageIndex) {
                        imageUrls.set(selectedImageIndex-1, cameraUploadPath);
                    } else {
                        imageUrls.add(cameraUploadPath);
                    }
                }
                
                try {
                    // Shows the new copy in its slot.
                    new ImageLoadTask(cameraUploadPath, selectedImageIndex).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Each face bar below level 4 claims the hint: the first such bar sets its own hint, and any
     * further one switches to defaultHint, which later bars keep. For example, attitude 5,
     * formalities 2, clean 4 and vehicle 5 give formalitiesHint, while formalities 2 with vehicle
     * 3 gives defaultHint. The overall star bar is not checked.
     */
    private void updateHint() {
        String hint = null;
        
        if (attitudeRatingBar.getLevel() < 4) {
            if (hint == null) {
                hint = attitudeHint;
            } else {
                hint = defaultHint;
            }
        }
        if (formalitiesRatingBar.getLevel() < 4) {
            if (hint == null) {
                hint = formalitiesHint;
            } else {
                hint = defaultHint;
            }
        }
        if (cleanRatingBar.getLevel() < 4) {
            if (hint == null) {
                hint = cleanHint;
            } else {
                hint = defaultHint;
            }
        }
        if (vehicleRatingBar.getLevel() < 4) {
            if (hint == null) {
                hint = vehicleHint;
            } else {
                hint = defaultHint;
            }
        }
        
        // When no bar is below 4 the hint is also defaultHint.
        if (hint == null) {
            hint = defaultHint;
        }
        
        hint += "\n" + hintSuffix;
        
        ratingInfoEdit.setHint(hint);
    }
    
    /**
     * Decodes a saved upload file on a background thread, then on the UI thread caches the bitmap,
     * puts it in its slot and reveals the next slot. The path and slot are fixed at construction,
     * and execute is called without arguments.
     */
    private class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        private String imagePath = "";
        private int imageIndex = -1;
        
        public ImageLoadTask(String imagePath, int imageIndex) {
            this.imagePath = imagePath;
            this.imageIndex = imageIndex;
        }
        
        protected Bitmap decodeImageFile(String... uploadFilePaths) {
            // The varargs are ignored; BitmapFactory.decodeFile returns null when the file cannot
            // be decoded.
            return BitmapFactory.decodeFile(imagePath);
        }
        
        protected void showBitmap(Bitmap bitmap) {
            // The cache key is derived from the file path, and each slot always uses the same
            // upload file name. Slot 1 reveals slot 2 and slot 2 reveals slot 3, so the photo
            // slots open one at a time.
            if (imageIndex == 1) {
                String cacheKey = CacheKeyUtil.createKey(imagePath);
                BitmapCache.getInstance().save(cacheKey, bitmap);
                photoViewOne.setImageBitmap(bitmap);
                photoViewTwo.setVisibility(View.VISIBLE);
            }
            if (imageIndex == 2) {
                String cacheKey = CacheKeyUtil.createKey(imagePath);
                BitmapCache.getInstance().save(cacheKey, bitmap);
                photoViewTwo.setImageBitmap(bitmap);
                photoViewThree.setVisibility(View.VISIBLE);
            }
            if (imageIndex == 3) {
                String cacheKey = CacheKeyUtil.createKey(imagePath);
                BitmapCache.getInstance().save(cacheKey, bitmap);
                photoViewThree.setImageBitmap(bitmap);
            }
        }
        
        @Override
        protected Bitmap doInBackground(String... uploadFilePaths) {
            return decodeImageFile(uploadFilePaths);
        }
        
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }
    }
}
