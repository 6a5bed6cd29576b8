/*
 * Lists attached file paths as rows, each with a preview, a file name and a remove button. The
 * mode fixed at construction picks the preview: mode 1 decodes each existing file as a bitmap
 * scaled down to fit its view, and mode 2 shows a document or PDF icon chosen from the file
 * extension. Removing a row deletes the path from the list the caller passed in. If that leaves
 * the list empty, AttachmentListListener.onListEmpty is called with this adapter's mode before the
 * rows are refreshed.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.Utility;

import java.io.File;
import java.util.ArrayList;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {
    /**
     * Caller-owned list of absolute paths; remove clicks change it in place.
     */
    ArrayList<String> files;
    Context context;
    LayoutInflater inflater;
    int mode;
    private AttachmentListListener listener;

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(final AttachmentViewHolder holder, int position) {
        String filePath = files.get(holder.getAdapterPosition());
        final File file = new File(filePath);
        if (file.exists()) {
            // mode 1 shows the image itself, mode 2 a document icon
            if (mode == 1) {
                ViewGroup.LayoutParams lp = holder.ivThumnail.getLayoutParams();
                // A layout width or height that is not positive, such as MATCH_PARENT (-1) or
                // WRAP_CONTENT (-2), falls back to the screen size for that dimension.
                int reqWidth = lp != null && lp.width > 0 ? lp.width : context.getResources().getDisplayMetrics().widthPixels;
                int reqHeight = lp != null && lp.height > 0 ? lp.height : context.getResources().getDisplayMetrics().heightPixels;
                Bitmap bitmap = decodeSampled(file.getAbsolutePath(), reqWidth, reqHeight);
                holder.ivThumnail.setImageBitmap(bitmap);
            } else if (mode == 2) {
                // The extension is the text after the last dot. With no dot, lastIndexOf gives -1,
                // so the whole path is compared. Extensions other than doc, docx and pdf set no
                // image here.
                String fileExt = (filePath.substring(filePath.lastIndexOf(".") + 1));
                if (fileExt.equalsIgnoreCase("docx") || fileExt.equalsIgnoreCase("doc"))
                    holder.ivThumnail.setImageResource(R.drawable.ic_doc);
                else if (fileExt.equalsIgnoreCase("pdf"))
                    holder.ivThumnail.setImageResource(R.drawable.ic_factohr_pdf);
            }
        }
        // The name is resolved from a content URI that FileProvider builds for the file, and this
        // runs even when the file does not exist.
        holder.tvFileName.setText(Utility.trimOrDash(FileUtility.getFileName(context, FileProvider.getUriForFile(context, "com.bratetra.ess.provider", file))));

        holder.ivRemoveFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because earlier removals shift rows;
                // NO_POSITION means the holder is no longer tied to a row, so the click is
                // ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION)
                    return;
                files.remove(pos);
                if (files.size() == 0)
                    listener.onListEmpty(mode);
                // Redraws every row so the shifted positions and the remaining files are rebound.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Decodes the file twice. The first pass only reads the dimensions. The sample size then
     * doubles while halving again would still leave both sides at or above the requested size.
     * Example: a 4000x3000 image with a 500x500 request goes 1→2 (2000x1500 fits), 2→4 (1000x750
     * fits), then stops because 500x375 is too small, so it decodes at 1000x750. A request larger
     * than the image keeps the sample size at 1.
     */
    private static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight)
            inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflate_declaration_document_selection, parent, false);
        return new AttachmentViewHolder(view);
    }

    public AttachmentAdapter(Context context, ArrayList<String> files, int mode, AttachmentListListener listener) {
        this.context = context;
        this.files = files;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Callback for when the user has removed the last file; the mode tells the caller which list
     * emptied.
     */
    public interface AttachmentListListener {
        public void onListEmpty(int mode);
    }

    class AttachmentViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private AppCompatImageView ivThumnail;
        private AppCompatTextView tvFileName;
        private AppCompatImageView ivRemoveFile;

        public AttachmentViewHolder(View v) {
            super(v);
            itemView = v;
            ivThumnail = itemView.findViewById(R.id.ivShowImage);
            tvFileName = itemView.findViewById(R.id.tvShowFileName);
            ivRemoveFile = itemView.findViewById(R.id.iv_remove);
        }
    }
}
