package sh.nerd.async.process;

import java.io.File;
import java.util.Map;

/**
 * An interface for configuring and defining the execution environment of a process.
 * <p>
 * This interface allows setting environment variables and the current working directory
 * for the process, providing control over its operational context.
 *
 * @param <T> The type of the implementing class, to support method chaining.
 */
public interface ProcessEnvironment<T> {

    /**
     * Sets the environment variables for the process.
     *
     * @param environmentVariables A {@link Map} of environment variable names and their
     *                             values to be provided to the process.
     * @return This instance for fluent chaining.
     */
    T env(Map<String, String> environmentVariables);

    /**
     * Sets the current working directory for the process using a file path string.
     *
     * @param workingDirectoryPath The path to the desired working directory.
     * @return This instance for fluent chaining.
     */
    T cwd(String workingDirectoryPath);

    /**
     * Sets the current working directory for the process using a {@link File} object.
     *
     * @param workingDirectory A {@link File} object representing the working directory.
     * @return This instance for fluent chaining.
     */
    T cwd(File workingDirectory);
}
