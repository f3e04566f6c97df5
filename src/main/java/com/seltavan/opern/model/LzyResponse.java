package com.seltavan.opern.model;

/**
 * The API's answer: code 0 means success, msg is the server's message, data the payload.
 */
public class LzyResponse<T> {
    public int code;
    public String msg;
    public T data;
}
