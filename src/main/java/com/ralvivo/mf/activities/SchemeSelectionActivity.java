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

import h.h.a.LayoutRes;
import h.h.a.MenuRes;
import h.h.a.ViewIds;
import h.h.a.m.MFSchemeListAdapter;
import h.h.a.r.DialogUtils;
import h.h.a.r.UserProfileHelper;

import java.util.ArrayList;
import java.util.List;

import o.d;
import o.f_2;
import o.t;

/**
 * Lists target schemes for the scheme id passed in the "SchemeId" extra, with a case-insensitive
 * name search from the action bar.
 */
public class SchemeSelectionActivity extends BaseActivity
{
	private RecyclerView schemeList;
	private SearchView searchView;
	private MenuItem searchMenuItem;
	/**
	 * An empty query means the full list is shown.
	 */
	private String query = "";
	
	private List<MFSchemeListModel> schemes;
	private MFSchemeListAdapter schemeAdapter;
	private String schemeId = null;
	
	private void filterSchemes()
	{
		// Does nothing until the scheme list has loaded and the adapter exists.
		if (schemeAdapter != null) {
			if (query.isEmpty())
				schemeAdapter.updateList(schemes);
			else {
				List<MFSchemeListModel> searchedSchemes = new ArrayList<>();
				// Substring match on the full scheme name, ignoring case. For example, the query
				// "eq" keeps "Equity Fund".
				for (int i = 0; i<schemes.size(); i++)
					if (schemes.get(i).getSchemeFullName().toLowerCase().contains(query.toLowerCase()))
						searchedSchemes.add(schemes.get(i));
				schemeAdapter.updateList(searchedSchemes);
			}
		}
	}
	
	private void bindViews()
	{
		schemeList = findViewById(ViewIds.rvSchemeSelectionList);
	}
	
	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		super.setContentView(LayoutRes.activity_scheme_selection);
		bindViews();
		
		setTitle("Select Target Scheme");
		getSupportActionBar().o(true);
		
		// The scheme id is required. Without it the screen shows a message and finishes.
		if (getIntent().hasExtra("SchemeId")) {
			schemeId = getIntent().getStringExtra("SchemeId");
		} else {
			Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		MFSchemeApi.getSchemeList(this, schemeId, new f_2<List<MFSchemeListModel>>()
		{
			@Override
			public void w(d<List<MFSchemeListModel>> call, t<List<MFSchemeListModel>> response)
			{
				if (response.b() == 200) {
					schemes = response.a();
					// The adapter starts with the full list. Later searches swap its contents
					// through updateList.
					schemeAdapter = new MFSchemeListAdapter(SchemeSelectionActivity.this, schemes, true);
					schemeList.setLayoutManager(new LinearLayoutManager(SchemeSelectionActivity.this));
					schemeList.setAdapter(schemeAdapter);
				} else {
					DialogUtils.showMessageDialog(SchemeSelectionActivity.this, response.d(), new DialogUtils.DialogListener()
					{
						@Override
						public void onAction(DialogInterface dialog)
						{
							dialog.dismiss();
						}
					});
				}
			}
			
			@Override
			public void m(d<List<MFSchemeListModel>> call, Throwable throwable)
			{
				DialogUtils.showErrorDialog(SchemeSelectionActivity.this, new DialogUtils.DialogListener()
				{
					@Override
					public void onAction(DialogInterface dialog)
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
		getMenuInflater().inflate(MenuRes.menu_select_fund, menu);
		
		SearchManager manager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
		searchMenuItem = menu.findItem(ViewIds.searchMFScheme);
		searchView = (SearchView) searchMenuItem.getActionView();
		searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextChange(String searchQuery)
			{
				// Any non-empty text becomes the query, and clearing the box restores the full
				// list.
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
				// Filtering already happens on every change, so submit only hides the keyboard.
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
