package com.rennolix.efw.connection;

/**
 * Told of a failed remote request.
 */
public interface IErrorListener {

    public void errorRaised(Throwable throwable);
}
