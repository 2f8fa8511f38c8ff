/*
 * Drives the confirmation step of an airport drop-off car booking: it reads the trip, passenger,
 * price and optional invoice details from the incoming bundle, shows them, and on tapping next
 * posts a pre-order request whose XML reply comes back through interpret. Network callbacks only
 * post messages to mHandler, which does all dialog, toast and navigation work on the thread that
 * created it. launchProgress and cancelProgress bracket the request, and the isOutTime flag they
 * share with interpret tells the handler whether a reply was parsed. onCreate must run
 * initVariable before initContent, because initContent reads the fields that initVariable fills.
 */
package com.ixratia.ui.other_services.plane.sendPlane;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.bean.Invoice;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.ServicePrice;
import com.ixratia.bean.createPreOrder;
import com.ixratia.bean.createPreOrderResponse;
import com.ixratia.bean.getAddressResult;
import com.ixratia.bean.getAirportByCityResult;
import com.ixratia.common.Constants;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.ui.BaseUI;
import com.ixratia.ui.other_order.OtherOrder;
import com.ixratia.ui.other_services.pay.ActivtyPayHome;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import org.json.JSONObject;

import java.math.BigDecimal;

public class ActivitySendPlaneOrderConfirm extends BaseUI implements View.OnClickListener,
        XMLInterpret {
    /**
     * Log tag passed to LogUtil; it does not match the class name.
     */
    static final String TAG = "ActivityOrderConfirm";
    /**
     * Private message codes for mHandler; they must not clash with Constants.DIALOG_SHOW or
     * Constants.DIALOG_DISMISS, which share the same switch.
     */
    private static final int ORDERCONFIRM_DONE = 1;
    private static final int ORDERCONFIRM_FAILED = 2;
    private TextView get_on_car;
    private TextView get_off_car;
    private TextView cardescribe1;
    private TextView supplement;
    private TextView next;
    private TextView cartype;
    private TextView fee;
    private TextView fee_per;
    private TextView givetimetext;
    private TextView hour;
    private String cityNameChinese;
    private String getTime;
    private LoadingDialog mLoading;
    private String passenger_name;
    private String passenger_phone;
    private String passenger_number;
    private String supplementText;
    /**
     * Filled only by interpret on an ACK reply and read by the ORDERCONFIRM_DONE branch, so it
     * stays null until a request succeeds.
     */
    private createPreOrderResponse createPreOrder_Response;
    private ServicePrice servicePrice;
    private getAirportByCityResult getAirportByCityData;
    private getAddressResult goAddress_Result;
    private Invoice mInvoice;
    private String carType;
    private String applystates;
    private String time_length;
    private String payer;
    private String cityName;
    /**
     * Set true when a request starts and cleared once interpret runs, so on dismissal it is still
     * true only if no reply was handled, and a load-failure toast is shown.
     */
    private boolean isOutTime;
    /**
     * A Handler built with no Looper argument binds to the thread that creates the activity, so
     * messages posted from the network callbacks are handled on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case ORDERCONFIRM_DONE:
                if (createPreOrder_Response != null) {
                    // needPay "1" opens the payment screen, "0" shows a result dialog, and any
                    // other value does nothing.
                    if (createPreOrder_Response.getNeedPay().equals("1")) {
                        in = new Intent(getContext(), ActivtyPayHome.class);
                        // The price, the parsed response and the car type are added to the same
                        // bundle that carried the inputs in, so the payment screen receives these
                        // as well.
                        bundle.putSerializable("ServicePrice",servicePrice);
                        bundle.putSerializable("createPreOrderResponse",
                                createPreOrder_Response);
                        bundle.putString("carType", carType);
                        in.putExtras(bundle);
                        startActivity(in);
                    }
                    if (createPreOrder_Response.getNeedPay().equals("0") ) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                ActivitySendPlaneOrderConfirm.this);
                        String information = "";
                        // The dialog text depends on needApprove: "1" means the order waits for
                        // approval; any other value reports a finished booking.
                        if (createPreOrder_Response.getNeedApprove().equals("1")) {
                            information = "订单已提交，请等待审核";
                        } else {
                            information = "预订成功";
                        }
                        builder.setMessage(information);
                        builder.setTitle("提示");
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        // Confirming the dialog moves on to the order list; the
                                        // current screen is not finished here.
                                        dialog.dismiss();
                                        in = new Intent(getContext(),
                                                OtherOrder.class);
                                        startActivity(in);
                                    }
                                });
                        builder.create().show();
                    }
                }
                break;
            case ORDERCONFIRM_FAILED:
                // msg.obj is always a String here, either the server's description or the default
                // failure text.
                ToastUtil.shortToast(getContext(), msg.obj.toString(), null);
                break;
            case Constants.DIALOG_SHOW:
               	mLoading.show();
                break;
            case Constants.DIALOG_DISMISS:
                if(mLoading .isShowing()) {
                    mLoading.dismiss();
                }
                // If no reply was parsed after launchProgress, the dismissal also shows a failure
                // toast.
                if (isOutTime) {
                	ToastUtil.shortToast(getContext(), "加载失败！", null);
                }
                break;

            default:
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.szzc_v1_otherservices_orderconfirm);
        init();
        initVariable();
        initContent();
    }

    protected void initVariable() {
        // Every value comes from bundle under fixed keys, so the screen that starts this one must
        // use the same key names.
        servicePrice = (ServicePrice) bundle.getSerializable("ServicePrice");
        getAirportByCityData = (getAirportByCityResult) bundle.getSerializable("getAirportByCityData");
        goAddress_Result = (getAddressResult) bundle.getSerializable("goAddress_Result");
        mInvoice = (Invoice) bundle.getSerializable("mInvoice");
        getTime = bundle.getString("getTime");
        time_length = bundle.getString("time_length");
        cityName = bundle.getString("cityName");
        cityNameChinese = bundle.getString("cityNameChinese");
        passenger_name = bundle.getString("passenger_name");
        passenger_phone = bundle.getString("passenger_phone");
        passenger_number = bundle.getString("passenger_number");
        supplementText = bundle.getString("supplement");
        carType = bundle.getString("carType");
        applystates = bundle.getString("applystates");
        payer = bundle.getString("payer");

        cartype = (TextView) findViewById(R.id.cartype);
        fee = (TextView) findViewById(R.id.fee);
        fee_per = (TextView) findViewById(R.id.fee_per);
        givetimetext = (TextView) findViewById(R.id.givetimetext);
        hour = (TextView) findViewById(R.id.hour);
        get_on_car = (TextView) findViewById(R.id.get_on_car);
        get_off_car = (TextView) findViewById(R.id.get_off_car);
        cardescribe1 = (TextView) findViewById(R.id.cardescribe1);
        supplement = (TextView) findViewById(R.id.supplement);
        next = (TextView) findViewById(R.id.next);
        // The loading dialog is created here, before any click can start a request that calls
        // launchProgress.
        mLoading = new LoadingDialog(this);
    }

    protected void initContent() {
        next.setOnClickListener(this);
        cartype.setText(servicePrice.getName());
        fee.setText(servicePrice.getMin_fee());
        // Shows the per-kilometre and per-hour rates next to the minimum fee.
        fee_per.setText("元起("+servicePrice.getFee_per_kilometer()+"元/公里+"+servicePrice.getFee_per_hour()+"元/小时)");
        // The half-hour price keeps any fraction, so a fee_per_hour of "45" shows 22.5 per half hour.
        String Half = new BigDecimal(servicePrice.getFee_per_hour()).divide(new BigDecimal(2)).stripTrailingZeros().toPlainString();
        cardescribe1.setText("该车型"+servicePrice.getMin_fee()+ "元起租,每公里"+servicePrice.getFee_per_kilometer()+"元,每半小时"+Half+"元");
        givetimetext.setText(getTime);
		// Both addresses are optional for display, but createOrder reads them without a null
		// check.
		if(null != goAddress_Result) {
			get_on_car.setText(goAddress_Result.getName());
		}
		if(null != getAirportByCityData) {
			get_off_car.setText(getAirportByCityData.getName());
		}
        // The duration is shown only for carType "1"; it is shown here before it is shortened
        // below.
        if (time_length != null && carType.equals("1")) {
            hour.setText("(" + time_length + ")");
        } else {
            hour.setText("");
        }
        if (supplementText != null && !supplementText.equals("")) {
            supplement.setVisibility(View.VISIBLE);
            supplement.setText(supplementText);
        } else {
            supplement.setVisibility(View.GONE);
        }
        // Drops the last character of the passenger count, so a three-character value sends only
        // its first two characters as passenger_number.
        passenger_number = passenger_number.substring(0,
                passenger_number.length() - 1);
        // Drops the last two characters of the duration before it is sent as rent_time. Because
        // this runs once at creation, each request uses the shortened value while the screen still
        // shows the full one.
        time_length = time_length.substring(0, time_length.length() - 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.next:
            createOrder();
            break;
        default:
            break;
        }
    }

    /**
     * Copies every collected field into a createPreOrder bean, wraps it as the XML "queryString"
     * request and posts it asynchronously with this activity as the XMLInterpret callback.
     */
    private void createOrder() {
        createPreOrder create_PreOrder = new createPreOrder();
        create_PreOrder.setApplystates(applystates);
        create_PreOrder.setPayer(payer);
        create_PreOrder.setCar_type_id(servicePrice.getCar_type_id());
        create_PreOrder.setCity(cityName);
        create_PreOrder.setStart_position(goAddress_Result.getName());
        create_PreOrder.setExpect_start_latitude(goAddress_Result.getLat());
        create_PreOrder.setExpect_start_longitude(goAddress_Result.getLng());
        create_PreOrder.setEnd_position(getAirportByCityData.getName());
        create_PreOrder.setExpect_end_latitude(getAirportByCityData.getLat());
        create_PreOrder.setExpect_end_longitude(getAirportByCityData.getLng());
        create_PreOrder.setAircode(getAirportByCityData.getCode());
        // The member id comes from the logged-in user held by Utils.
        create_PreOrder.setMember_id(Utils.getUserEntity().getMemberId());
        create_PreOrder.setPassenger_name(passenger_name);
        create_PreOrder.setPassenger_number(passenger_number);
        create_PreOrder.setPassenger_phone(passenger_phone);
        // With an invoice, the flag "1" goes out with its zip, company title, mailing address, an
        // empty order message and a fixed receipt content; without one, only the flag "0" is set.
        if(null != mInvoice) {
            create_PreOrder.setInvoice("1");
            create_PreOrder.setPostcode(mInvoice.getZip());
            create_PreOrder.setReceipt_title(mInvoice.getCompanyTitle());
            create_PreOrder.setAddress(mInvoice.getMailAddress());
            create_PreOrder.setOrder_message("");
            create_PreOrder.setReceipt_content("示例发票");
        }else{
            create_PreOrder.setInvoice("0");
        }
        create_PreOrder.setTermini_city(cityNameChinese);
        // Appends a seconds field to the chosen time, so "08:30" is sent as "08:30:00".
        create_PreOrder.setThe_time(getTime+":00");
        create_PreOrder.setType(carType);
        create_PreOrder.setRent_time(time_length);
        NetworkManager.getInstance(this).asyncPostRequest(
                "https://sdk.example/CARSDK/services/rental1",
                XMLParser.getRequestData("queryString",
                        create_PreOrder), this);
    }

    /**
     * Parses the reply to the pre-order request: it pulls the creatOrderResult JSON out of the
     * XML, reads its stateValues object into a ResponseResult with Gson, and fills
     * createPreOrder_Response only when the code is "ACK".
     */
    @Override
    public void interpret(String xml) {
        // Any reply, good or bad, counts as handled, so the later dismissal does not add a second
        // failure toast.
        isOutTime = false;
        try {
            String json = XMLParser.getResponseJSON(xml,
                    "creatOrderResult");
            boolean isResult = false;
            ResponseResult result = null;
            // An empty or null JSON payload leaves result null and falls through to the default
            // failure text.
            if ((json != null) && !("".equals(json))) {
                JSONObject obj = new JSONObject(json);
                String stateValues = obj.getJSONObject("stateValues")
                        .toString();
                Gson gson = new Gson();
                result = gson.fromJson(stateValues, ResponseResult.class);
                if ((result != null)
                        && ("ACK".equals(result.getCode()))) {
                    createPreOrder_Response = new createPreOrderResponse();
                    isResult = true;
                    // getString throws when a key is missing, and the catch below turns that into
                    // the generic failure message.
                    createPreOrder_Response.setOrderId(obj.getString("orderId"));
                    createPreOrder_Response.setPrepaid_amount(obj
                            .getString("prepaid_amount"));
                    createPreOrder_Response.setYiDaoState(obj
                            .getString("yiDaoState"));
                    createPreOrder_Response.setNeedApprove(obj
                            .getString("needApprove"));
                    createPreOrder_Response.setNeedPay(obj.getString("needPay"));
                }
            }
            if (isResult) {
                mHandler.sendEmptyMessage(ORDERCONFIRM_DONE);
            } else {
                Message msg = new Message();
                // The server's description is shown when present; otherwise, including for a
                // non-ACK result with no description, the fixed failure text is used.
                msg.obj = result != null && result.getDescription() != null
                        ? result.getDescription() : "加载失败！";
                msg.what = ORDERCONFIRM_FAILED;
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Covers malformed XML or JSON as well as missing keys, always with the same generic
            // text.
            mHandler.obtainMessage(ORDERCONFIRM_FAILED, "加载失败！").sendToTarget();
        }

    }

    @Override
    public void launchProgress() {
        isOutTime = true;
        mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
    }

    @Override
    public void cancelProgress() {
        // Only posts the dismissal; whether a failure toast follows depends on isOutTime at the
        // time the handler runs.
        mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request codes are used; the result is only logged.
        LogUtil.i(TAG,"onActivityResult");
    
    }
}
