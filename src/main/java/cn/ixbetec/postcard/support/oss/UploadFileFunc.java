/*
 * RxJava Func1 adapter that casts each emitted item to TFUploadFile and returns the owner's
 * uploadFile result. Any other item type throws ClassCastException.
 */
package cn.ixbetec.postcard.support.oss;

final class UploadFileFunc implements rx.functions.Func1 {

  private final OssUploader.NamedFileUploader owner;

  public static rx.functions.Func1 create(OssUploader.NamedFileUploader owner) {
    return new UploadFileFunc(owner);
  }

  private UploadFileFunc(OssUploader.NamedFileUploader owner) {
    this.owner = owner;
  }

  @Override
  public Object call(Object o) {
    return owner.uploadFile((TFUploadFile) o);
  }
}
