/*
 * Shows the user's loan history in a RecyclerView and reloads it each time the fragment resumes or
 * the user pulls to refresh. onCreateView first finds the views, then creates the RequestHandler
 * with this fragment as its callback, then binds the adapter to the loanDetailsModelArrayList
 * field. getLoanList then sends the "GetLoanHistory" request through that handler. The success
 * callback caches the response in MemoryStore and copies it into the field list. The failure
 * callbacks only stop the refresh spinner, so the last list stays on screen.
 */
package com.bratetra.ess.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.LoanHistoryAdapter;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.LoanController;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.loanModels.LoanDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class LoanHistoryFragment extends Fragment implements ResponseCallback, SwipeRefreshLayout.OnRefreshListener
{

    public ArrayList<LoanDetailsModel> loanDetailsModelArrayList = new ArrayList<>();
    protected LinearLayout llNoDataAvailable;
    protected RecyclerView recLoan;
    protected SwipeRefreshLayout swipeRefreshLoan;
    private RequestHandler retrofitGenericCallImplementor;
    private CoordinatorLayout clLoan;
    private Activity parentActivity;
    private ClickableAdapter loanAdapter;
    private Call<AppMainModel<ArrayList<LoanDetailsModel>>> loanListCall;


    public static LoanHistoryFragment newInstance()
    {
        return new LoanHistoryFragment();
    }

    /**
     * Registers this fragment as the handler's callback, so onSuccessResponse and the onFailure
     * methods receive every result it executes; it must run before getLoanList.
     */
    private void getGenericRetrofitInstance()
    {
        retrofitGenericCallImplementor = RequestHandler.create();
        retrofitGenericCallImplementor.setCallback(this);
    }


    /**
     * This method is used for get Loan details list
     */
    private void getLoanList()
    {
        if (Utility.checkInternetConnection(clLoan))
        {
            swipeRefreshLoan.setRefreshing(true);

            loanListCall = LoanController.getInstance().getLoanHistory2(retrofitGenericCallImplementor, null);
            // A clone is executed, since Retrofit lets each Call instance run only once;
            // loanListCall itself stays unexecuted.
            retrofitGenericCallImplementor.executeWithTag(loanListCall.clone(), clLoan, "GetLoanHistory");
        } else
        {
            swipeRefreshLoan.setRefreshing(false);
        }
    }

    private void initView(View rootView)
    {
        llNoDataAvailable = rootView.findViewById(R.id.llNoDataAvailable);
        recLoan = rootView.findViewById(R.id.recLoan);
        // clLoan is looked up in the host activity rather than in rootView. requireNonNull throws
        // here if onAttach has not yet stored parentActivity.
        clLoan = Objects.requireNonNull(parentActivity).findViewById(R.id.clLoan);
        swipeRefreshLoan = rootView.findViewById(R.id.swipeRefreshLoan);
        swipeRefreshLoan.setColorSchemeResources(R.color.colorAccent);

        // Setting listener to swipe refresh layout.
        swipeRefreshLoan.setOnRefreshListener(this);
    }

    /**
     * The adapter holds a reference to the field list from setUpLoanData, so the field is emptied
     * and refilled in place rather than replaced. Assigning a new list to the field would leave
     * the adapter showing the old rows. The parameter shadows the field, hence the explicit this.
     */
    private void processAppliedLoanList(ArrayList<LoanDetailsModel> loanDetailsModelArrayList)
    {
        // Cleaning previous data
        this.loanDetailsModelArrayList.clear();

        if (loanDetailsModelArrayList.size() > 0)
        {
            llNoDataAvailable.setVisibility(View.GONE);
            recLoan.setVisibility(View.VISIBLE);
        } else
        {
            llNoDataAvailable.setVisibility(View.VISIBLE);
            recLoan.setVisibility(View.GONE);
        }

        // Setting data to models
        this.loanDetailsModelArrayList.addAll(loanDetailsModelArrayList);

        // calling notifyDataChanged method, as we changed our ArrayList.
        loanAdapter.notifyDataSetChanged();
    }

    private void setUpLoanData()
    {
        recLoan.setLayoutManager(new LinearLayoutManager(getActivity()));

        //Setting Adapter

        recLoan.setHasFixedSize(true);

        // The adapter receives the field list itself, which processAppliedLoanList later mutates
        // before calling notifyDataSetChanged.
        loanAdapter = new LoanHistoryAdapter(getActivity(), loanDetailsModelArrayList);
        recLoan.setAdapter(loanAdapter);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.parentActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_loan_type, container, false);
        setHasOptionsMenu(true);
        initView(rootView);
        getGenericRetrofitInstance();

        setUpLoanData();
        return rootView;
    }

    @Override
    public void onFailureFromAPI(String TAG, Response apiError)
    {
        // Only the spinner is stopped; the list and the empty-state view keep whatever the last
        // success set.
        if (swipeRefreshLoan.isRefreshing())
        {
            swipeRefreshLoan.setRefreshing(false);

        }
    }

    @Override
    public void onFailureResponse(String TAG, Throwable apiError)
    {
        if (swipeRefreshLoan.isRefreshing())
        {
            swipeRefreshLoan.setRefreshing(false);

        }
    }

    @Override
    public void onRefresh()
    {
        // Refresh the data.
        getLoanList();
    }

    @Override
    public void onResume()
    {
        // Runs on every resume, including the first display after onCreateView, so the handler and
        // adapter already exist here.
        getLoanList();
        super.onResume();
    }

    @Override
    public void onSuccessResponse(Object TAG)
    {

    }

    @Override
    public <T> void onSuccessResponse(String TAG, T response, String message, Response apiError)
    {
        // Only the "GetLoanHistory" tag is handled; any other tag is ignored. The response is cast
        // unchecked to a list of LoanDetailsModel.
        switch (TAG)
        {
            case "GetLoanHistory":
                swipeRefreshLoan.setRefreshing(false);
                MemoryStore.put("LoanList", response);
                processAppliedLoanList((ArrayList<LoanDetailsModel>) response);
                break;

        }
    }
}
