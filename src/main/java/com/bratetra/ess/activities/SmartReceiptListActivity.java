/*
 * Pages through smart receipts from SmartReceiptController into a RecyclerView and lets the user
 * add a new one by photographing it. onCreate, pull-to-refresh and onResume (when a refresh flag
 * is set) load page "0". Scrolling to the bottom of the NestedScrollView loads the next page,
 * using the adapter's item count as the index. Adding runs as a chain of activity results: the FAB
 * checks permissions, the camera result (100) goes to the cropper (203), and the cropped image
 * goes to SmartReceiptPreviewActivity (7456). The preview's "SmartReceiptData" is then passed back
 * to this screen's caller, and the screen finishes.
 */
package com.bratetra.ess.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.SmartReceiptAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.SmartReceiptController;
import com.bratetra.ess.customClasses.FooterTextView;
import com.bratetra.ess.models.SmartReceiptModels.ListSmartReceiptModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;
import com.immu.cropper.CropImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;
import com.immu.cropper.CropImage;
import retrofit2.Call;

public class SmartReceiptListActivity extends BaseActivity implements View.OnClickListener, ResponseCallback, SwipeRefreshLayout.OnRefreshListener
{
    protected Toolbar toolbar;
    protected LinearLayout noDataLayout;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected FooterTextView footerTextView;
    protected FloatingActionButton addFab;
    protected CoordinatorLayout coordinatorLayout;
    /**
     * The camera writes to this URI and the cropper reads from it. It is saved and restored with
     * the instance state so it survives the activity being recreated while the camera is open.
     */
    private Uri cameraImageUri;
    private ArrayList<ListSmartReceiptModel> receiptList;

    /**
     * Forwarded to the adapter and to the preview as "ActivityType". It stays "" when the extra is
     * absent.
     */
    private String activityToOpen = "";
    /**
     * Stays null unless the "MenuType" extra is true, and that null is what the adapter receives.
     */
    private Boolean menuType;
    private NestedScrollView nestedScrollView;
    /**
     * Set true after any non-empty page and false after an empty one. The scroll listener loads
     * more only while it is true.
     */
    private boolean hasMoreData = false;
    /**
     * Lets an empty reply be told apart: before any data has loaded it shows the no-data layout,
     * but on a later page it leaves the list alone.
     */
    private boolean isFirstLoad = true;
    private SmartReceiptAdapter receiptAdapter;

    private void setupFab()
    {
        addFab.setOnClickListener(this);
    }

    private void readIntentExtras()
    {
        if (getIntent().getStringExtra("activityToOpen") != null)
            activityToOpen = getIntent().getStringExtra("activityToOpen");
        if (getIntent().getBooleanExtra("MenuType", false))
            menuType = true;
    }

    private void initViews()
    {
        toolbar = findViewById(R.id.toolbarSmartReceipts);
        noDataLayout = findViewById(R.id.llNoDataAvailable);
        recyclerView = findViewById(R.id.recSmartReceipts);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshSmartReceipts);
        footerTextView = findViewById(R.id.tvFooterLayout);
        addFab = findViewById(R.id.fabSmartReceipts);
        coordinatorLayout = findViewById(R.id.coordinatorLayoutSmartReceipts);
        nestedScrollView = findViewById(R.id.nsvSmartReceiptList);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    }

    private void openCamera()
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        cameraImageUri = FileUtility.createImageCaptureUri(this);
        // Every app that can take the picture is granted read and write access to the URI, so it
        // can write the photo into it.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList)
        {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, cameraImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        // When no camera app resolves, no capture starts and an indefinite error snackbar is shown
        // instead.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null)
            startActivityForResult(Intent.createChooser(takePictureIntent, getResources().getString(R.string.open_camera)), 100);
        else
            Utility.showErrorSnackBar(coordinatorLayout, R.string.no_activity_for_capturing_an_image, Snackbar.LENGTH_INDEFINITE);
    }

    private void setupToolbar()
    {
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.smart_receipts);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    public void loadSmartReceipts(String pageIndex)
    {
        // The refreshing state doubles as a busy flag: the scroll listener starts no new page
        // while it is set.
        swipeRefreshLayout.setRefreshing(true);
        SmartReceiptController.getSmartReceiptList(pageIndex, new Callback<ArrayList<ListSmartReceiptModel>>()
        {
            @Override
            public void onFailure(Call<ArrayList<ListSmartReceiptModel>> call, Throwable t)
            {
                Log.e("TROW", "onDataSet: " + t);
                swipeRefreshLayout.setRefreshing(false);
                ErrorHandler.showInternetError(SmartReceiptListActivity.this, DialogInterface::dismiss);
            }

            @Override
            public void onResponse(Call<ArrayList<ListSmartReceiptModel>> call, Response<ArrayList<ListSmartReceiptModel>> response)
            {
                swipeRefreshLayout.setRefreshing(false);

                // Only a code() of 200 with a non-null list reaches the branches below. Anything else
                // falls through to the no-data layout, even on a later page.
                if (response.code() == 200)
                {
                    // Holds only the page just received, not the full list. Earlier pages live in
                    // the adapter.
                    receiptList = response.body();
                    if (receiptList != null)
                    {
                        if (!receiptList.isEmpty())
                        {
                            isFirstLoad = false;
                            hasMoreData = true;
                            // Page "0" replaces the adapter entirely, while later pages append to
                            // it. For example, after a first page of 10 items, the next scroll
                            // requests pageIndex "10".
                            if (pageIndex.equals("0"))
                            {
                                noDataLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(SmartReceiptListActivity.this);
                                recyclerView.setLayoutManager(mLayoutManager);
                                receiptAdapter = new SmartReceiptAdapter(SmartReceiptListActivity.this, receiptList, activityToOpen, menuType);
                                recyclerView.setAdapter(receiptAdapter);
                            }
                            else
                            {
                                receiptAdapter.appendReceipts(receiptList);
                            }
                            return;
                        }
                        else
                        {
                            // Clearing hasMoreData stops further scroll loads until a refresh
                            // brings back a non-empty page.
                            hasMoreData = false;
                            // An empty later page returns here and leaves the list as it is.
                            if (isFirstLoad || pageIndex.equals("0"))
                                isFirstLoad = false;
                            else
                                return;
                        }
                    }
                }

                // Hiding the list here also hides rows from earlier pages.
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 100 && resultCode == RESULT_OK)
        {
            // The captured photo at cameraImageUri is opened in the cropper with guidelines on,
            // and its result comes back under request code 203.
            CropImage.ActivityBuilder activityBuilder = CropImage.activity(cameraImageUri);
            activityBuilder.setGuidelines(CropImageView.Guidelines.ON);
            startActivityForResult(activityBuilder.getIntent(this), 203);
        }
        else if (requestCode == 203)
        {
            // The crop result is read before resultCode is checked. A cancelled crop then does
            // nothing further.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK)
            {
                Uri resultUri = result.getUri();
                Intent intent = new Intent(this, SmartReceiptPreviewActivity.class);
                intent.putExtra("SmartReceiptPreview", resultUri.toString());
                intent.putExtra("ActivityType", activityToOpen);
                startActivityForResult(intent, 7456);
            }
        }
        else if (requestCode == 7456 && resultCode == RESULT_OK)
        {
            Intent intent = new Intent();
            // The preview's receipt JSON is forwarded unchanged to this screen's caller, with
            // result code -1, the value of RESULT_OK.
            intent.putExtra("SmartReceiptData", data.getStringExtra("SmartReceiptData"));
            setResult(-1, intent);
            finish();
        }
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.fabSmartReceipts:
                // When the check does not return true, the camera can still open later from
                // onRequestPermissionsResult under the same code 100, once every requested
                // permission is granted.
                if (PermissionUtils.requestPermissions(this, 100, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA))
                    openCamera();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The URI is restored before anything else, so a camera result delivered after recreation
        // still knows which file to crop.
        if (savedInstanceState != null)
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        super.setContentView(R.layout.activity_smart_receipts);
        initViews();
        setupToolbar();
        setupFab();
        readIntentExtras();
        loadSmartReceipts("0");
        // With nested scrolling off, the outer NestedScrollView does the scrolling, so its
        // listener sees the positions used for paging.
        recyclerView.setNestedScrollingEnabled(false);
        // Load the next page once the list is scrolled down to its end
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
        {
            if (v.getChildAt(v.getChildCount() - 1) != null)
            {
                // The bottom is reached when scrollY is at least the child's height minus the
                // viewport height, and only on a downward scroll. For example, with content 2000
                // high and a viewport 800 high, this means scrollY of 1200 or more.
                if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) && scrollY > oldScrollY)
                {
                    if (hasMoreData && !swipeRefreshLayout.isRefreshing())
                        loadSmartReceipts(String.valueOf(receiptAdapter.getItemCount()));
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    /**
     * These ResponseCallback methods are left empty because loadSmartReceipts handles its replies
     * through its own retrofit Callback.
     */
    @Override
    public void onFailureFromAPI(String label, Response responseCode)
    {
    }

    @Override
    public void onFailureResponse(String tag, Throwable t)
    {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRefresh()
    {
        loadSmartReceipts("0");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 100)
        {
            if (grantResults.length > 0)
            {
                int permissionGranted = 0;
                for (int grantResult : grantResults)
                {
                    if (grantResult == PackageManager.PERMISSION_GRANTED)
                        permissionGranted++;
                }

                // The camera opens only when every requested permission was granted. A partial
                // grant does nothing.
                if (permissionGranted == permissions.length)
                    openCamera();
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionGranted == 0)
                {
                    for (String permission : permissions)
                    {
                        // Once nothing was granted, the first permission for which
                        // shouldShowRequestPermissionRationale returns false opens a dialog that
                        // leads to the app settings.
                        if (!shouldShowRequestPermissionRationale(permission))
                        {
                            PermissionUtils.showPermissionRationaleDialog(this, getResources().getString(R.string.allow_access_camera_msg, getResources().getString(R.string.app_name)),
                                    (dialog, which) -> PermissionUtils.openAppSettings(SmartReceiptListActivity.this));
                            return;
                        }
                    }
                }
            }
        }
        else if (requestCode == 103 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && receiptAdapter != null)
            receiptAdapter.onStoragePermissionGranted();
    }

    @Override
    protected void  onResume()
    {
        super.onResume();
        if (AppController.getInstance().getIntroBoolean("IsRefreshSmartReceiptList"))
        {
            // The flag is cleared before reloading, so each time it is set it triggers exactly one
            // reload.
            AppController.getInstance().saveIntroFlag("IsRefreshSmartReceiptList", false);
            loadSmartReceipts("0");
        }

    }

    @Override
    public void onSuccessResponse(Object object)
    {

    }

    @Override
    public <T> void onSuccessResponse(String tag, T data, String responseCode, Response t)
    {

    }
}
