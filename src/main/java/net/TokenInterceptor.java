/*
 * Adds identifying headers to each outgoing OkHttp request. The signed-in user's token goes in as
 * Authorization when it is non-empty, along with the app version code and name and the ROM name
 * and version. The version and ROM values are read on the first request, cached in fields and
 * reused after that.
 */
package net;

import android.text.TextUtils;
import android.util.Log;

import com.calmera.card.base.App;
import com.calmera.card.model.User;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.media.AppUtils;

public class TokenInterceptor implements Interceptor {
    public String versionName;
    public com.blankj.utilcode.util.RomUtils.RomInfo romInfo;
    public String appVersion = null;

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        // The token is read on every request, so a login or logout takes effect on the next call.
        String token = User.getInstance().getToken();
        if(!TextUtils.isEmpty(token)){
            builder.addHeader("Authorization", token);
        }

        // A null appVersion means the values are not loaded yet. If the version-code lookup
        // throws, appVersion stays null and the lookup is retried on the next request. If a later
        // lookup throws, the values already read are kept and there is no retry.
        if (appVersion == null) {
            try {
                appVersion = "" + com.blankj.utilcode.util.AppUtils.getAppVersionCode();
                versionName = com.blankj.utilcode.util.AppUtils.getAppVersionName();
                romInfo = com.blankj.utilcode.util.RomUtils.getRomInfo();
            } catch (Exception e) {
                Log.e("TokenInterceptor", "intercept: ", e);
            }
        }

        if (AppUtils.isNotBlank(appVersion)) {
            builder.addHeader("appVersion", appVersion);
        }
        if (AppUtils.isNotBlank(versionName)) {
            builder.addHeader("versionName", versionName);
        }
        if (romInfo != null) {
            // A missing ROM name or version is sent as "unknown" rather than left out.
            builder.addHeader("romName", romInfo.getName() == null ? "unknown" : romInfo.getName());
            builder.addHeader("romVersion", romInfo.getVersion() == null ? "unknown" : romInfo.getVersion());
        }
        return chain.proceed(builder.build());
    }
}
