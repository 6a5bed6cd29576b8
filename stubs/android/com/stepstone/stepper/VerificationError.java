// Stand-in for stepstone's material-stepper (com.stepstone.stepper), which no registry here serves:
// a small working step pager with the members this app calls. Why a step can't be left yet.
package com.stepstone.stepper;

public class VerificationError {

    private final String errorMessage;

    public VerificationError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
