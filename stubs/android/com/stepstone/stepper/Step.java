// Stand-in for stepstone's material-stepper (com.stepstone.stepper), which no registry here serves:
// a small working step pager with the members this app calls. A step of a StepperLayout.
package com.stepstone.stepper;

public interface Step {

    /** Null when the user may go on from this step, else the reason why not. */
    VerificationError verifyStep();

    /** The step was shown. */
    void onSelected();

    /** verifyStep refused: show why. */
    void onError(VerificationError error);
}
