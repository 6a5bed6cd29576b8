/*
 * Lists the schemes returned by MFSchemeApi for the SchemeId passed in the intent, and narrows
 * that list as the user types in the action bar search. The full response is kept in schemes.
 * filterSchemes gives the adapter either that list or a new list of matches, so emptying the query
 * brings every scheme back. Without a SchemeId the screen shows a toast and finishes.
 */
package com.ralvivo.mf.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.api.MFSchemeApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.MFSchemeListModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.MFSchemeListAdapter;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchemeSelectionActivity extends BaseActivity
{
	private RecyclerView schemeList;
	private SearchView searchView;
	private MenuItem searchMenuItem;
	/**
	 * Empty means no search; filterSchemes then shows the full list.
	 */
	private String query = "";
	
	/**
	 * The unfiltered list from the response; search results are always drawn from it, never from
	 * the shown list.
	 */
	private List<MFSchemeListModel> schemes;
	private MFSchemeListAdapter schemeAdapter;
	private String schemeId = null;
	
	private void filterSchemes()
	{
		// The adapter is null until the response arrives, so typing before then changes nothing.
		if (schemeAdapter != null) {
			if (query.isEmpty())
				schemeAdapter.updateList(schemes);
			else {
				List<MFSchemeListModel> searchedSchemes = new ArrayList<>();
				// Case-insensitive substring match on the full name, e.g. "eq" matches "Equity
				// Growth Fund".
				for (int i = 0; i<schemes.size(); i++)
					if (schemes.get(i).getSchemeFullName().toLowerCase().contains(query.toLowerCase()))
						searchedSchemes.add(schemes.get(i));
				schemeAdapter.updateList(searchedSchemes);
			}
		}
	}
	
	private void bindViews()
	{
		schemeList = findViewById(R.id.rvSchemeSelectionList);
	}
	
	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		super.setContentView(R.layout.activity_scheme_selection);
		bindViews();
		
		setTitle("Select Target Scheme");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		if (getIntent().hasExtra("SchemeId")) {
			schemeId = getIntent().getStringExtra("SchemeId");
		} else {
			Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		// The adapter and layout manager are created only on a 200 response; on an error or
		// failure the dialog just closes and the list stays empty.
		MFSchemeApi.getSchemeList(this, schemeId, new Callback<List<MFSchemeListModel>>()
		{
			@Override
			public void onResponse(Call<List<MFSchemeListModel>> call, Response<List<MFSchemeListModel>> response)
			{
				if (response.code() == 200) {
					schemes = response.body();
					schemeAdapter = new MFSchemeListAdapter(SchemeSelectionActivity.this, schemes, true);
					schemeList.setLayoutManager(new LinearLayoutManager(SchemeSelectionActivity.this));
					schemeList.setAdapter(schemeAdapter);
				} else {
					DialogUtils.showErrorDialog(SchemeSelectionActivity.this, response.errorBody(), new DialogUtils.DialogListener()
					{
						@Override
						public void onDismiss(DialogInterface dialog)
						{
							dialog.dismiss();
						}
					});
				}
			}
			
			@Override
			public void onFailure(Call<List<MFSchemeListModel>> call, Throwable throwable)
			{
				DialogUtils.showFailureDialog(SchemeSelectionActivity.this, new DialogUtils.DialogListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						dialog.dismiss();
					}
				});
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_select_fund, menu);
		
		SearchManager manager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
		searchMenuItem = menu.findItem(R.id.searchMFScheme);
		searchView = (SearchView) searchMenuItem.getActionView();
		searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextChange(String searchQuery)
			{
				// Any non-empty text becomes the query, and an empty box resets it, which restores
				// the full list.
				if (searchQuery.length() > 0)
					query = searchQuery;
				else
					query = "";
				
				filterSchemes();
				return true;
			}
			
			@Override
			public boolean onQueryTextSubmit(String queryText)
			{
				// Submitting only hides the keyboard, since the list is already filtered on each
				// change.
				UserProfileHelper.hideKeyboard(SchemeSelectionActivity.this, searchView);
				return true;
			}
		});
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
