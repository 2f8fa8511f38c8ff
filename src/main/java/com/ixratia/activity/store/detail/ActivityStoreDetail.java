/*
 * Shows one store's details: name, region, hours, rating, address, photos and the newest review.
 * It starts from the StoreInfo in the "store_info" extra, requests full details with
 * StoreDetailTask, and fills the views in StoreDetailCallback; a null result shows a toast and
 * goes back. Clicks open navigation, a dialer, sharing, the review list, an image viewer, or a
 * booking screen chosen by the "type" extra. Async callbacks hold the activity through a
 * WeakReference and stop once it is gone.
 */
package com.ixratia.activity.store.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.ixratia.R;
import com.ixratia.activity.freeride.ActivityFreeCarInfo;
import com.ixratia.activity.image.ActivityImagePage;
import com.ixratia.activity.navi.ActivityNaviRoutePlanGaoDe;
import com.ixratia.activity.shortlease.ShortleaseMainActivity;
import com.ixratia.activity.shortlease.SpecialPriceSetMainActivity;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.StoreImage;
import com.ixratia.model.StoreInfo;
import com.ixratia.share.ActivityShared;
import com.ixratia.task.BaseViewLoader;
import com.ixratia.task.StoreDetailTask;
import com.ixratia.util.BaseLoadCallback;
import com.ixratia.util.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityStoreDetail extends BaseFragmentActivity implements View.OnClickListener {
    TextView phoneNumber;
    TextView hiddenPhoneView;
    TextView phoneLastBitView;
    LinearLayout photosLayout;

    /**
     * Read from the "commitIsShow" extra, default true; false hides the commit button.
     */
    private boolean commitIsShow = true;
    TextView noEvalsView;

    TextView welcomeDescView;   // 门店欢迎语描述
    // 查看全部评价
    private View checkAllEvals;

    /**
     * Read from the "type" extra, default -1; it picks the screen the commit button opens.
     */
    private int storeType;
    private Button commitButton;
    private LinearLayout trafficGuideLayout;
    private LinearLayout hotlineGuideLayout;
    TextView storeName;
    TextView regionView;
    TextView workTime;

    RatingBar ratingBar;
    TextView ratingValue;
    TextView evalTimes;

    TextView addressView;
    TextView timeView;
    RatingBar itemRatingBar;
    TextView labelsView;
    TextView evaluateView;
    LinearLayout answersLayout;

    LinearLayout itemPhotosLayout;
    ImageView cardTypeImage;
    private ImageView shareButton;
    LayoutInflater inflater;
    View oneEvalView;
    View checkAllEvalsBottom;
    TextView checkAllEvalsBottomText;

    StoreInfo store;

    /**
     * Every view is found and every listener attached before initServices, because the detail
     * callback writes into these views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();
        setContentView(R.layout.activity_store_detail_20140905);
        storeType = getIntent().getIntExtra("type", -1);
        commitIsShow = getIntent().getBooleanExtra("commitIsShow", true);
        storeName = (TextView) findViewById(R.id.store_name);
        regionView = (TextView) findViewById(R.id.store_region);
        workTime = (TextView) findViewById(R.id.work_time);
        welcomeDescView = (TextView) findViewById(R.id.deptWelcomeDesc);
        ratingBar = (RatingBar) findViewById(R.id.store_detail_rating);
        ratingValue = (TextView) findViewById(R.id.rating_value);
        evalTimes = (TextView) findViewById(R.id.eval_times);
        findViewById(R.id.store_detail_address_layout).setOnClickListener(this);
        addressView = (TextView) findViewById(R.id.address);
        trafficGuideLayout = (LinearLayout) findViewById(R.id.traffic_guide);
        hotlineGuideLayout = (LinearLayout) findViewById(R.id.hotline_guide);
        oneEvalView = findViewById(R.id.one_eval);
        photosLayout = (LinearLayout) findViewById(R.id.photos);
        commitButton = (Button) findViewById(R.id.commit);
        if (!commitIsShow) {
            commitButton.setVisibility(View.GONE);
        } else {
            commitButton.setVisibility(View.VISIBLE);
        }
        shareButton = (ImageView) findViewById(R.id.share);
        noEvalsView = (TextView) findViewById(R.id.no_evals);
        checkAllEvals = findViewById(R.id.check_allevals);
        checkAllEvals.setOnClickListener(this);
        hotlineGuideLayout.setOnClickListener(this);
        trafficGuideLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        phoneNumber = (TextView) findViewById(R.id.phone_number);
        hiddenPhoneView = (TextView) findViewById(R.id.hides);
        phoneLastBitView = (TextView) findViewById(R.id.phone_lastbit);

        cardTypeImage = (ImageView) findViewById(R.id.card_type_img);
        timeView = (TextView) findViewById(R.id.time);
        itemRatingBar = (RatingBar) findViewById(R.id.list_item_rating);
        labelsView = (TextView) findViewById(R.id.labels);
        evaluateView = (TextView) findViewById(R.id.evaluate);
        answersLayout = (LinearLayout) findViewById(R.id.answers);
        itemPhotosLayout = (LinearLayout) findViewById(R.id.item_evaluate_photos);
        checkAllEvalsBottom = findViewById(R.id.check_allevals_bottom);
        checkAllEvalsBottom.setOnClickListener(this);
        checkAllEvalsBottomText = (TextView) findViewById(R.id.check_allevals_bottom_text);
        initServices();
    }

    private void initServices() {
        // Click handlers read this intent copy, not the fetched detail. Image lists and evalCount
        // therefore come from the caller's data; the detail callback sets evaluate on it.
        store = (StoreInfo) getIntent().getSerializableExtra("store_info");
        loadStoreDetail();
    }

    /**
     * setParams receives the intent copy, so the request is built from the caller's store.
     */
    private void loadStoreDetail() {
        StoreDetailTask task = new StoreDetailTask(context);
        task.setParams(store);
        task.start(new StoreDetailCallback(this, task));
    }

    private static class StoreDetailCallback implements BaseViewLoader<StoreInfo> {
        WeakReference<ActivityStoreDetail> outerRef = null;
        StoreDetailTask task = null;

        StoreDetailCallback(ActivityStoreDetail outer, StoreDetailTask task) {
            outerRef = new WeakReference<>(outer);
            this.task = task;
        }

        @Override
        public void onLoadingStart() {

        }

        @Override
        public void onLoadingFinish(StoreInfo detail) {
            ActivityStoreDetail outer = outerRef.get();
            if (outer == null) {
                return;
            }
            if (null == detail) {
                outer.showToast(outer.getString(R.string.get_store_info_failed));
                outer.onBackPressed();
            } else {
                outer.storeName.setText(detail.storeName);

                // Example: city "AB" with region "B" shows just "AB"; with region "C" it shows
                // "ABC".
                if (!detail.cityInfo.cityName.contains(detail.cityInfo.regionName)) {
                    outer.regionView.setText(detail.cityInfo.cityName + detail.cityInfo.regionName);
                } else {
                    outer.regionView.setText(detail.cityInfo.cityName);
                }

                outer.workTime.setText(detail.workTime);

                //整体评价
                float rateValue = detail.rating;
                outer.ratingBar.setRating(rateValue);
                // The rating is shown both as stars and as text, e.g. 4.5 becomes "(4.5)".
                outer.ratingValue.setText("(" + rateValue + ")");
                // The review count is placed between two resource strings.
                final StringBuilder builder = new StringBuilder(String.valueOf(outer.getString(R.string.store_evaluation_total)));
                builder.append(detail.evalCount).append(outer.getString(R.string.store_evaluation_totals));
                outer.evalTimes.setText(builder.toString());
                outer.addressView.setText(detail.address.name);
                // 门店图片：点击打开图片浏览
                if (detail.imageList != null) {
                    // Each photo's listener captures the full list and its own index, so the
                    // viewer opens on the tapped image.
                    for (int i = 0; i < detail.imageList.size(); i++) {
                        ImageView image = (ImageView) outer.inflater.inflate(R.layout.item_store_photo, outer.photosLayout, false);
                        outer.photosLayout.addView(image);
                        outer.loadImage(image, detail.imageList.get(i).url);
                        image.setOnClickListener(outer.new ImagePageClickListener(detail.imageList, i));
                    }
                }
                // 最新的一条评价：手机号前三位、隐藏部分、后四位，时间、评分、内容、图片（点击打开图片浏览）
                outer.store.evaluate = detail.evaluate;
                if (detail.evaluate == null) {
                    outer.oneEvalView.setVisibility(View.GONE);
                    outer.noEvalsView.setText(R.string.no_comment_tip);
                    outer.noEvalsView.setVisibility(View.VISIBLE);
                } else {
                    String name = detail.evaluate.userName;
                    // Example: an 11-character name "abcdefghijk" shows "abc", "defg" and "hijk"
                    // in three views. A 7-character name leaves the middle empty, and a shorter
                    // name goes whole into the first view.
                    if (name.length() < 7) {
                        outer.phoneNumber.setText(name);
                    } else {
                        outer.phoneNumber.setText(name.substring(0, 3));
                        outer.hiddenPhoneView.setText(name.substring(3, name.length() - 4));
                        outer.phoneLastBitView.setText(name.substring(name.length() - 4));
                    }
                    outer.timeView.setText(detail.evaluate.time);
                    outer.itemRatingBar.setRating(detail.evaluate.score);
                    outer.evaluateView.setText(detail.evaluate.content);
                    if (detail.evaluate.photos != null) {
                        for (int i = 0; i < detail.evaluate.photos.size(); i++) {
                            ImageView image = (ImageView) outer.inflater.inflate(R.layout.item_store_photo, outer.itemPhotosLayout, false);
                            outer.itemPhotosLayout.addView(image);
                            outer.loadImage(image, detail.evaluate.photos.get(i).url);
                        }
                    }
                    // The photo strip becomes clickable only when a review exists, which keeps
                    // store.evaluate non-null for that click case.
                    outer.itemPhotosLayout.setOnClickListener(outer);
                }
            }
        }

        @Override
        public void onLoadingError(int errCode, String errDescription) {
            task.showError(errDescription);
        }
    }

    /**
     * Each image view gets its own callback, so each bitmap is cropped to that view's size.
     */
    private void loadImage(ImageView img, String url) {
        BaseLoadCallback callback = new ImageLoadCallback(this, img);
        ImageLoader imageLoader = ImageLoader.getInstance(context);
        imageLoader.displayImage(url, img, callback);
    }

    /**
     * Crops each bitmap to a square of the view's layout width. A width of zero or a negative
     * constant such as MATCH_PARENT or WRAP_CONTENT falls back to a dimension resource.
     * OPTIONS_RECYCLE_INPUT recycles the source bitmap. If the activity is gone, the bitmap passes
     * through uncropped.
     */
    private static class ImageLoadCallback extends BaseLoadCallback {
        WeakReference<ActivityStoreDetail> outerRef = null;
        ImageView image = null;
        ImageLoadCallback(ActivityStoreDetail outer, ImageView img) {
            outerRef = new WeakReference<>(outer);
            this.image = img;
        }

        @Override
        protected Bitmap afterLoadDone(Bitmap bitmap) {
            ActivityStoreDetail outer = outerRef.get();
            if (outer != null) {
                android.view.ViewGroup.LayoutParams params = image.getLayoutParams();
                int size = outer.getResources().getDimensionPixelSize(R.dimen.dd_dimen_180px);
                int imgSize = params.width;
                if (imgSize <= 0) {
                    imgSize = size;
                }
                return ThumbnailUtils.extractThumbnail(bitmap, imgSize, imgSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
            return bitmap;
        }
    }

    /**
     * Example: ["a","b"] becomes "a b ", with each label on a translucent background span and a
     * space after each label.
     */
    private SpannableStringBuilder buildLabelText(ArrayList<String> labelList) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < labelList.size(); i++) {
            SpannableString text = new SpannableString(labelList.get(i));
            final BackgroundColorSpan span = new BackgroundColorSpan(0x55F8B000);
            text.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(text).append(" ");
        }
        return builder;
    }

    /**
     * Non-static, so it can start the viewer from the enclosing activity. An empty or null list
     * opens nothing.
     */
    class ImagePageClickListener implements View.OnClickListener {
        private ArrayList<StoreImage> images;
        private int index;

        public ImagePageClickListener(ArrayList<StoreImage> images, int index) {
            this.images = images;
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            openImagePage(images, index);
        }

        private void openImagePage(ArrayList<StoreImage> images, int index) {
            if (images != null && images.size() > 0) {
                Intent intent = new Intent(ActivityStoreDetail.this, ActivityImagePage.class);
                intent.putStringArrayListExtra("image_urls", extractImageUrls(images)).putExtra("image_index", index);
                startActivity(intent);
            }
        }
    }

    /**
     * The start point is sent only when app.currentLocation is known; the end point and the store
     * are always sent.
     */
    private void navigateToStore() {
        if (store == null) {
            Toast toast = Toast.makeText(context, R.string.get_store_info_failed, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            Intent intent = new Intent(context, ActivityNaviRoutePlanGaoDe.class);
            if (app.currentLocation != null) {
                LatLonPoint startPoint = new LatLonPoint(
                        app.currentLocation.getLatitude(),
                        app.currentLocation.getLongitude());
                intent.putExtra("gaode_start_point", startPoint);
            }
            LatLonPoint endPoint = new LatLonPoint(store.latitude, store.longitude);
            intent.putExtra("gaode_end_point", endPoint);
            intent.putExtra("store_info", store);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                Intent intent = new Intent(this, ActivityShared.class)
                        .putExtra("is_store", true)
                        .putExtra("deptId", String.valueOf(store.deptId))
                        .putExtra("shareType", "storeshare");
                startActivity(intent);
                break;
            case R.id.check_allevals:
                openEvaluateList();
                break;
            case R.id.photos:
                if (store.imageList != null && store.imageList.size() > 0) {
                    Intent intent5 = new Intent(this, ActivityImagePage.class);
                    intent5.putStringArrayListExtra("image_urls", extractImageUrls(store.imageList));
                    startActivity(intent5);
                }
                break;
            case R.id.store_detail_address_layout:
                navigateToStore();
                break;
            case R.id.traffic_guide:
                navigateToStore();
                break;
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            case R.id.hotline_guide: {
                Intent intent4 = new Intent();
                intent4.setAction(Intent.ACTION_DIAL);
                intent4.setData(Uri.parse("tel:4000000000"));
                startActivity(intent4);
                break;
            }
            case R.id.check_allevals_bottom:
                openEvaluateList();
                break;
            // Reuses the incoming intent, so its extras, such as type and commitIsShow, travel on
            // while store_info is replaced. Type 10 goes to the special-price screen, 30 to the
            // free-car screen, and anything else to short lease. CLEAR_TOP finishes any activities
            // above an existing instance of the target.
            case R.id.commit: {
                Intent intent3 = getIntent();
                intent3.setClass(context, ShortleaseMainActivity.class);
                if (storeType == 10) {
                    intent3.setClass(context, SpecialPriceSetMainActivity.class);
                } else if (storeType == 30) {
                    intent3.setClass(context, ActivityFreeCarInfo.class);
                }
                intent3.putExtra("store_info", store);
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent3);
                break;
            }
            case R.id.item_evaluate_photos:
                if (store.evaluate.photos != null && store.evaluate.photos.size() > 0) {
                    Intent intent2 = new Intent(this, ActivityImagePage.class);
                    intent2.putStringArrayListExtra("image_urls", extractImageUrls(store.evaluate.photos));
                    startActivity(intent2);
                }
                break;
        }
    }

    /**
     * Uses evalCount from the intent copy; zero or less does nothing.
     */
    private void openEvaluateList() {
        if (store.evalCount > 0) {
            Intent intent = new Intent(this, EvaluateList.class);
            intent.putExtra("store_id", store.deptId);
            intent.putExtra("storeName", store.storeName);
            intent.putExtra("fromFlag", 1);
            startActivity(intent);
        }
    }

    /**
     * Keeps the input order; an empty list gives an empty list.
     */
    private ArrayList<String> extractImageUrls(ArrayList<StoreImage> images) {
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < images.size(); i++) {
            StoreImage image = images.get(i);
            urls.add(image.url);
        }
        return urls;
    }
}
