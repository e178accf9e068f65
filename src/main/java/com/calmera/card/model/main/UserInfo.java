/*
 * A Lombok data holder for a user's profile fields and token. Every field is a String except the
 * Integer disabled state.
 */
package com.calmera.card.model.main;

import lombok.Data;

@Data
public class UserInfo {
    private String id;
    private String wxId;
    private String showId;
    private String name;
    private String mobile;
    private String gender;
    private String avatar;
    //用户邀请码
    private String inviteCode;
    //邀请人
    private String inviterId;
    private String isDownload;
    //用户是否禁用状态
    private Integer disabled;
    private String token;
}
