// Stand-in for the China Merchants Bank secure-keyboard SDK (cmb.pb.util.CMBKeyboardFunc), which no
// registry serves. The pay page only builds it; without the bank's keyboard nothing is paid.
package cmb.pb.util;

import android.app.Activity;

public class CMBKeyboardFunc {
    private final Activity activity;

    public CMBKeyboardFunc(Activity activity) {
        this.activity = activity;
    }
}
