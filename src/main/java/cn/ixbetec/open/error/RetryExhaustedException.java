/*
 * Unchecked IllegalArgumentException subtype that RetryWithDelay treats as a retryable failure.
 */
package cn.ixbetec.open.error;

public class RetryExhaustedException extends IllegalArgumentException {
    public RetryExhaustedException(String s) {
        super(s);
    }
}
