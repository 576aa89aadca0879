package com.calnovia.net;

/**
 * Timeouts (milliseconds) and retry count that NetSender puts on its Volley requests.
 */
public class Config {
    /** Timeout of the requests built by getRequest and sendWithHeader. */
    public int connectTimeOut = 10000;
    /** Retries of the requests built by getRequest and sendWithHeader. */
    public int retryTime = 1;
    /** Timeout of the requests queued by send and sendNoLogin (with one retry). */
    public int readTimeOut = 20000;
}
