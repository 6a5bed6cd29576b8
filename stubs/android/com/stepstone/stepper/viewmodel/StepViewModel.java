// Stand-in for stepstone's material-stepper (com.stepstone.stepper), which no registry here serves:
// a small working step pager with the members this app calls. How a step is shown: its title.
package com.stepstone.stepper.viewmodel;

import android.content.Context;

public class StepViewModel {

    private final CharSequence title;

    private StepViewModel(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    public static class Builder {

        private CharSequence title;

        /**
         * The context is unused here; the library keeps it to resolve string-resource titles.
         */
        public Builder(Context context) {
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public StepViewModel create() {
            return new StepViewModel(title);
        }
    }
}
