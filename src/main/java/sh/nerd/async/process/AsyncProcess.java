package sh.nerd.async.process;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Runs a command as a child process asynchronously and talks to it line by line
 * over its standard streams.
 */
public final class AsyncProcess implements ProcessEnvironment<AsyncProcess>, Communicable<AsyncProcess> {

    /**
     * Runs each stream on a thread of its own, so one blocked stream cannot stall the others.
     */
    private static final Executor OWN_THREAD = task -> new Thread(task).start();

    private final ProcessBuilder builder;
    private Supplier<String> input = () -> null;
    private Consumer<String> output = line -> { };
    private Consumer<String> error = line -> { };

    /**
     * Construct an {@link AsyncProcess} for the command.
     *
     * @param command The program and its arguments.
     */
    private AsyncProcess(String... command) {
        this.builder = new ProcessBuilder(command);
    }

    /**
     * Static factory method to get a process that is not yet started.
     *
     * @param command The program and its arguments.
     * @return A new instance of {@link AsyncProcess}.
     */
    public static AsyncProcess of(String... command) {
        return new AsyncProcess(command);
    }

    /**
     * Adds the variables to those the process inherits.
     */
    @Override
    public AsyncProcess env(Map<String, String> environmentVariables) {
        builder.environment().putAll(environmentVariables);
        return this;
    }

    @Override
    public AsyncProcess cwd(String workingDirectoryPath) {
        return cwd(new File(workingDirectoryPath));
    }

    @Override
    public AsyncProcess cwd(File workingDirectory) {
        builder.directory(workingDirectory);
        return this;
    }

    /**
     * Each value is written as one line; stdin is closed when the supplier returns null.
     */
    @Override
    public AsyncProcess in(Supplier<String> input) {
        this.input = input;
        return this;
    }

    @Override
    public AsyncProcess out(Consumer<String> output) {
        this.output = output;
        return this;
    }

    @Override
    public AsyncProcess err(Consumer<String> error) {
        this.error = error;
        return this;
    }

    /**
     * Starts the process and returns at once.
     *
     * @return A future of the exit code, complete when the process has ended and its
     * stdout and stderr are read to their end.
     * @throws IOException If the process cannot be started.
     */
    public CompletableFuture<Integer> start() throws IOException {
        Process process = builder.start();
        CompletableFuture.runAsync(() -> {
            try(PrintWriter writer = new PrintWriter(process.getOutputStream(), true)) {
                SupplierIterator.supplyUntilNull(input).forEachRemaining(writer::println);
            }
        }, OWN_THREAD);
        return CompletableFuture.allOf(read(process.getInputStream(), output), read(process.getErrorStream(), error))
                .thenCompose(done -> process.onExit())
                .thenApply(Process::exitValue);
    }

    /**
     * Hands each line of the stream to the consumer, on a thread of its own.
     */
    private static CompletableFuture<Void> read(InputStream stream, Consumer<String> lines) {
        return CompletableFuture.runAsync(
                () -> new BufferedReader(new InputStreamReader(stream)).lines().forEach(lines), OWN_THREAD);
    }
}
