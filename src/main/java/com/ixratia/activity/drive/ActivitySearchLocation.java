/*
 * Lets the user search for a pickup or drop-off address in the order's city and returns the chosen
 * place in the DriveInfo. Suggestions for typed text come from history stored under "key_drive".
 * searchLocation sends a LocationSearchRequest, and its callback fills the result list through
 * showResults. Tapping a result saves its name to history and stores it as pickup or drop-off
 * according to the "is_up" extra. The activity then finishes with the updated DriveInfo as an OK
 * result.
 */
package com.ixratia.activity.drive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.util.HistoryStore;
import com.ixratia.model.DriveInfo;
import com.ixratia.model.LocationItem;
import com.ixratia.request.LocationSearchRequest;
import com.ixratia.application.ActivityHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivitySearchLocation extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private ListView resultList;
    private Button searchButton;
    AutoCompleteTextView locationInput;
    private HistoryAutoCompleteAdapter suggestAdapter;
    LinearLayout noDataLayout;
    LinearLayout resultListLayout;
    private RelativeLayout clearHistoryLayout;
    private HistoryAdapter historyAdapter;
    private DriveInfo driveInfo;
    private boolean isPickup;

    /**
     * onCreate replaces this list with the stored history, which the suggestion adapter is built
     * from.
     */
    ArrayList<String> historyList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_search);

        resultList = (ListView) findViewById(R.id.result_list);
        resultList.setOnItemClickListener(this);

        locationInput = (AutoCompleteTextView) findViewById(R.id.input_location);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_show);
        resultListLayout = (LinearLayout) findViewById(R.id.result_list_layout);

        historyList = HistoryStore.getHistory("key_drive");
        suggestAdapter = new HistoryAutoCompleteAdapter(context, historyList);
        locationInput.setAdapter(suggestAdapter);
        // The drop-down height is capped at the dd_dimen_350px dimension, and a threshold of 1
        // shows suggestions from the first typed character.
        locationInput.setDropDownHeight(getResources().getDimensionPixelSize(R.dimen.dd_dimen_350px));
        locationInput.setThreshold(1);
        locationInput.setOnFocusChangeListener(new FocusChangeListener(this));
        locationInput.setOnItemClickListener(new InputItemClickListener(this));
        locationInput.setOnEditorActionListener(new EditorActionListener(this));

        clearHistoryLayout = (RelativeLayout) findViewById(R.id.clear_history_layout);
        clearHistoryLayout.setOnClickListener(this);
        searchButton = (Button) findViewById(R.id.search_go);
        searchButton.setOnClickListener(this);

        historyAdapter = new HistoryAdapter(this);
        resultList.setAdapter(historyAdapter);

        Serializable s = getIntent().getSerializableExtra("drive_info");
        if (s != null && s instanceof DriveInfo) {
            driveInfo = (DriveInfo) s;
            // "is_up" defaults to true, so a missing extra treats the search as pickup; the title
            // is set only when a DriveInfo was passed.
            isPickup = getIntent().getBooleanExtra("is_up", true);

            if (isPickup) {
                showTitleRes(R.string.get_car_location);
            }
            else {
                showTitleRes(R.string.off_car_location);
            }
        }

        ActivityHelper.registerHandler(1024, new SearchLocationLoginListener(this));
    }

    void showResults(ArrayList<LocationItem> data) {
        // Each new search replaces the previous results rather than adding to them.
        historyAdapter.clear();
        historyAdapter.addItems(data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The result list is backed by historyAdapter, so the tapped position maps straight to a
        // LocationItem; its name is added to history before the result is returned.
        LocationItem tmp = historyAdapter.getItem(position);

        HistoryStore.addHistory("key_drive", tmp.name);

        if (isPickup) {
            driveInfo.pickupLocation = tmp;
        }
        else {
            driveInfo.dropoffLocation = tmp;
        }

        // The updated DriveInfo goes back under "drive_info" for the calling screen to read from
        // the result.
        Intent data = new Intent();
        data.putExtra("drive_info", driveInfo);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    void searchLocation(String address) {
        LocationSearchRequest request = new LocationSearchRequest(context);
        // The search is limited to the order's city name, so driveInfo and its city must be set
        // before any search.
        request.setParams(address, driveInfo.city.name);
        request.send(new SearchLocationCallback(this, request));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_go:
                searchLocation(locationInput.getText().toString());
                break;
            case R.id.clear_history_layout:
                // Clears stored history and the suggestion adapter but leaves the current result
                // list as it is.
                HistoryStore.clearHistory("key_drive");
                suggestAdapter.clear();
                showToast(getString(R.string.already_clear_history));
                break;
            default:
                break;
        }
    }
}
