/*
 * The error of a failed CISUnitTest action: a code, a message and the SDK's own code.
 */
package com.gallaria.cisframework;

public class APIError {
    private int m_code;
    private String m_message;
    private int m_sdkCode;

    public static APIError create(int code, String message, int sdkCode) {
        APIError error = new APIError();
        error.m_code = code;
        error.m_message = message;
        error.m_sdkCode = sdkCode;
        return error;
    }

    @Override
    public String toString() {
        return "APIError{code=" + m_code + ", message=" + m_message + ", sdkCode=" + m_sdkCode + "}";
    }
}
