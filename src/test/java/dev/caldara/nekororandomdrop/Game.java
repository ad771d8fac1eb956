package dev.caldara.nekororandomdrop;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import host.ExampleHost;
import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_3218;

/** Test helper: the mod started by the example host in a temporary game folder. */
final class Game {
    final ExampleHost host;
    final Path folder;

    Game(boolean fabric, Path dir) throws ReflectiveOperationException {
        host = new ExampleHost(fabric, dir);
        folder = dir.resolve("config/Nekoro/RandomDrop");
    }

    /** Writes rules.json with these rules ('quotes' read as "quotes"), then runs /reload; returns what was printed. */
    String rules(String... rules) {
        write("rules.json", "{\"rules\": [" + String.join(",\n", rules) + "]}");
        return play("/reload");
    }

    /** Writes a file of the config folder; 'quotes' read as "quotes". */
    void write(String file, String text) {
        try {
            Files.createDirectories(folder.resolve(file).getParent());
            Files.writeString(folder.resolve(file), text.replace('\'', '"'));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Plays the lines as the example host does and returns what they printed. */
    String play(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) host.run(line);
        } finally {
            System.setOut(out);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** Plays the line n times after clearing the world; the count of the item received each time. */
    List<Integer> each(int n, String line, String item) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            clear();
            play(line);
            out.add(count(item));
        }
        return out;
    }

    /** Plays the line n times; the total of the item received. */
    int total(int n, String line, String item) {
        return each(n, line, item).stream().mapToInt(Integer::intValue).sum();
    }

    List<class_1297> added() {
        List<class_1297> out = new ArrayList<>();
        for (class_3218 level : host.server.levels()) out.addAll(level.added);
        return out;
    }

    /** How many of the item lie in the world or the inventory. */
    int count(String item) {
        List<class_1799> stacks = new ArrayList<>(host.player.method_31548().stacks);
        for (class_1297 e : added()) if (e instanceof class_1542 drop) stacks.add(drop.stack());
        return stacks.stream().filter(s -> s.method_7909().toString().equals(item)).mapToInt(class_1799::method_7947).sum();
    }

    int xp() {
        return added().stream().filter(e -> e instanceof class_1303).mapToInt(e -> ((class_1303) e).value()).sum();
    }

    void clear() {
        for (class_3218 level : host.server.levels()) level.added.clear();
        host.player.method_31548().stacks.clear();
    }
}
