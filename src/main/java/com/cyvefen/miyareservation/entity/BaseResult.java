/*
 * Wraps each reply's status code, message and typed payload. The fields have no setters and are
 * filled by the Gson converter.
 */
package com.cyvefen.miyareservation.entity;

/**
 * Every backend reply: {"code":200,"message":"...","data":...}. Only code 200 is OK.
 */
public class BaseResult<T> {

    private int code;
    private String message;
    private T data;

    public boolean isOK() {
        return code == 200;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
