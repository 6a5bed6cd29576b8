/*
 * Lists attached file paths as numbered rows that show only each file's name, and lets the user
 * remove an attachment with its delete icon. Removal edits the list object handed to the
 * constructor in place, so the caller sees the same shrinking list, and every row is rebound
 * afterwards.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class FileAttachmentAdapter extends RecyclerView.Adapter<FileAttachmentAdapter.FileAttachmentViewHolder> {

    private ArrayList<String> filePaths;
    private LayoutInflater inflater;

    public FileAttachmentAdapter(Context context, ArrayList<String> filePaths) {
        this.filePaths = filePaths;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return filePaths != null ? filePaths.size() : 0;
    }

    @Override
    public void onBindViewHolder(final FileAttachmentViewHolder holder, int position) {
        String filePath = filePaths.get(position);
        String fileName = "";
        if (filePath != null)
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

        holder.fileNameView.setText(Utility.trimOrEmpty(fileName));
        // Serial numbers are one-based: position 0 shows "1".
        holder.srNoView.setText(String.valueOf(position+1));
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not taken from the bind, because earlier
                // removals shift rows. NO_POSITION means the row is being removed or laid out, so
                // the click is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION)
                    return;
                filePaths.remove(adapterPosition);
                // A full refresh rebinds every row, so the serial numbers after the removed row
                // are renumbered.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public FileAttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_file_name, parent, false);
        return new FileAttachmentViewHolder(view);
    }

    static class FileAttachmentViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView fileNameView;
        private AppCompatTextView srNoView;
        private AppCompatImageView deleteIcon;

        FileAttachmentViewHolder(@NonNull View itemView) {
            super(itemView);
            this.fileNameView = itemView.findViewById(R.id.tvMEAttachedFileName);
            this.deleteIcon = itemView.findViewById(R.id.iconDeleteAttachment);
            this.srNoView = itemView.findViewById(R.id.lblSrNo);
        }
    }
}
