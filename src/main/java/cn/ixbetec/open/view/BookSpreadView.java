/*
 * Builds one spread of a book: a landscape book shows left and right pages side by side at twice
 * the page width, and a portrait book shows a single page. layoutPages sizes this view from the
 * cached book model, then stacks the children from bottom to top: the page background images, an
 * element view (BookAdSingleView or BookAdPairView), and a content view (SinglePageView or
 * DualPageView), which may be wrapped in a StickerLayer. Every size comes from book.getScaledSize
 * keys, so the book model must already be in BookModelCache when the view is constructed.
 * setPageColor and applyBackground later change the page backgrounds and write the new values back
 * into the content models.
 */
package cn.ixbetec.open.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.ixbetec.open.R;
import cn.ixbetec.open.TFOpen;
import cn.ixbetec.open.api.bean.obj.TFBookBackgroundModel;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.bridge.ImageUtils;
import cn.ixbetec.open.model.BookModelCache;

import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Render a pair of pages eg. book spread
 */
public class BookSpreadView extends FrameLayout {

    /**
     * Either content may be null for the page images, but addPages reads rightContent
     * unconditionally for the element views and the zoom, so it must be set.
     */
    TFOBookContentModel leftContent, rightContent;

    TFOBookModel book;

    /**
     * When stickers are enabled, contentView is replaced by its StickerLayer wrapper, so
     * getContentView returns the wrapper in that case.
     */
    BaseElementView contentView,elementView;
    //是否启用贴纸
    boolean stickersEnabled = false;
    //是否为封面
    boolean isCover = false;

    /**
     * The book model is taken once here and used for every size lookup this view makes.
     */
    public BookSpreadView(Context context, boolean enableStickers, TFOBookContentModel left, TFOBookContentModel right,boolean isCover) {
        super(context);
        leftContent = left;
        rightContent = right;
        stickersEnabled = enableStickers;
        this.isCover    = isCover;
        //get current book model
        book = BookModelCache.getInstance().getBookModel();
    }

    public BookSpreadView(Context context, boolean enableStickers, TFOBookContentModel left, TFOBookContentModel right,boolean isCover, boolean needTopBar) {
        this(context,enableStickers,left,right,isCover);
        if(needTopBar){
            // The top bar is an empty ImageView, 30 pixels high and full width. It is added before
            // any page, so the pages added later draw over it.
            this.addView(getTopBar(),new FrameLayout.LayoutParams
                    (LayoutParams.MATCH_PARENT,30));
        }
    }

    private ImageView getTopBar() {
        return new ImageView(getContext());
    }

    public void layoutPages() {
        // Sets this view's own size (book_width, or twice that in landscape, by book_height) and
        // then adds all children. Calling it a second time would add a second set of children.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getViewW(), getViewH());
        this.setLayoutParams(params);

        addPages(leftContent, rightContent);
    }

    public FrameLayout getContentView(){
        return contentView;
    }

    private void addPages(TFOBookContentModel left, TFOBookContentModel right) {
        if(left != null){
            addView(createPageView(R.id.left_page_id, left));
        }
        if(right != null){
            SimpleDraweeView rightPageView = createPageView(R.id.right_page_id, right);
            // When both pages are present, the right page is pushed one page width to the right. A
            // right page on its own stays at the left edge.
            if(left != null){
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(book.getScaledSize("book_width"),book.getScaledSize("book_height"));
                params.leftMargin = book.getScaledSize("book_width");
                rightPageView.setLayoutParams(params);
            }
            addView(rightPageView);
        }

        //创建元素视图
        if (isPortrait()){
            contentView=new SinglePageView(getContext(),rightContent);
            elementView=new BookAdSingleView(getContext(),rightContent);
        }else{
            contentView = new DualPageView(getContext(), leftContent, rightContent, book
                    .getScaledSize("book_width"));
            elementView=new BookAdPairView(getContext(), leftContent, rightContent, book
                    .getScaledSize("book_width"));
        }



        // The element view is added before the content view, so content and stickers draw above
        // it.
        elementView.render();
        int width = book.getScaledSize("book_width");
        // The element area excludes bleed. For example, book_height 800 with bleed_top 10 and
        // bleed_bottom 10 gives 780.
        int height = book.getScaledSize("book_height") - book.getScaledSize("bleed_top") - book.getScaledSize("bleed_bottom");
        if(isPortrait()){
            width -= book.getScaledSize("bleed_left") + book.getScaledSize("bleed_right");
        }else{
            // In landscape the area spans both pages minus the outer bleed on each side: width 500
            // and bleed_left 10 give 500 + (500 - 20) = 980. In portrait, left and right bleed
            // come off one page: 500 - (10 + 10) = 480.
            width  += width - book.getScaledSize("bleed_left")*2;
        }
        LayoutParams elementParams=new LayoutParams(width, height);
        elementParams.leftMargin = book.getScaledSize("bleed_left");
        elementParams.topMargin = book.getScaledSize("bleed_top");

        elementView.setLayoutParams(elementParams);
        addView(elementView);

        // The wrapper is rendered instead of the wrapped view, whose own render is never called
        // here. The wrapped view's elements reach the screen as sticker views through the layer's
        // loadElements.
        if(stickersEnabled) contentView = new StickerLayer(getContext(),contentView,book.getBookType(),isCover);
        contentView.render();

        // The content area grows from content size toward full page size by the right page's zoom.
        // content_width 400, book_width 500 and zoom 0.5 give 400 + 0.5 * 100 = 450; zoom 0 keeps
        // 400 and zoom 1 gives 500. A landscape spread then doubles the width.
        int contentWidth = (int)(book.getScaledSize("content_width") + right.getPageZoom() * (book.getScaledSize("book_width") - book.getScaledSize("content_width")));
        int contentHeight = (int)(book.getScaledSize("content_height") + right.getPageZoom() * (book.getScaledSize("book_height") - book.getScaledSize("content_height")));
        width = !isPortrait() ? contentWidth+contentWidth : contentWidth;
        height = contentHeight;
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(width, height);
        // The margins shrink as zoom grows, moving the enlarged area toward the page corner.
        // content_padding_left 50 with zoom 0.5 gives 50 - 25 = 25, and zoom 1 gives 0.
        int croppedPaddingLeft = (int)(book.getScaledSize("content_padding_left")*right.getPageZoom());
        int croppedPaddingTop  = (int)(book.getScaledSize("content_padding_top")*right.getPageZoom());
        contentParams.leftMargin = book.getScaledSize("content_padding_left")-croppedPaddingLeft;
        contentParams.topMargin  = book.getScaledSize("content_padding_top")-croppedPaddingTop;
        contentView.setLayoutParams(contentParams);

        addView(contentView);
    }



    private SimpleDraweeView createPageView(int id, TFOBookContentModel data) {
        // Each page is one page in size. The caller sets its left offset when one is needed.
        FrameLayout.LayoutParams pageParams = new FrameLayout.LayoutParams(book.getScaledSize("book_width"), book.getScaledSize("book_height"));
        SimpleDraweeView pageImageView = new SimpleDraweeView(getContext());
        pageImageView.setId(id);
        pageImageView.setLayoutParams(pageParams);
        if (!TextUtils.isEmpty(data.getPageImage())) {
            // Tiling is used only when the image already exists as a local cache file; otherwise
            // the image is loaded by URI and not tiled. The cached file is decoded on the calling
            // thread.
            if (data.getPageBackgroundMode() == TFOBookContentModel.TILE_REPEAT &&
                    !TextUtils.isEmpty(data.getPageImage()) &&
                    ImageUtils.getCacheFile(getContext(),data.getPageImage()).exists()){


                Bitmap bitmap= BitmapFactory.decodeFile(ImageUtils.getCacheFile
                        (getContext(), data.getPageImage()).getAbsolutePath());

                BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                drawable.setDither(true);

                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources())
                        .setFadeDuration(0);


                // The page colour is layered under the tiled bitmap, so it shows through any
                // transparent parts of the tile.
                if (!TextUtils.isEmpty(data.getPageColor())){
                    Drawable[] layers = {
                            new ColorDrawable(Color.parseColor(data.getPageColor())),
                            drawable
                    };
                    builder.setBackground(new ArrayDrawable(layers));
                } else {
                    builder.setBackground(drawable);
                }

                // The placeholder shows in the image slot; the tiled bitmap is set as the
                // background, not as the image.
                builder.setPlaceholderImage(R.drawable.tfo_empty_img, ScalingUtils.ScaleType.FIT_XY);

                GenericDraweeHierarchy hierarchy = builder
                .build();

                pageImageView.setHierarchy(hierarchy);

            } else {

                // The interceptor formats the image URI for a target width of one page.
                pageImageView.setImageURI(TFOpen.getInstance().getConfig()
                        .getImageTransformerInterceptor()
                        .getFormattedImageUri(data.getPageImage(),book.getScaledSize("book_width")));
            }
        } else if (!TextUtils.isEmpty(data.getPageColor())) {
            // Colour-only page. Color.parseColor throws IllegalArgumentException for a string it
            // cannot parse.
            pageImageView.getHierarchy().setBackgroundImage(new ColorDrawable(Color.parseColor(data.getPageColor())));
        }
        return pageImageView;
    }


    private int getViewW(){
        // Landscape spreads are two pages wide.
        return isPortrait() ? book.getScaledSize("book_width"):book.getScaledSize("book_width")*2;
    }

    private int getViewH(){
        return book.getScaledSize("book_height");
    }

    public boolean isPortrait(){
        return !book.isLandScape();
    }

    public void setPageColor(String color){

        SimpleDraweeView left  = (SimpleDraweeView)findViewById(R.id.left_page_id);
        SimpleDraweeView right = (SimpleDraweeView)findViewById(R.id.right_page_id);
        // The colour is applied only when no existing page has a page image. If either page has
        // one, neither page changes and a short toast is shown instead.
        if((left == null || TextUtils.isEmpty(leftContent.getPageImage()))
                && (right == null || TextUtils.isEmpty(rightContent.getPageImage()))) {
            if (left != null){
                applyPageBackground(color,left);
                leftContent.setPageColor(color);
            }
            if (right != null){
                applyPageBackground(color,right);
                rightContent.setPageColor(color);
            }
        } else {
            Toast.makeText(getContext().getApplicationContext(),"该页面不支持更换背景色",Toast.LENGTH_SHORT).show();
        }
    }

    private void setPageImage(String path,boolean isRight){
        SimpleDraweeView target = (SimpleDraweeView)findViewById(isRight?R.id.right_page_id:R.id.left_page_id);
        // If the page view is missing, for example the left page of a portrait spread without left
        // content, this does nothing and leaves the model unchanged.
        TFOBookContentModel data=isRight?rightContent:leftContent;
        if (target != null){
            applyPageBackground(path,target);
            data.setPageImage(path);
        }
    }

    private void applyPageBackground(String background,SimpleDraweeView pageImageView){
        // Any value containing http is loaded as an image URI. Anything else must be a colour
        // string that Color.parseColor accepts.
        if (background.contains("http")){
            pageImageView.setImageURI(background);
        }else {
            pageImageView.getHierarchy().setBackgroundImage(new ColorDrawable(Color.parseColor(background)));
        }
    }

    /**
     * When both sides are set, each page gets its own image. Otherwise position picks one page,
     * and any position other than 1 or 2 does nothing.
     */
    public void applyBackground(TFBookBackgroundModel model, int position) {

        if (!TextUtils.isEmpty(model.getBackgroundLeft()) &&
                !TextUtils.isEmpty(model.getBackgroundRight())) {
            setPageImage(model.getBackgroundLeft(), false);
            setPageImage(model.getBackgroundRight(), true);
        } else {
            switch (position){
                case 1:
                    setPageImage(model.getBackgroundLeft(), false);
                    break;
                case 2:
                    // Position 2 puts the model's left background on the right page.
                    setPageImage(model.getBackgroundLeft(), true);
                    break;
            }
        }
    }
}
