package com.belvenor.jobsinsouthafrica;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Robolectric, with the "jobs.api.url" setting pointed at a free port of 127.0.0.1 before the app
 * reads it; the API server stand-in is started there.
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        if (System.getProperty("jobs.api.url") == null) {
            try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
                System.setProperty("jobs.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
