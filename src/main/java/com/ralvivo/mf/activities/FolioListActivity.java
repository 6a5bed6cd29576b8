/*
 * Shows the folios of one portfolio scheme, passed in the "PortfolioScheme" extra, and offers
 * actions on it. showScheme fills the fund name, the folio list or a no-data image, and shows
 * redeem and switch only when units are available. Redeem and switch are started for a result with
 * request codes 1009 and 2018; when either returns RESULT_OK, the portfolio is fetched again, the
 * matching scheme is looked up in the new list and re-shown, and RESULT_OK is passed back to this
 * screen's caller. Invest more and the fund-name card open other screens without waiting for a
 * result. progressDialog is built in onCreate and shared by the refetch and onDestroy.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.FolioListAdapter;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import retrofit2.Response;

public class FolioListActivity extends BaseActivity implements View.OnClickListener
{
	private MaterialCardView fundNameCard;
	private AppCompatTextView fundNameText;

	private LinearLayout buttonsLayout;
	private MaterialButton redeemButton;
	private MaterialButton investMoreButton;
	private MaterialButton switchButton;

	private RecyclerView folioList;
	private AppCompatImageView noDataImage;
	/**
	 * Passed as an extra to the redeem and switch screens, and replaced by the refreshed copy
	 * after a successful refetch.
	 */
	private MailbackPortfolioResponseModel.SchemeWiseTrans selectedScheme;

	private MailbackPortfolioResponseModel portfolioResponse;
	private ProgressDialog progressDialog;

	private void showScheme(MailbackPortfolioResponseModel.SchemeWiseTrans scheme)
	{
		// A null scheme leaves every view as it is.
		if(scheme != null)
		{
			fundNameText.setText(scheme.getSchemeData().getSchemeFullName());

			if(scheme.getFolios() != null && scheme.getFolios().size() > 0)
			{
				noDataImage.setVisibility(View.GONE);
				// A new layout manager and adapter are set on each call, so showing a refreshed
				// scheme replaces the whole list.
				folioList.setLayoutManager(new LinearLayoutManager(this));
				folioList.setAdapter(new FolioListAdapter(this, scheme.getFolios()));
			}
			else
			{
				// Only the image changes here; the list keeps whatever adapter it had before.
				noDataImage.setVisibility(View.VISIBLE);
			}

			// Example: a scheme with 0 available units hides redeem and switch, leaving only
			// invest more.
			if(scheme.getAvailableUnits() > 0)
			{
				redeemButton.setVisibility(View.VISIBLE);
				switchButton.setVisibility(View.VISIBLE);
			}
			else
			{
				redeemButton.setVisibility(View.GONE);
				switchButton.setVisibility(View.GONE);
			}
		}
	}

	private void initViews()
	{
		folioList = findViewById(R.id.rvFolioList);

		noDataImage = findViewById(R.id.ivFolioListNoData);

		redeemButton = findViewById(R.id.btnFolioListRedeem);
		redeemButton.setOnClickListener(this);

		investMoreButton = findViewById(R.id.btnFolioListInvestMore);
		investMoreButton.setOnClickListener(this);

		switchButton = findViewById(R.id.btnFolioListSwitch);
		switchButton.setOnClickListener(this);

		fundNameText = findViewById(R.id.tvFolioListFundName);
		fundNameCard = findViewById(R.id.cvFolioListFundName);
		fundNameCard.setOnClickListener(this);

		buttonsLayout = findViewById(R.id.llFolioListButtons);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only the two codes used by onClick's startActivityForResult calls trigger a refetch, and
		// a cancelled result skips it.
		if((requestCode == 1009  || requestCode == 2018) && resultCode == RESULT_OK)
		{
			// Shown before the request and dismissed first thing in the callback; it was made
			// non-cancelable in onCreate.
			progressDialog.show();

			UserProfileHelper.fetchPortfolio(this, new UserProfileHelper.PortfolioCallback()
			{
				@Override
				public void onResult(Response<MailbackPortfolioResponseModel> apiResponse)
				{
					if(progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}

					// A null response is handled as a failed request with the failure dialog,
					// while a non-200 code shows the server's error body.
					if(apiResponse != null)
					{
						if(apiResponse.code() == 200)
						{
							portfolioResponse = apiResponse.body();

							if(portfolioResponse != null && portfolioResponse.getSchemeWiseTrans() != null && portfolioResponse.getSchemeWiseTrans().size() > 0)
							{
								// contains and indexOf depend on SchemeWiseTrans equality; if the
								// scheme is absent from the new list, the old data stays on
								// screen.
								if(portfolioResponse.getSchemeWiseTrans().contains(selectedScheme))
								{
									selectedScheme = portfolioResponse.getSchemeWiseTrans().get(portfolioResponse.getSchemeWiseTrans().indexOf(selectedScheme));
									showScheme(selectedScheme);
								}

								// Tells the caller that its portfolio data changed, even when the
								// scheme was not found again.
								setResult(RESULT_OK);
							}
							else
							{
								// An empty or missing scheme list re-shows the scheme already
								// held.
								showScheme(selectedScheme);
							}
						}
						else
						{
							DialogUtils.showErrorDialog(FolioListActivity.this, apiResponse.errorBody(), new DialogUtils.DialogListener() {
								@Override
								public void onDismiss(DialogInterface dialogInterface) {
									dialogInterface.dismiss();
								}
							});
						}
					}
					else
					{
						DialogUtils.showFailureDialog(FolioListActivity.this, new DialogUtils.DialogListener() {
							@Override
							public void onDismiss(DialogInterface dialogInterface) {
								dialogInterface.dismiss();
							}
						});
					}
				}
			});
		}
	}

	@Override
	public void onClick(View view)
	{
		Intent intent;
		// Stays -1 for the branches that start a screen without expecting a result.
		int requestCode = -1;

		if(view.getId() == R.id.btnFolioListRedeem)
		{
			intent = new Intent(this, RedeemActivity.class);
			intent.putExtra("InvestmentDetail",selectedScheme);
			requestCode = 1009;
			startActivityForResult(intent, requestCode);
		}
		else if(view.getId() == R.id.btnFolioListInvestMore)
		{
			intent = new Intent(this, BuyMFActivity.class);
			intent.putExtra("SchemeId",selectedScheme.getSchemeData().getId());
			// The order type marks this purchase as an additional investment in a scheme already
			// held.
			intent.putExtra("OrderType","AdditionalPurchase");
			startActivity(intent);
		}
		else  if(view.getId() == R.id.btnFolioListSwitch)
		{
			intent = new Intent(this, SwitchActivity.class);
			intent.putExtra("InvestmentDetail",selectedScheme);
			requestCode = 2018;
			startActivityForResult(intent, requestCode);
		}
		else if(view.getId() == R.id.cvFolioListFundName)
		{
			// The details screen opens only when the scheme has a non-empty id; otherwise the tap
			// does nothing.
			if(selectedScheme != null && selectedScheme.getSchemeData() != null && !TextUtils.isEmpty(selectedScheme.getSchemeData().getId()))
			{
				intent = new Intent(this, MFSchemeDetailActivity.class);
				intent.putExtra("SchemeId",selectedScheme.getSchemeData().getId());
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_folio_list);

		initViews();

		// The up arrow is handled in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Folios");

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setCancelable(false);

		// If the extra is missing, showScheme receives null and the views stay empty.
		selectedScheme = (MailbackPortfolioResponseModel.SchemeWiseTrans)getIntent().getSerializableExtra("PortfolioScheme");

		showScheme(selectedScheme);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			// Up behaves like back, so the caller sees RESULT_OK only if a refetch set it earlier.
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy()
	{
		// Dismissed here so a request still running when the screen goes does not leak its
		// window.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
