/*
 * Collects the quick link applicant's details and three identity photos (front, back and driver)
 * before submitting them. The MySelfHomeEntry from the intent fills the text fields. Photos
 * already on the server are loaded with user query parameters appended and are marked as uploaded.
 * While the entry is editable, tapping a photo offers the album or the camera; the chosen image is
 * copied into the rentalapp folder on external storage, uploaded with its type tag and decoded off
 * the main thread into the tapped view. Next checks all three upload flags, a step skipped when
 * the entry is not editable, then submits; failure shows an error dialog.
 */
package com.ixratia.activity.myself;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.util.ImageLoader;
import com.ixratia.model.MySelfHomeEntry;
import com.ixratia.request.HttpListener;
import com.ixratia.request.PhotoUploadRequest;
import com.ixratia.request.QuickLinkSubmitRequest;
import com.ixratia.request.ResultDialog;
import com.ixratia.request.XmlNode;
import com.ixratia.util.BitmapCache;
import com.ixratia.utils.BitmapUtils;
import com.ixratia.utils.CacheKeyUtil;
import com.ixratia.application.ActivityHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

public class ActivityQulickLinkInformation extends BaseFragmentActivity implements View.OnClickListener {

    private TextView phoneView;
    private TextView nameView;
    private TextView idCardView;
    private TextView emailView;
    private TextView cardTypeView;
    private android.widget.ImageView prePhotoView;
    private android.widget.ImageView backPhotoView;
    private android.widget.ImageView driverPhotoView;
    private Button nextButton;
    MySelfHomeEntry entry;
    /**
     * Upload tag sent with the photo: pre, back or driver. It is set together with pictureIndex
     * when a photo view is tapped.
     */
    private String pictureType;
    /**
     * Camera output path, set in openCamera before the camera starts and read again when the
     * camera returns.
     */
    private String tempPhotoPath = "";
    /**
     * Copy of the last camera photo, which ImageDecodeTask decodes for display.
     */
    private String uploadPhotoPath = "";
    /**
     * Copy of the last album photo, uploaded and then decoded after the gallery returns.
     */
    private String albumPhotoPath = "";
    /**
     * 1-based slot of the tapped photo (1 front, 2 back, 3 driver); the upload callbacks treat 0,
     * the value before any tap, as no slot.
     */
    int pictureIndex = 0;
    /**
     * When a result with this request code comes back with RESULT_OK, it goes straight to
     * showResultDialog.
     */
    int pictureRequestCode = 1000;
    /**
     * 0-based upload state per photo, indexed by pictureIndex - 1; set by preloaded URLs or
     * successful uploads and checked by checkPhotos.
     */
    boolean[] uploadedFlags = {false, false, false};
    private Bitmap bitmap;
    private String galleryPath = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myself_quicklink_information);
        showTitleRes(R.string.myself_quicklink_information);
        initServices();
        updateViews();
    }

    protected void initServices() {
        ActivityHelper.registerHandler(1026, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                finish();
            }
        });
        entry = (MySelfHomeEntry) getIntent().getSerializableExtra("MySelfHomeEntry");

        phoneView = (TextView) findViewById(R.id.phone);
        nameView = (TextView) findViewById(R.id.name);
        idCardView = (TextView) findViewById(R.id.idCard);
        emailView = (TextView) findViewById(R.id.email);
        cardTypeView = (TextView) findViewById(R.id.card_type);
        prePhotoView = (ImageView) findViewById(R.id.imageView1);
        backPhotoView = (ImageView) findViewById(R.id.imageView2);
        driverPhotoView = (ImageView) findViewById(R.id.imageView3);
        nextButton = (Button) findViewById(R.id.quicklink_bottom_next);
    }


    protected void updateViews() {
        // Query suffix appended to every stored photo URL: &cid= with the client id, &uid= with
        // the URL-encoded uid only when one is present, then an empty &q=. For client id 7 and uid
        // "a b" it is &cid=7&uid=a+b&q=; an encoding failure only drops the uid part.
        StringBuffer userPhotoUrlParam = new StringBuffer();
        userPhotoUrlParam.append("&cid=" + app.getClientId());
        try {
            if (!TextUtils.isEmpty(app.getUid())) {
                userPhotoUrlParam.append("&uid=" + URLEncoder.encode(app.getUid(), "utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        userPhotoUrlParam.append("&q=");
        // Requires a non-null entry from the intent; this screen creates no fallback entry.
        phoneView.setText(entry.phone);
        nameView.setText(entry.name);
        idCardView.setText(entry.idCard);
        emailView.setText(entry.email);
        cardTypeView.setText(entry.cardType);

        // A non-empty stored URL counts as already uploaded, so that photo does not have to be
        // picked again before Next.
        if (!TextUtils.isEmpty(entry.prePhotoUrl)) {
            ImageLoader.getInstance(context).displayImage(entry.prePhotoUrl + userPhotoUrlParam.toString(), prePhotoView);
            uploadedFlags[0] = true;
        }
        if (!TextUtils.isEmpty(entry.backPhotoUrl)) {
            ImageLoader.getInstance(context).displayImage(entry.backPhotoUrl + userPhotoUrlParam.toString(), backPhotoView);
            uploadedFlags[1] = true;
        }
        if (!TextUtils.isEmpty(entry.driverPhotoUrl)) {
            ImageLoader.getInstance(context).displayImage(entry.driverPhotoUrl + userPhotoUrlParam.toString(), driverPhotoView);
            uploadedFlags[2] = true;
        }
        prePhotoView.setOnClickListener(this);
        backPhotoView.setOnClickListener(this);
        driverPhotoView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Photo taps do nothing on a non-editable entry; otherwise they record the slot and
            // tag that the next upload belongs to.
            case R.id.imageView1:
                if (entry.canEdit) {
                    pictureIndex = 1;
                    pictureType = "pre";
                    showPickDialog();

                }
                break;
            case R.id.imageView2:
                if (entry.canEdit) {
                    pictureIndex = 2;
                    pictureType = "back";
                    showPickDialog();
                }
                break;
            case R.id.imageView3:
                if (entry.canEdit) {
                    pictureIndex = 3;
                    pictureType = "driver";
                    showPickDialog();
                }
                break;
            case R.id.quicklink_bottom_next:
                // Non-editable entries are submitted without the photo check.
                if (entry.canEdit) {
                    if (checkPhotos()) {
                        submitInfo();
                    }
                } else {
                    submitInfo();
                }
                break;
        }
    }

    /**
     * Checks front, back and driver in that order and toasts only the first missing one.
     */
    private boolean checkPhotos() {
        if (!uploadedFlags[0]) {
            Toast.makeText(this, R.string.myself_quicklink_user_checkpre, Toast.LENGTH_LONG).show();
            return false;
        }
        if (!uploadedFlags[1]) {
            Toast.makeText(this, R.string.myself_quicklink_user_checkback, Toast.LENGTH_LONG).show();
            return false;
        }
        if (!uploadedFlags[2]) {
            Toast.makeText(this, R.string.myself_quicklink_user_checkdriver, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    private void showPickDialog() {
        final String items[] = {getString(R.string.myself_quicklink_user_album), getString(R.string.myself_quicklink_user_camera)};
        new AlertDialog.Builder(this).setTitle(R.string.myself_quicklink_user_select_picture).setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 picks any image from the album with request code 0; item 1 starts the
                // camera with request code 1.
                if (which == 0) {

                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, 0);
                } else {
                    openCamera();
                }
            }
        }).create().show();
    }


    private void submitInfo() {
        // Same request and false flag as the home screen's applyEntry; only the handling of the
        // result differs.
        QuickLinkSubmitRequest request = new QuickLinkSubmitRequest(context, entry, false);
        request.send(new HttpListener() {

            @Override
            public void beforeHandleResult() {
            }

            @Override
            public void onHandleSuccess(XmlNode xml) {
                showResultDialog();
            }


            @Override
            public void onHandleFailure(String message) {
                showErrorDialog(message);
            }
        });
    }


    /**
     * Builds a non-cancelable result dialog; dismissing it opens the submit page with CLEAR_TOP
     * and SINGLE_TOP, which reuses an existing instance and removes the screens above it, and then
     * finishes this screen.
     */
    final void showResultDialog() {
        ResultDialog dialog = new ResultDialog(context);
        dialog.setCancelable(false);
        dialog.setListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(context, ActivityQulickLinkSubmit.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }


    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.myself_quicklink_error);
        builder.setMessage(message);
        // The only button just closes the dialog, leaving the user on this page to try again.
        builder.setPositiveButton(R.string.action_sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    final void openCamera() {
        // Creates the rentalapp folder if it is missing so the camera can write temp.jpg there;
        // each capture overwrites that same file.
        String sdCardPath = Environment.getExternalStorageDirectory().toString() + "/rentalapp";
        File destDir = new File(sdCardPath);
        if (!(destDir.exists() && destDir.isDirectory())) {
            destDir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(sdCardPath, "temp.jpg");
        tempPhotoPath = file.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // A value of 1 selects the high-quality setting of this extra.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ContentResolver resolver = getContentResolver();
        // A cancelled or failed picker leaves every path and flag unchanged.
        if (resultCode == RESULT_OK) { // 如果返回码是可以用的
            // 相册选图
            if (requestCode == 0) {
                try {
                    if (data != null) {
                        // Resolves the picked content to a file path through the media DATA
                        // column; a missing path throws, skipping the upload and decode, and the
                        // outer catch shows an error toast.
                        Cursor cursor = resolver.query(data.getData(), null, null, null, null);
                        try {
                        if (cursor.moveToFirst()) {
                            String absolutePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            galleryPath = absolutePath;
                            if (null != absolutePath) {
                                byte[] byteArray = BitmapUtils.readFileBytes(absolutePath);
                                String sdCardPath = Environment.getExternalStorageDirectory().toString() + "/rentalapp";
                                File destDir = new File(sdCardPath);
                                if (!(destDir.exists() && destDir.isDirectory())) {
                                    destDir.mkdirs();
                                }

                                // Each album pick overwrites upload1.jpg; a write failure is
                                // rethrown as IOException, so neither the upload nor the decode
                                // runs.
                                File file = new File(sdCardPath, "upload1.jpg");

                                OutputStream stream = null;
                                try {
                                    stream = new FileOutputStream(file);
                                    stream.write(byteArray);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    throw new IOException(e);
                                } finally {
                                    if (stream != null) {
                                        try {
                                            stream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                albumPhotoPath = file.getAbsolutePath();
                            } else {
                                throw new IOException("Image file path not available");
                            }

                            PhotoUploadRequest request1 = new PhotoUploadRequest(this);
                            request1.setParams(pictureType, albumPhotoPath);
                            request1.send(new HttpListener() {
                                @Override
                                public void beforeHandleResult() {

                                }

                                @Override
                                public void onHandleSuccess(XmlNode xml) {
                                    // pictureIndex is read when the callback runs and marks the
                                    // slot tapped most recently by then.
                                    if (pictureIndex > 0) {
                                        uploadedFlags[pictureIndex - 1] = true;
                                    }
                                }

                                @Override
                                public void onHandleFailure(String message) {
                                    showErrorDialog(message);
                                }
                            });

                        }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        // Decoding for display starts straight after the upload is queued, without
                        // waiting for its result; with an empty cursor, albumPhotoPath keeps its
                        // previous value.
                        new ImageDecodeTask(albumPhotoPath, pictureIndex).execute();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.myself_quicklink_error, Toast.LENGTH_LONG).show();
                }
            // 拍照
            } else if (requestCode == 1) {
                if (tempPhotoPath != null) {
                    // The camera file is copied to upload.jpg for display, while the upload below
                    // sends temp.jpg itself; a failed copy is only logged.
                    byte[] byteArray = BitmapUtils.readFileBytes(tempPhotoPath);
                    String sdCardPath = Environment.getExternalStorageDirectory().toString() + "/rentalapp";
                    File destDir = new File(sdCardPath);
                    if (!(destDir.exists() && destDir.isDirectory())) {
                        destDir.mkdirs();
                    }

                    File file = new File(sdCardPath, "upload.jpg");

                    OutputStream stream = null;
                    try {
                        stream = new FileOutputStream(file);
                        stream.write(byteArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    uploadPhotoPath = file.getAbsolutePath();
                }
                try {
                    PhotoUploadRequest request2 = new PhotoUploadRequest(this);
                    request2.setParams(pictureType, tempPhotoPath);
                    request2.send(new HttpListener() {
                        @Override
                        public void beforeHandleResult() {

                        }

                        @Override
                        public void onHandleSuccess(XmlNode xml) {
                            if (pictureIndex > 0) {
                                uploadedFlags[pictureIndex - 1] = true;
                            }
                        }

                        @Override
                        public void onHandleFailure(String message) {
                            showErrorDialog(message);
                        }
                    });
                    // Upload and decode both start whether or not the copy above succeeded.
                    new ImageDecodeTask(uploadPhotoPath, pictureIndex).execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == pictureRequestCode) {
                showResultDialog();
            }
        }
    }


    /**
     * Decodes a photo file on a background thread, scaled toward the screen width, then caches it
     * under a key derived from its path and shows it in the view for its 1-based imageType; other
     * type values are ignored. The path comes from the constructor, not from the execute()
     * arguments.
     */
    private class ImageDecodeTask extends AsyncTask<String, Object, Object> {
        private String filePath = "";
        private int imageType = -1;

        public ImageDecodeTask(String filePath, int imageType) {
            this.filePath = filePath;
            this.imageType = imageType;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = decodeBitmap(params);
            return bitmap;
        }

        /**
         * Reads only the bounds first, then keeps doubling the sample size while a further halving
         * would still leave the longer side at or above the screen width. Example: a 4000x3000
         * photo on a 1080-pixel-wide screen passes at 4000/2=2000 (sample becomes 2) and stops at
         * 4000/4=1000, so it decodes at about 2000x1500. If the bounds cannot be read, the sizes
         * are -1 and the sample stays 1.
         */
        protected Bitmap decodeBitmap(String... params) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int maxSide = getResources().getDisplayMetrics().widthPixels;
            int sampleSize = 1;
            while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSide) {
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Object bm) {
            showBitmap((Bitmap) bm);
        }

        protected void showBitmap(Bitmap bm) {
            // The key comes from the fixed copy name, upload.jpg or upload1.jpg, so every new pick
            // from the same source is saved under the same key.
            if (imageType == 1) {
                String imageKey1 = CacheKeyUtil.toKey(filePath);
                BitmapCache.getInstance().save(imageKey1, bm);
                prePhotoView.setImageBitmap(bm);
            }
            if (imageType == 2) {
                String imageKey1 = CacheKeyUtil.toKey(filePath);
                BitmapCache.getInstance().save(imageKey1, bm);
                backPhotoView.setImageBitmap(bm);
            }
            if (imageType == 3) {
                String imageKey1 = CacheKeyUtil.toKey(filePath);
                BitmapCache.getInstance().save(imageKey1, bm);
                driverPhotoView.setImageBitmap(bm);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.isRecycled();
            bitmap = null;
        }
    }

}
