package com.calmera.card.common.net;

import lombok.Data;

/**
 * The backend's answer envelope: code (20000 success; 9999/50000 error; 401/50008 logged out), msg
 * and the data of type T.
 */
@Data
public class ApiResult<T> {
    private Integer code;
    private String msg;
    private T data;
}
