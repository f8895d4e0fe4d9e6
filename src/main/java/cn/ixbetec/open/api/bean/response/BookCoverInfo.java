package cn.ixbetec.open.api.bean.response;

import cn.ixbetec.open.api.bean.obj.TFOBookModel;

/**
 * 书本封面信息: the book with its cover pages
 */
public class BookCoverInfo extends TFOBookModel {
}
