/*
 * Fetches the latest version from the server and compares its versionCode with the installed one,
 * then either shows a toast that nothing is new or offers a download.
 */
package update;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.calmera.card.base.BaseActivity;
import com.calmera.card.common.net.ApiRequest;
import com.calmera.card.model.main.VersionModel;
import com.lxj.xpopup.XPopup;

import net.ApiUrls;

/**
 * Asks update/checkVersion for the latest version. When its versionCode is above this app's, a
 * prompt shows what changed and opens the download link; otherwise the user is told the app is
 * up to date.
 */
public class UpdateChecker {

    public static void check(BaseActivity<?> activity) {
        new ApiRequest<>(VersionModel.class, activity)
                .setUrl(ApiUrls.CHECK_VERSION_URL)
                .setOnSuccess(result -> onVersion(activity, result.getData()))
                .executeGet();
    }

    private static void onVersion(BaseActivity<?> activity, VersionModel version) {
        // A null answer also counts as up to date; the test is strict, so with this app at 12 a
        // server value of 12 shows the toast and only 13 or more prompts.
        if (version == null || version.versionCode <= AppUtils.getAppVersionCode()) {
            ToastUtils.showShort("当前已是最新版本");
            return;
        }
        // isDestroyOnDismiss frees the popup once it closes; only the confirm button acts, sending
        // an ACTION_VIEW intent for downloadUrl, while cancel has no listener.
        new XPopup.Builder(activity).isDestroyOnDismiss(true)
                .asConfirm("发现新版本 v" + version.versionName, version.modifyContent, "以后再说", "立即下载",
                        () -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.downloadUrl))),
                        null, false)
                .show();
    }
}
