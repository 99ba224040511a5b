package sh.nerd.async.process;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * An interface that defines the ability to communicate with a process via standard streams.
 * <p>
 * This interface allows providing input to a process (stdin) and capturing its output (stdout) and error (stderr)
 * streams. Allows providing input per line. Callback method will be called for each line of output from the process.
 *
 * @param <T> The type of the implementing class, to support method chaining.
 */
interface Communicable<T> {

    /**
     * Provides a supplier for input that will be written to the process's standard input (stdin).
     *
     * @param input A {@link Supplier} that returns the string to be written to the process's stdin.
     * @return This instance for fluent chaining.
     */
    T in(Supplier<String> input);

    /**
     * Provides a consumer for the process's output (stdout).
     *
     * @param output A {@link Consumer} that will execute for each line of output from the process.
     * @return This instance for fluent chaining.
     */
    T out(Consumer<String> output);

    /**
     * Provides a consumer for the process's error output (stderr).
     *
     * @param error A {@link Consumer} that will execute for each line of error output from the process.
     * @return This instance for fluent chaining.
     */
    T err(Consumer<String> error);
}
