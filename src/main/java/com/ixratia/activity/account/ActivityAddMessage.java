/*
 * Collects a user's name, card number, email and card type, and submits them when the title bar's
 * right-hand text is tapped and the inputs pass their checks. onCreate sets the layout, then calls
 * initServices to bind the views, then initData to wire listeners and fill default text. That
 * order matters because initData uses fields that only initServices assigns. The card type picker
 * is built from two parallel string resource arrays and shown in a SingleSpinnerWheelFragment.
 * submit sends the text fields and the cardTypeCode field through an AddMessageRequest.
 */
package com.ixratia.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.base.DateSelectListener;
import com.ixratia.request.AddMessageRequest;
import com.ixratia.fragment.SingleSpinnerWheelFragment;
import com.ixratia.model.CardTypeItem;
import com.ixratia.model.DaiItem;
import com.ixratia.utils.PriceTextFormatter;

import java.util.ArrayList;

public class ActivityAddMessage extends BaseFragmentActivity implements View.OnClickListener {

    private TextView describeText;
    private TextView titleRightText;
    private EditText userNameEdit;
    private EditText cardNumberEdit;
    private EditText emailEdit;
    private  TextView titleText;
    TextView cardTypeText;
    /**
     * Card type code sent by submit; -1 is the "none chosen" value that validateInput tests, and
     * initData sets it to 10 at start-up.
     */
    int cardTypeCode = -1;
    private LinearLayout cardTypeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_addmessage);
        showTitleRes(R.string.login_title);
        initServices();
        initData();
    }
    /**
     * 初始化控件
     */
    protected void initServices() {
        cardTypeLayout = (LinearLayout) findViewById(R.id.card_type_layout);
        cardTypeText = (TextView) findViewById(R.id.card_type);
        cardNumberEdit = (EditText) findViewById(R.id.card_number);
        emailEdit = (EditText) findViewById(R.id.email);
        userNameEdit = (EditText) findViewById(R.id.user_name);
        titleText = (TextView) findViewById(R.id.base_title_);
        titleRightText = (TextView) findViewById(R.id.base_title_right);
        describeText = (TextView) findViewById(R.id.describe);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        cardTypeLayout.setOnClickListener(this);
        titleRightText.setOnClickListener(this);
        titleText.setText(R.string.add_message_title);
        String text = getString(R.string.long_lease_tip);
        int textColor = getResources().getColor(R.color.dip_text_color);
        describeText.setText(PriceTextFormatter.colorRange(9, 10, textColor, text));
        cardTypeText.setText(getString(R.string.add_message_user_cardtype));
        cardTypeCode = 10;
    }

    // 点击事件
    @Override
    public void onClick(View view) {
        // Tapping the card type row opens the picker. Tapping the title's right text submits only
        // when validateInput returns true, so a failed check shows its toast and sends nothing.
        switch (view.getId()) {
            case R.id.card_type_layout:
                showCardTypeDialog();
                break;
            case R.id.base_title_right:
                if(validateInput()){
                    submit();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Tests the fields in a fixed order and stops at the first failure, showing one toast for it.
     * User name and card number are compared after trimming, so input made only of spaces counts
     * as empty.
     */
    private boolean validateInput() {
        boolean inputFlag = false;
        String cardNumber = cardNumberEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        String userNameStr=userNameEdit.getText().toString().trim();
        if(userNameStr.equals(""))
        {
            showToast(getString(R.string.add_message_check_message));
        }
        else if(cardNumber.equals(""))
        {
            showToast(getString(R.string.add_message_check_message));
        }
        else if(cardTypeCode==-1)
        {
            showToast(getString(R.string.add_message_check_cardtype));
        }
        else if(cardNumber.equals(""))
        {
            showToast(getString(R.string.add_message_check_message));
        }
        else
        {
            inputFlag = true;
        }
            return inputFlag;
    }

    /**
     * Sends the untrimmed text of the fields, the current cardTypeCode and a fixed cardType of 1.
     * The reply goes to AddMessageCallback, which is given this activity and the same request
     * object.
     */
    private void submit() {
        AddMessageRequest req = new AddMessageRequest(context);
        String email = emailEdit.getText().toString();
        String cardNumber = cardNumberEdit.getText().toString();
        int cardType = 1;
        req.setParams(userNameEdit.getText().toString(), email, cardNumber, cardTypeCode, cardType);
        req.send(new AddMessageCallback(this, req));
    }

    /**
     * Pairs each display name in card_type with the integer at the same index in card_type_state,
     * so the code array must be at least as long and hold integer strings. A shorter code array
     * throws ArrayIndexOutOfBoundsException, and a non-numeric entry throws NumberFormatException.
     * The local cardTypeCode array hides the field of the same name inside this method.
     */
    private void showCardTypeDialog() {
        ArrayList<CardTypeItem> array = new ArrayList<CardTypeItem>();
        String[] cardTypes = getResources().getStringArray(R.array.card_type);
        String[] cardTypeCode = getResources().getStringArray(R.array.card_type_state);
        for(int i=0;i<cardTypes.length;i++){
            CardTypeItem cardTypeItem =new CardTypeItem();
            cardTypeItem.displayName = cardTypeItem.name = cardTypes[i];
            cardTypeItem.code = Integer.parseInt(cardTypeCode[i]);
            array.add(cardTypeItem);
        }
        // The picker is shown under the tag rent_cardType, and CardTypeCallback, built with this
        // activity, is the listener for the selection.
        showSpinnerWheel("rent_cardType",-1,array,new CardTypeCallback(this));
    }

    /**
     * Builds the wheel with the given items and listener, titles it with the cardtype string, and
     * shows it under the given tag with a request code of -1 whatever requestCode holds.
     */
    private void showSpinnerWheel(String tag, int requestCode, ArrayList<? extends DaiItem> cs, DateSelectListener dateSelectListener) {
        SingleSpinnerWheelFragment singleSpinnerWheelFragment = new SingleSpinnerWheelFragment(context, tag);
        singleSpinnerWheelFragment.setTitle(getString(R.string.cardtype));
        singleSpinnerWheelFragment.setBlankTitle(false);
        singleSpinnerWheelFragment.setItems(cs);
        singleSpinnerWheelFragment.setSelectionListener(dateSelectListener);
        showFragment(tag, -1, singleSpinnerWheelFragment);
    }


}
