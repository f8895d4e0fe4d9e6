package cn.ixbetec.postcard.support.oss;

final class UploadFileFunc implements rx.b.e {

  private final OssUploader.OssUploadSubscriber owner;

  public static rx.b.e create(OssUploader.OssUploadSubscriber owner) {
    return new UploadFileFunc(owner);
  }

  private UploadFileFunc(OssUploader.OssUploadSubscriber owner) {
    this.owner = owner;
  }

  @Override
  public Object call(Object o) {
    // Input must be a TFUploadFile; the upload itself is handed to owner.
    return owner.uploadFile((TFUploadFile) o);
  }
}
