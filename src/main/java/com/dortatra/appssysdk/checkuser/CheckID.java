/*
 * A RelativeLayout subclass whose only constructor hands a null Context to its superclass.
 */
package com.dortatra.appssysdk.checkuser;

import android.widget.RelativeLayout;

public class CheckID extends RelativeLayout {

    protected CheckID() {
        super(null);
    }

}
