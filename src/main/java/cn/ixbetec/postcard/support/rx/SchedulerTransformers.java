package cn.ixbetec.postcard.support.rx;

import rx.f_2;
import rx.schedulers.Schedulers;

public class SchedulerTransformers {

    private static final f_2.c computationTransformer = new f_2.c() {
        @Override
        public Object call(Object observable) {
            return ((f_2) observable).b(Schedulers.computation())
                    .a(rx.android.b.a_2.a());
        }
    };

    private static final f_2.c ioTransformer = new f_2.c() {
        @Override
        public Object call(Object observable) {
            return ((f_2) observable).b(Schedulers.io())
                    .a(rx.android.b.a_2.a());
        }
    };

    private static final f_2.c newThreadTransformer
            = new f_2.c() {

        @Override
        public Object call(Object observable) {
            return ((f_2) observable)
                    .b(Schedulers.newThread())
                    .a(rx.android.b.a_2.a());
        }
    };

    private static final f_2.c trampolineTransformer
            = new f_2.c() {

        @Override
        public Object call(Object observable) {
            return ((f_2) observable)
                    .b(Schedulers.trampoline())
                    .a(rx.android.b.a_2.a());
        }

    };

    private static final f_2.c executorTransformer
            = new f_2.c() {

        @Override
        public Object call(Object observable) {
            // ExecutorProvider.executor is read each time call runs, not when the class loads.
            return ((f_2) observable)
                    .b(Schedulers.from(ExecutorProvider.executor))
                    .a(rx.android.b.a_2.a());
        }

    };

    /**
     * call only casts its argument to raw f_2 and never looks at element types. That is why one
     * shared static instance can be returned for every T.
     */
    @SuppressWarnings("unchecked")
    public static <T> f_2.c<T, T> ioTransformer() {
        return (f_2.c<T, T>) ioTransformer;
    }
}
