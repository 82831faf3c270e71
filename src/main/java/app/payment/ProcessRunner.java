/*
 * Processes a ProcessParam and exposes a ProcessResult through getResult.
 */
package app.payment;

public interface ProcessRunner {
    Object process(ProcessParam param);

    ProcessResult getResult();
}
