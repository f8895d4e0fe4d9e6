/*
 * Rx onNext callback that hands each successfully uploaded file, with the batch captured by
 * create, to UploadService.onFileUploaded, which broadcasts progress and records the file's key.
 */
package cn.ixbetec.postcard.support.oss.uploadservice;

final class FileUploadedAction implements rx.functions.Action1<UploadFileObj> {

    private final UploadService service;
    private final UploadBatch batch;

    private FileUploadedAction(UploadService service, UploadBatch batch) {
        this.service = service;
        this.batch = batch;
    }

    public static rx.functions.Action1<UploadFileObj> create(UploadService service, UploadBatch batch) {
        return new FileUploadedAction(service, batch);
    }

    @Override
    public void call(UploadFileObj file) {
        service.onFileUploaded(batch, file);
    }
}
