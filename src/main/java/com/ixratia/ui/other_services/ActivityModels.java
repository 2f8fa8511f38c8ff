/*
 * Shows up to five car models with their prices for one city and car type, and returns the one the
 * user taps to the activity that started it. On creation it reads carType and cityName from the
 * inherited bundle, finds its row views and posts a price query, passing itself as the
 * XMLInterpret callback. interpret parses the reply into ServicePriceData and posts to mHandler,
 * which fills the rows through layout() or shows a toast. launchProgress and cancelProgress show
 * and hide a loading dialog through the same handler. The isOutTime flag is set when progress
 * starts and cleared when a reply is parsed, so the dismissal can tell whether any reply arrived.
 */
package com.ixratia.ui.other_services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.City;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.ServicePrice;
import com.ixratia.bean.getServicePriceVO;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityModels extends BaseUI implements View.OnClickListener, XMLInterpret {
	static final String TAG = "ActivityCityCar";
	private Context mContext;
	private LinearLayout carlayout1;
	private LinearLayout carlayout2;
	private LinearLayout carlayout3;
	private LinearLayout carlayout4;
	private LinearLayout carlayout5;
	private TextView models1;
	private TextView models2;
	private TextView models3;
	private TextView models4;
	private TextView models5;
	private TextView fee1;
	private TextView fee2;
	private TextView fee3;
	private TextView fee4;
	private TextView fee5;
	private TextView fee_per1;
	private TextView fee_per2;
	private TextView fee_per3;
	private TextView fee_per4;
	private TextView fee_per5;
	private TextView brand1;
	private TextView brand2;
	private TextView brand3;
	private TextView brand4;
	private TextView brand5;
	private TextView cityname;
	private City city = null;
	private String cityName;
	private String carType;
	/**
	 * Entries from the latest ACK reply, in server order. Index i feeds row i+1 in both layout()
	 * and onClick, so the two must stay in step if rows are added or reordered.
	 */
	private ArrayList<ServicePrice> ServicePriceData;
	/**
	 * The entry for the tapped row, set just before it is put into the result bundle.
	 */
	private ServicePrice servicePrice;
	/**
	 * True from launchProgress until interpret begins parsing. If it is still true when the
	 * dismiss message is handled, no reply was parsed and a failure toast is shown.
	 */
	private boolean isOutTime;
	
    private LoadingDialog mLoading;

    /**
     * Message code telling the handler that the list is filled and the rows can be drawn. Failure
     * messages are sent with the default what of 0 instead.
     */
    private static final int SERVICE_PRICE_DONE = 1;

    /**
     * Order matters: initVariable finds views, so it must follow setContentView. initContent
     * attaches listeners to the layouts that initVariable found, so it comes last.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.szzc_v1_otherservices_models);
        init();
        initVariable();
        initContent();
    }

    /**
     * Reads the two extras that shape the query, binds the five rows' views, then creates the list
     * and the dialog that the network callbacks will use.
     */
    protected void initVariable() {
        mContext = this;
        carType = bundle.getString("carType");
        cityName = bundle.getString("cityName");
        carlayout1 = (LinearLayout) findViewById(R.id.carlayout1);
        carlayout2 = (LinearLayout) findViewById(R.id.carlayout2);
        carlayout3 = (LinearLayout) findViewById(R.id.carlayout3);
        carlayout4 = (LinearLayout) findViewById(R.id.carlayout4);
        carlayout5 = (LinearLayout) findViewById(R.id.carlayout5);
        models1 = (TextView) findViewById(R.id.models1);
        models2 = (TextView) findViewById(R.id.models2);
        models3 = (TextView) findViewById(R.id.models3);
        models4 = (TextView) findViewById(R.id.models4);
        models5 = (TextView) findViewById(R.id.models5);
        fee1 = (TextView) findViewById(R.id.fee1);
        fee2 = (TextView) findViewById(R.id.fee2);
        fee3 = (TextView) findViewById(R.id.fee3);
        fee4 = (TextView) findViewById(R.id.fee4);
        fee5 = (TextView) findViewById(R.id.fee5);
        fee_per1 = (TextView) findViewById(R.id.fee_per1);
        fee_per2 = (TextView) findViewById(R.id.fee_per2);
        fee_per3 = (TextView) findViewById(R.id.fee_per3);
        fee_per4 = (TextView) findViewById(R.id.fee_per4);
        fee_per5 = (TextView) findViewById(R.id.fee_per5);
        brand1 = (TextView) findViewById(R.id.brand1);
        brand2 = (TextView) findViewById(R.id.brand2);
        brand3 = (TextView) findViewById(R.id.brand3);
        brand4 = (TextView) findViewById(R.id.brand4);
        brand5 = (TextView) findViewById(R.id.brand5);
        cityname = (TextView) findViewById(R.id.cityname);
        ServicePriceData = new ArrayList<ServicePrice>();
        mLoading = new LoadingDialog(this);

        // Started last so that ServicePriceData and mLoading already exist when interpret or the
        // progress callbacks reach them.
        getServicePriceVO(cityName);
    }

    /**
     * All five rows share this activity as their listener, and onClick tells them apart by view
     * id.
     */
    protected void initContent() {
        carlayout1.setOnClickListener(this);
        carlayout2.setOnClickListener(this);
        carlayout3.setOnClickListener(this);
        carlayout4.setOnClickListener(this);
        carlayout5.setOnClickListener(this);
    }

    /**
     * Each row maps to the list entry at its position minus one, is packed into an intent as the
     * Serializable extra ServicePrice and returned with RESULT_OK, and the screen then finishes.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.carlayout1:
                // Row 1 starts a fresh bundle that holds only the price entry and no carType.
                servicePrice = ServicePriceData.get(0);
                in = new Intent();
                bundle = new Bundle();
                bundle.putSerializable("ServicePrice", servicePrice);
                in.putExtras(bundle);
                // The result intent is set before finish so it is delivered to the activity that
                // started this one for a result.
                setResult(Activity.RESULT_OK, in);
                finish();
                break;
            case R.id.carlayout2:
                in = new Intent();
                // Rows 2 to 5 reuse the bundle that initVariable read from, so their result
                // carries that bundle's existing extras plus ServicePrice and carType.
                servicePrice = ServicePriceData.get(1);
                bundle.putSerializable("ServicePrice", servicePrice);
                bundle.putString("carType", carType);
                in.putExtras(bundle);
                setResult(Activity.RESULT_OK, in);
                finish();
                break;
            case R.id.carlayout3:
                in = new Intent();
                servicePrice = ServicePriceData.get(2);
                bundle.putSerializable("ServicePrice", servicePrice);
                bundle.putString("carType", carType);
                in.putExtras(bundle);
                setResult(Activity.RESULT_OK, in);
                finish();
                break;
            case R.id.carlayout4:
                in = new Intent();
                servicePrice = ServicePriceData.get(3);
                bundle.putSerializable("ServicePrice", servicePrice);
                bundle.putString("carType", carType);
                in.putExtras(bundle);
                setResult(Activity.RESULT_OK, in);
                finish();
                break;
            case R.id.carlayout5:
                in = new Intent();
                servicePrice = ServicePriceData.get(4);
                bundle.putSerializable("ServicePrice", servicePrice);
                bundle.putString("carType", carType);
                in.putExtras(bundle);
                setResult(Activity.RESULT_OK, in);
                finish();
                break;
        }
    }

    /**
     * Only logs the call; no returned result is acted on here.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult");
    }

    // 11 shows the loading dialog, 22 hides it and reports a failed load
    private Handler mHandler = new Handler() {
        // A Handler built with no arguments binds to the looper of the thread that created it, the
        // activity's thread, so every view and dialog change below runs there, whichever thread
        // posted the message.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SERVICE_PRICE_DONE:
                    layout();
                    break;
                // Messages built with new Message() keep what at 0. interpret uses them for the
                // server's description or a fixed failure text. A null obj, such as a rejected
                // reply with no description, shows nothing.
                case 0:
                    if (msg.obj != null) {
                        ToastUtil.shortToast(mContext, msg.obj.toString(), null);
                    }
                    break;
                case Constants.DIALOG_SHOW:
                    mLoading.show();
                    break;
                case Constants.DIALOG_DISMISS:
                    // The guard makes a dismiss without an earlier show leave the dialog alone.
                    if (mLoading.isShowing()) {
                        mLoading.dismiss();
                    }
                    // launchProgress sets the flag and interpret clears it at its start. If no
                    // parse has begun by the time this message is handled, the flag is still true
                    // and the failure toast appears.
                    if (isOutTime) {
                        ToastUtil.shortToast(mContext, "加载失败！", null);
                    }
                    break;
            }

        }
    };

    /**
     * Shows exactly as many rows as there are entries and hides the rest. An empty list leaves the
     * rows unchanged. A size above five shows the first five.
     */
    private void layout() {
        // Example: with three entries, rows 1 to 3 are filled and shown and rows 4 and 5 are set
        // GONE. A later reply with five entries makes all five visible again.
        if (ServicePriceData.size() > 0) {
            switch (ServicePriceData.size()) {
                case 1:
                    carlayout1.setVisibility(View.VISIBLE);
                    carlayout2.setVisibility(View.GONE);
                    carlayout3.setVisibility(View.GONE);
                    carlayout4.setVisibility(View.GONE);
                    carlayout5.setVisibility(View.GONE);
                    models1.setText(ServicePriceData.get(0).getName());
                    fee1.setText(ServicePriceData.get(0).getMin_fee());
                    // The rate line joins the per-kilometre and per-hour fees: values 2 and 30
                    // give "2元/公里+30元/小时".
                    fee_per1.setText(ServicePriceData.get(0).getFee_per_kilometer() + "元/公里" + "+" + ServicePriceData
                            .get(0).getFee_per_hour() + "元/小时");
                    // A fixed suffix is appended to the brand text.
                    brand1.setText(ServicePriceData.get(0).getBrand() + "等同级车型");
                    break;
                case 2:
                    carlayout1.setVisibility(View.VISIBLE);
                    carlayout2.setVisibility(View.VISIBLE);
                    carlayout3.setVisibility(View.GONE);
                    carlayout4.setVisibility(View.GONE);
                    carlayout5.setVisibility(View.GONE);
                    models1.setText(ServicePriceData.get(0).getName());
                    models2.setText(ServicePriceData.get(1).getName());
                    fee1.setText(ServicePriceData.get(0).getMin_fee());
                    fee2.setText(ServicePriceData.get(1).getMin_fee());
                    fee_per1.setText(ServicePriceData.get(0).getFee_per_kilometer() + "元/公里" + "+" + ServicePriceData
                            .get(0).getFee_per_hour() + "元/小时");
                    fee_per2.setText(ServicePriceData.get(1).getFee_per_kilometer() + "元/公里" + "+" + ServicePriceData
                            .get(1).getFee_per_hour() + "元/小时");
                    brand1.setText(ServicePriceData.get(0).getBrand() + "等同级车型");
                    brand2.setText(ServicePriceData.get(1).getBrand() + "等同级车型");
                    break;
                case 3:
                    carlayout1.setVisibility(View.VISIBLE);
                    carlayout2.setVisibility(View.VISIBLE);
                    carlayout3.setVisibility(View.VISIBLE);
                    carlayout4.setVisibility(View.GONE);
                    carlayout5.setVisibility(View.GONE);
                    models1.setText(ServicePriceData.get(0).getName());
                    models2.setText(ServicePriceData.get(1).getName());
                    models3.setText(ServicePriceData.get(2).getName());
                    fee1.setText(ServicePriceData.get(0).getMin_fee());
                    fee2.setText(ServicePriceData.get(1).getMin_fee());
                    fee3.setText(ServicePriceData.get(2).getMin_fee());
                    fee_per1.setText(ServicePriceData.get(0).getFee_per_kilometer() + "元/公里" + "+" + ServicePriceData
                            .get(0).getFee_per_hour() + "元/小时");
                    fee_per2.setText(ServicePriceData.get(1).getFee_per_kilometer() + "元/公里" + "+" + ServicePriceData
                            .get(1).getFee_per_hour() + "元/小时");
                    fee_per3.setText(ServicePriceData.get(2).getFee_per_kilometer() + "元/公里" + "+" + ServicePriceData
                            .get(2).getFee_per_hour() + "元/小时");
                    brand1.setText(ServicePriceData.get(0).getBrand() + "等同级车型");
                    brand2.setText(ServicePriceData.get(1).getBrand() + "等同级车型");
                    brand3.setText(ServicePriceData.get(2).getBrand() + "等同级车型");
                    break;
                case 4:
                    carlayout1.setVisibility(View.VISIBLE);
                    carlayout2.setVisibility(View.VISIBLE);
                    carlayout3.setVisibility(View.VISIBLE);
                    carlayout4.setVisibility(View.VISIBLE);
                    carlayout5.setVisibility(View.GONE);
                    models1.setText(ServicePriceData.get(0).getName());
                    models2.setText(ServicePriceData.get(1).getName());
                    models3.setText(ServicePriceData.get(2).getName());
                    models4.setText(ServicePriceData.get(3).getName());
                    fee1.setText(ServicePriceData.get(0).getMin_fee());
                    fee2.setText(ServicePriceData.get(1).getMin_fee());
                    fee3.setText(ServicePriceData.get(2).getMin_fee());
                    fee4.setText(ServicePriceData.get(3).getMin_fee());
                    fee_per1.setText(ServicePriceData.get(0).getFee_per_kilometer() + "元/公里" + "+" + ServicePriceData
                            .get(0).getFee_per_hour() + "元/小时");
                    fee_per2.setText(ServicePriceData.get(1).getFee_per_kilometer() + "元/公里" + "+" + ServicePriceData
                            .get(1).getFee_per_hour() + "元/小时");
                    fee_per3.setText(ServicePriceData.get(2).getFee_per_kilometer() + "元/公里" + "+" + ServicePriceData
                            .get(2).getFee_per_hour() + "元/小时");
                    fee_per4.setText(ServicePriceData.get(3).getFee_per_kilometer() + "元/公里" + "+" + ServicePriceData
                            .get(3).getFee_per_hour() + "元/小时");
                    brand1.setText(ServicePriceData.get(0).getBrand() + "等同级车型");
                    brand2.setText(ServicePriceData.get(1).getBrand() + "等同级车型");
                    brand3.setText(ServicePriceData.get(2).getBrand() + "等同级车型");
                    brand4.setText(ServicePriceData.get(3).getBrand() + "等同级车型");
                    break;
                // Five or more entries land here. Entries past index 4 get no row and cannot be
                // chosen in onClick.
                default:
                    carlayout1.setVisibility(View.VISIBLE);
                    carlayout2.setVisibility(View.VISIBLE);
                    carlayout3.setVisibility(View.VISIBLE);
                    carlayout4.setVisibility(View.VISIBLE);
                    carlayout5.setVisibility(View.VISIBLE);
                    models1.setText(ServicePriceData.get(0).getName());
                    models2.setText(ServicePriceData.get(1).getName());
                    models3.setText(ServicePriceData.get(2).getName());
                    models4.setText(ServicePriceData.get(3).getName());
                    models5.setText(ServicePriceData.get(4).getName());
                    fee1.setText(ServicePriceData.get(0).getMin_fee());
                    fee2.setText(ServicePriceData.get(1).getMin_fee());
                    fee3.setText(ServicePriceData.get(2).getMin_fee());
                    fee4.setText(ServicePriceData.get(3).getMin_fee());
                    fee5.setText(ServicePriceData.get(4).getMin_fee());
                    fee_per1.setText(ServicePriceData.get(0).getFee_per_kilometer() + "元/公里" + "+" + ServicePriceData
                            .get(0).getFee_per_hour() + "元/小时");
                    fee_per2.setText(ServicePriceData.get(1).getFee_per_kilometer() + "元/公里" + "+" + ServicePriceData
                            .get(1).getFee_per_hour() + "元/小时");
                    fee_per3.setText(ServicePriceData.get(2).getFee_per_kilometer() + "元/公里" + "+" + ServicePriceData
                            .get(2).getFee_per_hour() + "元/小时");
                    fee_per4.setText(ServicePriceData.get(3).getFee_per_kilometer() + "元/公里" + "+" + ServicePriceData
                            .get(3).getFee_per_hour() + "元/小时");
                    fee_per5.setText(ServicePriceData.get(4).getFee_per_kilometer() + "元/公里" + "+" + ServicePriceData
                            .get(4).getFee_per_hour() + "元/小时");
                    brand1.setText(ServicePriceData.get(0).getBrand() + "等同级车型");
                    brand2.setText(ServicePriceData.get(1).getBrand() + "等同级车型");
                    brand3.setText(ServicePriceData.get(2).getBrand() + "等同级车型");
                    brand4.setText(ServicePriceData.get(3).getBrand() + "等同级车型");
                    brand5.setText(ServicePriceData.get(4).getBrand() + "等同级车型");
                    break;
            }
        }
    }

    /**
     * Builds the request from the given city short name and the carType field, serializes it as
     * the queryString request data, and posts it asynchronously with this activity as the
     * callback. The reply comes back through interpret.
     */
    private void getServicePriceVO(String city) {
        getServicePriceVO getService_PriceVO = new getServicePriceVO();
        getService_PriceVO.setCityShortName(city);
        getService_PriceVO.setTypeId(carType);

        NetworkManager.getInstance(ActivityModels.this).asyncPostRequest(
                "http://sdk.carrental.example/CARSDK/services/service1", XMLParser.getRequestData("queryString", getService_PriceVO), this);
    }

    /**
     * Turns the XML reply into list entries. It unwraps the JSON payload, maps its stateValues
     * object to a ResponseResult, and on ACK refills ServicePriceData from ycCarTypeList. It then
     * reports to the handler: SERVICE_PRICE_DONE on success, or a what-0 message carrying a
     * description or the failure text.
     */
    @Override
    public void interpret(String xml) {
        // Set only when the status code is ACK. It decides between drawing the rows and the
        // failure path.
        boolean isResult = false;
        // Cleared first, so the dismiss handler knows a reply arrived even if parsing later fails.
        isOutTime = false;
        ResponseResult mresult = null;
        try {
            // Pulls the JSON text out of the YCServicePriceResult element of the XML reply.
            String json = XMLParser.getResponseJSON(xml, "YCServicePriceResult");
            LogUtil.i(TAG, "json : " + json);
            // A null or empty payload skips parsing and leaves mresult null, so no message is
            // posted at all.
            if (json != null && !"".equals(json)) {
                JSONObject obj = new JSONObject(json);
                // The status object is serialized back to text so that Gson can map it onto
                // ResponseResult.
                String stateValues = obj.getJSONObject("stateValues").toString();
                LogUtil.i(TAG, "stateValues : " + stateValues);
                Gson gson = new Gson();
                mresult = gson.fromJson(stateValues, ResponseResult.class);
                LogUtil.i(TAG, "code : " + mresult.getCode());
                // Any code other than ACK leaves isResult false, and the server's description is
                // shown in a toast.
                if (mresult != null && "ACK".equals(mresult.getCode())) {
                    LogUtil.i(TAG, "isResult = true");
                    isResult = true;
                    // Clearing before the refill stops stale entries from an earlier reply from
                    // surviving. An ACK with no models leaves the list empty, and layout() then
                    // keeps the rows as they were.
                    ServicePriceData.clear();
                    // The list field may be empty or the literal text "null"; both count as no
                    // models. If the key is missing, getString throws and the method ends by
                    // posting a load failure message.
                    if (!TextUtils.isEmpty(obj.getString("ycCarTypeList")) && !obj.getString("ycCarTypeList")
                            .equals("null")) {
                        JSONArray data = obj.getJSONArray("ycCarTypeList");
                        for (int i = 0; i < data.length(); i++) {
                            // optJSONObject gives null for an entry that is not an object. The
                            // toString below then throws, the catch posts the failure text, and
                            // the partly refilled list is never drawn.
                            JSONObject item = data.optJSONObject(i);
                            LogUtil.i(TAG, "item :" + item);
                            // Each entry is mapped onto ServicePrice by field name, using a new
                            // Gson instance per entry.
                            ServicePrice servicePrice = new Gson().fromJson(item.toString(), ServicePrice.class);
                            ServicePriceData.add(servicePrice);
                        }
                    }
                }
            }
            // Results go to the handler as messages; views are not touched on this thread.
            if (isResult) {
                mHandler.sendEmptyMessage(SERVICE_PRICE_DONE);
            } else {
                // mresult is null here only when the payload was empty, and in that case nothing
                // is posted.
                if (mresult != null) {
                    Message msg = new Message();
                    msg.obj = mresult.getDescription();
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // Any exception while parsing, including a missing key or a malformed JSON object,
            // ends here. It posts the fixed failure text under what 0, which the handler shows as
            // a toast.
            LogUtil.i(TAG, "interpret error : " + e);
            Message msg = new Message();
            msg.obj = "加载失败！";
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void launchProgress() {
        // Marks a request as in flight before asking the handler to show the dialog. interpret
        // clears the mark when a reply is parsed.
        isOutTime = true;
        mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
    }

    @Override
    public void cancelProgress() {
        // The dismissal goes through the handler, so whether a failure toast follows depends on
        // isOutTime when the message is handled, not when this method is called.
        mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
    }
}
