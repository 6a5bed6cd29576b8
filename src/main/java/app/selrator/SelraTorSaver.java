/*
 * savePunch appends a punch, editPunch rewrites the sync error text of the punch at an index, and
 * removePunch deletes a given punch. Each builds a task that reads the stored model, changes it
 * and writes it back through FileUtility, then reports onSaveSuccess or onSaveError. Stored data
 * counts as the caller's only when both its employee and company codes match. Otherwise a save or
 * edit writes a new model holding just the given punch.
 */
package app.selrator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bratetra.ess.R;
import com.bratetra.ess.models.selraTorModels.SelraTorDataModel;
import com.bratetra.ess.models.selraTorModels.SavePunchModel;
import com.bratetra.ess.utilities.FileUtility;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Adds, edits and deletes entries in the single offline punch file. The file is read and written
 * on one shared worker thread; callbacks run on the main thread.
 */
public class SelraTorSaver {

    /**
     * Package-visible, so SelraTorRemover submits to it too. One thread runs every task from every
     * instance in submission order, so two writers never both read the same old file and overwrite
     * each other's change.
     */
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final SavePunchListener listener;
    private final Context context;
    private boolean editing = false;

    public SelraTorSaver(Context context, SavePunchListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void savePunch(SavePunchModel punch, String empCode, String companyCode) {
        editing=false;
        try {
            new SavePunchTask(context, listener, punch, empCode, companyCode, false).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onSaveError(context.getResources().getString(R.string.failed_to_save_punch));

        }

    }

    /**
     * Deletes through SelraTorDataModel.deletePunch. When no data is stored, neither callback
     * fires.
     */
    public void removePunch(SavePunchModel punch) {
        try {
            new DeletePunchTask(context, listener, punch).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onSaveError(context.getResources().getString(R.string.failed_to_save_punch));

        }
    }
    public void editPunch(SavePunchModel punch, String empCode, String companyCode, int index) {
        editing=true;
        try {
            new SavePunchTask(context, listener, punch, empCode, companyCode,true, index).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onSaveError(context.getResources().getString(R.string.failed_to_save_punch));

        }
    }


    /**
     * Deletes the given punch through SelraTorDataModel.deletePunch on the shared worker thread;
     * unlike SavePunchTask, it does not check the employee or company codes.
     */
    private static class DeletePunchTask {

        private WeakReference<Context> contextRef;
        private SavePunchModel punch;
        private SavePunchListener listener;

        DeletePunchTask(Context context, SavePunchListener listener, SavePunchModel punch) {
            contextRef = new WeakReference<>(context);
            this.listener = listener;
            this.punch = punch;
        }

        /**
         * Runs on the shared worker thread; the listener is notified on the main thread.
         */
        private void saveAndNotify(SelraTorDataModel data) {
            Handler handler = new Handler(Looper.getMainLooper());
            if (FileUtility.saveSelraTorData(data, contextRef.get())) {
                handler.post(() -> listener.onSaveSuccess());
            } else {
                handler.post(() -> listener.onSaveError(contextRef.get().getResources().getString(R.string.failed_to_save_punch)));
            }
        }

        public void execute() {
            ExecutorService executor = EXECUTOR;
            Handler handler = new Handler(Looper.getMainLooper());

            executor.execute(() -> {
                try {
                    SelraTorDataModel data = FileUtility.readSelraTorData(contextRef.get());            //read existing
                    if (data != null) {
                        //delete this record
                        data.deletePunch(punch);
                        saveAndNotify(data);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(() -> listener.onSaveError(contextRef.get().getResources().getString(R.string.failed_to_save_punch)));
                }

            });
        }
    }

    private static class SavePunchTask {

        private WeakReference<Context> contextRef;
        private SavePunchModel punch;
        private SavePunchListener listener;
        String empCode, companyCode;
        /**
         * Chooses editPunch over addToPunchList, but only when the stored data matches the codes;
         * both new-model branches add the punch whatever this flag says.
         */
        private boolean isEdit = false;

        /**
         * Leaves index at its default of 0, which plain saves never read.
         */
        SavePunchTask(Context context, SavePunchListener listener, SavePunchModel punch, String empCode, String companyCode, boolean isEdit) {
            contextRef = new WeakReference<>(context);
            this.listener = listener;
            this.punch = punch;
            this.empCode = empCode;
            this.companyCode = companyCode;
           this.isEdit = isEdit;
        }

        /**
         * Same save-and-notify as DeletePunchTask: runs on the worker thread and posts exactly one
         * callback to the main thread.
         */
        private void saveAndNotify(SelraTorDataModel data) {
            Handler handler = new Handler(Looper.getMainLooper());
            if (FileUtility.saveSelraTorData(data, contextRef.get())) {
                handler.post(() -> listener.onSaveSuccess());
            } else {
                handler.post(() -> listener.onSaveError(contextRef.get().getResources().getString(R.string.failed_to_save_punch)));
            }
        }

        public SavePunchTask(Context context, SavePunchListener listener, SavePunchModel punch, String empCode, String companyCode, boolean isEdit, int index) {
            contextRef = new WeakReference<>(context);
            this.listener = listener;
            this.punch = punch;
            this.empCode = empCode;
            this.companyCode = companyCode;
            this.isEdit = isEdit;
            this.index=index;
        }
        /**
         * Position of the punch to edit in the stored list; read only when isEdit is true.
         */
        private int index;

        public void execute() {
            ExecutorService executor = EXECUTOR;
            Handler handler = new Handler(Looper.getMainLooper());

            executor.execute(() -> {
                try {
                    SelraTorDataModel data = FileUtility.readSelraTorData(contextRef.get());            //read existing
                    if (data != null) {
                        // Both codes must equal the stored ones. For example, with stored employee
                        // E1, a save for E2 writes a new model holding only E2's punch, and E1's
                        // punches are not part of what is written.
                        if (data.getEmpCode().equals(empCode) && data.getCompanyCode().equals(companyCode)) {
                            //edit or add this one
                            if(isEdit){
                                // Only the given punch's sync error message is passed; how the
                                // entry at index changes is up to editPunch.
                                data.editPunch(index,punch.getErrorMessageInCaseFailToSync());
                            }else
                            data.addToPunchList(punch);
                            saveAndNotify(data);
                        } else {
                            //prepare new data and then save
                            SelraTorDataModel model = new SelraTorDataModel();
                            model.setEmpCode(empCode);
                            model.setCompanyCode(companyCode);
                            model.addToPunchList(punch);

                            saveAndNotify(model);
                        }
                    } else {
                        //prepare new data and then save
                        SelraTorDataModel model = new SelraTorDataModel();
                        model.setEmpCode(empCode);
                        model.setCompanyCode(companyCode);
                        model.addToPunchList(punch);

                        saveAndNotify(model);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Read and model failures end here; the listener gets the generic save error.
                    handler.post(() -> listener.onSaveError(contextRef.get().getResources().getString(R.string.failed_to_save_punch)));
                }

            });
        }
    }
}
