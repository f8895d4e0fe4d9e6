/*
 * RxJava Func1 that treats each emitted item as a String path. It uploads the path through
 * OssUploader.uploadFile, using the directory and file name captured when create was called.
 */
package cn.ixbetec.postcard.support.oss;

final class UploadPathFunc implements rx.functions.Func1 {
  private final String ossDir;
  private final String fileName;

  private UploadPathFunc(String dirName, String fileName) {
    this.ossDir = dirName;
    this.fileName = fileName;
  }

  public static rx.functions.Func1 create(String ossDir, String fileName) {
    return new UploadPathFunc(ossDir, fileName);
  }

  @Override
  public Object call(Object o) {
    return OssUploader.uploadFile(ossDir, fileName, (String) o);
  }
}
