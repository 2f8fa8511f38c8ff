/*
 * Collects a start time, pick-up and drop-off sites and an address note for a car booking, then
 * forwards them to ActivityOrderDayInformation. If the user is not logged in, it goes through
 * ActivityLogin first. The inherited bundle serves as both input (ServicePrice, carType, city
 * name) and output, being overwritten with the collected fields before each forward. Request codes
 * 10013, 10014 and 10015 route login and site-selection results back into onActivityResult. The
 * time picker accepts a start only if it is at least the service's minimum response time plus one
 * hour from now, and it fills a return time a fixed number of days later.
 */
package com.ixratia.ui.other_services.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.adapter.TimeLengthAdapter;
import com.ixratia.bean.ServicePrice;
import com.ixratia.bean.getAddressResult;
import com.ixratia.ui.ActivityLogin;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.util.ZucheTimeDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityCarDayInformation extends BaseUI implements View.OnClickListener {

    static final String TAG = "ActivityCarInformation";
    private LinearLayout givetime;
    private LinearLayout get_on_carlayout;
    private LinearLayout get_off_carlayout;
    private TextView givetimetext;
    private TextView next, get_on_car, get_off_car;
    private EditText supplement;
    /**
     * Read from the incoming bundle and forwarded unchanged; its min response time, a numeric
     * string of hours, sets the earliest start the picker accepts.
     */
    private com.ixratia.bean.ServicePrice servicePrice;
    /**
     * Pick-up and drop-off sites returned by ActivitySiteSelection; both stay null until chosen,
     * and checkCarInformation blocks the next step while either is null.
     */
    private com.ixratia.bean.getAddressResult goAddress_Result, getAddress_Result;

    private String carType;
    private String cityNameChinese;

    private LinearLayout time_length_layout;
    private Spinner time_length = null;
    private TimeLengthAdapter timeLengthAdapter;
    private List<String> time_list = null;
    /**
     * Handed to Utils.setDaysCount each time the picker is opened.
     */
    public static int maxFromDay = 30;
    public static int maxRentDay = 89;
    /**
     * Passed to the picker as c, so it changes only when a picked start time passes validation.
     */
    final Calendar cal = ZuCheApp.getCalendar();
    String datetime = "";
    private TextView backtimeview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.szzc_v1_otherservices_carinformation);
        init();
        initVariable();
        initContent();
    }

    protected void initVariable() {
        servicePrice = (ServicePrice) bundle.getSerializable("ServicePrice");
        carType = bundle.getString("carType");
        cityNameChinese = bundle.getString("cityNameChinese");

        givetime = (LinearLayout) findViewById(R.id.givetime);
        get_on_carlayout = (LinearLayout) findViewById(R.id.get_on_carlayout);
        get_off_carlayout = (LinearLayout) findViewById(R.id.get_off_carlayout);
        time_length_layout = (LinearLayout) findViewById(R.id.time_length_layout);
        // The duration spinner is shown only for carType "1"; for other types it is hidden, but
        // its selected position (0 unless changed) is still forwarded as "index".
        if (carType.equals("1")) {
            time_length_layout.setVisibility(View.VISIBLE);
        } else {
            time_length_layout.setVisibility(View.GONE);
        }

        givetimetext = (TextView) findViewById(R.id.givetimetext);
        backtimeview = (TextView) findViewById(R.id.backtimeview);
        next = (TextView) findViewById(R.id.next);
        get_on_car = (TextView) findViewById(R.id.get_on_car);
        get_off_car = (TextView) findViewById(R.id.get_off_car);
        supplement = (EditText) findViewById(R.id.supplement);
        time_length = (Spinner) findViewById(R.id.time_length);

    }

    protected void initContent() {
        givetime.setOnClickListener(this);
        next.setOnClickListener(this);
        supplement.setOnClickListener(this);
        get_on_carlayout.setOnClickListener(this);
        get_off_carlayout.setOnClickListener(this);

        // 使用ArrayAdapter适配器
        time_list = new ArrayList<String>();
        // Twelve entries, so "index" runs from 0 to 11, where position i means i+1 hours.
        time_list.add("1小时");
        time_list.add("2小时");
        time_list.add("3小时");
        time_list.add("4小时");
        time_list.add("5小时");
        time_list.add("6小时");
        time_list.add("7小时");
        time_list.add("8小时");
        time_list.add("9小时");
        time_list.add("10小时");
        time_list.add("11小时");
        time_list.add("12小时");
        timeLengthAdapter = new TimeLengthAdapter(this, android.R.layout.simple_spinner_item, time_list);
        // 设置下拉列表的风格
        timeLengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将adapter 添加到spinner中
        time_length.setAdapter(timeLengthAdapter);
        time_length.setPrompt("请选择");
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.next:
            // Validation comes first; only a complete form reaches the login check.
            if (checkCarInformation()) {
                if (Utils.isLogin()) {
                    in = new Intent(getContext(), ActivityOrderDayInformation.class);
                    // The incoming bundle itself is filled and reused, so any extras this screen
                    // received also travel on to the order screen.
                    bundle.putSerializable("ServicePrice", servicePrice);
                    bundle.putSerializable("goAddress_Result", goAddress_Result);
                    bundle.putSerializable("getAddress_Result", getAddress_Result);
                    bundle.putString("carType", carType);
                    bundle.putString("getTime", givetimetext.getText().toString());
                    bundle.putInt("index", time_length.getSelectedItemPosition());
                    bundle.putString("supplement", supplement.getText().toString());
                    bundle.putString("cityNameChinese", cityNameChinese);
                    in.putExtras(bundle);
                    startActivity(in);
                } else {
                    in = new Intent(getContext(), ActivityLogin.class);
                    Bundle b = new Bundle();
                    in.putExtras(b);
                    // The login result comes back as 10013, where the same forwarding is repeated
                    // on RESULT_OK, so the user does not have to press next again.
                    startActivityForResult(in, 10013);
                }
            }
            break;
        case R.id.givetime:
            Utils.givetimetext = null;
            Utils.setDaysCount(maxFromDay);
            // Opens the picker in time mode with min 2, so the return time shown is the accepted
            // start plus two days.
            this.setDateTimePickerIoslike(this.getContext(), givetimetext, backtimeview, true, this.cal, 2);
            break;
        case R.id.get_on_carlayout:
            in = new Intent(getContext(), ActivitySiteSelection.class);
            if (bundle!=null) {
                bundle.putString("cityNameChinese", cityNameChinese);
                // The label and cityType ("1" for pick-up, "2" for drop-off) tell the selection
                // screen which site is wanted; request codes 10014 and 10015 route each result to
                // its own field.
                bundle.putString("siteSelection", "上车地点");
                bundle.putString("cityNameSiteSelection", cityNameChinese);
                bundle.putString("cityType", "1");
            }
            in.putExtras(bundle);
            startActivityForResult(in, 10014);
            
            break;
        case R.id.get_off_carlayout:
            in = new Intent(getContext(), ActivitySiteSelection.class);
            if (bundle!=null) {
                bundle.putString("cityNameChinese", cityNameChinese);
                bundle.putString("siteSelection", "下车地点");
                bundle.putString("cityNameSiteSelection", cityNameChinese);
                bundle.putString("cityType", "2");
            }
            in.putExtras(bundle);
            startActivityForResult(in, 10015);
            break;

        default:
            break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult");
        switch (requestCode) {
        case 10013:
            if (resultCode == RESULT_OK) {
                in = new Intent(getContext(), ActivityOrderDayInformation.class);
                bundle.putSerializable("ServicePrice", servicePrice);
                bundle.putSerializable("goAddress_Result", goAddress_Result);
                bundle.putSerializable("getAddress_Result", getAddress_Result);
                bundle.putString("carType", carType);
                bundle.putString("getTime", givetimetext.getText().toString());
                bundle.putInt("index", time_length.getSelectedItemPosition());
                bundle.putString("supplement", supplement.getText().toString());
                bundle.putString("cityNameChinese", cityNameChinese);
                in.putExtras(bundle);
                startActivity(in);
            }
            break;
        case 10014:
            if (resultCode == RESULT_OK) {
                // Choosing a pick-up site also prefills the supplement field with that site's
                // address, while a drop-off choice sets only its name.
                goAddress_Result = ((getAddressResult) data.getExtras().getSerializable("getAddressResult"));
                get_on_car.setText(goAddress_Result.getName());
                supplement.setText(goAddress_Result.getAddress());
                Utils.textBlack(get_on_car);
            }
            break;
        case 10015:
            if (resultCode == RESULT_OK) {
                getAddress_Result = ((getAddressResult) data.getExtras().getSerializable("getAddressResult"));
                get_off_car.setText(getAddress_Result.getName());
                Utils.textBlack(get_off_car);
            }
            break;
        default:
            break;

        }
    }

    /**
     * 检测城车信息
     */
    private boolean checkCarInformation() {

        // Checks run in order (time, pick-up, drop-off); the first failure shows a toast, focuses
        // that field and returns false.
        if (!Utils.isDateFormat(givetimetext.getText().toString())) {
            ToastUtil.shortToast(this, "请选择用车时间", null);
            givetimetext.requestFocus();
            return false;

        } else if (goAddress_Result == null) {
            ToastUtil.shortToast(this, "请选择上车地点", null);
            get_on_car.requestFocus();
            return false;
        } else if (getAddress_Result == null) {
            ToastUtil.shortToast(this, "请选择下车地点", null);
            get_off_car.requestFocus();
            return false;
        }
        return true;
    }

    // 启动时间组件动画
    public void setDateTimePickerIoslike(Context context, final TextView tv, final TextView tv2, final boolean isSetTime, final Calendar c,
            final int min) {
        // Captured when the dialog opens and used as the lower bound only in date-only mode.
        final Calendar origCal = ZuCheApp.getCalendar();
        ZucheTimeDialog.OnZucheTimeSetListener listener = new ZucheTimeDialog.OnZucheTimeSetListener() {

            public void OnZucheTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int mins) {
                Calendar c2 = ZuCheApp.getCalendar();
                c2.set(Calendar.YEAR, year);
                c2.set(Calendar.MONTH, monthOfYear);
                c2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                c2.set(Calendar.HOUR_OF_DAY, hour);
                c2.set(Calendar.MINUTE, mins);
                if (isSetTime) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Calendar now = ZuCheApp.getCalendar();
                    // Seconds from now to the picked moment; negative when the pick is in the
                    // past.
                    long minus = (c2.getTime().getTime() - now.getTime().getTime()) / 1000;
                    // Required lead time in seconds; a min response time of "2" gives (2+1)*3600 =
                    // 10800, so the start must be at least three hours away.
                    int min_time = (Integer.parseInt(servicePrice.getMin_response_time()) + 1) * 60 * 60;
                    // The fixed-width pattern makes text order match time order, so the string
                    // test rejects earlier minutes, and the lead-time test must pass as well.
                    if (df.format(c2.getTime()).compareTo(df.format(now.getTime())) >= 0 && minus >= min_time) {

                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, mins);
                        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        datetime = df1.format(c.getTime());
                        tv.setText(datetime);
                        Utils.textBlack(tv);

                        // The return time is the picked start plus min days; with min 2, 10:00 on
                        // one day becomes 10:00 two days later.
                        c2.add(Calendar.DAY_OF_MONTH, min);
                        datetime = df1.format(c2.getTime());
                        tv2.setText(datetime);
                        Utils.textBlack(tv2);
                        // Saves the dialog's selected hour and day positions into Utils.
                        Utils.setHourIndexFrom(ZucheTimeDialog.timeHourIndex);// 保存下标
                        Utils.setDayIndexFrom(ZucheTimeDialog.timeDayIndex);

                    } else {
                        Utils.println(df.format(c2.getTime()) + ":" + df.format(now.getTime()));
                        // A duration of 1 equals Toast.LENGTH_LONG; the message gives the same min
                        // response time plus one hours that the check uses.
                        Toast.makeText(getContext(),
                                "请在用车前" + (Integer.parseInt(servicePrice.getMin_response_time()) + 1) + "个小时完成订车", 1).show();
                    }
                } else {
                    // In date-only mode, any day not before origCal's day is accepted, and only
                    // year, month and day are copied into c.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

                    if (df.format(c2.getTime()).compareTo(df.format(origCal.getTime())) >= 0) {
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        datetime = df.format(c.getTime());
                        tv.setText(datetime);
                        Utils.textBlack(tv);
                    } else {
                        Toast.makeText(getContext(), "已过期", 1).show();
                    }
                }
            }
        };

        // If the window cannot be built, a tip dialog is shown instead and no picker opens.
        TimeRange tr;
        try {
            tr = new TimeRange();
        } catch (Exception e) {
            Utils.showTipDialog(this.getContext(), "提示", "时间错误，请重试！");
            return;
        }

        // The dialog's selectable hours are bounded by the TimeRange window.
        ZucheTimeDialog zucheTimeDialog = new ZucheTimeDialog(context, listener, tr.fromTimeHour, tr.fromTimeMins, tr.toTimeHour, tr.toTimeMins,
                true, 1);
        zucheTimeDialog.show();
    }

    /**
     * Parses a fixed "00:00" to "24:00" window into hour and minute bounds, throwing on a
     * malformed, out-of-range or reversed window.
     */
    private class TimeRange {
        public int fromTimeHour;
        public int fromTimeMins;
        public int toTimeHour;
        public int toTimeMins;

        public TimeRange() throws Exception {
            String fromTime = "00:00";
            String toTime = "24:00";

            String[] fromTimeArray = fromTime.split(":");
            String[] toTimeArray = toTime.split(":");
            if (fromTimeArray.length != 2 || toTimeArray.length != 2) {
                throw new Exception("wrong time");
            }

            fromTimeHour = Integer.parseInt(fromTimeArray[0]);
            fromTimeMins = Integer.parseInt(fromTimeArray[1]);
            toTimeHour = Integer.parseInt(toTimeArray[0]);
            toTimeMins = Integer.parseInt(toTimeArray[1]);
            // 验证时间合法性
            if (fromTimeHour < 0 || fromTimeHour > 24 || toTimeHour < 0 || toTimeHour > 24 || fromTimeMins < 0 || fromTimeMins >= 60
                    || toTimeMins < 0 || toTimeMins >= 60 || (fromTimeHour * 60 + fromTimeMins) > (toTimeHour * 60 + toTimeMins))
                throw new Exception("wrong time");
            // An end of 24:00 is mapped to 23:30, which becomes the last selectable slot passed to
            // the dialog.
            if (toTimeHour == 24) {
                toTimeHour = 23;
                toTimeMins = 30;
            }
        }
    }

}
