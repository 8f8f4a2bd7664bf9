// Stand-in for the Android-Rate button listener (hotchemi.android.rate.OnClickButtonListener).
// Working, with AppRate: told which dialog button was pressed.
package hotchemi.android.rate;

public interface OnClickButtonListener {

    /**
     * @param which -1 rate, -3 later, -2 never (the DialogInterface.BUTTON_* values)
     */
    void onClickButton(int which);
}
