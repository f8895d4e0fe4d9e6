/*
 * Wraps an Observable so that callers chain setSuccess and setError and then call doRequest.
 * doRequest subscribes the Observable through the IO transformer from SchedulerTransformers.
 */
package cn.ixbetec.open.model;

import cn.ixbetec.open.cache.scheduler.SchedulerTransformers;

import rx.Observable;
import rx.functions.Action1;

public class TFORequestHelper<T> {
	Observable<T> api;
	Action1<T> success;
	Action1<Throwable> error;

	public TFORequestHelper(Observable<T> api) {
		this.api = api;
	}

	public TFORequestHelper setSuccess(Action1<T> success) {
		this.success = success;
		return this;
	}

	public TFORequestHelper setError(Action1<Throwable> error) {
		this.error = error;
		return this;
	}

	public void doRequest() {
		// Missing handlers become no-ops, so subscribe always gets both callbacks and RxJava's
		// error-not-implemented failure is avoided.
		if (success == null) {
			success = new Action1<T>() {
				@Override
				public void call(T response) {
					//nothing
				}
			};
		}
		if (error == null) {
			error = new Action1<Throwable>() {
				@Override
				public void call(Throwable e) {
					//nothing
				}
			};
		}
		api.compose(SchedulerTransformers.<T>getIoTransformer()).subscribe(success, error);
	}


}
