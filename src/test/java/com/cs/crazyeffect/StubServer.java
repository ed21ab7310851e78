package com.cs.crazyeffect;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import stubserver.ContentServer;

/**
 * The content server's stand-in from stubs/, started on a free local port over a copy of its
 * sample data (clicks write into the data folder), with the app pointed at it.
 */
public class StubServer {
    public final HttpServer server;
    public final File data;

    private StubServer(HttpServer server, File data) {
        this.server = server;
        this.data = data;
    }

    public static StubServer start() throws IOException {
        Path data = Files.createTempDirectory("stub-data");
        Path sample = new File("stubs/server/data").toPath();
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(sample.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        HttpServer server = ContentServer.start(0, data.toFile());
        AppConst.URL_SEVER = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return new StubServer(server, data.toFile());
    }

    public void stop() {
        server.stop(0);
    }
}
