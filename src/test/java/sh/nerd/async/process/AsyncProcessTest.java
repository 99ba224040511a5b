/*
 * Each test builds an AsyncProcess around a POSIX command, points one of its callbacks at the
 * shared lines list, then calls run, which blocks on the exit-code future. That future completes
 * only after stdout and stderr are read to their end, so the assertions can inspect the list as
 * soon as run returns. JUnit creates a fresh instance for each test, so the list starts empty
 * every time.
 */
package sh.nerd.async.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs each job of {@link AsyncProcess} on POSIX commands.
 */
class AsyncProcessTest {

    private final List<String> lines = new ArrayList<>();

    /**
     * Starts the process and waits for its exit code.
     */
    private static int run(AsyncProcess process) throws Exception {
        // The ten-second bound makes a hung child fail the test with a TimeoutException instead of
        // stalling the build.
        return process.start().get(10, TimeUnit.SECONDS);
    }

    @Test
    void exitCode() throws Exception {
        assertEquals(3, run(AsyncProcess.of("sh", "-c", "exit 3")));
    }

    @Test
    void stdinLinesIn() throws Exception {
        Iterator<String> input = List.of("pear", "apple").iterator();
        // sort prints nothing until its stdin closes, which happens once the supplier returns null
        // after "apple".
        run(AsyncProcess.of("sort").in(() -> input.hasNext() ? input.next() : null).out(lines::add));
        assertEquals(List.of("apple", "pear"), lines);
    }

    @Test
    void stdoutLinesOut() throws Exception {
        run(AsyncProcess.of("sh", "-c", "echo a; echo b").out(lines::add));
        assertEquals(List.of("a", "b"), lines);
    }

    @Test
    void stderrLinesOut() throws Exception {
        run(AsyncProcess.of("sh", "-c", "echo out; echo err >&2").err(lines::add));
        // Only stderr is captured; "out" goes to the default stdout consumer, which discards it.
        assertEquals(List.of("err"), lines);
    }

    @Test
    void envAddsToInherited() throws Exception {
        run(AsyncProcess.of("sh", "-c", "echo \"$GREETING $PATH\"").env(Map.of("GREETING", "hi")).out(lines::add));
        // PATH must come through unchanged, showing that env adds to the inherited variables
        // rather than replacing them.
        assertEquals(List.of("hi " + System.getenv("PATH")), lines);
    }

    @Test
    void cwd(@TempDir Path directory) throws Exception {
        run(AsyncProcess.of("pwd").cwd(directory.toString()).out(lines::add));
        // toRealPath resolves symbolic links in the temporary path, since pwd prints the resolved
        // directory.
        assertEquals(List.of(directory.toRealPath().toString()), lines);
    }

    @Test
    void missingCommandFailsToStart() {
        assertThrows(IOException.class, () -> AsyncProcess.of("no-such-command").start());
    }
}
