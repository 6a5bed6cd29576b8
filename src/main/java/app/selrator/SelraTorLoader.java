/*
 * Reads the stored offline punch data on a worker thread and reports it on the main thread.
 * loadOfflinePunches starts a LoadPunchTask, which calls FileUtility.readSelraTorData. It posts
 * success with the model, or failure with a fixed message when the read returns null.
 */
package app.selrator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bratetra.ess.R;
import com.bratetra.ess.models.selraTorModels.SelraTorDataModel;
import com.bratetra.ess.utilities.FileUtility;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SelraTorLoader {
    private final OfflineDataListener listener;
    private final Context context;

    public SelraTorLoader(Context context, OfflineDataListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadOfflinePunches() {
        try {
            new LoadPunchTask(context, listener).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onSelraTorDataGetFailure(context.getResources().getString(R.string.problem_reading_from_offline_punch_data));
        }
    }

    private static class LoadPunchTask {

        private WeakReference<Context> contextRef;
        private final OfflineDataListener listener;

        public LoadPunchTask(Context context, OfflineDataListener listener) {
            this.contextRef = new WeakReference<>(context);
            this.listener = listener;
        }

        public void execute() {
            // Uses its own new executor rather than SelraTorSaver.EXECUTOR, so a load can run
            // alongside a queued save.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());

            executor.execute(() -> {
                try {
                    SelraTorDataModel data = FileUtility.readSelraTorData(contextRef.get());            //read existing
                    handler.post(() -> {
                        if (data != null) {
                            listener.onSelraTorDataGetSuccess(data);
                        } else {
                            listener.onSelraTorDataGetFailure(contextRef.get().getResources().getString(R.string.problem_reading_from_offline_punch_data));
                        }
                    });
                } catch (Exception ex) {
                    // An exception from the read is only printed; no callback reaches the listener
                    // in that case.
                    ex.printStackTrace();
                }

            });
        }


    }
}
