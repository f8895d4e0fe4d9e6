/*
 * Holds one package-wide executor whose single thread runs tasks one at a time, in the order they
 * were submitted.
 */
package cn.ixbetec.postcard.support.rx;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class ExecutorProvider {

    static final Executor executor = Executors.newSingleThreadExecutor();
}
