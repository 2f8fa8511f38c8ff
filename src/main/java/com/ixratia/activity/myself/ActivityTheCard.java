/*
 * Shows the user's cards in an expandable list built from the card list passed in the launching
 * intent. onCreate builds the adapter from that list, attaches a group-expand listener and then
 * runs initServices. initServices wires the help button and starts a card info request whose
 * callback gets this activity and the request. loadCardDetail fetches one card's details by id and
 * hands the group position to its callback, so the result can be matched to a group.
 */
package com.ixratia.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.ixratia.R;
import com.ixratia.activity.other.ActivityWeb;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.MySelfCardInfoEntry;
import com.ixratia.request.CardDetailRequest;
import com.ixratia.request.CardInfoRequest;

import java.util.ArrayList;

public class ActivityTheCard extends BaseFragmentActivity implements
        OnClickListener {
    ExpandableListView cardList;
    private ArrayList<MySelfCardInfoEntry> cards;
    CardListAdapter cardAdapter;
    private Button helpButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myself_thecard);
        showTitleRes(R.string.myself_thecard_title);
        Intent intent = getIntent();
        // Unchecked cast: the extra must be an ArrayList of MySelfCardInfoEntry, and the adapter
        // is built from it as is.
        cards = (ArrayList<MySelfCardInfoEntry>) intent
                .getSerializableExtra("MySelfCardInfoEntry");
        cardList = (ExpandableListView) findViewById(R.id.card_list);
        helpButton = (Button) findViewById(R.id.thecard_help);
        cardAdapter = new CardListAdapter(ActivityTheCard.this, cards);
        cardList.setAdapter(cardAdapter);
        cardList.setOnGroupExpandListener(new CardGroupExpandListener(this));
        initServices();
        // Group 0 is expanded after the expand listener is attached, so that listener sees this
        // first expansion; the list must have at least one group.
        cardList.expandGroup(0);
    }

    protected void initServices() {
        helpButton.setOnClickListener(this);
        CardInfoRequest cardInfoRequest = new CardInfoRequest(context);
        cardInfoRequest
                .execute(new CardLoadCallback(this, cardInfoRequest));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.thecard_help:
                // Opens the in-app web page, passing the title and address as "web_title" and
                // "web_url" extras.
                Intent intent = new Intent();
                intent.setClass(context, ActivityWeb.class);
                intent.putExtra("web_title",
                        getString(R.string.myself_thecard_title_help));
                intent.putExtra("web_url",
                        "http://activity.carrental.example/html/appinfo/appgiftcard.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * A new request is built for each card, and pos travels with the callback.
     */
    protected void loadCardDetail(String cardID, int pos) {
        CardDetailRequest cardDetailRequest = new CardDetailRequest(this);
        cardDetailRequest.setCardId(cardID);
        cardDetailRequest.execute(new CardDetailCallback(this, pos,
                cardDetailRequest));
    }

}
