/*
 * Lists scanned receipts with name, creation time, processing state and a thumbnail, and opens a
 * detail screen for processed ones. appendReceipts adds further entries to the shared receipts
 * list. onBindViewHolder binds each row and installs a tap handler that needs storage permission
 * before openDetail launches SmartReceiptDetailActivity. When that permission has to be requested,
 * the tapped position waits in pendingPosition until onStoragePermissionGranted runs. The hosting
 * activity must therefore forward the permission result.
 */
package app.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.SmartReceiptDetailActivity;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.SmartReceiptModels.ListSmartReceiptModel;
import com.bratetra.ess.retrofit.RetrofitClientFactory;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SmartReceiptAdapter extends ClickableAdapter {

    private Activity activity;
    private ArrayList<ListSmartReceiptModel> receipts;
    private String activityToOpen;
    private Boolean menuType;
    private LayoutInflater inflater;
    /**
     * A value of -1 means no tap is waiting for permission.
     */
    private int pendingPosition = -1;

    public SmartReceiptAdapter(
            Activity activity, ArrayList<ListSmartReceiptModel> receipts,
            String activityToOpen, Boolean menuType) {
        this.activity = activity;
        this.receipts = receipts;
        this.activityToOpen = activityToOpen;
        this.menuType = menuType;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void appendReceipts(ArrayList<ListSmartReceiptModel> receipts1) {
        // The size is taken before addAll, so the inserted range starts at the old end. Example:
        // 20 receipts plus 10 new ones notify positions 20 to 29.
        int lastSize = receipts.size();
        receipts.addAll(receipts1);
        notifyItemRangeInserted(lastSize, receipts1.size());
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        SmartReceiptViewHolder viewHolder = (SmartReceiptViewHolder) holder;
        viewHolder.receiptName.setText(receipts.get(position).getReceiptName());
        // The created date is turned into a string and converted to day-month-year with a 12-hour
        // time and am/pm.
        String date = Utility.convertDateFormat(String.valueOf(receipts.get(position).getCreatedDate()),"dd/MM/yyyy hh:mm:ss","dd-MMM-yyyy hh:mm a","IST");
        viewHolder.receiptDate.setText(date);
        // getIsProcced drives both the status text and the card colour: green for Completed,
        // yellow for Processing.
        viewHolder.receiptStatus.setText(receipts.get(position).getIsProcced() ? "Completed" : "Processing");
        viewHolder.statusCard.setCardBackgroundColor(receipts.get(position).getIsProcced() ? activity.getResources().getColor(R.color.md_green_600) : activity.getResources().getColor(R.color.md_yellow_700));
        // The handler is replaced on every bind because it captures this bind's position.
        viewHolder.receiptLayout.setOnClickListener(v -> {
            if (receipts.get(position).getIsProcced()) {
                // The detail screen opens when requestPermission returns true, else once the
                // permission asked for with request code 103 is granted (onStoragePermissionGranted).
                if (PermissionUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 103))
                    openDetail(position);
                else
                    pendingPosition = position;
            } else {
                // An unprocessed receipt only shows a toast; no detail screen opens and no
                // permission is requested.
                Toast.makeText(activity, "Receipt Under Process..!!", Toast.LENGTH_SHORT).show();
            }
        });

        // The thumbnail request carries the receipt's OCR image id and the current company code.
        // resolveBaseUrl rewrites it against the client's base URL before Picasso loads it into
        // the circular image.
        Picasso.with(activity).load(RetrofitClientFactory.resolveBaseUrl(String.format("https://receipts.example/ocr/GetOCRImageThumbnail?OCRImageId=%s&BrateTraToken=%s", receipts.get(position).getOCRImageId(), GlobalData.currentCompanyCode))).into(viewHolder.receiptImage);
    }

    /**
     * The receipt is passed as Gson JSON, and 7456 is the request code the activity receives back
     * in onActivityResult.
     */
    private void openDetail(int position) {
        // The activityToOpen and MenuType values given to the constructor are passed through
        // unchanged, beside the receipt's JSON.
        activity.startActivityForResult(new Intent(activity, SmartReceiptDetailActivity.class).putExtra("SmartReceiptData", new Gson().toJson(receipts.get(position))).putExtra("activityToOpen", activityToOpen).putExtra("MenuType", menuType), 7456);
    }

    /** Opens the receipt whose tap waited for the storage permission (request code 103). */
    public void onStoragePermissionGranted() {
        // The pending position is cleared after use, so a later permission grant does not reopen
        // the same receipt.
        if (pendingPosition >= 0)
            openDetail(pendingPosition);
        pendingPosition = -1;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.inflater_smart_receipt_list, parent, false);
        return new SmartReceiptViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return receipts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView pools holders
        // per position rather than sharing them between rows.
        return position;
    }

    private class SmartReceiptViewHolder extends ItemViewHolder {

        private AppCompatTextView receiptName, receiptDate, receiptStatus;
        private LinearLayout receiptLayout;
        private CircleImageView receiptImage;
        private CardView statusCard;

        SmartReceiptViewHolder(View itemView) {
            super(itemView);
            receiptName = itemView.findViewById(R.id.tvReceiptName);
            receiptDate = itemView.findViewById(R.id.tvReceiptDate);
            receiptLayout = itemView.findViewById(R.id.llReceiptMain);
            receiptStatus = itemView.findViewById(R.id.tvReceiptStatus);
            receiptImage = itemView.findViewById(R.id.ivSmartReceipt);
            statusCard = itemView.findViewById(R.id.cvReceiptStatus);
        }
    }
}
