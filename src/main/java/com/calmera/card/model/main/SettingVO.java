/*
 * Holds two settings strings, customerWx and notice, with Lombok accessors.
 */
package com.calmera.card.model.main;

import lombok.Data;

@Data
public class SettingVO {
    private String customerWx;
    private String notice;

}
