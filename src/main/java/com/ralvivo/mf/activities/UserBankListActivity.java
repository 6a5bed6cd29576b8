/*
 * Shows the bank accounts linked to the user's mutual-fund profile, but only after a chain of
 * checks passes. onCreate calls checkMfProfile, which sends an unregistered user to login and asks
 * a user with no stored profile id to create one. Otherwise it fetches the profile and stops on a
 * missing signature or cheque, pending documents or FATCA, and calls loadBankList only when all of
 * these are complete. Results from the login, profile-creation and add-bank screens return through
 * onActivityResult, keyed by request code, which refreshes the user profile and reruns the check
 * or reloads the list. The preferences file supplies the registration flag and the profile id that
 * both requests read, and one shared progress dialog covers each network call.
 */
package com.ralvivo.mf.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.ralvivo.mf.models.BankResponseModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.UserProfileModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.BankListAdapter;
import com.ralvivo.mf.constants.AppConstants;
import com.ralvivo.mf.session.AppSession;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.LoginHelper;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the add-bank button, which initViews registers.
 */
public class UserBankListActivity extends BaseActivity implements View.OnClickListener
{

    private RecyclerView recyclerView;
    private AppCompatImageView noDataImage;
    private AppCompatButton addBankButton;
    /**
     * Opened in onCreate from the private mutual-fund preferences file; holds the registration
     * flag, the profile id and the per-screen video-help flag read across this class.
     */
    private SharedPreferences prefs;
    /**
     * Non-cancellable wait dialog shared by checkMfProfile and loadBankList; the callbacks dismiss
     * it only while it is showing, and onDestroy dismisses it if a request is still pending.
     */
    public ProgressDialog progressDialog;
    /**
     * The last list returned by the server, reordered so the default bank comes first before it is
     * handed to the adapter.
     */
    private List<BankResponseModel> bankList;
    /**
     * Kept in a field because the show listener in checkMfProfile must reach the created dialog's
     * buttons once it appears.
     */
    private AlertDialog dialog;
    private FeatureVideoHelpView featureVideoHelpView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls look up views in it.
        super.setContentView(R.layout.activity_user_bank_list);

        initViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(getString(R.string.bank_accounts));

        // Opened before checkMfProfile and before onResume, both of which read the profile id from
        // it.
        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        // Created before checkMfProfile runs, because that method may show it straight away.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        // Starts the check chain; the bank list is loaded from here only after every check passes.
        checkMfProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Adds the support menu, whose chat item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        else if (item.getItemId() == R.id.menu_chat_support)
        {
            // If partner contact details are already in the session, they are shown in place of
            // chat support.
            if (AppSession.partnerDetails != null)
            {
                startActivity(new Intent(this, PartnerContactDetailActivity.class));
            }
            else
            {
                startSupportChat();
            }
        }
        // Each item, including those handled above, is still passed on to the base handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens chat support for a registered user. An unregistered user is first sent to login with
     * skipping disabled, and the 2003 result brings control back here through onActivityResult.
     * Exceptions are only logged.
     */
    private void startSupportChat()
    {
        try
        {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false))
            {
                Intent i = new Intent(this, LoginMobileActivity.class);
                i.putExtra("isSkipAllowed", false);

                startActivityForResult(i, 2003);
            }
            else
            {
                LoginHelper.openChatSupport(this);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initViews()
    {
        recyclerView = findViewById(R.id.rvUserBankList);
        noDataImage = findViewById(R.id.ivUserBankListNoData);
        addBankButton = findViewById(R.id.btnUserBankListAddBank);
        addBankButton.setOnClickListener(this);
        featureVideoHelpView = findViewById(R.id.fvhvUserBankList);
    }

    @Override
    public void showFeatureVideoHelp()
    {
        super.showFeatureVideoHelp();
        // The help view is shown only until a flag keyed by this class's simple name is set in
        // prefs; featureVideoData comes from the base class.
        if (!prefs.getBoolean("Prefs_featureVideoHelp_" + UserBankListActivity.class.getSimpleName(), false))
        {
            featureVideoHelpView.setData(featureVideoData);
            featureVideoHelpView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK. This is the login started by checkMfProfile: on success the
        // profile is refreshed and the check runs again, this time passing the registration test;
        // any other result closes the screen, since the list needs a login.
        if (requestCode == 1004)
        {
            if (resultCode == -1)
            {
                UserProfileHelper.fetchUserProfile(this, new UserProfileHelper.ProfileCallback()
                {
                    @Override
                    public void onProfileLoaded(UserProfileModel userProfileModel)
                    {
                        checkMfProfile();
                    }
                });
            }
            else
            {
                finish();
            }
        }
        else if (requestCode == 1007)
        {
            // This is the profile creation started from the create-profile dialog. It is handled
            // like login: success refreshes the profile and repeats the check, and any other
            // result closes the screen.
            if (resultCode == -1)
            {
                UserProfileHelper.fetchUserProfile(this, new UserProfileHelper.ProfileCallback()
                {
                    @Override
                    public void onProfileLoaded(UserProfileModel userProfileModel)
                    {
                        checkMfProfile();
                    }
                });
            }
            else
            {
                finish();
            }
        }
        else if (requestCode == 2003)
        {
            // This is the login started for chat support. A cancelled login leaves the user on
            // this screen; success refreshes the profile and repeats the menu's choice between
            // partner details and chat.
            if (resultCode != -1)
            {
                return;
            }
            UserProfileHelper.fetchUserProfile(this, new UserProfileHelper.ProfileCallback()
            {
                @Override
                public void onProfileLoaded(UserProfileModel userProfileModel)
                {

                    if (AppSession.partnerDetails != null)
                    {
                        startActivity(new Intent(UserBankListActivity.this, PartnerContactDetailActivity.class));
                    }
                    else
                    {
                        startSupportChat();
                    }
                }
            });
        }
        else if (requestCode == 2010)
        {
            // This is the add-bank result. The list reloads whatever the result was. On success,
            // if a BankId comes back, the user is offered the mandate screen for that bank,
            // flagged as a new bank.
            loadBankList();
            if (resultCode == -1)
            {
                Toast.makeText(this, R.string.bank_added_successfully, Toast.LENGTH_SHORT).show();
                if (data.hasExtra("BankId"))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.apply_for_mandate);
                    builder.setMessage(R.string.apply_mandate_msg);
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent intent = new Intent(UserBankListActivity.this, MandateListActivity.class);
                            // The returned intent is captured by the listener, and BankId is read
                            // from it only when Yes is tapped.
                            intent.putExtra("BankId", data.getStringExtra("BankId"));
                            intent.putExtra("NewBankMandate", true);
                            startActivity(intent);
                        }
                    });
                    // Choosing No only closes the prompt and leaves the refreshed list showing.
                    builder.setNegativeButton(getString(R.string.no), null);
                    Dialog dialog = builder.create();
                    dialog.show();
                }
            }
        }
        else if (requestCode == 1013 && resultCode == -1)
        {
            // A successful 1013 result only reloads the list; nothing in this class starts that
            // request.
            loadBankList();
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.btnUserBankListAddBank)
        {
            // The new bank comes back through request code 2010, which reloads the list and may
            // offer a mandate.
            startActivityForResult(new Intent(this, AddBankNewActivity.class), 2010);
        }
    }

    /**
     * Runs the checks that must pass before the list loads, in this order: login, a stored profile
     * id, then a server profile with signature, cheque, documents and FATCA complete. Each failing
     * stage shows a non-cancellable choice whose cancel closes the screen. Exceptions thrown while
     * setting this up are only logged.
     */
    private void checkMfProfile()
    {
        try
        {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false))
            {
                Intent iLogin = new Intent(this, LoginMobileActivity.class);
                iLogin.putExtra("isSkipAllowed", false);
                startActivityForResult(iLogin, 1004);
            }
            else
            {

                // An empty id, which is also the default when the key is unset, means no
                // mutual-fund profile has been created yet.
                final String mfProfileId = prefs.getString("Prefs_mfProfileId", "");
                if (mfProfileId.isEmpty())
                {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.profile);
                    builder.setMessage(R.string.create_mf_profile);
                    builder.setCancelable(false);
                    builder.setNegativeButton(getString(R.string.cancel), null);
                    // Both buttons get null listeners here and real ones in the show listener
                    // below, so a tap does not dismiss the dialog on its own; the positive handler
                    // dismisses it itself.
                    builder.setPositiveButton(getString(R.string.create_profile), null);
                    dialog = builder.create();
                    dialog.setOnShowListener(new DialogInterface.OnShowListener()
                    {
                        @Override
                        public void onShow(DialogInterface dialogInterface)
                        {
                            // getButton(-2) is the negative (Cancel) button. Without a profile
                            // there is nothing to list, so it closes the screen.
                            dialog.getButton(-2).setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    finish();
                                }
                            });

                            // getButton(-1) is the positive button. It starts creation of an
                            // individual profile, whose result returns as 1007.
                            dialog.getButton(-1).setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    if (dialog.isShowing())
                                    {
                                        dialog.dismiss();
                                    }

                                    Intent iMobile = new Intent(UserBankListActivity.this, MobileActivity.class);
                                    iMobile.putExtra("ProfileType", AppConstants.PROFILE_TYPE_INDIVIDUAL);
                                    startActivityForResult(iMobile, 1007);

                                }
                            });
                        }
                    });

                    dialog.show();
                }
                else
                {
                    // Shown before the profile fetch; both callbacks dismiss it before doing
                    // anything else.
                    progressDialog.show();

                    BankApi.getMFProfile(this, mfProfileId, new Callback<MFProfileModel>()
                    {
                        @Override
                        public void onFailure(Call<MFProfileModel> apiCall, Throwable throwable)
                        {
                            // On a network failure, the screen closes once the failure dialog is
                            // dismissed.
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }

                            DialogUtils.showFailureDialog(UserBankListActivity.this, new DialogUtils.DialogListener()
                            {
                                @Override
                                public void onDismiss(DialogInterface dialog)
                                {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call<MFProfileModel> apiCall, Response<MFProfileModel> apiResponse)
                        {
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }

                            // Only HTTP 200 goes on to the checks; any other code shows the
                            // server's error body and closes the screen once that dialog is
                            // dismissed.
                            if (apiResponse.code() == 200)
                            {
                                // The branches below are tried in order, so only the first unmet
                                // requirement is reported: incomplete profile, then pending
                                // documents for a non-individual profile, then FATCA. Only a
                                // profile that clears all three reaches loadBankList.
                                final MFProfileModel profileData = apiResponse.body();

                                // Returns before any dialog is built so that none is attached to
                                // an activity that is already finishing.
                                if (isFinishing())
                                    return;

                                AlertDialog.Builder builder = new AlertDialog.Builder(UserBankListActivity.this);
                                builder.setMessage(R.string.msg_buy_mf_profile_incomplete);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.go_to_profile, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        Intent i = new Intent(UserBankListActivity.this, MFProfileActivity.class);
                                        startActivity(i);
                                        finish();
                                    }
                                });
                                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        finish();
                                    }
                                });

                                // This incomplete-profile dialog is built in advance but shown
                                // only by the first branch below.
                                Dialog d = builder.create();

                                // Signature/cancelled cheque missing for individual profiles, or non-individual profile incomplete
                                if ((profileData.getSignatureId() == null || profileData.getCancelChequeId() == null) && profileData.getMFProfileType().equalsIgnoreCase(AppConstants.PROFILE_TYPE_INDIVIDUAL) || (TextUtils.isEmpty(profileData.getSignatureId()) || profileData.getCancelChequeId() == null) && !profileData.getIsNonIndividualProfileComplete())
                                {
                                    d.show();
                                }
                                else if (profileData.isDocumentUploadPending() && !profileData.getMFProfileType().equalsIgnoreCase(AppConstants.PROFILE_TYPE_INDIVIDUAL))
                                {
                                    AlertDialog.Builder documentBuilder = new AlertDialog.Builder(UserBankListActivity.this);
                                    documentBuilder.setMessage(R.string.your_documents_are_pending);
                                    documentBuilder.setCancelable(false);
                                    documentBuilder.setPositiveButton(R.string.upload, new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            // The profile is saved to prefs and also passed as an
                                            // extra, with the documents flag, to the profile
                                            // screen. This screen then closes instead of waiting
                                            // for a result.
                                            profileData.saveInSharedPrefs(UserBankListActivity.this);
                                            Intent i = new Intent(UserBankListActivity.this, MFCreateProfileActivityFactoHR.class);
                                            i.putExtra("MFProfileData", profileData);
                                            i.putExtra("CompleteDocuments", true);

                                            startActivity(i);
                                            finish();
                                        }
                                    });
                                    documentBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            finish();
                                        }
                                    });

                                    documentBuilder.create().show();
                                }
                                else if (!profileData.isFATCADone())
                                {
                                    AlertDialog.Builder fatcaBuilder = new AlertDialog.Builder(UserBankListActivity.this);
                                    fatcaBuilder.setMessage(R.string.fatca_incomplete);
                                    fatcaBuilder.setCancelable(false);
                                    fatcaBuilder.setPositiveButton(R.string.complete, new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            // Same hand-off as the documents case, but flagged to
                                            // open the FATCA section.
                                            profileData.saveInSharedPrefs(UserBankListActivity.this);
                                            Intent i = new Intent(UserBankListActivity.this, MFCreateProfileActivityFactoHR.class);
                                            i.putExtra("MFProfileData", profileData);
                                            i.putExtra("CompleteFATCAInfo", true);

                                            startActivity(i);
                                            finish();
                                        }
                                    });
                                    fatcaBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            finish();
                                        }
                                    });
                                    fatcaBuilder.create().show();
                                }
                                else
                                {
                                    // All checks passed, so the list is loaded; onResume reloads
                                    // it on later returns.
                                    loadBankList();
                                }
                            }
                            else
                            {
                                DialogUtils.showErrorDialog(UserBankListActivity.this, apiResponse.errorBody(), new DialogUtils.DialogListener()
                                {
                                    @Override
                                    public void onDismiss(DialogInterface dialog)
                                    {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Reloads the list on every return to the screen once a profile id is stored, so bank changes
     * made on other screens appear. With no id, loading is left to checkMfProfile.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (!TextUtils.isEmpty(prefs.getString("Prefs_mfProfileId", "")))
            loadBankList();
    }

    /**
     * Fetches the banks for the stored profile id and rebuilds the list on each success. A failure
     * shows the no-data image and a dialog that closes the screen when dismissed.
     */
    public void loadBankList()
    {
        progressDialog.show();

        BankApi.getBankList(this, prefs.getString("Prefs_mfProfileId", ""), new Callback<List<BankResponseModel>>()
        {
            @Override
            public void onFailure(Call<List<BankResponseModel>> apiCall, Throwable throwable)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                noDataImage.setVisibility(View.VISIBLE);
                try
                {
                    DialogUtils.showFailureDialog(UserBankListActivity.this, new DialogUtils.DialogListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<List<BankResponseModel>> apiCall, Response<List<BankResponseModel>> apiResponse)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                try
                {
                    if (apiResponse.code() == 200)
                    {
                        // The body can be null even on 200; a null or empty list shows the no-data
                        // image and leaves the previous adapter in place.
                        bankList = apiResponse.body();
                        if (bankList != null && bankList.size() > 0)
                        {
                            noDataImage.setVisibility(View.GONE);

                            // Move the default bank to the top of the list
                            for (int i = 0; i < bankList.size(); i++)
                            {
                                // Only the first default found is moved. For [A, B(default), C]
                                // the list becomes [B, A, C], and the break ends the loop before
                                // the shifted indices are visited again.
                                if (bankList.get(i).isDefault())
                                {
                                    BankResponseModel bankModel = bankList.get(i);
                                    bankList.remove(i);
                                    bankList.add(0, bankModel);
                                    break;
                                }
                            }

                            // Each load sets a new layout manager and a new adapter, which also
                            // receives the profile id, instead of updating the old adapter.
                            recyclerView.setLayoutManager(new LinearLayoutManager(UserBankListActivity.this));
                            recyclerView.setAdapter(new BankListAdapter(UserBankListActivity.this, prefs.getString("Prefs_mfProfileId", ""), bankList));
                        }
                        else
                        {
                            noDataImage.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        DialogUtils.showErrorDialog(UserBankListActivity.this, apiResponse.errorBody(), new DialogUtils.DialogListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Dismissed here so that a request still running at teardown does not leave the dialog
        // attached to a destroyed window.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
