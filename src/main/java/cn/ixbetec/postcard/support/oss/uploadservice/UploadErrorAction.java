/*
 * Rx onError callback that hands a batch's first upload failure to UploadService.onBatchError;
 * after it fires, the stream delivers no further files and no completion.
 */
package cn.ixbetec.postcard.support.oss.uploadservice;

final class UploadErrorAction implements rx.functions.Action1<Throwable> {

    private final UploadService service;
    private final UploadBatch batch;

    private UploadErrorAction(UploadService service, UploadBatch batch) {
        this.service = service;
        this.batch = batch;
    }

    public static rx.functions.Action1<Throwable> create(UploadService service, UploadBatch batch) {
        return new UploadErrorAction(service, batch);
    }

    @Override
    public void call(Throwable error) {
        service.onBatchError(batch, error);
    }
}
