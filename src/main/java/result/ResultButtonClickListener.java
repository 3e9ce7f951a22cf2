/*
 * Binds a button to a fixed action index of one handler and forwards that index on every click;
 * index 0 is the type's action and 1 is share.
 */
package result;

import android.view.View;

/**
 * Runs one button's action of a result handler.
 */
public class ResultButtonClickListener implements View.OnClickListener {
    private final ScanResultHandler handler;
    private final int index;

    public ResultButtonClickListener(ScanResultHandler handler, int index) {
        this.handler = handler;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        handler.handleButtonPress(index);
    }
}
