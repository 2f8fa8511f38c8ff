/*
 * Lists the chauffeur services loaded from the server and opens ActivityAllRent for the one
 * tapped. onCreate creates an empty DriveInfo and sends a DaiListRequest, whose callback passes
 * results to showDaiResult. Only DriveCarItem results are posted through the base class handler
 * for display.
 */
package com.ixratia.activity.drive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.DaiItem;
import com.ixratia.model.DriveCarItem;
import com.ixratia.model.DriveCarItem.ServerCity;
import com.ixratia.model.DriveInfo;
import com.ixratia.request.DaiListRequest;
import com.ixratia.application.ActivityHelper;

public class ActivityDrivingDai extends BaseFragmentActivity implements AdapterView.OnItemClickListener
{
    private ListView daiList;
    BrandAdapter daiAdapter;
    private DriveInfo driveInfo;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_dai);
        showTitleRes(R.string.driving_rent_title);

        daiList = (ListView) findViewById(R.id.dai_list);
        daiAdapter = new BrandAdapter(this);
        daiList.setOnItemClickListener(this);
        daiList.setAdapter(daiAdapter);

        driveInfo = new DriveInfo();

        initServices();

        ActivityHelper.registerHandler(1024, new DrivingDaiLoginListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the ActivityHelper flag for key 1024 to false, the key that ActivityPayOrder sets
        // to true.
        ActivityHelper.setFlag(false, 1024);
    }

    private void initServices() {
        DaiListRequest daiListRequest = new DaiListRequest(context);
        daiListRequest.send(new DaiListCallback(this, daiListRequest));
    }

    void showDaiResult(DaiItem daiItem) {
        // Any other DaiItem type is ignored.
        if (daiItem instanceof DriveCarItem) {
            final DriveCarItem driveCarItem = (DriveCarItem) daiItem;
            handler.post(new ShowDaiRunnable(this, driveCarItem));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ServerCity serverCity = ((BrandAdapter) adapterView.getAdapter()).getItem(position);
        Intent intent = new Intent();
        // The same DriveInfo object is reused across taps. Each tap overwrites serverCity and
        // rentType.code with the tapped service's type before the object is put into the intent.
        driveInfo.serverCity = serverCity;
        driveInfo.rentType.code = serverCity.serviceType;
        intent.putExtra("drive_info", driveInfo);
        intent.setClass(this, ActivityAllRent.class);
        startActivity(intent);
    }
}
