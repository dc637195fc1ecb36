// Stand-in for the input mask library (com.redmadrobot.inputmask), which the package registry does not serve.
// Written for this project: only what the app calls (ManageCreditCardPwdVerifyActivity).
package com.redmadrobot.inputmask.helper;

/**
 * How a mask is chosen among the primary and the affine formats.
 */
public enum AffinityCalculationStrategy {
    /** The mask that keeps the most of the whole text, counting dropped characters against it. */
    WHOLE_STRING
}
