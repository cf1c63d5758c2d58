package com.dalterix.request;

import android.os.Looper;

import com.download.NetworkError;
import com.download.ProgressListener;
import com.download.ResponseListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Request2Test {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] body = new byte[50000];
    private HttpServer server;
    private String base;
    private int progressCalls;
    private boolean completed;
    private NetworkError error;

    @Before
    public void startServer() throws IOException {
        Arrays.fill(body, (byte) 7);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean found = exchange.getRequestURI().getPath().equals("/file.bin");
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (found) out.write(body);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Request2 download(String path) throws InterruptedException {
        Request2 request = new RequestBuilder(base + path, folder.getRoot().getPath(), "file.bin").build();
        request.setProgressListener(new ProgressListener() {
            @Override
            public void onProgress() {
                progressCalls++;
            }
        });
        request.start(new ResponseListener() {
            @Override
            public void onComplete() {
                completed = true;
            }

            @Override
            public void onError(NetworkError networkError) {
                error = networkError;
            }
        });
        for (int i = 0; i < 500 && !completed && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return request;
    }

    @Test
    public void downloadsTheFileIntoTheFolderReportingProgressAndCompletion() throws Exception {
        Request2 request = download("/file.bin");

        assertTrue(completed);
        assertTrue(progressCalls > 0);
        assertEquals(body.length, request.getDownloadedBytes());
        assertEquals(body.length, request.getTotalBytes());
        assertArrayEquals(body, Files.readAllBytes(new File(folder.getRoot(), "file.bin").toPath()));
    }

    @Test
    public void aMissingFileReportsTheError() throws Exception {
        Request2 request = download("/missing");

        assertNotNull(error);
        assertFalse(completed);
        assertEquals(404, request.getStatusCode());
    }
}
