/*
 * Keeps the current user as one process-wide object, lazily loaded from the key-value store entry
 * "user" as fastjson JSON. save writes the whole object back under the same key; updateUserInfo
 * copies profile fields and saves; logout replaces the instance with an empty user and saves it. A
 * user counts as logged in only while the token is non-empty.
 */
package com.calmera.card.model;

import android.text.TextUtils;

import com.calmera.card.model.main.UserInfo;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

import storage.KeyValueStore;

@Data
public class User implements Serializable {
    /**
     * volatile makes the double-checked lock in getInstance safe to publish; transient keeps it
     * out of serialization.
     */
    private static transient volatile User instance;

    public static User getInstance() {
        if (instance == null) {
            synchronized (User.class) {
                if (instance == null) {
                    String userStr = KeyValueStore.getInstance().getString("user");
                    // A missing or empty entry yields a fresh User with every field null.
                    if (TextUtils.isEmpty(userStr)) {
                        instance = new User();
                    } else {
                        instance = JSON.parseObject(userStr, User.class);
                    }
                }
            }
        }
        return instance;
    }

    public void save() {
        KeyValueStore.getInstance().putString("user", JSON.toJSONString(this));
    }

    public void logout() {
        // Callers still holding the old object keep its fields; getInstance returns the new empty
        // one.
        instance = new User();
        instance.save();
    }

    @Getter
    @Setter
    private String username;

    @Getter
    @Setter
    private String id;

    @Getter
    @Setter
    private String showId;

    @Getter
    @Setter
    private String phone;

    @Getter
    @Setter
    private String avatar;

    @Getter
    @Setter
    private String wxId;

    @Getter
    @Setter
    private String inviteCode;

    @Getter
    @Setter
    private String token;

    private User() {
    }

    /**
     * The token is not copied, so a profile update keeps the login; a null userInfo throws
     * NullPointerException.
     */
    public void updateUserInfo(UserInfo userInfo){
        this.phone = userInfo.getMobile();
        this.username = userInfo.getName();
        this.avatar = userInfo.getAvatar();
        this.id = userInfo.getId();
        this.showId = userInfo.getShowId();
        this.wxId = userInfo.getWxId();
        this.inviteCode = userInfo.getInviteCode();
        this.save();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(token);
    }
}
