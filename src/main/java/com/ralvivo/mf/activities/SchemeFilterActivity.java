/*
 * Lets the user tick filter values and pick one sort option for schemes, shows each choice as a
 * removable chip, and returns the choices as a serialized request in the activity result. onCreate
 * reads any earlier request from the intent. It then either fetches the filter catalogue through
 * SchemeApi or reuses the static filterInfo from an earlier fetch, and in both cases builds the
 * filter lists before the sort sheet. The checked flags live on the shared filterInfo model, so
 * both adapters, the chips and the clear action read and write the same state. Submit rebuilds the
 * request from those flags, while back hands over the request that came in.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.ralvivo.mf.api.SchemeApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.FilterInfoResponseModel;
import com.ralvivo.mf.models.SchemeFilterRequestModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.FilterNameAdapter;
import com.ralvivo.mf.adapters.FilterValueAdapter;
import com.ralvivo.mf.adapters.SortAdapter;
import com.ralvivo.mf.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchemeFilterActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Chip colours indexed by filter position; getColor(i, 0) falls back to 0 when the array has
	 * no colour at index i.
	 */
	private TypedArray filterColors;
	private MaterialButton sortButton;
	/**
	 * The sort option currently chosen, or null; its selected flag is cleared whenever another
	 * takes its place, so only one option is marked.
	 */
	private FilterInfoResponseModel.Sort selectedSort;
	private AppCompatTextView selectedSortText;
	private RecyclerView sortRecyclerView;
	private SortAdapter sortAdapter;
	private RecyclerView filterNamesView;
	private RecyclerView filterValuesView;
	private AppCompatButton submitButton;
	private ChipGroup chipGroup;
	
	private SchemeFilterRequestModel filterRequest;
	private ProgressDialog progressDialog;
	/**
	 * Static, so the fetched catalogue and its checked flags outlive this screen and later
	 * openings skip the network request.
	 */
	public static FilterInfoResponseModel filterInfo;
	private FilterNameAdapter filterNameAdapter;
	private FilterValueAdapter filterValueAdapter;
	private com.google.android.material.bottomsheet.BottomSheetDialog sortDialog;
	
	// Negative indices mark the sort chip
	private void addChip(int filterIndex, int valueIndex, String filterName, String filterValue, int chipColor)
	{
		// The tag "filterIndex,valueIndex" is how the other code finds this chip again, e.g. "2,5"
		// for value 5 of filter 2 and "-1,-1" for the sort chip.
		Chip chip = new Chip(this);
		chip.setText(filterName+": "+filterValue);
		chip.setTag(filterIndex+","+valueIndex);
		chip.setTextAppearance(this, R.style.TextView_Caption);
		chip.setTextColor(getResources().getColor(R.color.black));
		chip.setChipBackgroundColor(ColorStateList.valueOf(chipColor));
		chip.setCloseIconVisible(true);
		chip.setOnCloseIconClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Closing a value chip unchecks that value in the model so the list matches;
				// closing the sort chip clears the selection and its label instead.
				if (filterIndex >= 0 && valueIndex >= 0) {
					filterInfo.getFilter().get(filterIndex).setCheckedFilterValues(valueIndex, false);
					filterValueAdapter.notifyDataSetChanged();
				} else {
					if (selectedSort != null) {
						selectedSort.setSelected(false);
						selectedSort = null;
					}
					selectedSortText.setText(R.string.not_selected);
					sortAdapter.notifyDataSetChanged();
				}
				chipGroup.removeView(view);
				// The group is hidden once its last chip is gone and shown again by the next
				// addChip.
				if (chipGroup.getChildCount() == 0)
					chipGroup.setVisibility(View.GONE);
			}
		});
		chipGroup.setVisibility(View.VISIBLE);
		// Index 0 puts the newest chip first.
		chipGroup.addView(chip, 0);
	}
	
	/**
	 * Needs filterInfo loaded and chipGroup bound, which is why onCreate calls it only after the
	 * catalogue is available.
	 */
	private void setupSortSheet()
	{
		View sortSheetView = getLayoutInflater().inflate(R.layout.inflater_bottom_filter_sort, null);
		sortRecyclerView = sortSheetView.findViewById(R.id.rvBottomSheetSort);
		selectedSortText = sortSheetView.findViewById(R.id.tvBottomSheetSortSelected);
		selectedSortText.setText(R.string.not_selected);
		sortRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		sortAdapter = new SortAdapter(this, filterInfo.getSort(), new SortAdapter.OnSortSelectedListener()
		{
			@Override
			public void onSortSelected(FilterInfoResponseModel.Sort sort)
			{
				// Unmark the previous choice first so the adapter shows a single selection.
				if (selectedSort != null)
					selectedSort.setSelected(false);
				sort.setSelected(true);
				selectedSort = sort;
				selectedSortText.setText(selectedSort.getSortBy());
				
				// Drop any existing sort chip so at most one "-1,-1" chip exists.
				View oldChip = chipGroup.findViewWithTag("-1,-1");
				if (oldChip != null)
					chipGroup.removeView(oldChip);
				
				addChip(-1, -1, getString(R.string.sort_by), selectedSort.getSortBy(), getResources().getColor(R.color.md_cyan_100));
				
				sortDialog.dismiss();
				sortAdapter.notifyDataSetChanged();
			}
		});
		sortRecyclerView.setAdapter(sortAdapter);
		sortDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this);
		sortDialog.setContentView(sortSheetView);
		
		// Restores the sort from the incoming request by matching its column name
		// case-insensitively against each option; the first match wins.
		if (filterRequest != null && filterRequest.getSort() != null) {
			for (int i = 0; i < filterInfo.getSort().size(); i++) {
				if (filterInfo.getSort().get(i).getSortColumn().equalsIgnoreCase(filterRequest.getSort().getSchemeColumnName())) {
					selectedSort = filterInfo.getSort().get(i);
					selectedSortText.setText(selectedSort.getSortBy());
					
					View oldChip = chipGroup.findViewWithTag("-1,-1");
					if (oldChip != null)
						chipGroup.removeView(oldChip);
					
					addChip(-1, -1, getString(R.string.sort_by), selectedSort.getSortBy(), getResources().getColor(R.color.md_cyan_100));
					
					break;
				}
			}
		}
	}
	
	private void bindViews()
	{
		filterNamesView = findViewById(R.id.rvFilterName);
		filterValuesView = findViewById(R.id.rvFilterValues);
		submitButton = findViewById(R.id.btnFilterSubmit);
		submitButton.setOnClickListener(this);
		chipGroup = findViewById(R.id.cgFilterChipGroup);
		sortButton = findViewById(R.id.btnFilterSort);
		sortButton.setOnClickListener(this);
	}
	
	private void setupFilterLists()
	{
		// With an incoming request, every flag is cleared and only the request's values are
		// rechecked. The request filters are paired with catalogue filters by position, so the
		// request must list them in the same order and have at least as many entries.
		if (filterRequest != null && filterRequest.getFilter() != null) {
			for (int i = 0; i < filterInfo.getFilter().size(); i++)
				for (int j = 0; j < filterInfo.getFilter().get(i).getFilterValues().size(); j++)
					filterInfo.getFilter().get(i).setCheckedFilterValues(j, false);
			
			for (int i = 0; i < filterInfo.getFilter().size(); i++) {
				FilterInfoResponseModel.Filter filter = filterInfo.getFilter().get(i);
				SchemeFilterRequestModel.Filter filterRequestFilter = filterRequest.getFilter().get(i);
				
				for (int j = 0; j < filterRequestFilter.getValue().size(); j++) {
					// Values are matched with equals, and indexOf checks only the first equal
					// entry.
					if (filter.getFilterValues().contains(filterRequestFilter.getValue().get(j)))
						filter.setCheckedFilterValues(filter.getFilterValues().indexOf(filterRequestFilter.getValue().get(j)), true);
				}
			}
		}
		
		filterNameAdapter = new FilterNameAdapter(this, filterInfo.getFilter(), new FilterNameAdapter.OnNameClickListener()
		{
			@Override
			public void onNameSelected(int index, FilterInfoResponseModel.Filter filter)
			{
				// findViewByPosition returns null for rows not on screen, so only laid-out rows
				// lose their highlight.
				for (int i = 0; i < filterNameAdapter.getItemCount(); i++) {
					View row = filterNamesView.getLayoutManager().findViewByPosition(i);
					if (row != null)
						row.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				}
				// Assumes the tapped row is laid out, which holds because it was just tapped.
				filterNamesView.getLayoutManager().findViewByPosition(index).setBackgroundColor(getResources().getColor(android.R.color.white));
				
				if (filterValueAdapter != null)
					filterValueAdapter.setSelectedFilter(index);
			}
		});
		filterNamesView.setAdapter(filterNameAdapter);
		
		filterValueAdapter = new FilterValueAdapter(this, filterInfo.getFilter(), new FilterValueAdapter.OnValueCheckedListener()
		{
			@Override
			public void onValueChecked(int filterIndex, String filterName, int valueIndex, String value, boolean isChecked)
			{
				// Looking the chip up by tag first keeps a value from getting two chips when the
				// adapter reports the same check twice.
				View oldChip = chipGroup.findViewWithTag(filterIndex+","+valueIndex);
				if (isChecked) {
					if (oldChip == null)
						addChip(filterIndex, valueIndex, filterName, value, filterColors.getColor(filterIndex, 0));
				} else {
					chipGroup.removeView(oldChip);
					if (chipGroup.getChildCount() == 0)
						chipGroup.setVisibility(View.GONE);
				}
			}
		});
		filterValuesView.setAdapter(filterValueAdapter);
		
		// Builds chips for every checked value, whether restored from the request or left on the
		// cached model from an earlier visit.
		for (int i = 0; i < filterInfo.getFilter().size(); i++)
			for (int j = 0; j < filterInfo.getFilter().get(i).getFilterValues().size(); j++)
				if (filterInfo.getFilter().get(i).getCheckedFilterValues(j))
					addChip(i, j, filterInfo.getFilter().get(i).getFilterTitle(), filterInfo.getFilter().get(i).getFilterValue(j), filterColors.getColor(i, 0));
	}

	@Override
	public void onBackPressed()
	{
		// Back hands the caller the request it passed in, so leaving without submitting keeps the
		// previous filters.
		if (filterRequest != null) {
			Intent data = new Intent();
			data.putExtra("FilterRequest", filterRequest);
			setResult(RESULT_OK, data);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.btnFilterSort) {
			sortDialog.show();
		} else if (view.getId() == R.id.btnFilterSubmit) {
			// One request filter is added per catalogue filter, even with no values checked, so
			// the filter list is empty only when the catalogue has none.
			filterRequest = new SchemeFilterRequestModel();
			
			for (int i = 0; i < filterInfo.getFilter().size(); i++) {
				FilterInfoResponseModel.Filter filter = filterInfo.getFilter().get(i);
				SchemeFilterRequestModel.Filter requestFilter = new SchemeFilterRequestModel.Filter(filter.getFilterTitle(), filter.getSchemeColumn());
				
				for (int j = 0; j < filter.getFilterValues().size(); j++)
					if (filter.getCheckedFilterValues(j))
						requestFilter.addValue(filter.getFilterValue(j));
				
				filterRequest.addFilter(requestFilter);
			}
			
			// The sort direction is always sent as "DESC".
			if (selectedSort != null)
				filterRequest.setSort(new SchemeFilterRequestModel.Sort(selectedSort.getSortBy(), selectedSort.getSortColumn(), "DESC"));
			
			// With nothing to apply, the result is RESULT_CANCELED and carries no data.
			if (filterRequest.getFilter().size() <= 0 && filterRequest.getSort() == null) {
				setResult(RESULT_CANCELED);
			} else {
				Intent data = new Intent();
				data.putExtra("FilterRequest", filterRequest);
				setResult(RESULT_OK, data);
			}
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		super.setContentView(R.layout.activity_scheme_filter);
		bindViews();
		
		setTitle(R.string.filter_schemes);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Resolves the "filter_colors" array resource by its name at run time.
		filterColors = getResources().obtainTypedArray(getResources().getIdentifier("filter_colors", "array", getPackageName()));
		
		// The caller passes its previous request as a Serializable extra.
		if (getIntent().hasExtra("FilterRequest"))
			filterRequest = (SchemeFilterRequestModel) getIntent().getSerializableExtra("FilterRequest");
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setCancelable(false);
		
		filterNamesView.setLayoutManager(new LinearLayoutManager(this));
		filterValuesView.setLayoutManager(new LinearLayoutManager(this));
		
		// Only fetch when no catalogue is cached; the dialog cannot be cancelled, so the user
		// waits for the response.
		if (filterInfo == null) {
			progressDialog.show();
			SchemeApi.getFilterInfo(this, new Callback<FilterInfoResponseModel>()
			{
				@Override
				public void onResponse(Call<FilterInfoResponseModel> call, Response<FilterInfoResponseModel> response)
				{
					if (progressDialog.isShowing())
						progressDialog.dismiss();
					// Only status 200 counts as success; any other code shows the error body, and
					// dismissing that dialog closes the screen.
					if (response.code() == 200) {
						filterInfo = response.body();
						setupFilterLists();
						setupSortSheet();
					} else {
						DialogUtils.showErrorDialog(SchemeFilterActivity.this, response.errorBody(), new DialogUtils.DialogListener()
						{
							@Override
							public void onDismiss(DialogInterface dialog)
							{
								dialog.dismiss();
								SchemeFilterActivity.this.finish();
							}
						});
					}
				}
				
				@Override
				public void onFailure(Call<FilterInfoResponseModel> call, Throwable throwable)
				{
					if (progressDialog.isShowing())
						progressDialog.dismiss();
					DialogUtils.showFailureDialog(SchemeFilterActivity.this, new DialogUtils.DialogListener()
					{
						@Override
						public void onDismiss(DialogInterface dialog)
						{
							dialog.dismiss();
							SchemeFilterActivity.this.finish();
						}
					});
				}
			});
		} else {
			setupFilterLists();
			setupSortSheet();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_filter, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else if (item.getItemId() == R.id.action_filter_clear) {
			// Clearing unchecks every value, removes row highlights, resets the value list to
			// filter 0, removes all chips and drops the sort. filterRequest is left as it was, so
			// pressing back afterwards still returns the incoming request.
			for (int i = 0; i < filterInfo.getFilter().size(); i++)
				for (int j = 0; j < filterInfo.getFilter().get(i).getFilterValues().size(); j++)
					filterInfo.getFilter().get(i).setCheckedFilterValues(j, false);
			filterNameAdapter.notifyDataSetChanged();
			
			for (int i = 0; i < filterNameAdapter.getItemCount(); i++) {
				View row = filterNamesView.getLayoutManager().findViewByPosition(i);
				if (row != null)
					row.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			}
			filterValueAdapter.setSelectedFilter(0);
			filterValueAdapter.notifyDataSetChanged();
			
			chipGroup.removeAllViews();
			chipGroup.setVisibility(View.GONE);
			
			if (selectedSort != null) {
				selectedSort.setSelected(false);
				selectedSort = null;
			}
			sortAdapter.notifyDataSetChanged();
			selectedSortText.setText(R.string.not_selected);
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
