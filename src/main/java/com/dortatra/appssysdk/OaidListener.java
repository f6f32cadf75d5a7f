/*
 * Callback that DortatraSdk.umInit passes to UMConfigure.getOaid. It logs the oaid it receives,
 * stores it in AppConfig.oaid only when non-empty, and always resets ReportManager.lastTime to the
 * current second.
 */
package com.dortatra.appssysdk;

import android.text.TextUtils;
import android.util.Log;

import config.AppConfig;

import app.storage.ReportManager;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.Date;

public final class OaidListener implements OnGetOaidListener {

    @Override
    public final void onGetOaid(String oaid) {
        Log.e("DortatraSdk", "友盟获取到的oaid: " + oaid);
        if (!TextUtils.isEmpty(oaid)) {
            AppConfig.oaid = oaid;
        }
        ReportManager.getInstance().lastTime = (int) (new Date().getTime() / 1000L);
    }

}
