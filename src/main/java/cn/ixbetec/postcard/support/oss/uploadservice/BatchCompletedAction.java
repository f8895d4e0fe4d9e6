/*
 * Rx completion callback that passes the end of a batch's upload stream to
 * UploadService.onBatchCompleted for the batch captured by create, the only way to build one.
 */
package cn.ixbetec.postcard.support.oss.uploadservice;

final class BatchCompletedAction implements rx.functions.Action0 {

    private final UploadService service;
    private final UploadBatch batch;

    private BatchCompletedAction(UploadService service, UploadBatch batch) {
        this.service = service;
        this.batch = batch;
    }

    public static rx.functions.Action0 create(UploadService service, UploadBatch batch) {
        return new BatchCompletedAction(service, batch);
    }

    @Override
    public void call() {
        service.onBatchCompleted(batch);
    }
}
