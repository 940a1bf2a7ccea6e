package com.liuan.lib.liuanlibrary.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Stand-in for the liuanlibrary utils (not served): a text file as numbered lines, the first being
 * line 1.
 */
public class TextFileUtils {

    public static void addTxtToFileBuffered(File file, String line) {
        try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8, true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The line, or null past the end.
     */
    public static String getLineForText(File file, int line) {
        List<String> lines = read(file);
        return line <= lines.size() ? lines.get(line - 1) : null;
    }

    public static void deleteLineForText(File file, int line) {
        List<String> lines = read(file);
        if (line <= lines.size()) {
            lines.remove(line - 1);
            try {
                Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static List<String> read(File file) {
        try {
            return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
