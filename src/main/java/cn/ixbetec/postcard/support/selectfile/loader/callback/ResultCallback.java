package cn.ixbetec.postcard.support.selectfile.loader.callback;

import java.util.List;

/**
 * Receives a loaded list. DirectoryLoaderCallbacks delivers PhotoFolder lists through it.
 */
public interface ResultCallback<T> {

  /**
   * 得到加载数据回调
   * @param images 需要加载的图片List
   */
  void onResult(List<T> images);

}
