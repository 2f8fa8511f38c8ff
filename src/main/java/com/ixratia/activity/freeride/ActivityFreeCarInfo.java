/*
 * Shows one free-ride car offer and builds an order from it. The car passed as the car_info extra
 * is refreshed by a CarInfoRequest, after which initViews fills the hidden content and picks
 * default pickup and return times. Those times and the chosen return store are written back into
 * the same CarInfo, which the date picker, the store list result and finally OrderDetailTask all
 * read. Submitting first passes through the login and user-info screens when needed; their results
 * re-enter checkAndSubmit via onActivityResult with codes 1200 and 1000, while code 1100 carries
 * the store picked from the store list.
 */
package com.ixratia.activity.freeride;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.util.ImageLoader;
import com.ixratia.activity.account.ActivityAddMessage;
import com.ixratia.activity.account.ActivityLogin;
import com.ixratia.activity.store.ActivityStoreList;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.request.CarInfoRequest;
import com.ixratia.request.OrderDetailTask;
import com.ixratia.fragment.DateWheelWidget;
import com.ixratia.model.CarInfo;
import com.ixratia.model.CityInfo;
import com.ixratia.model.StoreInfo;
import com.ixratia.utils.PriceTextFormatter;
import com.ixratia.application.ActivityHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActivityFreeCarInfo extends BaseFragmentActivity implements View.OnClickListener {
    CarInfo carInfo;
    private TextView rTimeView, rDateView, tDateView;
    private Button tTimeButton, rStoreButton;

    private ImageView returnStoreImage;
    private StoreInfo storeInfo;
    private ViewGroup contentView;

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        setContentView(R.layout.activity_free_drive_detail_layout);
        // The content stays GONE until fillCarInfo runs, so no half-filled screen shows while the
        // car loads. Without a car_info extra nothing is requested and the content never appears.
        contentView = (ViewGroup) findViewById(R.id.base_content_);
        contentView.setVisibility(View.GONE);
        carInfo = (CarInfo) getIntent().getSerializableExtra("car_info");
        if (carInfo != null) {
            initServices();
            requestCarInfo(carInfo);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A store_info extra is shown only once initRentViews has bound rStoreButton; one that
        // arrives earlier is kept in storeInfo but not displayed.
        storeInfo=(StoreInfo)intent.getSerializableExtra("store_info");
        if(storeInfo!=null && rStoreButton!=null){
            applyStore(storeInfo);
        }
    }

    private void initServices() {
        // Registers a CarInfoCallback with ActivityHelper under key 1027, the same key the other
        // free-ride screens in this package register with.
        ActivityHelper.registerHandler(1027,
                new CarInfoCallback(this));
        ((TextView) findViewById(R.id.base_title_)).setText(R.string.free_car_order_title);
        findViewById(R.id.base_title_right).setOnClickListener(this);
    }

    /***
     * 初始化车辆信息模块
     */
    private void fillCarInfo() {
        contentView.setVisibility(View.VISIBLE);
        // 车辆信息
        TextView carName = (TextView) findViewById(R.id.car_name);
        TextView fCity = (TextView) findViewById(R.id.car_f_city);
        TextView tCity = (TextView) findViewById(R.id.car_t_city);
        TextView orgPrice = (TextView) findViewById(R.id.car_org_price);
        TextView otherTip = (TextView) findViewById(R.id.car_other_price);
        TextView limitDis = (TextView) findViewById(R.id.car_limit_distance);
        TextView pricePerD = (TextView) findViewById(R.id.car_price);

        ImageView carImg = (ImageView) findViewById(R.id.car_img);
        // Only the text before the first slash is shown, so a modelName of A/B displays as A; a
        // name without a slash is shown whole.
        String carModel=carInfo.modelName;
        if(carModel.contains("/"))
            carModel=carModel.split("/")[0];

        carName.setText(carModel);

        fCity.setText(carInfo.fromCity);

        tCity.setText(carInfo.toCity);

        String temp = null;
        temp = getString(R.string.free_detail_rent_tip, carInfo.rentPrice);
        int key = temp.lastIndexOf(carInfo.rentPrice + ""); // price position
        // OR-ing into the existing paint flags keeps the other flags and adds strike-through, so
        // the original rent price is drawn crossed out.
        orgPrice.getPaint().setFlags(orgPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The range 0 to 4 means only the first four characters of the formatted tip get the 24px
        // size.
        orgPrice.setText(PriceTextFormatter.sizeSpan(0, 4,
                getResources().getDimensionPixelSize(R.dimen.dd_dimen_24px), temp));

        // 其它费用
        String pStart = null;
        // An otherPriceType of -1 hides the row. A value of 1 appends the self tip to the common
        // prefix, and any other value appends the unself tip.
        if (carInfo.otherPriceType == -1) {
            otherTip.setVisibility(View.GONE);
        } else {
            if (carInfo.otherPriceType == 1) {
                pStart = getString(R.string.free_detail_other_p_self_tip);
            } else {
                pStart = getString(R.string.free_detail_other_p_unself_tip);
            }
            temp = getString(R.string.free_detail_other_p_tip) + pStart;
            int key1 = temp.lastIndexOf(pStart);
            otherTip.setText(temp);
        }

        // 限里程
        temp = getString(R.string.free_detail_limit_k_tip, carInfo.limitDistance);
        int key3 = temp.lastIndexOf(carInfo.limitDistance + "");
        limitDis.setText(temp);

        // 限价格
        temp = getString(R.string.free_detail_promo_p_tip, carInfo.promoPrice);
        // lastIndexOf finds the price where the template places it. The first range given to
        // colorSizeSpan starts one character before the price and runs to the end of the text; the
        // second covers everything before the price.
        int pBegin = temp.lastIndexOf(carInfo.promoPrice + "");
        int pBegin2 = pBegin - 1;
        int pEnd = temp.length();
        pricePerD.setText(PriceTextFormatter.colorSizeSpan(pBegin2,pEnd,
                0,temp.lastIndexOf(carInfo.promoPrice + ""),
                getResources().getColor(R.color.color_price),
                getResources().getDimensionPixelSize(R.dimen.dd_dimen_28px),
                temp));

        // 加载车辆图片
        ImageLoader loader=ImageLoader.getInstance(context);
        loader.displayImage(carInfo.imageUrl, carImg);
    }

    /***
     * 初始化取/还车门店、日期、时间控件
     */
    private void initRentViews() {
        TextView tCity = (TextView) findViewById(R.id.car_t_city_);
        TextView tStore = (TextView) findViewById(R.id.car_t_store);
        tTimeButton = (Button) findViewById(R.id.car_t_time);
        tDateView = (TextView) findViewById(R.id.car_t_date);

        TextView rCity = (TextView) findViewById(R.id.car_r_city_);
        rStoreButton = (Button) findViewById(R.id.car_r_store);
        returnStoreImage = (ImageView) findViewById(R.id.return_car_store_img);
        rDateView = (TextView) findViewById(R.id.car_r_date);
        rTimeView = (TextView) findViewById(R.id.car_r_time);

        tCity.setText(carInfo.fromCity);
        rCity.setText(carInfo.toCity);

        tTimeButton.setOnClickListener(this);
        tDateView.setOnClickListener(this);
        rStoreButton.setOnClickListener(this);
        returnStoreImage.setOnClickListener(this);

        // Store names longer than eight characters get a sizeSpan over the whole name using the
        // 36px dimension, while shorter names keep the view's own text size. The same rule is
        // repeated for the return store here and in applyStore.
        if (carInfo.pickupStoreName.length() > 8) {
            tStore.setText(PriceTextFormatter.sizeSpan(0, carInfo.pickupStoreName.length(),
                    getResources().getDimensionPixelSize(R.dimen.dd_dimen_36px),
                    carInfo.pickupStoreName));
        } else {
            tStore.setText(carInfo.pickupStoreName);
        }

        if (carInfo.returnStoreName.length() > 8) {
            rStoreButton.setText(PriceTextFormatter.sizeSpan(0, carInfo.returnStoreName.length(),
                    getResources().getDimensionPixelSize(R.dimen.dd_dimen_36px),
                    carInfo.returnStoreName));
        } else {
            rStoreButton.setText(carInfo.returnStoreName);
        }
    }

    private void showRentInfo() {
        TextView rentInfo = (TextView) findViewById(R.id.car_rent_info);
        String temp = getString(R.string.free_detail_limit_d_tip, carInfo.rentDays);
        int dIndex = temp.lastIndexOf(carInfo.rentDays + "");
        int dEnd = temp.length();
        int bColor = getResources().getColor(R.color.color_price);
        rentInfo.setText(temp);
    }

    /**
     * The pickup moment currently shown. It seeds the date picker and stays null until a default
     * or a picked date sets it.
     */
    Date selectedDate;

    // 设置默认的取车时间及还车时间
    private void initDefaultDates() {
        // Picks the default pickup time. The earliest allowed moment is now plus 30 minutes. If
        // 10:00 on the car's startDate is later than that, it is used as is; otherwise the moment
        // is moved into today's business hours (an HH:mm-HH:mm range) or rounded up to the next
        // half hour.
        String tString = carInfo.businessHours;
        // 系统当前时间+30分钟
        Calendar systemCalendar = app.getCalendar();
        systemCalendar.add(Calendar.MINUTE, 30);
        try {
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            Date carLeftDate = dateFormat1.parse(carInfo.startDate);
            Calendar leftDateCalendar = Calendar.getInstance();
            leftDateCalendar.setTime(carLeftDate);
            leftDateCalendar.set(Calendar.HOUR_OF_DAY, 10);
            leftDateCalendar.set(Calendar.MINUTE, 0);
            leftDateCalendar.set(Calendar.SECOND, 0);
            // Example: with startDate tomorrow and now 15:00, tomorrow at 10:00 is after today's
            // 15:30, so it is chosen directly.
            if (leftDateCalendar.after(systemCalendar)) {
                //取车日期大于系统当前时间+30分钟
                selectedDate = leftDateCalendar.getTime();
                updateDates(selectedDate);
            } else {
                // Without a dash in businessHours no default is chosen. selectedDate stays null
                // and the order times keep their earlier values, so checkAndSubmit may reject the
                // order as incomplete.
                if (tString.contains("-")) {
                    String[] tArr = tString.split("-");
                    String fTime = tArr[0];
                    String eTime = tArr[1];
                    if (!tString.equals("00:00-24:00")) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                        Date f = dateFormat.parse(fTime);
                        Date e = dateFormat.parse(eTime);
                        Calendar fCalendar = Calendar.getInstance();
                        fCalendar.setTime(f);
                        Calendar eCalendar = Calendar.getInstance();
                        eCalendar.setTime(e);
                        //门店取还车的时间限制
                        int fHour = fCalendar.get(Calendar.HOUR_OF_DAY);
                        int eHour = eCalendar.get(Calendar.HOUR_OF_DAY);
                        int fMin = fCalendar.get(Calendar.MINUTE);
                        int eMin = eCalendar.get(Calendar.MINUTE);
                        //当前时间
                        int sysHour = systemCalendar.get(Calendar.HOUR_OF_DAY);
                        int sysMin = systemCalendar.get(Calendar.MINUTE);
                        //在营业时间之后，取车时间设为当天的营业结束时间
                        if (sysHour > eHour || (sysHour == eHour && sysMin > eMin)) {
                            systemCalendar.set(Calendar.MINUTE, eMin);
                            systemCalendar.set(Calendar.HOUR_OF_DAY, eHour);
                        } else if (sysHour < fHour || (sysHour == fHour && sysMin < fMin)) {
                            //在营业时间之前，最早的取车还车时间，只能要当天的营业开始时间
                            systemCalendar.set(Calendar.MINUTE, fMin);
                            systemCalendar.set(Calendar.HOUR_OF_DAY, fHour);
                        } else {
                            // 需要加30分钟后的时间，向上取整到30分
                            int diff1 = 60 - sysMin;
                            if (diff1 >= 30) {
                                systemCalendar.add(Calendar.MINUTE, 30 - sysMin);
                            } else {
                                systemCalendar.add(Calendar.MINUTE, diff1);
                            }
                        }
                    } else {
                        //24H营业
                        int diff1 = 60 - systemCalendar.get(Calendar.MINUTE);

                        if (diff1 >= 30) {
                            systemCalendar.add(Calendar.MINUTE, 30 - systemCalendar.get(Calendar.MINUTE));
                        } else {
                            systemCalendar.add(Calendar.MINUTE, diff1);
                        }
                    }
                    selectedDate = systemCalendar.getTime();
                    updateDates(selectedDate);
                }
            }
        } catch (Exception ef) {
            ef.printStackTrace();
        }
    }

    /**
     * Shows the pickup and return times and stores both in carInfo as yyyy-MM-dd HH:mm, the form
     * isOrderInfoComplete checks and the order request sends. The return is giveDate plus rentDays
     * calendar days at the same clock time, so a 09:30 pickup with rentDays 3 returns three days
     * later at 09:30. This method needs initRentViews to have run first, because it writes to the
     * four date and time views.
     */
    void updateDates(Date giveDate) {
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("M月  d日");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("E HH:mm");
        SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat dateFormat4 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateFormat5 = new SimpleDateFormat("MM-dd E");
        StringBuffer sb = new StringBuffer();
        sb.append(dateFormat1.format(giveDate)).append("\n").append(dateFormat2.format(giveDate));
        tTimeButton.setText(dateFormat4.format(giveDate));
        tDateView.setText(formatWeekDate(dateFormat5.format(giveDate)));

        Calendar giveCalendar = Calendar.getInstance();
        giveCalendar.setTime(giveDate);
        giveCalendar.add(Calendar.DAY_OF_YEAR, carInfo.rentDays);
        Date giveRBackTime = giveCalendar.getTime();
        StringBuffer sb2 = new StringBuffer();
        sb2.append(dateFormat1.format(giveRBackTime)).append("\n").append(dateFormat2.format(giveRBackTime));
        rDateView.setText(formatWeekDate(dateFormat5.format(giveRBackTime)));
        rTimeView.setText(dateFormat4.format(giveRBackTime));

        carInfo.pickupTime = dateFormat3.format(giveDate);
        carInfo.returnTime = dateFormat3.format(giveRBackTime);
    }

    private void showDatePicker() {
        DateWheelWidget fragment = new DateWheelWidget(context, "date_spinner");
        // The wheel offers only dates from startDate to endDate, both in yyyy-MM-dd, together with
        // the business hours. The current selectedDate is preselected when one exists.
        fragment.setDateRange(carInfo.startDate,carInfo.endDate,carInfo.businessHours,
                "yyyy-MM-dd");
        if (selectedDate != null) {
            fragment.selectDate(selectedDate);
        }
        fragment.setListener(new DateSelectCallback(this));
        // The picker is shown under the tag date_spinner, and DateSelectCallback receives the
        // choice.
        showFragment("date_spinner", -1, fragment);
    }

    /**
     * The order matters. fillCarInfo reveals the content, and initRentViews binds the date and
     * store views. Only after that can initDefaultDates call updateDates, which writes into those
     * views.
     */
    final void initViews() {
        fillCarInfo();
        initRentViews();
        showRentInfo();
        bindSubmit();
        initDefaultDates();
    }

    private void bindSubmit() {
        findViewById(R.id.car_submit).setOnClickListener(this);
    }

    private void requestCarInfo(CarInfo car) {
        CarInfoRequest request = new CarInfoRequest(context);
        request.setCarInfo(car);
        request.start(new CarInfoRequestCallback(this,request));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled login or profile screen leaves the order
        // unsent until the submit button is pressed again.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1100) {
                if (data != null) {
                    applyStore((StoreInfo) data.getSerializableExtra("store_info"));
                }
            } else if (requestCode == 1000 || requestCode == 1200) {
                checkAndSubmit();
            }
        }
    }
    /**
     * Stores the picked store's id and name as the return store. An id of -1 is what
     * isOrderInfoComplete treats as no store.
     */
    private void applyStore(StoreInfo store) {
        this.carInfo.returnStoreId = store.id;
        carInfo.returnStoreName = store.name;
        if (carInfo.returnStoreName.length() > 8) {
            rStoreButton.setText(PriceTextFormatter.sizeSpan(0, carInfo.returnStoreName.length(),
                    getResources().getDimensionPixelSize(R.dimen.dd_dimen_36px),
                    carInfo.returnStoreName));
        } else {
            rStoreButton.setText(carInfo.returnStoreName);
        }
        Calendar calendar = Calendar.getInstance();
        if (selectedDate != null)
            calendar.setTime(selectedDate);
    }

    /**
     * The order counts as incomplete when either time is empty (TextUtils.isEmpty also treats null
     * as empty), when the return store name is empty, or when the return store id is -1.
     */
    private boolean isOrderInfoComplete() {
        if (TextUtils.isEmpty(carInfo.returnTime) || TextUtils.isEmpty(carInfo.pickupTime) ||
                TextUtils.isEmpty(carInfo.returnStoreName) || carInfo.returnStoreId == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Login is checked first, then completeness, then the user profile. Each missing step opens a
     * screen for a result, and onActivityResult calls back into this method, so the order is sent
     * only when all three conditions hold.
     */
    final private void checkAndSubmit() {
        if (!app.isLogin()) {
            startActivityForResult(new Intent(
                    context, ActivityLogin.class), 1200);
        } else if (isOrderInfoComplete()) {
            if (!app.hasUserInfo()) {
                startActivityForResult(new Intent(
                        context, ActivityAddMessage.class), 1000);
            } else {
                submitOrder();
            }
        } else {
            showToast(getString(R.string.long_lease_info_null_tip));
        }
    }

    /**
     * The request shows a progress dialog and sends the whole carInfo, including the times and
     * return store chosen on this screen.
     */
    private void submitOrder() {
        OrderDetailTask request = new OrderDetailTask(context);
        request.setCarInfo(carInfo);
        request.setShowDialog(true);
        request.request(new OrderDetailCallback(this,request));
    }

    @Override
    public void onClick(View v) {
        // The right button in the title bar uses the DIAL action with the tel URI, which opens the
        // dialer with the number filled in rather than placing the call.
        switch (v.getId()) {
            case R.id.base_title_right:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:4000000000"));
                startActivity(intent);
                break;
            // Both the return store button and its icon open the store list for the destination
            // city, flagged as free drive; the result comes back with request code 1100.
            case R.id.car_r_store:
            case R.id.return_car_store_img:
                CityInfo cityInfo=new CityInfo();
                cityInfo.id=carInfo.toCityId;
                cityInfo.name=carInfo.toCity;
                intent = new Intent(context, ActivityStoreList.class);
                intent.putExtra("city_info",cityInfo);
                intent.putExtra("free_drive",true);
                startActivityForResult(intent, 1100);
                break;
            case R.id.car_t_time:
            case R.id.car_t_date:
                showDatePicker();
                break;
            case R.id.car_submit:
                checkAndSubmit();
                break;
        }
    }

    /**
     * Turns the MM-dd E text from updateDates into MM-dd, then 周, then the last character of the
     * weekday name. substring(0, 6) keeps the month, the day and the space after them, so the
     * input must be at least six characters long.
     */
    public String formatWeekDate(String originalDate) {
        StringBuilder sb = new StringBuilder();
        sb.append(originalDate.substring(0, 6)).append("周").append(originalDate.substring(originalDate.length() - 1));
        return sb.toString();
    }
}
