/*
 * Holds the service base address and the request paths and URL templates the app's network code
 * uses. HOST and HOST_SHARE both read the "card.host" system property and fall back to the same
 * default. The nested interfaces group relative paths, which have no leading slash. SHARE_URL and
 * ACTIVE_CDKEY_URL are format strings with one %s slot.
 */
package net;

public interface ApiUrls {
    /**
     * Read once, when the interface is initialised, so changing the system property later has no
     * effect on this value.
     */
    String HOST = System.getProperty("card.host", "https://service.example");

    String CARD_API = HOST + "/api/card/";

    String HOST_SHARE = System.getProperty("card.host", "https://service.example");

    interface UserApi{
        String SEND_CODE = "user/sendCode";

        String LOGIN_BY_MOBILE = "user/loginByMobile";

        String SUBMIT_MOBILE = "user/submitMobile";

        String INFO = "user/info";

        String CHANGE_NAME = "user/changeName";

        String WX_LOGIN = "user/wxLogin";

        String BIND_WX = "user/bindWx";

        /**
         * Filled with String.format; the %s receives the query text that follows the "?".
         */
        String SHARE_URL = HOST_SHARE + "/share/?%s";
    }

    interface SettingApi{
        String GET = "setting/get";
    }

    interface PriceApi{
        String LIST_ALL = "price/list/all";
    }

    interface OrderApi{
        String CREATE = "order/create";

        String MY_LIST = "order/myList";
    }

    interface UserDurationApi{
        String MINE = "userDuration/mine";

        String VALID = "userDuration/valid";
    }

    interface LibraryApi{
        String CREATE = "library/create";
    }

    interface InviteApi{
        String INVITE_LOG = "inviteLog";
    }

    /**
     * The %s receives the token value, which sits after the "#" fragment marker.
     */
    String ACTIVE_CDKEY_URL = HOST + "/agent/#/userActiveCdkey?token=%s";
    String CHECK_VERSION_URL = HOST + "/api/card/update/checkVersion";
    String DOWNLOAD_APK_URL = HOST + "/api/card/update/newDownloadApk";
}
