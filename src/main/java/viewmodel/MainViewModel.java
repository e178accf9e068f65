/*
 * Holds the server's settings in LiveData, so the activity and its fragments share one copy.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calmera.card.base.BaseActivity;
import com.calmera.card.common.net.ApiRequest;
import com.calmera.card.model.main.SettingVO;

import net.ApiUrls;

/**
 * The main screen's data: the backend's settings (notice, customer service WeChat id).
 */
public class MainViewModel extends ViewModel {
    /**
     * Null until the first successful load; as a ViewModel field it survives activity recreation.
     */
    public final MutableLiveData<SettingVO> settingData = new MutableLiveData<>();

    /**
     * GETs setting/get; the answer reaches settingData's observers on the main thread.
     */
    public void loadSetting(BaseActivity<?> activity) {
        // Each call sends a new request and replaces the value on success; a failed request leaves
        // the previous value.
        new ApiRequest<>(SettingVO.class, activity)
                .setUrl(ApiUrls.SettingApi.GET)
                .setOnSuccess(result -> settingData.setValue(result.getData()))
                .executeGet();
    }
}
