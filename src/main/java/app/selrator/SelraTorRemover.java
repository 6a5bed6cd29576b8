/*
 * Removes one punch, by list position, from the stored offline punch data and deletes that punch's
 * selfie image. The work runs on SelraTorSaver.EXECUTOR, the single worker thread that saves,
 * edits and deletes also use, so this read-modify-write never interleaves with theirs. The stored
 * data must belong to the given employee and company codes. Otherwise, or on any exception,
 * onRemoveError is posted to the main thread.
 */
package app.selrator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bratetra.ess.R;
import com.bratetra.ess.models.selraTorModels.SelraTorDataModel;
import com.bratetra.ess.utilities.FileUtility;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public class SelraTorRemover {
    private final OfflineRemoveListener listener;
    private final Context context;

    public SelraTorRemover(Context context, OfflineRemoveListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void removePunch(String empCode, String companyCode, int index) {
        new RemovePunchTask(new WeakReference<>(context), listener, empCode, companyCode, index).execute();
    }

    private static class RemovePunchTask {
        private WeakReference<Context> contextRef;
        private final OfflineRemoveListener listener;
        private String empCode, companyCode;
        private int index;

        public RemovePunchTask(WeakReference<Context> contextRef, OfflineRemoveListener listener, String empCode, String companyCode, int index) {
            this.contextRef = contextRef;
            this.listener = listener;
            this.empCode = empCode;
            this.companyCode = companyCode;
            this.index = index;
        }

        private void deleteImageFile(String imagePath) {
            if (imagePath != null)
                FileUtility.deleteFile(imagePath);
        }

        /**
         * Runs on the worker thread. The image is deleted only after the shortened data is saved,
         * so a failed save leaves both the punch and its image in place.
         */
        private void finishRemoval(SelraTorDataModel data, String imagePath) {
            Handler handler = new Handler(Looper.getMainLooper());
            if (FileUtility.saveSelraTorData(data, contextRef.get())) {
                deleteImageFile(imagePath);
                handler.post(() -> listener.onRemoved());
            } else
                handler.post(() -> listener.onRemoveError(contextRef.get().getResources().getString(R.string.can_not_remove_punch)));
        }

        public void execute() {
            ExecutorService executor = SelraTorSaver.EXECUTOR;
            Handler handler = new Handler(Looper.getMainLooper());

            executor.execute(() -> {
                try {
                    SelraTorDataModel data = FileUtility.readSelraTorData(contextRef.get());
                    // A null read makes requireNonNull throw; the catch below reports it with the
                    // exception message appended.
                    if (Objects.requireNonNull(data).getEmpCode().equals(empCode) && data.getCompanyCode().equals(companyCode)) {
                        String path = null;
                        // The path is taken before removal, because the entry at index is gone
                        // afterwards. For index 1 in a three-punch list, entry 1's selfie path is
                        // kept and the list drops to two punches. An index past the end throws and
                        // is reported as an error.
                        if (data.getPunchList() != null && data.getPunchList().size() > 0)
                            path = data.getPunchList().get(index).getSelfieImagePath();

                        data.removePunchFromPunchList(index);
                        String finalPath = path;
                        finishRemoval(data, finalPath);
                    } else
                        handler.post(() -> listener.onRemoveError(contextRef.get().getResources().getString(R.string.can_not_remove_punch)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(() -> listener.onRemoveError(contextRef.get().getResources().getString(R.string.can_not_remove_punch) + ex.getMessage()));
                }
            });
        }
    }
}
