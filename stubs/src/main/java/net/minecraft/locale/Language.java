// Stand-in for Minecraft 1.20.1 (not the real game): the English texts of every
// assets/<namespace>/lang/en_us.json found on the class path.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static Map<String, String> texts;

    private Language() {
    }

    public static synchronized String getOrDefault(String key) {
        if (texts == null) {
            texts = load();
        }
        return texts.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> loaded = new HashMap<>();
        try {
            // Only assets folders on disk are read, so lang files packed in jars are skipped; the
            // game loads en_us.json from every loaded resource pack, jars included.
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                // The host runs the mod from its classes folder, not from a jar.
                if (!url.getProtocol().equals("file")) {
                    continue;
                }
                try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(url.toURI()))) {
                    for (Path namespace : namespaces) {
                        Path lang = namespace.resolve("lang/en_us.json");
                        if (Files.isRegularFile(lang)) {
                            try (Reader reader = Files.newBufferedReader(lang)) {
                                loaded.putAll(new Gson().<Map<String, String>>fromJson(reader,
                                        new TypeToken<Map<String, String>>() { }.getType()));
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new UncheckedIOException(new IOException("lang files could not be read", e));
        }
        return loaded;
    }
}
