/*
 * Keeps the step fragments of a form in a list and switches between them with show and hide
 * transactions instead of replacing them. To pass itself as a Parcelable, it writes only an
 * integer key. A static map of weak references, filled by the constructor and read by CREATOR,
 * resolves that key back to the same live object. Unparcelling returns null once the manager has
 * been collected, or in a new process where the map starts empty. Steps must be added through
 * addFragment before showFragment can reach them, since an index is a position in that list.
 */
package com.bratetra.ess.customClasses;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bratetra.ess.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Steps of the travel application form. The fragments are added once, in step order, to the form
 * container of AddTravelAppActivity, and showFragment(index) shows one step and hides the others,
 * so every step keeps what was entered in it.
 * <p>
 * It travels to the step fragments in their arguments. Only a key is written to the parcel; the
 * key finds the manager again while it is still in use.
 */
public class FragmentStackManager implements Parcelable {

    /**
     * Weak references let the registry find a manager without keeping it, its FragmentManager or
     * its fragments alive.
     */
    private static final SparseArray<WeakReference<FragmentStackManager>> liveManagers = new SparseArray<>();
    /**
     * Keys start at 1 and only increase, so a key is never reused within one process.
     */
    private static int nextKey = 1;

    private final int key;
    private final FragmentManager fragmentManager;
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentStackManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // Synchronizing on the map covers both key assignment and map edits against concurrent
        // constructors and CREATOR.
        synchronized (liveManagers) {
            this.key = nextKey++;
            // Clears entries whose manager is gone. The loop runs backwards so removeAt does not
            // shift entries not yet visited.
            for (int i = liveManagers.size() - 1; i >= 0; i--) {
                if (liveManagers.valueAt(i).get() == null)
                    liveManagers.removeAt(i);
            }
            liveManagers.put(key, new WeakReference<>(this));
        }
    }

    /**
     * Adds the next step, hidden unless it is the first (shown already, so showing it reports
     * nothing before the form knows its steps). With addToBackStack the back key undoes the
     * addition.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        fragments.add(fragment);
        // The tag is "travelFormStep" plus the zero-based position; for example, the third step
        // added is tagged "travelFormStep2".
        String tag = "travelFormStep" + (fragments.size() - 1);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.flAddTravelAppForm, fragment, tag);
        // Only the first step stays visible; each later step is added already hidden.
        if (fragments.size() > 1)
            transaction.hide(fragment);
        if (addToBackStack)
            transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Shows the step at the index (its order of adding) and hides the others.
     */
    public void showFragment(int index) {
        // Indexes outside the list are ignored; with three steps, index 3 or -1 changes nothing.
        if (index < 0 || index >= fragments.size())
            return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every step gets either show or hide in one transaction, so exactly the chosen step is
        // visible afterwards.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index)
                transaction.show(fragments.get(i));
            else
                transaction.hide(fragments.get(i));
        }
        transaction.commit();
    }

    /**
     * Same as showFragment.
     */
    public void selectStep(int index) {
        showFragment(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the key is written. The FragmentManager and the fragment list never go into the
        // parcel.
        dest.writeInt(key);
    }

    public static final Creator<FragmentStackManager> CREATOR = new Creator<FragmentStackManager>() {
        @Override
        public FragmentStackManager createFromParcel(Parcel in) {
            int key = in.readInt();
            synchronized (liveManagers) {
                // The result is null when the key is unknown or its manager has already been
                // collected.
                WeakReference<FragmentStackManager> ref = liveManagers.get(key);
                return ref == null ? null : ref.get();
            }
        }

        @Override
        public FragmentStackManager[] newArray(int size) {
            return new FragmentStackManager[size];
        }
    };
}
