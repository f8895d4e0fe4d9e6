/*
 * Retry policy shaped for Observable.retryWhen. It numbers each failure, resubscribes after a
 * delay that grows with each attempt for connection, timeout and RetryExhaustedException errors,
 * and passes any other error through at once.
 */
package cn.ixbetec.open.error;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private int maxRetries = 3;
    private long retryDelay = 500;
    private long delayStep = 500;

    public RetryWithDelay() {
    }

    /**
     * delayStep keeps its default of 500 ms, so only the first delay and the retry count change.
     */
    public RetryWithDelay(int maxRetries, long retryDelay) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        // range(1, maxRetries + 1) numbers the failures from 1. With the defaults, attempts 1 to 3
        // wait 500, 1000 and 1500 ms; the fourth failure has attempt 4, which is not below 4, so
        // it is emitted as the error. With maxRetries 0, the first failure is emitted at once.
        return attempts.zipWith(Observable.range(1, maxRetries + 1), new Func2<Throwable, Integer, RetryAttempt>() {
            @Override
            public RetryAttempt call(Throwable error, Integer attempt) {
                return new RetryAttempt(error, attempt);
            }
        })
                .flatMap(new Func1<RetryAttempt, Observable<?>>() {
                    @Override
                    public Observable<?> call(RetryAttempt retryAttempt) {
                        // Only connection and timeout failures are retried, each time with a longer delay
                        if ((retryAttempt.error instanceof ConnectException
                                || retryAttempt.error instanceof SocketTimeoutException
                                || retryAttempt.error instanceof TimeoutException
                                || retryAttempt.error instanceof RetryExhaustedException)
                                && retryAttempt.attempt < maxRetries + 1) {
                            return Observable.timer(retryDelay + (retryAttempt.attempt - 1) * delayStep, TimeUnit.MILLISECONDS);
                        }
                        return Observable.error(retryAttempt.error);
                    }

                });
    }

    private class RetryAttempt {
        private int attempt;
        private Throwable error;

        public RetryAttempt(Throwable error, int attempt) {
            this.attempt = attempt;
            this.error = error;
        }
    }
}
