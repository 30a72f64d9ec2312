/*
 * Checked exception that carries an optional integer error code next to its message.
 */
package com.melvitix.mc.push.exceptions;

public class IMException extends Exception {
    private static final long serialVersionUID = 1L;
    /**
     * Stays -1 unless the two-argument constructor or setErrorCode supplies a code.
     */
    protected int errorCode = -1;

    public IMException() {
    }

    public IMException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public IMException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * The cause is attached with initCause, which Java allows only once per throwable.
     */
    public IMException(String detailMessage, Throwable throwable) {
        super(detailMessage);
        this.initCause(throwable);
    }


    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
