/*
 * Shows a confirmation screen for a pending self-drive rental booking and submits that booking as
 * an order. On creation it loads the saved booking and the user profile from preference stores,
 * then posts a price query whose callback parses the reply into mSingleMode; only after that reply
 * is accepted are the summary views filled. Submitting builds an order request from the same
 * booking and posts it with the activity itself as callback, which stores the confirmation number
 * and opens the success screen. Both callbacks route every view change through mHandler and share
 * the isOutTime flag that decides whether a finished request shows a failure toast.
 */
package com.ixratia.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.bean.AddSelfDriveOrder;
import com.ixratia.bean.AdditionalService;
import com.ixratia.bean.Car;
import com.ixratia.bean.PreOrder;
import com.ixratia.bean.ResponseResult;
import com.ixratia.bean.SingleModePrice;
import com.ixratia.bean.Store;
import com.ixratia.bean.User;
import com.ixratia.bean.getSingleModePrice;
import com.ixratia.common.Constants;
import com.ixratia.db.PreOrderSharedPreferences;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.util.Utils;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 确认订单界面
 * 
 */
public class ConfirmOrderUI extends BaseUI implements XMLInterpret, View.OnClickListener {

    /**
     * Message codes handled by mHandler; the COMMIT codes belong to the order submission, the
     * QUERY codes to the price query.
     */
    private static final String TAG = "ConfirmOrderUI";

    private static final int COMMIT_FAILED = 0;
    private static final int COMMIT_SUCCESS = 1;
    /** 请求开始 */
    private static final int QUERY_START = 2;
    /** 请求结束 */
    private static final int QUERY_END = 3;
    /** 正常返回 */
    private static final int QUERY_DONE = 4;
    /** 返回结果不正确 */
    private static final int QUERY_FAILED = 5;

    /** 用户名 */
    private TextView mNameText;
    /** 汽车信息 */
    private TextView mCarInfoText;
    /** 提车时间 */
    private TextView mTakeTime;
    /** 提车地点 */
    private TextView mTakeAddr;
    /** 还车时间 */
    private TextView mReturnTime;
    /** 还车地点 */
    private TextView mReturnAddr;
    /** 租车费用 */
    private TextView mRentalMoney;
    /** 基本保险 */
    private TextView mBaseInsurance;
    /** 服务费 */
    private TextView mHandlingFee;
    /** 总金额 */
    private TextView mTotalMoney;
    /** 上一步按钮 */
    private Button mPreviousButton;
    /** 提交按钮 */
    private Button mSubmitButton;
    /** 返回按钮 */
    private ImageButton mBackButton;
    /** 拨打热线按钮 */
    private ImageButton mCallHotline;
    /** 用来放加值服务的父容就用车费用、加值服务的容器，有赔付费用的放在里面 */
    private LinearLayout mAddValueLayout;
    /** 用来放加值服务的父容就用车费用、加值服务的容器 ，减免扣除的放在这里*/
    private LinearLayout mAddValueLayout1;
    /** 数据加载控件 */
    private LoadingDialog mLoadingDialog;
    /** 滚动视图 */
    private ScrollView mScrollView;
    /** 进度条 */
    private ProgressBar mProgressBar;
    /** 用户信息数据 */
    private UserInfoSharedPreferences mUSP;
    /** 预订信息数据 */
    private PreOrderSharedPreferences mPSP;
    /** 预订信息 */
    private PreOrder mPreOrder;
    /** 用户信息 */
    private User mUser;
    /** 车辆信息 */
    private Car mCar;
    /** 从哪里取车 */
    private Store mFromStore;
    /** 从哪里还车 */
    private Store mToStore;
    /** 单辆车费用 */
    private SingleModePrice mSingleMode;
    /** 已选中的加值服务 */
    private ArrayList<AdditionalService> mServices;
    /** 订单号 */
    private String mOrderNumber;
    /** 上下文 */
    private Context mContext;
    /** 数据是否超时 */
    private boolean isOutTime;

    /**
     * Views are bound and the booking is read before getSingleMode runs, because the query reads
     * mPreOrder and its reply ends in handler code that writes to these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_confirm_order);

        mContext = this;
        mBackButton = (ImageButton) findViewById(R.id.back);
        mCallHotline = (ImageButton) findViewById(R.id.call_hotline);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mNameText = (TextView) findViewById(R.id.username);
        mCarInfoText = (TextView) findViewById(R.id.car_info);
        mTakeTime = (TextView) findViewById(R.id.take_car_time);
        mTakeAddr = (TextView) findViewById(R.id.take_car_addr);
        mReturnTime = (TextView) findViewById(R.id.return_car_time);
        mReturnAddr = (TextView) findViewById(R.id.return_car_addr);
        mRentalMoney = (TextView) findViewById(R.id.rental);
        mBaseInsurance = (TextView) findViewById(R.id.basic_ins);
        mAddValueLayout = (LinearLayout) findViewById(R.id.add_value_layout);
        mHandlingFee = (TextView) findViewById(R.id.handling_fee);
        mAddValueLayout1 = (LinearLayout) findViewById(R.id.add_value_layout1);
        mTotalMoney = (TextView) findViewById(R.id.order_total);
        mPreviousButton = (Button) findViewById(R.id.previous_step_button);
        mSubmitButton = (Button) findViewById(R.id.submit_button);
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
        
        mBackButton.setOnClickListener(this);
        mCallHotline.setOnClickListener(this);
        mPreviousButton.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);

        mLoadingDialog = new LoadingDialog(this);
        mUSP = UserInfoSharedPreferences.getInstance(mContext);
        mPSP = PreOrderSharedPreferences.getInstance(mContext);

        // The saved booking is dereferenced straight away here and in both requests, so a booking
        // must already be stored when this screen opens.
        mPreOrder = mPSP.getPreOrder();
        mUser = mUSP.getUserInfo();
        mCar = mPreOrder.getCar();
        mFromStore = mPreOrder.getFromStore();
        mToStore = mPreOrder.getToStore();
        mServices = mPreOrder.getServices();
        // An empty placeholder until the price reply replaces the whole object; initView only runs
        // after that replacement.
        mSingleMode = new SingleModePrice();

        // 获取单辆车费用
        getSingleMode();
    }

    /**
     * 更新界面
     */
    private void initView() {
        // Called only from the QUERY_DONE branch, so every amount below comes from the parsed
        // price reply, not from the saved booking.
        mNameText.setText(mUser.getName());
        mCarInfoText.setText(mCar.getModeName());
        mTakeTime.setText(mPreOrder.getFromTime());
        // Door pickup shows the city name followed by the typed address; store pickup shows the
        // city name followed by the store name.
        if (mPreOrder.isTakeDoor()) {
            mTakeAddr.setText(new StringBuilder(String.valueOf(mPreOrder.getFromCity().getName()))
                    .append(mPreOrder.getFromAddr()).toString());
        } else {
            mTakeAddr.setText(new StringBuilder(String.valueOf(mPreOrder.getFromCity().getName()))
                    .append(mFromStore.getName())
                    .toString());
        }

        mReturnTime.setText(mPreOrder.getToTime());
        if (mPreOrder.isReturnDoor()) {
            mReturnAddr.setText(new StringBuilder(String.valueOf(mPreOrder.getToCity().getName()))
                    .append(mPreOrder.getToAddr()).toString());
        } else {
            mReturnAddr.setText(new StringBuilder(String.valueOf(mPreOrder.getToCity().getName()))
                    .append(mToStore.getName())
                    .toString());
        }

        mRentalMoney.setText(new StringBuilder(String.valueOf(mSingleMode.getTotalCarRentMoney()))
                .append(getResources().getString(R.string.yuan))
                .toString());
        // Shows insurance as unit price × rental period = total fee, using the car's own rate and
        // the period and fee from the reply.
        mBaseInsurance
                .setText(calcString(mPreOrder.getCar().getInsurance(), mSingleMode.getRentPeriod(),
                        mSingleMode.getInsuranceFee()));
        mHandlingFee.setText(new StringBuilder(String.valueOf(mSingleMode.getServiceFee()))
                .append(getResources().getString(R.string.yuan)).toString());
        // The total carries a leading currency sign and no suffix, unlike the other amounts, which
        // end with the yuan string.
        mTotalMoney.setText("￥" + mSingleMode.getTotalOrderPrice());
        addAddValueView();
    }

    /**
     * 添加加值服务的View
     */
    private void addAddValueView() {
        // Rows are appended without clearing either container, so each call adds another full set
        // of rows.
        if (mSingleMode.getAdditionalServiceList() != null) {
            LogUtil.i(TAG, "addAddValueView===");
            LogUtil.i(TAG, "size: " + mSingleMode.getAdditionalServiceList().size());

            for (int i = 0; i < mSingleMode.getAdditionalServiceList().size(); i++) {
                SingleModePrice.AdditionalService addService = mSingleMode
                        .getAdditionalServiceList().get(i);
                if (addService != null) {
                    View addValueView = View.inflate(mContext, R.layout.item_add_value, null);
                    TextView serviceName = (TextView) addValueView.findViewById(R.id.service_name);
                    TextView serivcDesc = (TextView) addValueView.findViewById(R.id.service_desc);

                    serviceName.setText(addService.getServiceName());
                    serivcDesc.setText(addService.getDescription());
                    
                    // The sign of the service total picks the container: a total of "-20" lands in
                    // mAddValueLayout1 with the deductions, while "0" or "30" goes to
                    // mAddValueLayout.
                    if (Double.parseDouble(addService.getTotalPrice()) < 0) {
                        mAddValueLayout1.addView(addValueView);
                    } else{                    
                        mAddValueLayout.addView(addValueView);
                    }
                }
            }
        }

            // The offsite return fee gets its own row only when the reply carries a non-empty
            // value, and it is always placed with the charges.
            if (!TextUtils.isEmpty(mSingleMode.getOtherCityReturnCarFee())) {
                View addValueView = View.inflate(mContext, R.layout.item_add_value, null);

                TextView serviceName = (TextView) addValueView.findViewById(R.id.service_name);
                TextView serivcDesc = (TextView) addValueView.findViewById(R.id.service_desc);

                serviceName.setText(getResources().getString(R.string.offsite_return_car));
                // Passing the fee as both unit and total with a count of "1" renders, for a fee of
                // 200, as 200, the yuan string, ×1=200, and the yuan string again.
                serivcDesc.setText(calcString(mSingleMode.getOtherCityReturnCarFee(), "1",
                        mSingleMode.getOtherCityReturnCarFee()));
                mAddValueLayout.addView(addValueView);
            }

    }

    /**
     * 显示值*时长的字符串
     * 
     * @param singlePrice
     * @param time
     * @param totalPrice
     * @return
     */
    private String calcString(String singlePrice, String time, String totalPrice) {
        // The yuan string follows both amounts; for 50, 3 and 150 the result reads 50, yuan
        // string, ×3=150, yuan string.
        String res = getResources().getString(R.string.yuan);
        StringBuilder builder = new StringBuilder(String.valueOf(singlePrice));
        builder.append(res);
        builder.append("×");
        builder.append(time);
        builder.append("=");
        builder.append(totalPrice);
        builder.append(res);
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        LogUtil.i(TAG, "onClick");

        // Back and previous-step share one branch by falling through, so both simply close this
        // screen.
        switch (v.getId()) {
            case R.id.back:
                // 返回
            case R.id.previous_step_button:
                // 上一步
                finish();
                break;
            case R.id.call_hotline:
                // 拨打热线
                Uri uri = Uri.parse("tel:4000000000");
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // Android allows only when the app holds the CALL_PHONE permission.
                Intent it = new Intent(Intent.ACTION_CALL, uri);
                startActivity(it);
                break;
            case R.id.submit_button:
                // 提交按钮
                submitOrder();
                break;
        }

    }

    /**
     * 获取证件类型ID
     * 
     * @param cardType
     */
    private String getCardTypeId(String cardType) {
        // 身份证/驾驶证 10，台湾居民来往大陆通行证 11，港澳居民来往大陆通行证 12，
        // 外籍护照 13，军官证 14
        if (cardType.equals("身份证/驾驶证")) {
            cardType = "10";
        } else if (cardType.equals("台湾居民来往大陆通行证")) {
            cardType = "11";
        } else if (cardType.equals("港澳居民来往大陆通行证")) {
            cardType = "12";
        } else if (cardType.equals("外籍护照")) {
            cardType = "13";
        } else if (cardType.equals("军官证")) {
            cardType = "14";
        }
        // Maps known document labels to their numeric codes; any other label, including one that
        // is already a code, is returned unchanged, and cardType must not be null because equals
        // is called on it.
        return cardType;
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        AddSelfDriveOrder addSelfOrder = new AddSelfDriveOrder();
        // Only the ids of the chosen services are sent; their prices are worked out by the server.
        ArrayList<AddSelfDriveOrder.SimpleService> simpleServices = new ArrayList<AddSelfDriveOrder.SimpleService>();
        if (null != mServices) {
            for (int i = 0; i < mServices.size(); i++) {
                AddSelfDriveOrder.SimpleService service = new AddSelfDriveOrder.SimpleService();
                service.setServiceId(mServices.get(i).getServiceId());
                simpleServices.add(service);
            }
        }
        addSelfOrder.setAdditionalServiceList(simpleServices);
        addSelfOrder.setCarType(mPreOrder.getCar().getModeId());
        addSelfOrder.setComments("");
        addSelfOrder.setEmail(mUser.getEmailaddress());
        addSelfOrder.setFromAddr(mPreOrder.getFromAddr());
        addSelfOrder.setFromCity(mPreOrder.getFromCity().getName());
        addSelfOrder.setFromDate(mPreOrder.getFromTime());
        // A store code of "0" marks a door pickup; the same rule applies to the return store
        // below.
        addSelfOrder.setFromStore(
                mPreOrder.isTakeDoor() ? "0" : mPreOrder.getFromStore().getCode());
        addSelfOrder.setIdCardNo(mUser.getIdentitycard());
        // The server receives the numeric document code, not the label held in the user profile.
        addSelfOrder.setIdCardType(getCardTypeId(mUser.getCardtype()));
        addSelfOrder.setIsVehicleLevel(mPreOrder.getCar().getLevelValid());
        addSelfOrder.setMemberId(mUser.getMemberId());
        addSelfOrder.setMobile(mUser.getMobile());
        addSelfOrder.setOrderType(mPreOrder.getOrderType());
        addSelfOrder.setToAddr(mPreOrder.getToAddr());
        addSelfOrder.setToCity(mPreOrder.getToCity().getName());
        addSelfOrder.setToDate(mPreOrder.getToTime());
        addSelfOrder
                .setToStore(mPreOrder.isReturnDoor() ? "0" : mPreOrder.getToStore().getCode());
        addSelfOrder.setUserName(mUser.getName());
        addSelfOrder.setVehicleLevel(mPreOrder.getCar().getModeLevel());
        addSelfOrder.setConvenienceId("");
        addSelfOrder.setPreferenceActivityCode(mPreOrder.getActivityCode());

        // The receipt block is attached only when the booking asks for an invoice; otherwise the
        // order goes without one.
        if (mPreOrder.isNeedInvoice()) {
            AddSelfDriveOrder.Receipt receipt = new AddSelfDriveOrder.Receipt();
            // The receipt takes the member id from the preference store while the order body takes
            // it from the cached User object.
            receipt.setMemberId(mUSP.getMemberId());
            receipt.setIsPersonal(mPreOrder.getInvoice().getIsPersonal());
            receipt.setCompanyTitle(mPreOrder.getInvoice().getCompanyTitle());
            receipt.setMailAddress(mPreOrder.getInvoice().getMailAddress());
            receipt.setMailName(mPreOrder.getInvoice().getMailName());
            receipt.setMobile(mPreOrder.getInvoice().getMobile());
            receipt.setZip(mPreOrder.getInvoice().getZip());
            addSelfOrder.setReceipt(receipt);
        }

        // The activity is passed as the callback, so interpret, launchProgress and cancelProgress
        // of this class handle the order reply.
        NetworkManager.getInstance(this).asyncPostRequest("https://sdk.carrental.example/CARSDK/services/service1",
                XMLParser.getRequestData("Order", addSelfOrder), this);
    }

    /**
     * Builds the price query from the same booking as submitOrder, but sends city ids from getXid
     * rather than city names, and the activity code as a promotion code.
     */
    private void getSingleMode() {
        getSingleModePrice singleModeParameters = new getSingleModePrice();

        ArrayList<getSingleModePrice.SimpleService> simpleServices = new ArrayList<getSingleModePrice.SimpleService>();
        if (null != mServices) {
            for (int i = 0; i < mServices.size(); i++) {
                getSingleModePrice.SimpleService service = new getSingleModePrice.SimpleService();
                service.setServiceID(mServices.get(i).getServiceId());
                simpleServices.add(service);
            }
        } else {
            LogUtil.i(TAG, "mServices == null");
        }
        singleModeParameters.setAdditionalService(simpleServices);
        singleModeParameters.setFromCityId(mPreOrder.getFromCity().getXid());
        singleModeParameters.setFromDate(mPreOrder.getFromTime());
        singleModeParameters
                .setFromStoreId(mPreOrder.isTakeDoor() ? "0" : mPreOrder.getFromStore().getCode());
        singleModeParameters.setIsVehicleLevel(mPreOrder.getCar().getLevelValid());
        singleModeParameters.setModeId(mPreOrder.getCar().getModeId());
        singleModeParameters.setOrderType(mPreOrder.getOrderType());
        singleModeParameters.setPromotionCode(mPreOrder.getActivityCode());
        singleModeParameters.setToCityId(mPreOrder.getToCity().getXid());
        singleModeParameters.setToDate(mPreOrder.getToTime());
        singleModeParameters
                .setToStoreId(mPreOrder.isReturnDoor() ? "0" : mPreOrder.getToStore().getCode());
        singleModeParameters.setVehicleLevel(mPreOrder.getCar().getModeLevel());
        // The member id is added only for a logged-in user, so a guest still gets a quote.
        if (Utils.isLogin()) {
            singleModeParameters.setMemberId(Utils.getUserEntity().getMemberId());
        }
        // A separate callback object keeps the price reply apart from the order reply handled by
        // the activity's own interpret.
        NetworkManager.getInstance(this).asyncPostRequest("https://sdk.carrental.example/CARSDK/services/service1",
                XMLParser.getRequestData("singleModeParameters", singleModeParameters),
                new QuerySingleModePrice());

    }

    /**
     * 查询单辆车费用
     */
    private class QuerySingleModePrice implements XMLInterpret {
        /**
         * Accepts the reply only when the nested stateValues object carries the code "ACK"; the
         * whole JSON is then mapped onto SingleModePrice, replacing the placeholder.
         */
        @Override
        public void interpret(String result) {
            // Clearing the flag marks that a reply arrived, so the QUERY_END branch will not add a
            // second failure toast.
            isOutTime = false;
            try {
                String json = XMLParser.getResponseJSON(result,
                        "CalcCarOrderPriceResult");
                LogUtil.i(TAG, "json : " + json);

                boolean isResult = false;
                ResponseResult responseResult = null;
                // With no JSON at all, responseResult stays null and neither QUERY_DONE nor
                // QUERY_FAILED is sent; only QUERY_END then reaches the handler.
                if (json != null && !"".equals(json)) {
                    JSONObject jobj = new JSONObject(json);
                    String stateValues = jobj.getJSONObject("stateValues").toString();
                    LogUtil.i(TAG, "stateValues : " + stateValues);
                    Gson gson = new Gson();
                    responseResult = gson.fromJson(stateValues, ResponseResult.class);
                    LogUtil.i(TAG, "code : " + responseResult.getCode());
                    if (responseResult != null
                            && "ACK".equals(responseResult.getCode())) {
                        LogUtil.i(TAG, "isResult = true");
                        isResult = true;
                        mSingleMode = gson.fromJson(json, SingleModePrice.class);
                    }
                }

                if (isResult) {
                    mHandler.sendEmptyMessage(QUERY_DONE);
                } else {
                    // 提示错误信息
                    if (responseResult != null) {
                        Message msg = new Message();
                        msg.obj = responseResult.getDescription() != null
                                ? responseResult.getDescription() : "加载失败！";
                        msg.what = QUERY_FAILED;
                        mHandler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                // Any parse error, such as a reply without stateValues, is reported with the
                // generic failure text.
                mHandler.obtainMessage(QUERY_FAILED, "加载失败！").sendToTarget();
            }
        }

        @Override
        public void launchProgress() {
            // Set before the request runs; it stays true only when cancelProgress arrives without
            // interpret having run in between.
            isOutTime = true;
            mHandler.sendEmptyMessage(QUERY_START);
        }

        @Override
        public void cancelProgress() {
            // Hides the progress bar; the scroll view stays hidden unless QUERY_DONE has already
            // shown it.
            mHandler.sendEmptyMessage(QUERY_END);
        }
    }

    /**
     * Mirrors the price callback but reads AddSelfDriveOrderResult and keeps the confirmation
     * number instead of a price object.
     */
    @Override
    public void interpret(String xml) {
        isOutTime = false;
        try {
            // The order reply is read from AddSelfDriveOrderResult. Parse exceptions are
            // reported to the user with a failure toast.
            String json = XMLParser.getResponseJSON(xml, "AddSelfDriveOrderResult");
            LogUtil.i(TAG, "json : " + json);

            boolean isResult = false;
            ResponseResult responseResult = null;
            if (json != null && !"".equals(json)) {
                JSONObject jobj = new JSONObject(json);
                String stateValues = jobj.getJSONObject("stateValues").toString();
                LogUtil.i(TAG, "stateValues : " + stateValues);
                Gson gson = new Gson();
                responseResult = gson.fromJson(stateValues, ResponseResult.class);
                LogUtil.i(TAG, "code : " + responseResult.getCode());
                if (responseResult != null
                        && "ACK".equals(responseResult.getCode())) {
                    LogUtil.i(TAG, "isResult = true");
                    isResult = true;
                    // The number is stored before COMMIT_SUCCESS is posted, so the handler reads
                    // the value from this reply.
                    mOrderNumber = jobj.getString("confNo");
                }
            }

            if (isResult) {
                mHandler.sendEmptyMessage(COMMIT_SUCCESS);
            } else {
                // 提示错误信息
                if (responseResult != null) {
                    Message msg = new Message();
                    msg.obj = responseResult.getDescription() != null
                            ? responseResult.getDescription() : "加载失败！";
                    msg.what = COMMIT_FAILED;
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            mHandler.obtainMessage(COMMIT_FAILED, "加载失败！").sendToTarget();
        }
    }

    @Override
    public void launchProgress() {
        // Shares isOutTime with the price query; the order reply flow uses the loading dialog
        // instead of the progress bar.
        isOutTime = true;
        mHandler.sendEmptyMessage(Constants.DIALOG_SHOW);
    }

    @Override
    public void cancelProgress() {
        // The dialog is dismissed on this path, and the failure toast appears only when no reply
        // was interpreted.
        mHandler.sendEmptyMessage(Constants.DIALOG_DISMISS);
    }

    /**
     * Created on the main thread while the activity is built, so every branch here may touch
     * views; network callbacks only post messages to it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 开始连接中
                case Constants.DIALOG_SHOW:
                    mLoadingDialog.show();
                    break;

                // 数据获取结束
                case Constants.DIALOG_DISMISS:
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    // Still true only when no reply was interpreted after launchProgress.
                    if (isOutTime) {
                        ToastUtil.shortToast(mContext, "加载失败！", null);
                    }
                    break;

                case COMMIT_FAILED:
                    // msg.obj is always set by the senders, either to the reply description or to
                    // the generic failure text.
                    ToastUtil.shortToast(mContext, msg.obj.toString(), null);
                    break;

                case COMMIT_SUCCESS: {
                    // 重置returnRefresh
                    ZuCheApp.setToRefresh(true);

                    // 成功
                    // 订单提交成功
                    Intent mIntent = new Intent(mContext, OrderSubmitSuccessUI.class);
                    mIntent.putExtra("content", mOrderNumber);
                    // Request code 3333 is matched in onActivityResult to close this screen once
                    // the success screen returns RESULT_OK.
                    startActivityForResult(mIntent, 3333);
                }
                    break;
                case QUERY_START:
                    mProgressBar.setVisibility(View.VISIBLE);
                    // INVISIBLE hides the summary while keeping its space in the layout, so the
                    // bar appears over an unchanged frame.
                    mScrollView.setVisibility(View.INVISIBLE);
                    break;

                case QUERY_END:
                    mProgressBar.setVisibility(View.INVISIBLE);
                    // Shows a failure toast only when no reply was interpreted, which avoids a
                    // second toast after QUERY_FAILED.
                    if (isOutTime) {
                        ToastUtil.shortToast(mContext, "加载失败！", null);
                    }
                    break;

                case QUERY_DONE:
                    mScrollView.setVisibility(View.VISIBLE);
                    // The scroll view is made visible before initView fills it, so the filled
                    // summary is shown as soon as this branch ends.
                    initView();
                    break;

                case QUERY_FAILED:
                    // The summary stays hidden after a failed quote, and submitting is still
                    // reachable only through views the user can no longer see.
                    mScrollView.setVisibility(View.INVISIBLE);
                    ToastUtil.shortToast(mContext, msg.obj.toString(), null);
                    break;
            }

            super.handleMessage(msg);
        };
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // Passes RESULT_OK on to the caller and closes, so a successful order unwinds this
            // screen along with the success screen.
            case 3333:// 订单提交成功界面返回
                if (RESULT_OK == resultCode) {       
                    Intent intent=new Intent();                
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
            default:
                break;
        }

        // Requests other than 3333 are left entirely to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
