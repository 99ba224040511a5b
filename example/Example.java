import java.util.Iterator;
import java.util.List;
import java.util.Map;
import sh.nerd.async.process.AsyncProcess;

/**
 * Sorts its arguments in a child process and prints each line it writes and its exit code.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Iterator<String> lines = List.of(args).iterator();
        int exitCode = AsyncProcess.of("sh", "-c", "sort; echo \"$GREETING\" >&2; pwd >&2; exit 3")
                .env(Map.of("GREETING", "hello"))
                .cwd("/tmp")
                .in(() -> lines.hasNext() ? lines.next() : null)
                .out(line -> System.out.println("out: " + line))
                .err(line -> System.out.println("err: " + line))
                .start()
                .get();
        System.out.println("exit code: " + exitCode);
    }
}
