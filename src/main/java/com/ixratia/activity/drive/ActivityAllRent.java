/*
 * Shows the cars for one chauffeur service and lets the user change the city, then routes the
 * order onward. The DriveInfo passed in as "drive_info" is the shared state. onCreate loads cars
 * for its serverCity. The city header opens a picker, and its result (request 1000) updates the
 * city and queries prices. An OK result for request 1007 or 1006 sends the user to flight entry
 * for service type "7" or to car-use entry otherwise. For 1007 this happens only after user info
 * is known to exist.
 */
package com.ixratia.activity.drive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.account.ActivityAddMessage;
import com.ixratia.activity.store.ActivitySelectCity;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.CityInfo;
import com.ixratia.model.DriveCarItem.ServerCity;
import com.ixratia.model.DriveInfo;
import com.ixratia.task.CarListRequest;
import com.ixratia.request.PriceRequest;
import com.ixratia.application.ActivityHelper;

import java.io.Serializable;
import java.util.HashMap;

public class ActivityAllRent extends BaseFragmentActivity implements View.OnClickListener
{
    private RelativeLayout chooseCityLayout;
    TextView locationCityText;
    ListView carInfoList;
    private View headView;
    TextView noteText;
    DriveInfo driveInfo;
    CarListAdapter listAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_rent);

        // The header is inflated without a parent because it is attached to the list with
        // addHeaderView at the end of onCreate.
        headView = LayoutInflater.from(context).inflate(R.layout.driving_all_rent_headview, null);

        chooseCityLayout = (RelativeLayout) headView.findViewById(R.id.choose_city);
        locationCityText = (TextView) headView.findViewById(R.id.location_city);
        carInfoList = (ListView) findViewById(R.id.car_info_list);
        noteText = (TextView) headView.findViewById(R.id.note_text);

        chooseCityLayout.setOnClickListener(this);

        Serializable s = getIntent().getSerializableExtra("drive_info");
        // Only a DriveInfo extra starts the car load; the listeners and handler below are set up
        // either way.
        if (s != null && s instanceof DriveInfo) {
            driveInfo = (DriveInfo) s;
            loadCars(driveInfo.serverCity);
        }

        carInfoList.setOnItemClickListener(new CarItemClickListener(this));
        initServices();

        // Registers a handler under key 1024, the same key the other drive screens in this package
        // register or flag.
        ActivityHelper.registerHandler(1024, new LoginStateListener(this));
        // The header takes position 0 in the ListView, so positions reported to item clicks count
        // it.
        carInfoList.addHeaderView(headView);
    }

    private void initServices() {
        // Maps the service type code to its title string resource; for example serviceType "12"
        // selects R.string.day_rent_title and "7" selects come_airport_title.
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("1", R.string.time_rent_title);
        map.put("12", R.string.day_rent_title);
        map.put("11", R.string.half_day_rent_title);
        map.put("7", R.string.come_airport_title);
        map.put("8", R.string.deliver_airport_title);
        showTitleRes(map.get(driveInfo.serverCity.serviceType));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1000 is the city picker started in onClick; a cancelled pick leaves the city and
        // prices unchanged.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                CityInfo info = (CityInfo) data.getSerializableExtra("city_info");
                locationCityText.setText(info.name);
                // The chosen CityInfo is kept as the text view's tag and assigned to both city and
                // cityInfo, so screens started later with driveInfo see the new city.
                locationCityText.setTag(info);
                driveInfo.city = driveInfo.cityInfo = info;
                queryPrice(info);
            }
        }
        else if (requestCode == 1007 && resultCode == Activity.RESULT_OK) {
            // The order form opens only when user info exists; otherwise ActivityAddMessage
            // collects it first, and its OK result comes back as request 1006.
            if (app.hasUserInfo()) {
                Intent i;
                // Service type "7" goes to flight entry in ActivityFlightInfo; every other type
                // goes to ActivityUseCarInfo.
                if (driveInfo.serverCity.serviceType.equals("7")) {
                    i = new Intent(context, ActivityFlightInfo.class);
                }
                else {
                    i = new Intent(context, ActivityUseCarInfo.class);
                }
                i.putExtra("drive_info", driveInfo);
                startActivity(i);
            }
            else {
                Intent intent = new Intent(context, ActivityAddMessage.class);
                startActivityForResult(intent, 1006);
            }
        }
        else if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
            // Request 1006 means user info was just added, so the same routing as for 1007 runs
            // without checking again.
            Intent i;
            if (driveInfo.serverCity.serviceType.equals("7")) {
                i = new Intent(context, ActivityFlightInfo.class);
            }
            else {
                i = new Intent(context, ActivityUseCarInfo.class);
            }
            i.putExtra("drive_info", driveInfo);
            startActivity(i);
        }
    }

    private void loadCars(ServerCity serverCity) {
        // Cars are requested by service type alone, and the result goes to CarListCallback, which
        // holds this activity.
        CarListRequest carListRequest = new CarListRequest(context);
        carListRequest.setServiceType(serverCity.serviceType);
        carListRequest.send(new CarListCallback(this, carListRequest));
    }

    @Override
    public void onClick(View v) {
        // The city header is the only view given this activity as click listener, so every click
        // opens the city picker for the current service.
        Intent intent = new Intent(context, ActivitySelectCity.class);
        intent.putExtra("city_key", "city_drive_key");
        intent.putExtra("city_server", driveInfo.serverCity);
        startActivityForResult(intent, 1000);
    }

    private void queryPrice(CityInfo cityInfo) {
        PriceRequest request = new PriceRequest(context);
        // Price is queried for the service type and the chosen city id, with an empty string as
        // the third parameter.
        request.setParams(driveInfo.serverCity.serviceType, cityInfo.cityId, "");
        request.send(new PriceCallback(this, request));
    }
}
