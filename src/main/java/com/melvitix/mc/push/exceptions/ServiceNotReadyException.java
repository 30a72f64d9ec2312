/*
 * Subtype of IMException whose error code stays at the inherited -1, since none of its
 * constructors sets one.
 */
package com.melvitix.mc.push.exceptions;

public class ServiceNotReadyException extends IMException {
    private static final long serialVersionUID = 1L;

    public ServiceNotReadyException() {
    }

    public ServiceNotReadyException(String detailMessage) {
        super(detailMessage);
    }

    public ServiceNotReadyException(String detailMessage, Throwable throwable) {
        super(detailMessage);
        this.initCause(throwable);
    }
}
