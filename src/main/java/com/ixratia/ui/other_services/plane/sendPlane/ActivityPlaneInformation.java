/*
 * Collects the details for a car pickup linked to an airport: a pickup time, a pickup address, an
 * optional hour count and an airport, then passes them on to the order screen. On start it
 * requests the city's airports over the network. The response callback parses the reply into
 * getAirportByCityData and posts Handler messages, and the Handler then rebuilds the airport
 * Spinner on the main thread. The pickup address comes back from a site selection screen through
 * onActivityResult. The pickup time is set through a time dialog whose listener writes to the
 * shared cal field. The Next button checks the time and address, then either opens the order
 * screen or sends the user to log in first. After a successful login, onActivityResult builds the
 * same bundle and opens the order screen.
 */
package com.ixratia.ui.other_services.plane.sendPlane;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.adapter.TimeLengthAdapter;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.ServicePrice;
import com.ixratia.bean.getAddressResult;
import com.ixratia.bean.getAirportByCity;
import com.ixratia.bean.getAirportByCityResult;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.ActivityLogin;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.other_services.car.ActivitySiteSelection;
import com.ixratia.ui.other_services.plane.AirportAdapter;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.util.ZucheTimeDialog;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityPlaneInformation extends BaseUI implements View.OnClickListener {
    static final String TAG = "ActivityPlaneInformation";
    // 天数限制
    public static int maxFromDay = 30;
    public static int maxRentDay = 89;
    private TextView next;// 下一步
    private LinearLayout get_on_carlayout, get_off_carlayout, time_length_layout;
    private TextView get_on_car;
    private TextView get_off_car;
    private EditText supplement;
    private LinearLayout givetime;
    private TextView backtimeview;
    private TextView givetimetext;
    private String cityName; // 城市简拼
    private String cityNameChinese; // 城市中文名
    private String carType;
    /**
     * Read from the incoming bundle; its min_response_time sets the shortest allowed lead time in
     * the time dialog.
     */
    private ServicePrice servicePrice = null; // 车型信息
    private Spinner time_length = null;
    private List<String> time_list = null;
    private TimeLengthAdapter timeLengthAdapter;
    private getAddressResult goAddress_Result;
    private getAddressResult getAddress_Result;
    private Spinner airport;
    private AirportAdapter airportAdapter;
    /**
     * Cleared and refilled on each successful reply. Its order matches airport_list, so the
     * Spinner's position indexes both lists.
     */
    private ArrayList<getAirportByCityResult> getAirportByCityData;// 机场数据
    private ArrayList<String> airport_list = null;
    private LoadingDialog mLoading;
    private boolean isOutTime;// 记录请求是否超时
    /**
     * Set to true by launchProgress and to false as soon as interpret runs. It is still true on
     * dismiss only when no response arrived.
     */
    private boolean isOutTime1;

    private static final int AIRPORT_DONE = 3;
    private static final int AIRPORT_FAILED = 4;
    private static final int AIRPORT_DIALOG_SHOW = 5;
    private static final int AIRPORT_DIALOG_DISMISS = 6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initVariable must run before initContent. initContent attaches listeners to the views
        // that initVariable looks up, and its airport request uses the cityName that initVariable
        // reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.szzc_v1_otherservices_planeinformation);

        init();
        initVariable();
        initContent();
    }

    protected void initVariable() {
        cityName = bundle.getString("cityName");
        servicePrice = (ServicePrice) bundle.getSerializable("ServicePrice");
        carType = bundle.getString("carType");
        cityNameChinese = bundle.getString("cityNameChinese");
        givetime = (LinearLayout) findViewById(R.id.givetime);
        get_on_carlayout = (LinearLayout) findViewById(R.id.get_on_carlayout);
        get_off_carlayout = (LinearLayout) findViewById(R.id.get_off_carlayout);
        time_length_layout = (LinearLayout) findViewById(R.id.time_length_layout);
        // Only carType "1" shows the hour count row; any other value hides it.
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
        airport = (Spinner) findViewById(R.id.airport);
        // Created empty here so that the click handler's size check and the Handler's emptiness
        // check work before any reply arrives.
        getAirportByCityData = new ArrayList<getAirportByCityResult>();
        mLoading = new LoadingDialog(ActivityPlaneInformation.this);
    }

    protected void initContent() {
        givetime.setOnClickListener(this);
        next.setOnClickListener(this);
        supplement.setOnClickListener(this);
        get_on_carlayout.setOnClickListener(this);
        get_off_carlayout.setOnClickListener(this);
        // 编写List，方便Spinner控件动态绑定
        time_list = new ArrayList<String>();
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
        // 将list绑定到Spinner控件布局
        timeLengthAdapter = new TimeLengthAdapter(ActivityPlaneInformation.this,
                android.R.layout.simple_spinner_item, time_list);
        // 设置Spinner展开框布局样式
        timeLengthAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将adapter绑定到控件中
        time_length.setAdapter(timeLengthAdapter);
        time_length.setPrompt("请选择");

        // Starts the airport fetch as soon as the screen is built; the reply fills the airport
        // Spinner later through the Handler.
        getAirportByCity();

    }

    private void getAirportByCity() {
        getAirportByCity getAirportBy_City = new getAirportByCity();
        getAirportBy_City.setCityShortName(cityName);
        NetworkManager.getInstance(getContext()).asyncPostRequest("http://sdk.rental.example/CARSDK/services/service1",
                XMLParser.getRequestXMLData(getAirportBy_City),
                new getAirport_ByCity());
    }

    /**
     * Builds a fresh list of airport names in the same order as getAirportByCityData and binds a
     * new adapter to it. With no data the Spinner is bound to an empty list, so nothing can be
     * chosen.
     */
    private void spinner() {

        airport_list = new ArrayList<String>();
        if (getAirportByCityData != null && getAirportByCityData.size() > 0) {
            for (int i = 0; i < getAirportByCityData.size(); i++) {
                airport_list.add(getAirportByCityData.get(i).getName());
            }
        }

        // 将list绑定到Spinner控件布局
        airportAdapter = new AirportAdapter(ActivityPlaneInformation.this,
                android.R.layout.simple_spinner_item, airport_list);
        // 设置Spinner展开框布局样式
        airportAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将adapter绑定到控件中
        airport.setAdapter(airportAdapter);
        airport.setPrompt("请选择");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:// 下一步
                // The checks run first, so an incomplete form shows a toast and leaves the screen.
                // Login status is tested only after the form passes.
                if (checkCarInformation()) {
                    if (Utils.isLogin()) {
                        in = new Intent(getContext(),
                                ActivityPlaneSendOrderInformation.class);
                        bundle.putSerializable("ServicePrice", servicePrice);
                        bundle.putSerializable("goAddress_Result", goAddress_Result);
                        bundle.putString("carType", carType);
                        bundle.putString("getTime", givetimetext.getText().toString());
                        bundle.putStringArrayList("airport_list", airport_list);
                        // Passes the selected position rather than the airport itself; the
                        // receiver can look it up in airport_list or getAirportByCityData because
                        // both share this order. With an empty Spinner the position is
                        // AdapterView.INVALID_POSITION (-1).
                        bundle.putInt("index", airport.getSelectedItemPosition());
                        bundle.putSerializable("getAirportByCityData", getAirportByCityData);
                        bundle.putString("supplement", supplement.getText().toString());
                        bundle.putString("cityNameChinese", cityNameChinese);
                        in.putExtras(bundle);
                        startActivity(in);
                    } else {
                        in = new Intent(getContext(), ActivityLogin.class);
                        // Login is started with request code 10013. A RESULT_OK reply lands in
                        // onActivityResult, which builds this same bundle and continues to the
                        // order screen, so the keys here and there must stay in step.
                        Bundle b = new Bundle();
                        in.putExtras(b);
                        startActivityForResult(in, 10013);
                    }
                }
                break;
            case R.id.givetime:// 取车时间
                Utils.givetimetext = null;
                Utils.setDaysCount(maxFromDay);// 设置可以预订30天的车辆
                // Passes the shared cal so that an accepted pick is kept in it. The final 2 makes
                // the listener set backtimeview to two days after the chosen time.
                setDateTimePickerIoslike(getContext(), givetimetext, backtimeview,
                        true, cal, 2);
                break;
            case R.id.get_on_carlayout:// 上车地点
                in = new Intent(getContext(), ActivitySiteSelection.class);
                // These keys are added to the same bundle this screen was started with, so they
                // also remain in it for later launches from this screen.
                if (bundle != null) {
                    // ActivitySiteSelection需要的bundle
                    bundle.putString("cityNameChinese", cityNameChinese);
                    bundle.putString("siteSelection", "上车地点");
                    bundle.putString("cityNameSiteSelection", cityNameChinese);
                    bundle.putString("cityType", "1");
                }
                in.putExtras(bundle);
                startActivityForResult(in, 10014);
                break;
            case R.id.get_off_carlayout:// 下车地点
                // Tapping this row only retries the airport request, and only when no airports are
                // held; otherwise it does nothing.
                if (getAirportByCityData.size() == 0) {
                    getAirportByCity();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG,"onActivityResult");
        switch (requestCode) {
            case 10013:
                if (resultCode == RESULT_OK) {
                    in = new Intent(getContext(),
                            ActivityPlaneSendOrderInformation.class);
                    // Mirrors the bundle built for the Next button, plus getAddress_Result. Keep
                    // both in step when adding or renaming keys.
                    bundle.putSerializable("ServicePrice", servicePrice);
                    bundle.putSerializable("goAddress_Result", goAddress_Result);
                    bundle.putSerializable("getAddress_Result", getAddress_Result);
                    bundle.putString("carType", carType);
                    bundle.putString("getTime", givetimetext.getText().toString());
                    bundle.putStringArrayList("airport_list", airport_list);
                    bundle.putInt("index", airport.getSelectedItemPosition());
                    bundle.putSerializable("getAirportByCityData", getAirportByCityData);
                    bundle.putString("supplement", supplement.getText().toString());
                    bundle.putString("cityNameChinese", cityNameChinese);
                    in.putExtras(bundle);
                    startActivity(in);
                }
                break;
            case 10014:
                if (resultCode == RESULT_OK) {
                    // Site selection returns its choice under "getAddressResult". The name goes to
                    // the pickup label and the full address prefills the supplement field, which
                    // the user can still edit.
                    Bundle returnAddressBundle = data.getExtras();
                    goAddress_Result = (getAddressResult) returnAddressBundle
                            .getSerializable("getAddressResult");

                    get_on_car.setText(goAddress_Result.getName());
                    supplement.setText(goAddress_Result.getAddress());
                    Utils.textBlack(get_on_car);
                }
                break;

        }
    }

    /**
     * The checks run in order and stop at the first gap, so a missing time is reported before a
     * missing address. It returns true only when Utils.isDateFormat accepts the time label and an
     * address has been chosen.
     */
    private boolean checkCarInformation() {
        boolean result = false;

        if (!Utils.isDateFormat(givetimetext.getText()
                .toString())) {
            ToastUtil.shortToast(this, "请选择用车时间", null);
            givetimetext.requestFocus();

        }
        else if (goAddress_Result == null) {
            ToastUtil.shortToast(this, "请选择上车地点", null);
            this.get_on_car.requestFocus();
        }
        else
            result = true;

        return result;

    }

    /**
     * Response callback for the airport request. launchProgress sets isOutTime1 before the request
     * and interpret clears it on any response. If cancelProgress runs while it is still true, the
     * "加载失败" toast is shown. Any exception during parsing shows the "加载失败" toast and rebuilds
     * the spinner from the data held.
     */
    private class getAirport_ByCity implements XMLInterpret {
        public void interpret(String xml) {
            // Cleared before parsing so that the later dismiss message does not show a second
            // "加载失败" toast on top of any failure toast sent here.
            isOutTime1 = false;
            try {
                String json = XMLParser.getResponseJSON(xml, "getAirportByCityResult");
                LogUtil.i(TAG, "json : " + json);

                String code = null;
                boolean isResult = false;
                ResponseResult result = null;
                // An empty or null body sends no message at all: no list rebuild and no failure
                // toast. Only the dismiss from cancelProgress follows.
                if (json != null && !"".equals(json)) {
                    JSONObject obj = new JSONObject(json);
                    String stateValues = obj.getJSONObject("stateValues").toString();
                    LogUtil.i(TAG, "stateValues : " + stateValues);
                    Gson gson = new Gson();
                    result = gson.fromJson(stateValues, ResponseResult.class);
                    code = result.getCode();

                    LogUtil.i(TAG, "code : " + code);
                    if (result != null
                            && "ACK".equals(code)) {
                        LogUtil.i(TAG,"isResult = true");
                        isResult = true;
                        // The old list is cleared only on an ACK reply, so a failed reply keeps
                        // the airports already held.
                        getAirportByCityData.clear();
                        // The server may return an empty value or the literal string "null" for
                        // airPortList. Either case leaves the list empty. If the key is absent,
                        // getString throws and the catch below reports a failure.
                        if(!TextUtils.isEmpty(obj.getString("airPortList")) && !obj.getString("airPortList").equals("null")){
                        JSONArray data = obj.getJSONArray("airPortList");
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject item = data.optJSONObject(i);
                            LogUtil.i(TAG,"item :" + item);
                            Gson gson1 = new Gson();
                            getAirportByCityResult getAirportByCity_Result = gson1.fromJson(item.toString(),
                                    getAirportByCityResult.class);
                            getAirportByCityData.add(getAirportByCity_Result);
                        }

                        for (int i = 0; i < getAirportByCityData.size(); i++) {
                            System.out.println(i + "----"
                                    + getAirportByCityData.get(i).getName());
                        }
                        }
                    }
                }

                // ACK always leads to a rebuild, even when airPortList is empty; the Handler then
                // shows the "no airports" alert. A non-ACK reply shows the server's description,
                // or "加载失败！" when there is none.
                if (isResult) {
                    mHandler.sendEmptyMessage(AIRPORT_DONE);
                } else if (result != null) {
                    Message msg = new Message();
                    msg.obj = result.getDescription() != null
                            ? result.getDescription() : "加载失败！";
                    msg.what = AIRPORT_FAILED;
                    mHandler.sendMessage(msg);
                }

            } catch (Exception e) {
                Message msg = new Message();
                msg.obj = "加载失败！";
                msg.what = AIRPORT_FAILED;
                mHandler.sendMessage(msg);
                // Sent after the failure toast so that the Spinner is still rebuilt from whatever
                // is held. If the list is empty, the "no airports" alert also appears.
                mHandler.sendEmptyMessage(AIRPORT_DONE);
            }
        }

        public void launchProgress() {
            isOutTime1 = true;
            mHandler.sendEmptyMessage(AIRPORT_DIALOG_SHOW);
        }

        public void cancelProgress() {
            mHandler.sendEmptyMessage(AIRPORT_DIALOG_DISMISS);
        }
    }

    /**
     * The callbacks only post messages here rather than touching views, so all dialog, toast and
     * Spinner work runs in handleMessage on the looper of the thread that created this Handler.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Constants.DIALOG_SHOW:
                    mLoading.show();
                    break;
                case Constants.DIALOG_DISMISS:
                    if (mLoading.isShowing()) {
                        mLoading.dismiss();
                    }
                    if (isOutTime) {
                        ToastUtil.shortToast(getContext(), "加载失败！", null);
                    }

                    break;
                case AIRPORT_DONE:
                    // An empty result shows an alert but still falls through to spinner(), so the
                    // Spinner is reset to an empty list.
                    if (getAirportByCityData == null
                            || getAirportByCityData.size() == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPlaneInformation.this);
                        builder.setMessage("未获取到该城市机场信息！");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                    }
                                });
                        builder.create().show();
                    }
                    spinner();
                    break;
                case AIRPORT_FAILED:
                    ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
                    break;
                case AIRPORT_DIALOG_SHOW:
                    mLoading.show();
                    break;
                case AIRPORT_DIALOG_DISMISS:
                    if (mLoading.isShowing()) {
                        mLoading.dismiss();
                    }
                    // Fires only when no response reached interpret between launchProgress and
                    // this dismiss, for example on a timeout.
                    if (isOutTime1) {
                        ToastUtil.shortToast(getContext(), "加载失败！", null);
                    }

                    break;
            }
        }
    };
    /**
     * Holds the chosen pickup time. The dialog listener writes to it in place only when a pick
     * passes its checks, so it always keeps the last accepted value.
     */
    final Calendar cal = ZuCheApp.getCalendar();


    String datetime = "";

    /**
     * Opens the time dialog and validates the pick in its listener. tv receives the accepted
     * value. When isSetTime is true, tv2 receives that value plus min days and the lead time is
     * enforced; otherwise only the date is checked. c is changed only on success.
     */
    public void setDateTimePickerIoslike(Context context,
                                         final TextView tv, final TextView tv2, final boolean isSetTime,
                                         final Calendar c, final int min) {
        // Captured when the dialog opens and used only by the date-only check. A dialog left open
        // past midnight therefore still accepts the earlier day.
        final Calendar origCal = ZuCheApp.getCalendar();
        ZucheTimeDialog.OnZucheTimeSetListener listener = new ZucheTimeDialog.OnZucheTimeSetListener() {

            @Override
            public void OnZucheTimeSet(int year, int month, int day, int hour,
                                       int mins) {
                final Calendar c1 = ZuCheApp.getCalendar();
                c1.set(Calendar.YEAR, year);
                c1.set(Calendar.MONTH, month);
                c1.set(Calendar.DAY_OF_MONTH, day);
                c1.set(Calendar.HOUR_OF_DAY, hour);
                c1.set(Calendar.MINUTE, mins);
                if (isSetTime) {

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Calendar now = ZuCheApp.getCalendar();
                    // Seconds from now to the pick. It is negative for a past time, which also
                    // fails the check below.
                    long minus = (c1.getTime().getTime() - now.getTime().getTime()) / 1000;
                    // Lead time in seconds is one hour more than min_response_time. For example,
                    // "2" gives (2 + 1) * 3600 = 10800, so a pick less than three hours away is
                    // refused. A non-numeric value makes parseInt throw.
                    int min_time = (Integer.parseInt(servicePrice.getMin_response_time()) + 1) * 3600;
                    // Both parts must hold. The fixed-width "yyyy-MM-dd HH:mm" strings compare in
                    // time order, so the string test checks the pick is not before the current
                    // minute, and minus checks the lead time.
                    if (df.format(c1.getTime()).compareTo(df.format(now.getTime())) >= 0 && minus >= min_time) {
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DAY_OF_MONTH, day);
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, mins);
                        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        datetime = df1.format(c.getTime());
                        tv.setText(datetime);
                        Utils.textBlack(tv);
                        // c1 is a separate calendar from c, so advancing it by min days moves only
                        // the second label. For example, a pick at 10:00 with min 2 shows the same
                        // time two days later.
                        c1.add(Calendar.DATE, min);
                        datetime = df1.format(c1.getTime());
                        tv2.setText(datetime);

                        // Saves the dialog's hour and day indexes through Utils only after a pick
                        // is accepted.
                        Utils.setHourIndexFrom(ZucheTimeDialog.timeHourIndex);
                        Utils.setDayIndexFrom(ZucheTimeDialog.timeDayIndex);
                    } else {
                        Utils.println(df.format(c1.getTime()) + ":" + df.format(now.getTime()));
                        int hour_ = Integer.parseInt(servicePrice.getMin_response_time()) + 1;
                        Toast.makeText(getContext(), "请在用车前" + hour_ + "个小时完成订车", Toast.LENGTH_LONG).show();
                    }
                } else {

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    // Compares only the yyyy-MM-dd strings, so any time on the day the dialog
                    // opened is still accepted. Hours and minutes of c are left as they were.
                    if (df.format(c1.getTime()).compareTo(df.format(origCal.getTime())) >= 0) {
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DAY_OF_MONTH, day);
                        datetime = df.format(c.getTime());
                        tv.setText(datetime);
                        Utils.textBlack(tv);
                    } else {
                        Toast.makeText(getContext(), "已过期", Toast.LENGTH_LONG).show();
                    }
                }

            }
        };
        TimeRange tr;
        try {
            tr = new TimeRange();
        } catch (Exception e) {
            Utils.showTipDialog(getContext(), "提示", "时间错误，请重试！");
            return;
        }
        // Passes the window built by TimeRange, 0:00 to 23:30, as the dialog's earliest and latest
        // selectable times.
        ZucheTimeDialog zucheTimeDialog = new ZucheTimeDialog(context,
                listener, tr.fromTimeHour, tr.fromTimeMins,
                tr.toTimeHour, tr.toTimeMins, true,
                1);
        zucheTimeDialog.show();
    }

    /**
     * Builds the hour and minute bounds for the time dialog from fixed "HH:mm" strings, validates
     * them and throws on a malformed or reversed range.
     */
    private class TimeRange {
        public int fromTimeHour;
        public int fromTimeMins;
        public int toTimeHour;
        public int toTimeMins;

        public TimeRange() throws Exception {
            String fromTime = "00:00";
            String toTime = "24:00";
            System.out.println(fromTime + "======" + toTime);
            String[] fromTimeArray = fromTime.split(":");
            String[] toTimeArray = toTime.split(":");
            // Each string must split into exactly two parts. A non-numeric part makes parseInt
            // throw, which setDateTimePickerIoslike turns into a tip dialog.
            if (fromTimeArray.length == 2 && toTimeArray.length == 2) {
                fromTimeHour = Integer.parseInt(fromTimeArray[0]);
                fromTimeMins = Integer.parseInt(fromTimeArray[1]);
                toTimeHour = Integer.parseInt(toTimeArray[0]);
                toTimeMins = Integer.parseInt(toTimeArray[1]);
            } else {
                throw new Exception("wrong time");
            }
            // check if the time is correct
            if (fromTimeHour < 0 || fromTimeHour > 24 || toTimeHour < 0
                    || toTimeHour > 24 || fromTimeMins < 0 || fromTimeMins >= 60
                    || toTimeMins < 0 || toTimeMins >= 60
                    || fromTimeHour * 60 + fromTimeMins > toTimeHour * 60
                    + toTimeMins) {
                throw new Exception("wrong time");
            }
            // An end of 24:00 is stored as 23:30, so the latest time offered is 23:30 rather than
            // an hour 24.
            if (toTimeHour == 24) {
                toTimeHour = 23;
                toTimeMins = 30;
            }
        }
    }

}
