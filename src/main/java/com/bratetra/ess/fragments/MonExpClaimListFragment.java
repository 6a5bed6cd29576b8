/*
 * Shows monthly expense claims filtered to either drafts or submitted ones, with a per-row popup
 * menu to edit, view, submit, delete or download a deviation report. The host activity pushes a
 * claim list in through onEntityDataCommunication; the fragment replaces its list, filters it by
 * the status given to newInstance, reverses it and refreshes the adapter, or defers that until
 * onResume when hidden. Submit and delete go through ClaimController with this fragment as the
 * RequestHandler callback, and on success the fragment signals the host with
 * "MonExpClaimListUpdated". A single progress dialog covers both calls and is dismissed when new
 * data arrives or a call fails.
 */
package com.bratetra.ess.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ExpenseClaimAdapter;
import approval.actions.EntityDataListener;
import approval.actions.ItemClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.AddMonthlyExpanceDetailsActivity;
import com.bratetra.ess.controller.api.ClaimController;
import com.bratetra.ess.models.expenseClaimModels.ExpenseClaimDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.utilities.CollectionUtils;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Response;

public class MonExpClaimListFragment extends Fragment implements
		EntityDataListener, ItemClickListener, ResponseCallback {
	private RecyclerView recMonthlyExpList;
	private LinearLayout llNoDataMonthlyExpList;
	private CoordinatorLayout clMonthlyExp;
	private FloatingActionButton fabMonthlyExp;

	/**
	 * The adapter is built on this same list instance, so it must only be changed in place (clear
	 * and addAll), never reassigned, or the adapter would keep showing the old list.
	 */
	private ArrayList<ExpenseClaimDetailsModel> monExpClaimDetailsModels = new ArrayList<>();
	private ExpenseClaimAdapter monExpListAdapter;
	private ProgressDialog progressDialog;
	private RequestHandler retrofitGenericCallImplementor;
	private EntityDataListener iOnEntityDataCommunication;

	private Activity parentActivity;
	/**
	 * Expected to be "monthlyExpAppStatusDraft" or "monthlyExpAppStatusSubmitted"; any other value
	 * makes the filter reject every claim and leaves the menu without an edit or view entry.
	 */
	private String monthlyExpClaimStatus = "";
	/**
	 * Set when data arrives while the fragment is not visible, so that onResume applies the filter
	 * and refresh once.
	 */
	private boolean hasDataUpdated = false;
	/**
	 * Kept only so that onDestroy can cancel a request still in flight.
	 */
	private Call submitMonExpCall, deleteMonExpCall;


	public static MonExpClaimListFragment newInstance(String monthlyExpAppStatus) {
		MonExpClaimListFragment fragment = new MonExpClaimListFragment();
		Bundle args = new Bundle();
		// The key must match the one read in getDataFromBundle.
		args.putString("monthlyExpAppStatus", monthlyExpAppStatus);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be an Activity that implements EntityDataListener, or these casts
		// throw ClassCastException.
		this.parentActivity = (Activity) context;
		this.iOnEntityDataCommunication = (EntityDataListener) parentActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mon_exp_claim_list, container, false);
		setHasOptionsMenu(true);
		// Order matters: widgets must exist before the adapter and scroll listener are attached,
		// and the status must be read before any filtering.
		getAllWidgets(view);
		getDataFromBundle();
		getGenericRetrofitInstance();
		setAdapterForRecycleView();
		bindWidgetWithEvents();
		return view;
	}


	private void getAllWidgets(View view) {
		recMonthlyExpList = view.findViewById(R.id.recMonthlyExpList);
		llNoDataMonthlyExpList = view.findViewById(R.id.llNoDataAvailable);

		// These two views are looked up in the activity layout, not the fragment's, so the FAB and
		// snackbar anchor belong to the host screen.
		clMonthlyExp = parentActivity.findViewById(R.id.clMonthlyExp);
		fabMonthlyExp = parentActivity.findViewById(R.id.fabMonthlyExp);
	}

	private void getDataFromBundle() {
		monthlyExpClaimStatus = getArguments().getString("monthlyExpAppStatus", "");
	}


	private void getGenericRetrofitInstance() {
		retrofitGenericCallImplementor = RequestHandler.create();
		retrofitGenericCallImplementor.setCallback(this);
	}

	private void setAdapterForRecycleView() {
		recMonthlyExpList.setHasFixedSize(true);
		recMonthlyExpList.setLayoutManager(new LinearLayoutManager(parentActivity));
		monExpListAdapter = new ExpenseClaimAdapter(parentActivity, this, monExpClaimDetailsModels, true);
		recMonthlyExpList.setAdapter(monExpListAdapter);
	}

	private void bindWidgetWithEvents() {
		recMonthlyExpList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Scrolling down (dy > 0) hides the FAB and scrolling up shows it; dy == 0 leaves
				// it unchanged.
				if (dy > 0) {
					if (fabMonthlyExp.isShown()) {
						fabMonthlyExp.hide();
					}
				} else if (dy < 0) {
					if (!fabMonthlyExp.isShown())
						fabMonthlyExp.show();
				}
			}
		});
	}

	private void updateMonExpClaimList() {
		// Filters in place, then shows newest first by reversing; e.g. received [A, B, C] with
		// only A and C matching becomes [C, A].
		filterMonExpClaimListByStatus();

		if (monExpClaimDetailsModels.size() == 0)
			llNoDataMonthlyExpList.setVisibility(View.VISIBLE);
		else {
			llNoDataMonthlyExpList.setVisibility(View.GONE);
			Collections.reverse(monExpClaimDetailsModels);
		}

		monExpListAdapter.notifyDataSetChanged();
	}

	private void filterMonExpClaimListByStatus() {
		CollectionUtils.ItemPredicate<ExpenseClaimDetailsModel> monExpFilterByStatus = new CollectionUtils.ItemPredicate<ExpenseClaimDetailsModel>() {
			@Override
			public boolean test(ExpenseClaimDetailsModel monExpInput) {
				// Drafts are claims not yet submitted and submitted ones are those submitted, both
				// limited to the new travel expense format; a claim in the old format never
				// appears in either tab.
				switch (monthlyExpClaimStatus) {
					case "monthlyExpAppStatusDraft":
						return !monExpInput.isSubmitted() && monExpInput.isNewTravelExpenseFormat();
					case "monthlyExpAppStatusSubmitted":
						return monExpInput.isSubmitted() && monExpInput.isNewTravelExpenseFormat();
					default:
						return false;
				}
			}
		};

		// The cast throws ClassCastException if the filter result is not an ArrayList.
		ArrayList<ExpenseClaimDetailsModel> filteredMonExpClaimList = (ArrayList<ExpenseClaimDetailsModel>)
				CollectionUtils.filter(monExpClaimDetailsModels, monExpFilterByStatus);

		monExpClaimDetailsModels.clear();
		monExpClaimDetailsModels.addAll(filteredMonExpClaimList);
	}

	// click event of recycle view item
	@Override
	public void onRecycleViewItemClick(View view, int position) {
		// Only the row's more icon opens the menu; position indexes the filtered, reversed list,
		// which is the list the adapter shows.
		if (view.getId() == R.id.iconMore) {
			ExpenseClaimDetailsModel expenseClaimDetailsModel = monExpClaimDetailsModels.get(position);
			showPopUpMenu((AppCompatImageView) view,expenseClaimDetailsModel.CanDelete(),
					expenseClaimDetailsModel.isSubmitted(),expenseClaimDetailsModel);
		}
	}

	@Override
	public void onRecycleViewItemClick(View view, int position, int subPosition) {

	}

	private void showPopUpMenu(AppCompatImageView view, final boolean isShowDelete,
							   final boolean isSubmited, final ExpenseClaimDetailsModel model) {
		// Menu ids: 1 edit (drafts tab), 4 view details (submitted tab), 2 submit when not yet
		// submitted, 3 delete when the claim allows it, 5 deviation report. E.g. a submitted claim
		// with the report flag set, deductions 0 and deviation 50 gets view details and deviation
		// report.
		final PopupMenu popup = new PopupMenu(parentActivity, view);

		switch (monthlyExpClaimStatus) {
			case "monthlyExpAppStatusDraft":
				popup.getMenu().add(Menu.NONE, 1, Menu.NONE, R.string.edit)
						.setIcon(R.drawable.ic_edit);
				break;
			case "monthlyExpAppStatusSubmitted":
				popup.getMenu().add(Menu.NONE, 4, Menu.NONE, R.string.view_details)
						.setIcon(R.drawable.ic_view_details);

		}

		if (!isSubmited)
			popup.getMenu().add(Menu.NONE, 2, Menu.NONE, R.string.submit)
					.setIcon(R.drawable.ic_check_factohr);

		if (isShowDelete)
			popup.getMenu().add(Menu.NONE, 3, Menu.NONE, R.string.delete)
					.setIcon(R.drawable.ic_delete);

		if (model.isClaimDeviationReportButtonShow() &&
				(model.getTotalDeductions()!=0 || model.getTotalDeviation()!=0))
			popup.getMenu().add(Menu.NONE, 5, Menu.NONE, getString(R.string.deviation_report))
					.setIcon(R.drawable.ic_download_dark_gray);

		Utility.forceShowMenuIcons(popup);

		// recyclerview item menu click listener
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent intent = null;
				String monExpItemOperation = "";

				switch (item.getItemId()) {
					case 1:
						// Edit and view (case 4) open the same screen with request code 300 and
						// differ only in the operation extra; the activity, not this fragment,
						// receives the result.
						intent = new Intent(parentActivity, AddMonthlyExpanceDetailsActivity.class);
						monExpItemOperation = "monExpEditOperation";
						intent.putExtra("monExpItemOperation", monExpItemOperation);
						intent.putExtra("monthlyExpClaimMainModel", model);
						parentActivity.startActivityForResult(intent, 300);
						break;

					case 2:
						// Connectivity is checked before the confirmation dialog so no request is
						// attempted offline.
						if (!Utility.checkInternetConnection(clMonthlyExp))
							return false;

						Utility.showConfirmDialog(parentActivity, R.string.submit,
								getString(R.string.submit_claim_msg),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The dialog stays up after a successful call and is
										// closed only when the host pushes new data in or a
										// failure callback runs.
										showProgressDialog(getString(R.string.submitting_your_application));
										submitMonExpCall = ClaimController.getInstance().submitClaim(retrofitGenericCallImplementor, clMonthlyExp, model.getId());
									}
								});
						break;

					case 3:
						if (!Utility.checkInternetConnection(clMonthlyExp))
							return false;

						Utility.showConfirmDialog(parentActivity, R.string.delete,
								getString(R.string.delete_claim_msg),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										showProgressDialog(getString(R.string.deleting_your_application));
										deleteMonExpCall = ClaimController.getInstance().deleteClaim(retrofitGenericCallImplementor, clMonthlyExp, model.getId());
									}
								});
						break;

					case 4:
						intent = new Intent(parentActivity, AddMonthlyExpanceDetailsActivity.class);
						monExpItemOperation = "monExpViewOperation";
						intent.putExtra("monExpItemOperation", monExpItemOperation);
						intent.putExtra("monthlyExpClaimMainModel", model);
						parentActivity.startActivityForResult(intent, 300);
						break;
					case 5:
						downloadAttachment(model);
						break;
				}

				// Returns false for every item, including handled ones.
				return false;
			}
		});
		popup.show();

	}

	private void downloadAttachment(ExpenseClaimDetailsModel model) {
		// The download starts only when this returns true; otherwise a permission request with
		// code 200 is involved and nothing here retries the download.
		if (PermissionUtils.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 200)) {
			// The current time in milliseconds serves as the download's unique id.
			downloadHelpDeskAttachment(model,System.currentTimeMillis());
		}
	}

	private void downloadHelpDeskAttachment(ExpenseClaimDetailsModel helpDeskTicket,
												long downloadID) {
		try {

			helpDeskTicket.setFolderPath(FileUtility.getAppFolderPath(parentActivity) + "HelpDeskTicketAttachment");
			// The path and name are stored on the model and then passed to the service; e.g.
			// employee code E1 and claim id 42 give "DeviationReportDownload_E1_42.pdf".
			helpDeskTicket.setFolderName("DeviationReportDownload_" + GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "_" +  helpDeskTicket.getId() + ".pdf");
			Uri uri = FileUtility.buildClaimUri("getDeviationAndDeductionReport",
					helpDeskTicket.getId(),helpDeskTicket.getClaimTypeId());
			Intent intent = new Intent(getActivity(), DownloadService.class);
			intent.putExtra("downloadUrl",
					uri.toString());
			intent.putExtra("downloadUniqueID",
					downloadID);
			intent.putExtra("fileName",
					helpDeskTicket.getFolderName());
			intent.putExtra("folderPath",
					helpDeskTicket.getFolderPath());
			parentActivity.startService(intent);
			Toast.makeText(getActivity(),
					parentActivity.getString(R.string.downloading),
					Toast.LENGTH_LONG).show();
		} catch (Exception ex) {
			// Any exception, such as missing employee details, is only printed; no toast is shown
			// and no service is started.
			ex.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Applies data that arrived while the fragment was hidden; until then the list holds
		// unfiltered data that the adapter has not been told about.
		if (hasDataUpdated) {
			updateMonExpClaimList();
			hasDataUpdated = false;
		}
	}

	@Override
	public void onEntityDataCommunication(String callbackFor, Object data) {
		// Replaces the list with whatever the host sends, ignoring callbackFor; null data just
		// empties it.
		monExpClaimDetailsModels.clear();
		if (data != null)
			monExpClaimDetailsModels.addAll((ArrayList<ExpenseClaimDetailsModel>) data);

		Utility.dismissDialogSafely(progressDialog);
		// Filtering and refreshing happen now only if the fragment is visible, otherwise they are
		// deferred to onResume via hasDataUpdated.
		if(isVisible())
			updateMonExpClaimList();
		else
			hasDataUpdated = true;

	}


	// success response of submitting or deleting a claim
	@Override
	public <T> void onSuccessResponse(String callbackFor, T data, String message, Response errorModel) {
		// Only submit and delete results are handled; the message is shown as HTML and the host is
		// told the list changed so it can push data back through onEntityDataCommunication.
		switch (callbackFor) {
			case "SubmitClaimApplication":
			case "DeleteClaimApplication":
				Utility.showInfoSnackBarHtml(clMonthlyExp, message, Snackbar.LENGTH_LONG);
				iOnEntityDataCommunication.onEntityDataCommunication("MonExpClaimListUpdated", true);
				break;
		}
	}



	private void showProgressDialog(String message) {
		// One dialog is created lazily and reused for later calls, with only its message changed.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(parentActivity,
					getString(R.string.wait_for_a_while), "");
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling pending calls keeps their results from being delivered to this fragment after
		// it is destroyed.
		if(submitMonExpCall!=null)
			submitMonExpCall.cancel();

		if(deleteMonExpCall!=null)
			deleteMonExpCall.cancel();
	}

	@Override
	public void onSuccessResponse(Object response) {

	}

	@Override
	public void onFailureResponse(String callbackFor, Throwable t) {
		// Failures only close the progress dialog; nothing in this fragment shows an error
		// message.
		Utility.dismissDialogSafely(progressDialog);
	}

	@Override
	public void onFailureFromAPI(String callbackFor, Response error) {
		Utility.dismissDialogSafely(progressDialog);
	}
}
