/*
 * Turns a book type into two boolean tables of allowed edit operations, one for the cover and one
 * for inner pages. It then answers per-element questions by ANDing a table flag with the element's
 * own permission. genConfig maps each known book type to lists of operation indices, and the
 * constructor switches those slots on. The can* checks refuse move, zoom, rotate and delete on
 * covers outright, and send element type 5 to the pendant flags. An unknown book type leaves every
 * flag false, so every can* check returns false.
 */
package cn.ixbetec.open.api.bean.obj;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

/**
 * 动态配置可以编辑的内容
 */
public class TFOEditFuncConfig {
    //封面目前支持的修改项,对应数组下表
    public final static int COVER_CHANGE_TEMPLATE = 0,//更换版式模板
            COVER_CHANGE_IMAGE = 1,//换图
            COVER_EDIT_TEXT = 2,//文本(标题,封面日期)
            COVER_EDIT_BOOK_DESC = 3,//书的描述
            COVER_EDIT_AUTHOR_AVATAR = 4,//修改作者头像
            COVER_CHANGE_CATALOG = 5,//修改目录
            COVER_CHANGE_INSERT = 6,//插入模板
            COVER_CHANGE_INSERT_STYLE = 7,//插入样式
            COVER_CHANGE_BG_COLOR = 8;//修改背景色

    /**
     * Marks int parameters as cover operation indices. It is source-retained and has no members,
     * so nothing checks the values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CoverEditEnable {
    }

    //内页目前支持的修改项
    public final static int CONTENT_CAN_MOVE = 0,
            CONTENT_CAN_ZOOM = 1,
            CONTENT_CAN_DELETE = 2,
            CONTENT_CAN_CHANGE_IMAGE = 3,
            CONTENT_CAN_ROTATE = 4,
            CONTENT_CAN_CHANGE_TEXT = 5,
            CONTENT_CAN_CHANGE_LAYOUT = 6,//更换模板
            CONTENT_CAN_CHANGE_IMAGE_MARK = 7,//图片遮罩
            CONTENT_CAN_CHANGE_INSERT = 9,//目录可插入页
            CONTENT_CAN_CHANGE_CATALOG = 10,
            CONTENT_CAN_CHANGE_BG = 11,
            CONTENT_CAN_ADD_PAGE = 12,
            CONTENT_CAN_REMOVE_PAGE = 13,
            CONTENT_CAN_CHANGE_ALBUM_DESC = 8,//相册描述是否可编辑
            //以下标识吊坠是否可以编辑
            CONTENT_PENDANT_CAN_MOVE = 14,
            CONTENT_PENDANT_CAN_ZOOM = 15,
            CONTENT_PENDANT_CAN_DELETE = 16,
            CONTENT_PENDANT_CAN_ADD = 17,
            CONTENT_PENDANT_CAN_ROTATE = 18;


    /**
     * Same marker role for content operation indices; values are not checked.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentEditEnable {
    }

    /**
     * Each table is indexed by the matching constants: cover slots 0–8 and content slots 0–18. A
     * true slot means that operation is offered for this book type.
     */
    boolean[] coverEditEnable,
            contentEditEnable;

    public TFOEditFuncConfig(List<Integer> coverEditEnable, List<Integer> contentEditEnable) {
        // Sizes are the highest constant plus one: 8+1 for cover and 18+1 for content. Adding a
        // constant above these means enlarging the array.
        this.coverEditEnable = new boolean[9];
        this.contentEditEnable = new boolean[19];
        for (int i = 0; i < this.coverEditEnable.length; ++i) this.coverEditEnable[i] = false;
        for (int i = 0; i < this.contentEditEnable.length; ++i) this.contentEditEnable[i] = false;
        // Each listed index is set true, and a repeat just sets the same slot again. A null list
        // leaves that whole table false. An index outside the array throws
        // ArrayIndexOutOfBoundsException, and a null entry fails when unboxed.
        if (coverEditEnable != null) for (Integer i : coverEditEnable) this.coverEditEnable[i] = true;
        if (contentEditEnable != null) {
            for (Integer i : contentEditEnable) this.contentEditEnable[i] = true;
        }
    }


    /**
     * Maps a numeric book type to its enabled operations. Types 7 and 23 share one table. Types 9,
     * 10 and 25 enable only cover template, image and text. Types 6 and 13 have no cover
     * operations. For example, bookType 9 gives canMove false for every element because its
     * content table is all false.
     */
    public static TFOEditFuncConfig genConfig(int bookType) {
        switch (bookType) {
            case 1:
                return new TFOEditFuncConfig(Arrays.asList(COVER_CHANGE_TEMPLATE, COVER_CHANGE_IMAGE, COVER_EDIT_TEXT, COVER_EDIT_BOOK_DESC, COVER_EDIT_AUTHOR_AVATAR, COVER_CHANGE_CATALOG, COVER_CHANGE_BG_COLOR),
                        Arrays.asList(CONTENT_CAN_DELETE, CONTENT_CAN_CHANGE_IMAGE, CONTENT_CAN_ROTATE, CONTENT_CAN_CHANGE_TEXT, CONTENT_CAN_CHANGE_LAYOUT));
            case 2:
                return new TFOEditFuncConfig(Arrays.asList(COVER_CHANGE_TEMPLATE, COVER_CHANGE_IMAGE, COVER_EDIT_TEXT, COVER_EDIT_BOOK_DESC, COVER_EDIT_AUTHOR_AVATAR, COVER_CHANGE_INSERT_STYLE),
                        Arrays.asList(CONTENT_CAN_DELETE, CONTENT_CAN_CHANGE_IMAGE, CONTENT_CAN_ROTATE, CONTENT_CAN_CHANGE_TEXT));
            case 3:
                return new TFOEditFuncConfig(Arrays.asList(COVER_CHANGE_TEMPLATE, COVER_CHANGE_IMAGE, COVER_EDIT_TEXT, COVER_EDIT_BOOK_DESC, COVER_EDIT_AUTHOR_AVATAR, COVER_CHANGE_INSERT),
                        Arrays.asList(CONTENT_CAN_DELETE, CONTENT_CAN_CHANGE_IMAGE, CONTENT_CAN_ROTATE, CONTENT_CAN_CHANGE_IMAGE_MARK, CONTENT_CAN_CHANGE_ALBUM_DESC, CONTENT_CAN_CHANGE_INSERT));
            case 4:
                return new TFOEditFuncConfig(Arrays.asList(COVER_CHANGE_TEMPLATE, COVER_CHANGE_IMAGE, COVER_EDIT_TEXT, COVER_EDIT_BOOK_DESC, COVER_EDIT_AUTHOR_AVATAR, COVER_CHANGE_INSERT),
                        Arrays.asList(CONTENT_CAN_DELETE, CONTENT_CAN_CHANGE_IMAGE, CONTENT_CAN_ROTATE, CONTENT_CAN_CHANGE_IMAGE_MARK, CONTENT_CAN_CHANGE_ALBUM_DESC, CONTENT_CAN_CHANGE_CATALOG));
            case 6:
                // With a null cover list, canEdit on any cover element returns false for both
                // images and text.
                return new TFOEditFuncConfig(null,
                        Arrays.asList(CONTENT_CAN_ZOOM, CONTENT_CAN_DELETE, CONTENT_CAN_CHANGE_IMAGE, CONTENT_CAN_ROTATE, CONTENT_CAN_CHANGE_TEXT, CONTENT_CAN_CHANGE_LAYOUT));
            case 7:
            case 23:
                // CONTENT_CAN_ZOOM appears twice here, which only sets slot 1 again; this list
                // also switches on every pendant flag and page add/remove.
                return new TFOEditFuncConfig(Arrays.asList(COVER_CHANGE_TEMPLATE, COVER_CHANGE_IMAGE, COVER_EDIT_TEXT, COVER_EDIT_BOOK_DESC, COVER_EDIT_AUTHOR_AVATAR),
                        Arrays.asList(CONTENT_CAN_ZOOM, CONTENT_CAN_MOVE, CONTENT_CAN_ZOOM, CONTENT_CAN_DELETE, CONTENT_CAN_CHANGE_IMAGE, CONTENT_CAN_ROTATE,
                                CONTENT_CAN_CHANGE_TEXT, CONTENT_CAN_CHANGE_LAYOUT, CONTENT_CAN_CHANGE_BG, CONTENT_CAN_ADD_PAGE, CONTENT_CAN_REMOVE_PAGE,
                                CONTENT_PENDANT_CAN_MOVE, CONTENT_PENDANT_CAN_ZOOM, CONTENT_PENDANT_CAN_DELETE, CONTENT_PENDANT_CAN_ADD, CONTENT_PENDANT_CAN_ROTATE,
                                CONTENT_CAN_CHANGE_IMAGE_MARK));
            case 8:
                return new TFOEditFuncConfig(Arrays.asList(COVER_CHANGE_TEMPLATE, COVER_CHANGE_IMAGE, COVER_EDIT_TEXT, COVER_CHANGE_BG_COLOR),
                        Arrays.asList(CONTENT_CAN_CHANGE_INSERT, CONTENT_CAN_CHANGE_IMAGE, CONTENT_CAN_CHANGE_TEXT));
            case 9:
                // With a null content list, every inner-page operation is off and only the three
                // cover operations remain.
                return new TFOEditFuncConfig(Arrays.asList(COVER_CHANGE_TEMPLATE, COVER_CHANGE_IMAGE, COVER_EDIT_TEXT), null);
            case 10:
                return new TFOEditFuncConfig(Arrays.asList(COVER_CHANGE_TEMPLATE, COVER_CHANGE_IMAGE, COVER_EDIT_TEXT), null);
            case 11:
                return new TFOEditFuncConfig(Arrays.asList(COVER_CHANGE_TEMPLATE, COVER_CHANGE_IMAGE, COVER_EDIT_TEXT, COVER_EDIT_BOOK_DESC, COVER_EDIT_AUTHOR_AVATAR, COVER_CHANGE_INSERT, COVER_CHANGE_CATALOG),
                        Arrays.asList(CONTENT_CAN_DELETE, CONTENT_CAN_CHANGE_IMAGE, CONTENT_CAN_ROTATE, CONTENT_CAN_CHANGE_IMAGE_MARK, CONTENT_CAN_CHANGE_ALBUM_DESC));
            case 12:
                return new TFOEditFuncConfig(Arrays.asList(COVER_CHANGE_TEMPLATE, COVER_CHANGE_IMAGE, COVER_EDIT_TEXT, COVER_EDIT_BOOK_DESC, COVER_EDIT_AUTHOR_AVATAR, COVER_CHANGE_INSERT_STYLE),
                        Arrays.asList(CONTENT_CAN_DELETE, CONTENT_CAN_CHANGE_IMAGE, CONTENT_CAN_ROTATE, CONTENT_CAN_CHANGE_TEXT));
            case 13:
                return new TFOEditFuncConfig(null,
                        Arrays.asList(CONTENT_CAN_ZOOM, CONTENT_CAN_MOVE, CONTENT_CAN_ZOOM, CONTENT_CAN_DELETE, CONTENT_CAN_CHANGE_IMAGE, CONTENT_CAN_ROTATE, CONTENT_CAN_CHANGE_TEXT));
            case 14:
                return new TFOEditFuncConfig(Arrays.asList(COVER_CHANGE_TEMPLATE, COVER_CHANGE_IMAGE, COVER_EDIT_TEXT, COVER_EDIT_BOOK_DESC, COVER_EDIT_AUTHOR_AVATAR),
                        Arrays.asList(CONTENT_CAN_ZOOM, CONTENT_CAN_ZOOM, CONTENT_CAN_DELETE, CONTENT_CAN_CHANGE_IMAGE, CONTENT_CAN_ROTATE,
                                CONTENT_CAN_CHANGE_IMAGE_MARK, CONTENT_CAN_CHANGE_LAYOUT, CONTENT_CAN_ADD_PAGE, CONTENT_CAN_REMOVE_PAGE, CONTENT_CAN_CHANGE_TEXT,
                                CONTENT_PENDANT_CAN_MOVE, CONTENT_PENDANT_CAN_ZOOM, CONTENT_PENDANT_CAN_DELETE, CONTENT_PENDANT_CAN_ADD, CONTENT_PENDANT_CAN_ROTATE,
                                CONTENT_CAN_CHANGE_BG));
            case 15:
                return new TFOEditFuncConfig(Arrays.asList(COVER_CHANGE_TEMPLATE, COVER_CHANGE_IMAGE, COVER_EDIT_TEXT),
                        Arrays.asList(CONTENT_CAN_DELETE, CONTENT_CAN_CHANGE_IMAGE, CONTENT_CAN_ROTATE, CONTENT_CAN_CHANGE_IMAGE_MARK, CONTENT_CAN_CHANGE_TEXT));
            case 16:
                return new TFOEditFuncConfig(Arrays.asList(COVER_CHANGE_TEMPLATE, COVER_CHANGE_IMAGE, COVER_EDIT_TEXT, COVER_EDIT_BOOK_DESC, COVER_EDIT_AUTHOR_AVATAR),
                        Arrays.asList(CONTENT_CAN_DELETE, CONTENT_CAN_CHANGE_IMAGE, CONTENT_CAN_ROTATE, CONTENT_CAN_MOVE, CONTENT_CAN_ZOOM, CONTENT_CAN_CHANGE_TEXT,
                                CONTENT_PENDANT_CAN_MOVE, CONTENT_PENDANT_CAN_ZOOM, CONTENT_PENDANT_CAN_DELETE, CONTENT_PENDANT_CAN_ADD, CONTENT_PENDANT_CAN_ROTATE,
                                CONTENT_CAN_CHANGE_BG));
            case 19:
                return new TFOEditFuncConfig(Arrays.asList(COVER_CHANGE_TEMPLATE, COVER_CHANGE_IMAGE, COVER_EDIT_TEXT, COVER_EDIT_BOOK_DESC, COVER_EDIT_AUTHOR_AVATAR),
                        Arrays.asList(CONTENT_CAN_ZOOM, CONTENT_CAN_MOVE, CONTENT_CAN_ZOOM, CONTENT_CAN_DELETE, CONTENT_CAN_CHANGE_IMAGE, CONTENT_CAN_ROTATE,
                                CONTENT_CAN_CHANGE_TEXT, CONTENT_CAN_CHANGE_LAYOUT, CONTENT_CAN_CHANGE_BG,
                                CONTENT_PENDANT_CAN_MOVE, CONTENT_PENDANT_CAN_ZOOM, CONTENT_PENDANT_CAN_DELETE, CONTENT_PENDANT_CAN_ADD, CONTENT_PENDANT_CAN_ROTATE,
                                CONTENT_CAN_CHANGE_IMAGE_MARK, CONTENT_CAN_REMOVE_PAGE));
            case 21:
                return new TFOEditFuncConfig(Arrays.asList(COVER_CHANGE_TEMPLATE, COVER_CHANGE_IMAGE, COVER_EDIT_TEXT),
                        Arrays.asList(CONTENT_CAN_MOVE, CONTENT_CAN_ZOOM, CONTENT_CAN_DELETE, CONTENT_CAN_CHANGE_IMAGE, CONTENT_CAN_ROTATE, CONTENT_CAN_CHANGE_TEXT,
                                CONTENT_CAN_CHANGE_BG, CONTENT_PENDANT_CAN_MOVE, CONTENT_PENDANT_CAN_ZOOM, CONTENT_PENDANT_CAN_DELETE, CONTENT_PENDANT_CAN_ADD, CONTENT_PENDANT_CAN_ROTATE,
                                CONTENT_CAN_ADD_PAGE, CONTENT_CAN_REMOVE_PAGE));
            case 25:
                return new TFOEditFuncConfig(Arrays.asList(COVER_CHANGE_TEMPLATE, COVER_CHANGE_IMAGE, COVER_EDIT_TEXT), null);
        }
        // Any book type not listed above gets all-false tables rather than an exception.
        return new TFOEditFuncConfig(null, null);
    }

    public boolean getCoverEnableBy(@CoverEditEnable int type) {
        // No bounds check: a type outside 0–8 throws ArrayIndexOutOfBoundsException.
        return coverEditEnable[type];
    }

    public boolean getContentEnableBy(@ContentEditEnable int type) {
        // Valid indices are 0–18; anything else throws ArrayIndexOutOfBoundsException.
        return contentEditEnable[type];
    }

    /**
     * Depends only on the element; neither table is consulted.
     */
    public boolean readOnly(TFOBookElementModel elementModel) {
        return elementModel.readOnly();
    }


    /**
     * Covers never allow moving. Pendants (element type 5) need CONTENT_PENDANT_CAN_MOVE, and
     * other elements need CONTENT_CAN_MOVE; in both cases the element's own canMove must also
     * hold. For example, bookType 14 lists pendant move but not CONTENT_CAN_MOVE, so only pendants
     * can move there.
     */
    public boolean canMove(TFOBookElementModel elementModel, boolean isCover) {
        if (isCover) return false;
        if (elementModel.getElementType() == 5) return getContentEnableBy(CONTENT_PENDANT_CAN_MOVE) && elementModel.canMove();
        return getContentEnableBy(CONTENT_CAN_MOVE) && elementModel.canMove();
    }

    /**
     * Same pattern as canMove, using the zoom flags.
     */
    public boolean canZoom(TFOBookElementModel elementModel, boolean isCover) {
        if (isCover) return false;
        if (elementModel.getElementType() == 5) return getContentEnableBy(CONTENT_PENDANT_CAN_ZOOM) && elementModel.canZoom();
        return getContentEnableBy(CONTENT_CAN_ZOOM) && elementModel.canZoom();
    }

    /**
     * Same pattern as canMove, using the rotate flags.
     */
    public boolean canRotate(TFOBookElementModel elementModel, boolean isCover) {
        if (isCover) return false;
        if (elementModel.getElementType() == 5) return getContentEnableBy(CONTENT_PENDANT_CAN_ROTATE) && elementModel.canRotate();
        return getContentEnableBy(CONTENT_CAN_ROTATE) && elementModel.canRotate();
    }

    /**
     * Same pattern as canMove, using the delete flags.
     */
    public boolean canDelete(TFOBookElementModel elementModel, boolean isCover) {
        if (isCover) return false;
        if (elementModel.getElementType() == 5) return getContentEnableBy(CONTENT_PENDANT_CAN_DELETE) && elementModel.canDelete();
        return getContentEnableBy(CONTENT_CAN_DELETE) && elementModel.canDelete();
    }

    /**
     * Images (type 1) need the cover or content image-change flag. Text (type 2) on a cover needs
     * COVER_EDIT_TEXT. On inner pages, text flagged 6 needs CONTENT_CAN_CHANGE_IMAGE_MARK and
     * other text needs CONTENT_CAN_CHANGE_TEXT. Every other element type, pendants included,
     * returns false. For example, bookType 15 with an inner text element flagged 6 returns
     * elementModel.canEdit().
     */
    public boolean canEdit(TFOBookElementModel elementModel, boolean isCover) {
        switch (elementModel.getElementType()) {
            case 1:
                if (isCover) return getCoverEnableBy(COVER_CHANGE_IMAGE) && elementModel.canEdit();
                return getContentEnableBy(CONTENT_CAN_CHANGE_IMAGE) && elementModel.canEdit();
            case 2:
                if (isCover) return getCoverEnableBy(COVER_EDIT_TEXT) && elementModel.canEdit();
                if (elementModel.getElementFlag() == 6) return getContentEnableBy(CONTENT_CAN_CHANGE_IMAGE_MARK) && elementModel.canEdit();
                return getContentEnableBy(CONTENT_CAN_CHANGE_TEXT) && elementModel.canEdit();
        }
        return false;
    }

}
