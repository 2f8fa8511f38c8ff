/*
 * Shows the member's stored-value cards and their consumption records on one screen. onCreate
 * builds a list header with the member name, balance, card and date-range controls, then posts a
 * card-list request. The request's callbacks (interpret, launchProgress, cancelProgress) change
 * the screen only by sending messages to mHandler. After the cards arrive, initView fills the
 * header. The query button checks input in checkParam, and getLogList posts a second request whose
 * GetConsumeLog callbacks refill mData, the list behind GiftCardLogAdapter. Both requests share
 * isOutTime to tell a finished request from one whose response was never interpreted.
 */
package com.ixratia.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixratia.R;
import com.ixratia.ZuCheApp;
import com.ixratia.adapter.GiftCardLogAdapter;
import com.ixratia.bean.GetGiftCardList;
import com.ixratia.bean.GiftCard;
import com.ixratia.bean.GiftCardConsumeLog;
import com.ixratia.bean.GiftCardQuery;
import com.ixratia.bean.ResponseResult;
import com.ixratia.db.UserInfoSharedPreferences;
import com.ixratia.protocol.NetworkManager;
import com.ixratia.protocol.XMLInterpret;
import com.ixratia.util.LogUtil;
import com.ixratia.util.ToastUtil;
import com.ixratia.widget.LoadingDialog;
import com.ixratia.xml.XMLParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 储值卡余额查询
 */
public class BalanceInquiryUI extends BaseUI implements View.OnClickListener, XMLInterpret, AdapterView.OnItemSelectedListener {
    private static final String TAG = "BalanceInquiryUI";
    
    /**
     * Message codes for mHandler. launchProgress and cancelProgress also send the literal codes 11
     * and 22 for the card-list progress bar, so new codes must not reuse those values.
     */
    private static final int LOAD_CARD_DONE  = 2;
    private static final int LOAD_CARD_FAILED  = 5;
    private static final int QUERY_START  = 3;
    private static final int QUERY_END  = 4;
    private static final int QUERY_SUCCESS  =  6;
    private static final int QUERY_FAILED  = 7;
    
    private TextView mUserName;
    private TextView mBalance;
    private TextView mStoredValueCard;
    private TextView mFromTime;
    private TextView mToTime;
    private ImageButton mBackButton;
    private ImageButton mCallHotline;
    private RelativeLayout mFromTimeLayout;
    private RelativeLayout mToTimeLayout;
    private RelativeLayout mCardLayout;
    private Button mQueryBtn;
    
    private ListView mLogList;
    private GiftCardLogAdapter mAdapter;
    /**
     * Filled from the card-list response in response order and never cleared, because getCardList
     * runs once. Index 0 is the card shown by default, and getAccountByNo and showCardDialog both
     * search this list.
     */
    private List<GiftCard> mGiftCards;
    /**
     * Given to GiftCardLogAdapter at creation and changed only in place. getLogList clears it and
     * GetConsumeLog appends to it, each followed by a notify, so it must not be reassigned.
     */
    private List<GiftCardConsumeLog> mData;
    
    private ProgressBar mProgressBar;
    private LoadingDialog mLoadingDialog;
    /**
     * Set true by each launchProgress and set false when that request's interpret starts. If it is
     * still true when the end message is handled, no response was interpreted and a failure toast
     * is shown.
     */
    private boolean isOutTime;//连接是否超时
    private Context mContext;
    private UserInfoSharedPreferences mUSP;
    
    private ViewGroup mHeaderView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_balance_inquiry);
        mContext = BalanceInquiryUI.this;
        
        mBackButton = (ImageButton) findViewById(R.id.back);
        mCallHotline = (ImageButton) findViewById(R.id.call_hotline);
        
        // The form is a ListView header, so it scrolls together with the records. addHeaderView is
        // called before setAdapter, which older Android versions require.
        mHeaderView = (ViewGroup) View.inflate(mContext, R.layout.item_balance_inquiry, null);
        mUserName = (TextView) mHeaderView.findViewById(R.id.vip_name_text);
        mBalance = (TextView) mHeaderView.findViewById(R.id.curr_balance_text);
        mFromTimeLayout = (RelativeLayout) mHeaderView.findViewById(R.id.layout2);
        mToTimeLayout = (RelativeLayout) mHeaderView.findViewById(R.id.layout3);
        mCardLayout = (RelativeLayout) mHeaderView.findViewById(R.id.layout5);
        mStoredValueCard = (TextView) mHeaderView.findViewById(R.id.stored_value_card_text);
        mFromTime = (TextView) mHeaderView.findViewById(R.id.choose_from_time);
        mToTime = (TextView) mHeaderView.findViewById(R.id.choose_to_time);
        mQueryBtn = (Button) mHeaderView.findViewById(R.id.query_button);
        mLogList = (ListView) findViewById(R.id.log_list);
        mLogList.addHeaderView(mHeaderView);
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
        
        mBackButton.setOnClickListener(this);
        mCallHotline.setOnClickListener(this);
        mQueryBtn.setOnClickListener(this);
        mFromTimeLayout.setOnClickListener(this);
        mToTimeLayout.setOnClickListener(this);
        mCardLayout.setOnClickListener(this);
        
        mGiftCards = new ArrayList<GiftCard>();
        mData = new ArrayList<GiftCardConsumeLog>();
        mAdapter = new GiftCardLogAdapter(BalanceInquiryUI.this, mData);
        mLogList.setAdapter(mAdapter);
        mLoadingDialog = new LoadingDialog(BalanceInquiryUI.this);
        
        // mUSP must be set before getCardList, which reads the member id from it.
        mUSP = UserInfoSharedPreferences.getInstance(BalanceInquiryUI.this);
        
        //获取储值卡列表
        getCardList();
    }
    
    /**
     * Runs from mHandler on both LOAD_CARD_DONE and LOAD_CARD_FAILED, so the header is filled even
     * when loading fails. With no cards the balance reads "0" with the no-card text. Otherwise it
     * shows the first card and its account.
     */
    private void initView(){
        //获取用户信息
        mUserName.setText(mUSP.getUserInfo().getName());
        
        if (mGiftCards.size() == 0) {
            mBalance.setText("0");
            mStoredValueCard.setText(R.string.have_no_card);
        }else {
            mBalance.setText(getAccountByNo(mGiftCards.get(0).getGiftcardno()));
            mStoredValueCard.setText(mGiftCards.get(0).getGiftcardno());
        }
        
        /*获取当前时间
         * 默认to_time设置为当前   from_time 设置为1年以前
         * */
        initTime();
    }
    
    
    /**
     * Formats the calendar from ZuCheApp.getCalendar() as the end date. It then moves that same
     * calendar back one year for the start date. Both strings use yyyy-MM-dd, the format
     * checkParam parses.
     */
    private void initTime() {
        Calendar ca = ZuCheApp.getCalendar();
        //当前日期
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        mToTime.setText(df.format(ca.getTime()));
        //向前推1年
        ca.add(Calendar.YEAR, -1);
        mFromTime.setText(df.format(ca.getTime()));
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.back:
                finish();
                break;
            //拨打客户专线
            case R.id.call_hotline:
                // ACTION_CALL dials at once rather than opening the dialer, and it needs the
                // CALL_PHONE permission; without it startActivity throws a SecurityException.
                Uri uri = Uri.parse("tel:4000000000");
                Intent it = new Intent(Intent.ACTION_CALL, uri);
                startActivity(it);
                break;
            //开始日期
            case R.id.layout2:
                showDatePicker(true);
                break;
            //结束日期
            case R.id.layout3:
                showDatePicker(false);
                break;
            //选择储值卡
            case R.id.layout5:
                // With no cards there is nothing to list, so the tap is ignored.
                if (mGiftCards.size() != 0) {
                    showCardDialog();
                }
                break;
            //查询
            case R.id.query_button:
                if (checkParam()) {
                    getLogList();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Pads to two digits so the picked dates match yyyy-MM-dd: 7 becomes "07", while 12 stays
     * "12".
     */
    private String formatDate(int value){
        return value < 10? "0" + value: String.valueOf(value);
    }
    
    /**
     * The dialog always opens at the date from ZuCheApp.getCalendar(), not at the date already
     * shown. isFrom picks which text view the chosen date replaces.
     */
    private void showDatePicker(final boolean isFrom) {
        Calendar cal = ZuCheApp.getCalendar();
        
        DatePickerDialog dpDialog = new DatePickerDialog(BalanceInquiryUI.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (isFrom) {
                    // DatePicker months start at zero, so the code adds 1. monthOfYear 2 with
                    // dayOfMonth 5 gives "-03-05" after the year.
                    mFromTime.setText(year + "-" + formatDate(monthOfYear + 1) + "-" + formatDate(dayOfMonth));
                }else {
                    mToTime.setText(year + "-" + formatDate(monthOfYear + 1) + "-" + formatDate(dayOfMonth));
                }
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        
        dpDialog.show();
    }
    
    /**
     * Lists card numbers in mGiftCards order, so the dialog index matches the list index.
     */
    private void showCardDialog(){
        final String[] mCards = new String[mGiftCards.size()];
        for(int i = 0; i < mGiftCards.size(); i++){
            mCards[i] = mGiftCards.get(i).getGiftcardno();
        }
        
        new AlertDialog.Builder(this)
            .setTitle(R.string.please_choose_card)
            .setItems(mCards, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Shows the picked number and looks up its account by number. If two cards
                    // share a number, the first one's account is shown.
                    mStoredValueCard.setText(mCards[which]);
                    //修改相应的余额
                    mBalance.setText(getAccountByNo(mCards[which]));
                }
            })
            .show();
    }
    
    /**
     * Linear search by card number that returns the first match's account. An unknown number gives
     * "0", the same text initView shows when there are no cards.
     */
    private String getAccountByNo(String cardNo) {
        for (int i = 0; i < mGiftCards.size(); i++) {
            if (mGiftCards.get(i).getGiftcardno().equals(cardNo)) {
                return mGiftCards.get(i).getAccount();
            }
        }
        return "0";
    }
    
    /**
     * 查询时间判断
     * @return
     */
    private boolean checkParam(){
        // Returns false when there are no cards, or when the start date is later than the end
        // date; each case shows a toast. Equal dates pass.
        boolean result = false;
        
        if (mGiftCards.size() == 0) {
            ToastUtil.shortToast(mContext, R.string.have_no_card, null);
        }else{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Compares the two dates in milliseconds. If either text fails to parse, the
                // exception is only printed and the method still goes on to return true.
                if (sdf.parse(mFromTime.getText().toString().trim()).getTime() > sdf.parse(mToTime.getText().toString().trim()).getTime()) {
                    ToastUtil.shortToast(mContext, R.string.query_time_alert, null);
                    return result;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            result = true;
        }
        return result;
    }
    
    /**
     * 获取储值卡列表
     */
    private void getCardList() {
        //封装返回的内容
        GetGiftCardList cardList = new GetGiftCardList();
        //用户ID
        cardList.setMemberId(mUSP.getMemberId());
        // The activity itself is the callback for this request, so its own interpret,
        // launchProgress and cancelProgress serve only the card list.
        NetworkManager.getInstance(BalanceInquiryUI.this).asyncPostRequest("https://sdk.carrental.example/CARSDK/services/rental1", XMLParser.getRequestXMLData(cardList), BalanceInquiryUI.this);
    }
    
    /**
     * 返回结果
     */
    @Override
    public void interpret(String xml) {
        // Marks that a response arrived, so the following end message shows no timeout toast.
        isOutTime = false;
        try {
            String json = XMLParser.getResponseJSON(xml, "GetGiftCardListResult");
            LogUtil.i(TAG, "json : " + json);
            ResponseResult result = null;
            boolean isResult = false;
            if (json != null && !"".equals(json)) {
                JSONObject obj = new JSONObject(json);
                String stateValues = obj.getJSONObject("stateValues").toString();
                LogUtil.i(TAG, "stateValues : " + stateValues);
                result = new Gson().fromJson(stateValues, ResponseResult.class);
                LogUtil.i(TAG, "code : " + result.getCode());
                
                if (result != null && "ACK".equals(result.getCode())) {
                    LogUtil.i(TAG, "isResult = true");
                    isResult = true;
                    
                    // getString throws when the key is missing, and the catch then reports a load
                    // failure. An empty value or the text "null" just means no cards are added.
                    if (!TextUtils.isEmpty(obj.getString("giftCardList")) && !obj.getString("giftCardList").equals("null")) {
                        JSONArray data = obj.getJSONArray("giftCardList");
                        LogUtil.i(TAG, "card : " + data);
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.optJSONObject(i);
                            GiftCard card = new Gson().fromJson(item.toString(), GiftCard.class);
                            mGiftCards.add(card);   
                        }
                    }
                }
            }
            
            // ACK sends LOAD_CARD_DONE. A non-ACK code sends LOAD_CARD_FAILED with the server
            // description or a default text. When the response holds no JSON, result stays null,
            // no message is sent and initView does not run.
            if (isResult) {
                LogUtil.i(TAG, "sendEmptyMessage !!!");
                mHandler.sendEmptyMessage(LOAD_CARD_DONE);
            }else if (result != null) {
                Message msg = new Message();
                msg.obj = result.getDescription() != null
                        ? result.getDescription() : "加载储值卡失败！";
                msg.what = LOAD_CARD_FAILED;
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.obj = "加载储值卡失败！";
            msg.what = LOAD_CARD_FAILED;
            mHandler.sendMessage(msg);
        }
    }
    
    /**
     * 开始加载
     */
    @Override
    public void launchProgress() {
        isOutTime = true;
        //显示加载进度
        mHandler.sendEmptyMessage(11);
    }
    
    /**
     * 结束加载
     */
    @Override
    public void cancelProgress() {
        //隐藏加载进度
        mHandler.sendEmptyMessage(22);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity.
     * Callbacks post here, so all view changes run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {    
                case LOAD_CARD_DONE:
                    initView();
                    break;
                case QUERY_START:
                    //查询开始
                    mLoadingDialog.show();
                    break;
                case QUERY_END:
                    //查询结束
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    // isOutTime is still true only if the query's interpret never ran after its
                    // launchProgress.
                    if (isOutTime) {
                        ToastUtil.shortToast(mContext, "加载失败！", null);
                    }
                    break;
                case QUERY_SUCCESS:
                    // mData was filled in place by GetConsumeLog, so only a notify is needed. An
                    // empty result keeps the list blank and shows a tip.
                    mAdapter.notifyDataSetChanged();
                    if (mData.size() == 0) {
                        ToastUtil.shortToast(mContext, R.string.no_data_tip, null);
                    }
                    break;
                case QUERY_FAILED:
                    ToastUtil.shortToast(mContext, msg.obj.toString(), null);
                    break;
                case 11:
                    //开始加载数据
                    mLogList.setVisibility(View.INVISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case 22:
                    //加载结束
                    mLogList.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    // Same timeout check as QUERY_END, but for the card-list request.
                    if (isOutTime) {
                        ToastUtil.shortToast(mContext, "加载储值卡失败！", null);
                    }
                    break;
                case LOAD_CARD_FAILED:
                    // initView still runs so the header shows the name, a zero balance and the
                    // dates before the error toast.
                    initView();
                    ToastUtil.shortToast(mContext, msg.obj.toString(), null);
                    break;
                }
            }
        };
        
        /**
        * 查询消费记录，使用LoadingDialog显示进度
        */
        private class GetConsumeLog implements XMLInterpret{
            @Override
            public void interpret(String xml) {
                // Same flow as the card-list interpret, except that records go into mData and the
                // messages are QUERY_SUCCESS or QUERY_FAILED.
                isOutTime = false;
                try {
                    String json = XMLParser.getResponseJSON(xml, "GiftCardQueryResult");
                    LogUtil.i(TAG, "json : " + json);
                    ResponseResult result = null;
                    boolean isResult = false;
                    if (json != null && !"".equals(json)) {
                        JSONObject obj = new JSONObject(json);
                        String stateValues = obj.getJSONObject("stateValues").toString();
                        LogUtil.i(TAG, "stateValues : " + stateValues);
                        result = new Gson().fromJson(stateValues, ResponseResult.class);
                        LogUtil.i(TAG, "code : " + result.getCode());
                        
                        if (result != null && "ACK".equals(result.getCode())) {
                            LogUtil.i(TAG, "isResult = true");
                            isResult = true;
                            
                            // This response also carries its records under the key "giftCardList",
                            // which are parsed here as GiftCardConsumeLog.
                            if (!TextUtils.isEmpty(obj.getString("giftCardList")) && !obj.getString("giftCardList").equals("null")) {
                                JSONArray data = obj.getJSONArray("giftCardList");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject item = data.optJSONObject(i);
                                    GiftCardConsumeLog log = new Gson().fromJson(item.toString(), GiftCardConsumeLog.class);
                                    mData.add(log);   
                                }
                            }
                            LogUtil.i(TAG, "mData.size: " + mData.size());
                        }
                    }
                    
                    if (isResult) {
                        mHandler.sendEmptyMessage(QUERY_SUCCESS);
                    }else if (result != null) {
                        Message msg = new Message();
                        msg.obj = result.getDescription() != null
                                ? result.getDescription() : "加载失败！";
                        msg.what = QUERY_FAILED;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.obj = "加载失败！";
                    msg.what = QUERY_FAILED;
                    mHandler.sendMessage(msg);
                }
            }
            
            /**
             * 开始加载
             */
            @Override
            public void launchProgress() {
                // Uses the loading dialog rather than the progress bar, so a query leaves the list
                // visible.
                isOutTime = true;
                mHandler.sendEmptyMessage(BalanceInquiryUI.QUERY_START);
            }
            
            /**
             * 结束加载
             */
            @Override
            public void cancelProgress() {
                mHandler.sendEmptyMessage(BalanceInquiryUI.QUERY_END);
            }
        }
        
        /**
         * Clears and notifies first, so old records disappear before the new request starts and a
         * failed query leaves the list empty.
         */
        private void getLogList() {
            //清空数据
            mData.clear();
            mAdapter.notifyDataSetChanged();
            
            GiftCardQuery query = new GiftCardQuery();
            // Page 1 with a size of 999 asks for the whole range in one page; there is no paging
            // beyond it.
            query.setnGotoPage("1");  //第一页
            query.setnPageSize("999");  //全部显示
            query.setStartTime(mFromTime.getText().toString());
            query.setEndTime(mToTime.getText().toString());
            // The card number comes from the header text, so it is whatever initView or the card
            // dialog last showed.
            query.setGiftCardNo(mStoredValueCard.getText().toString().trim());
            query.setMemberId(mUSP.getMemberId());
            
            NetworkManager.getInstance(BalanceInquiryUI.this).asyncPostRequest("https://sdk.carrental.example/CARSDK/services/rental1", 
                    XMLParser.getRequestData("queryString", query), new GetConsumeLog());
        }
}
