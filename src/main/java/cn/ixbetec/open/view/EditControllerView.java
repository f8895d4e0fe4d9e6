/*
 * Shows an editing toolbar for one book page and a pop-up RecyclerView of choices, switching
 * between a cover button bar and a content button bar. The constructor inflates the layout, reads
 * the two bar sizes and the per-book feature config, then setupViews wires every button to
 * itemClickListener and lays out the bars and list for orientation 0 (bottom) or 1 (left). Callers
 * then call setContentIds or setCurContentId and setData(isCover). A button click fetches or
 * reuses an adapter from TFOpenDataProvider, shows it through setSelectionData, and forwards each
 * item pick to the IEditController. The contentIdList, visibleCount and cached adapters are state
 * shared across these calls.
 */
package cn.ixbetec.open.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ixbetec.open.R;
import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.api.bean.obj.TFBookBackgroundModel;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.api.bean.obj.TFOEditFuncConfig;
import cn.ixbetec.open.api.bean.obj.TFOSimpleTemplate;
import cn.ixbetec.open.api.bean.response.AddPage;
import cn.ixbetec.open.api.bean.response.CoverColor;
import cn.ixbetec.open.api.bean.response.CoverTemplateInfo;
import cn.ixbetec.open.api.bean.response.SimplePageTemplate;
import cn.ixbetec.open.cache.scheduler.SchedulerTransformers;
import cn.ixbetec.open.managers.interfaces.IBaseItemSelectListener;
import cn.ixbetec.open.managers.interfaces.IEditController;
import cn.ixbetec.open.managers.interfaces.ISelectModel;
import cn.ixbetec.open.model.TFOpenDataProvider;
import cn.ixbetec.open.ui.adapter.BgImageAdapter;
import cn.ixbetec.open.ui.adapter.CoverColorAdapter;
import cn.ixbetec.open.ui.adapter.LayoutAdapter;
import cn.ixbetec.open.ui.adapter.PendantAdapter;
import cn.ixbetec.open.ui.adapter.TemplateAdapter;
import cn.ixbetec.open.ui.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import static cn.ixbetec.open.api.bean.obj.TFOEditFuncConfig.CONTENT_CAN_ADD_PAGE;
import static cn.ixbetec.open.api.bean.obj.TFOEditFuncConfig.CONTENT_CAN_CHANGE_BG;
import static cn.ixbetec.open.api.bean.obj.TFOEditFuncConfig.CONTENT_CAN_CHANGE_LAYOUT;
import static cn.ixbetec.open.api.bean.obj.TFOEditFuncConfig.CONTENT_CAN_REMOVE_PAGE;
import static cn.ixbetec.open.api.bean.obj.TFOEditFuncConfig.CONTENT_PENDANT_CAN_ADD;
import static cn.ixbetec.open.api.bean.obj.TFOEditFuncConfig.COVER_CHANGE_BG_COLOR;
import static cn.ixbetec.open.api.bean.obj.TFOEditFuncConfig.COVER_CHANGE_TEMPLATE;

/**
 * Holds two LinearLayout bars, indexed by modeCover and modeContent, of which setData leaves at
 * most one visible. It also holds one RecyclerView, added in setupViews, that sits beside the bar
 * and shows whichever adapter was chosen last.
 */
public class EditControllerView extends FrameLayout {

    /**
     * The template, cover color, background and pendant adapters are built on the first successful
     * fetch and reused on later clicks. layoutAdapter is rebuilt on every layout click, because
     * its request takes the current contentIdList.
     */
    private TemplateAdapter templateAdapter;
    private CoverColorAdapter coverColorAdapter;
    private LayoutAdapter layoutAdapter;
    private BgImageAdapter bgImageAdapter;
    private PendantAdapter pendantAdapter;

    /**
     * Indexes into containers: the cover bar is at 0 and the content bar at 1, and getVisibleView
     * checks them in that order.
     */
    private final int modeCover = 0;
    private final int modeContent = 1;

    LinearLayout[] containers;
    /**
     * Content ids of the page or spread being edited, filled by setContentIds in the order
     * previous then next, so it holds zero to two ids. Add uses its last entry as the anchor page
     * and remove sends the whole list; both clicks throw IllegalArgumentException while it is
     * empty.
     */
    List<String> contentIdList;
    /**
     * Number of visible buttons in the shown bar, counted by setData. selectView reads it so that
     * a lone button always stays selected.
     */
    int visibleCount;
    /**
     * Receives every edit request and supplies the book model, the focused page and the page
     * contents used by the requests below.
     */
    IEditController controller;
    /**
     * Thickness of a button bar in pixels. It is also used as the margin that keeps the choice
     * list beside the bar.
     */
    final int controllerSizePx;
    /**
     * Thickness of the choice list in pixels, across its scrolling direction.
     */
    final int reSelectionSizePx;
    final TFOpenDataProvider dataProvider;
    //布局方向  0表示底部横向排列   1 表示左侧纵向排列
    int orientation;
    private RecyclerView rvSelection;
    /**
     * One listener shared by every button of both bars; setupViews attaches it.
     */
    public View.OnClickListener itemClickListener;

    //输入参数
    String bookId;
    /**
     * bookId and bookType go into every TFOpenDataProvider request; bookWidth and bookHeight go
     * only to TemplateAdapter.
     */
    long bookType;
    float bookWidth;
    float bookHeight;

    //默认编辑配置
    TFOEditFuncConfig editFuncConfig;

    /**
     * The click listener is built before the layout is inflated so that setupViews can attach it.
     * The controller argument must be non-null here, because its book model supplies the pod type
     * for editFuncConfig.
     */
    public EditControllerView(Context context, String bookId, long bookType, float bookWidth,
                              float bookHeight, int orientation, boolean isCover, IEditController controller) {
        super(context);
        this.dataProvider = TFOpenDataProvider.get();
        this.contentIdList = new ArrayList<>(2);
        this.visibleCount = 0;
        this.itemClickListener = new OnClickListener() {

            @Override
            public void onClick(final View view) {
                // The listener captures the controller argument. Without a controller the click is
                // ignored before any selection state changes.
                if (null == controller) {
                    return;
                }
                // Closes any open list first. Clicking an already selected button is then
                // deselected by selectView and fails the check below, so that click only closes
                // its list.
                setShowSelection(false);
                selectView(view);
                // Actions run only when the button ends up selected or is tagged with the
                // click_mode string. Click-mode buttons therefore act on every click without
                // staying selected.
                if (view.isSelected() || getResources().getString(R.string.click_mode).equals(view.getTag())) {
                    // Lets the controller react to the button before the branch for its id runs.
                    controller.preClickEdit(view);
                    int id = view.getId();
                    Subscription subscription = null;
                    // Cover template: reuse the cached adapter, or else fetch the template list
                    // for bookType.
                    if (id == R.id.tv_edit_cover_template) {
                        if (null != templateAdapter) {
                            setSelectionData(templateAdapter);
                        } else {
                            // Runs through the IO transformer. The progress dialog is shown on
                            // subscribe and dismissed when the subscription ends.
                            subscription = dataProvider.getTemplateList(bookType, true)
                                                       .compose(SchedulerTransformers.<TFOBaseResponse<List<TFOSimpleTemplate>>>getIoTransformer())
                                                       .doOnSubscribe(new Action0() {
                                                           @Override
                                                           public void call() {
                                                               controller.showProgressDialog("正在请求数据");
                                                           }
                                                       })
                                                       .doOnUnsubscribe(new Action0() {
                                                           @Override
                                                           public void call() {
                                                               controller.dismissProgressDialog();
                                                           }
                                                       })
                                                       .subscribe(new Action1<TFOBaseResponse<List<TFOSimpleTemplate>>>() {
                                                           @Override
                                                           public void call(TFOBaseResponse<List<TFOSimpleTemplate>> response) {

                                                               // Cached in the field, so later clicks take the
                                                               // branch above and skip the request.
                                                               templateAdapter = new TemplateAdapter(getContext(), response.getData(), bookWidth, bookHeight);
                                                               templateAdapter.setItemSelectListener(new IBaseItemSelectListener<TFOSimpleTemplate>() {
                                                                   @Override
                                                                   public void onItemClick(final View view, final TFOSimpleTemplate item) {
                                                                       //模板点击事件
                                                                       List<TFOBookContentModel> replaceContentList = new ArrayList<>();
                                                                       // Copies the focused page contents, so adding the
                                                                       // other cover side below leaves the controller's own
                                                                       // list unchanged.
                                                                       replaceContentList.addAll(controller.getPageContentModel());
                                                                       // 处理封面或封底取那一部分内容替换
                                                                       if (replaceContentList.size() == 1) {
                                                                           // A single page is one side of the cover. If it is
                                                                           // the book's first content, the last content is
                                                                           // appended; otherwise the first content is inserted
                                                                           // at index 0, so the request gets first then last.
                                                                           // For example, with contents c0..c9 and c9 focused,
                                                                           // the list becomes [c0, c9].
                                                                           if (replaceContentList.get(0).getContentId().equals(controller.getBookModel().getContentList().get(0).getContentId())) {
                                                                               replaceContentList.add(controller.getBookModel().getContentList().get(controller.getBookModel().getContentList().size() - 1));
                                                                           } else {
                                                                               replaceContentList.add(0, controller.getBookModel().getContentList().get(0));
                                                                           }
                                                                       }
                                                                       // Requests the chosen template applied to these
                                                                       // contents, along with the book title and author.
                                                                       // The reply, or null on failure, goes to
                                                                       // clickEditTemplate with the tapped item view.
                                                                       dataProvider.templateInfo(bookId, bookType, item.getTemplateId(), replaceContentList, null, controller.getBookModel().getBookTitle(), controller.getBookModel().getBookAuthor())
                                                                                   .map(new Func1<TFOBaseResponse<CoverTemplateInfo>, TFOBaseResponse<CoverTemplateInfo>>() {
                                                                                       @Override
                                                                                       public TFOBaseResponse<CoverTemplateInfo> call(TFOBaseResponse<CoverTemplateInfo> response) {
                                                                                           //重新生成元素ID，并同步子元素的父ID
                                                                                           for (TFOBookContentModel model : response.getData().getContentList()) {
                                                                                               if (model.isRightPage()) {
                                                                                                   model.setRightPage(true);
                                                                                               }
                                                                                               // Gives every element a fresh id from
                                                                                               // System.nanoTime, and repoints each element on the
                                                                                               // same page whose parent id equals the old id. This
                                                                                               // keeps parent links intact after renaming. For
                                                                                               // example, a frame with id 5 and a child with
                                                                                               // parentId 5 become a frame with id N and a child
                                                                                               // with parentId N.
                                                                                               for (int i = 0; i < model.getElementList().size(); i++) {
                                                                                                   TFOBookElementModel e = model.getElementList().get(i);
                                                                                                   long newId = System.nanoTime();
                                                                                                   long oldId = e.getElementId();
                                                                                                   for (TFOBookElementModel e2 : model.getElementList()) {
                                                                                                       if (e2.getElementParentId() == oldId) {
                                                                                                           e2.setElementParentId(newId);
                                                                                                       }
                                                                                                   }
                                                                                                   // The id is replaced only after the children are
                                                                                                   // repointed, because the inner loop matches children
                                                                                                   // by the old id.
                                                                                                   e.setElementId(newId);
                                                                                               }
                                                                                           }
                                                                                           return response;
                                                                                       }
                                                                                   })
                                                                                   .compose(SchedulerTransformers.<TFOBaseResponse<CoverTemplateInfo>>getIoTransformer())
                                                                                   .subscribe(new Action1<TFOBaseResponse<CoverTemplateInfo>>() {
                                                                                                  @Override
                                                                                                  public void call(TFOBaseResponse<CoverTemplateInfo> response) {
                                                                                                      controller.clickEditTemplate(view, response.getData());
                                                                                                  }
                                                                                              }
                                                                                           , new Action1<Throwable>() {
                                                                                                  @Override
                                                                                                  public void call(Throwable throwable) {
                                                                                                      // On failure the controller still gets a
                                                                                                      // clickEditTemplate call, with null in place of the
                                                                                                      // template data.
                                                                                                      controller.clickEditTemplate(view, null);
                                                                                                  }
                                                                                              });
                                                                   }
                                                               });
                                                               // The list opens only once the adapter exists; later
                                                               // clicks go through the cached branch.
                                                               setSelectionData(templateAdapter);
                                                           }
                                                       }, new Action1<Throwable>() {
                                                           @Override
                                                           public void call(Throwable throwable) {

                                                           }
                                                       });

                        }
                    } else if (id == R.id.tv_background_color) {
                        // Cover background color uses the same cache-or-fetch pattern. The request
                        // depends only on bookId and bookType.
                        if (null != coverColorAdapter) {
                            setSelectionData(coverColorAdapter);
                        } else {
                            subscription = dataProvider.getAttachColorList(bookId, bookType)
                                                       .compose(SchedulerTransformers.<TFOBaseResponse<List<CoverColor>>>getIoTransformer())
                                                       .doOnSubscribe(new Action0() {
                                                           @Override
                                                           public void call() {
                                                               controller.showProgressDialog("正在请求数据");
                                                           }
                                                       })
                                                       .doOnUnsubscribe(new Action0() {
                                                           @Override
                                                           public void call() {
                                                               controller.dismissProgressDialog();
                                                           }
                                                       })
                                                       .subscribe(new Action1<TFOBaseResponse<List<CoverColor>>>() {
                                                           @Override
                                                           public void call(TFOBaseResponse<List<CoverColor>> response) {
                                                               coverColorAdapter = new CoverColorAdapter(getContext(), response.getData());
                                                               coverColorAdapter.setItemSelectListener(new IBaseItemSelectListener<CoverColor>() {
                                                                   @Override
                                                                   public void onItemClick(View view, CoverColor item) {
                                                                       // A color pick goes straight to the controller with
                                                                       // the tapped item view.
                                                                       controller.clickEditBgColor(view, item);
                                                                   }
                                                               });
                                                               setSelectionData(coverColorAdapter);
                                                           }
                                                       }, new Action1<Throwable>() {
                                                           @Override
                                                           public void call(Throwable throwable) {

                                                           }
                                                       });
                        }
                    } else if (id == R.id.tv_edit_layout) {
                        // Layout changes are refused for FEIYE and insert pages. In a bar with
                        // more than one button, the second selectView call deselects the button
                        // that the first call selected.
                        TFOBookContentModel curModel = controller.getFocusContentModel();
                        if (curModel.getContentType() == TFOBookContentModel.CONTENT_TYPE_FEIYE || curModel.getContentType() == TFOBookContentModel.CONTENT_TYPE_INSERT_PAGE) {
                            Toast.makeText(getContext(), "扉页或插页不能更换布局", Toast.LENGTH_SHORT).show();
                            selectView(view);
                        } else {
                            // Fetched on every click with no cache, using whatever contentIdList
                            // holds at that moment.
                            subscription = dataProvider.pageTemplate(bookId, bookType, contentIdList)
                                                       .compose(SchedulerTransformers.<TFOBaseResponse<List<SimplePageTemplate>>>getIoTransformer())
                                                       .doOnSubscribe(new Action0() {
                                                           @Override
                                                           public void call() {
                                                               controller.showProgressDialog("正在请求数据");
                                                           }
                                                       })
                                                       .doOnUnsubscribe(new Action0() {
                                                           @Override
                                                           public void call() {
                                                               controller.dismissProgressDialog();
                                                           }
                                                       })
                                                       .subscribe(new Action1<TFOBaseResponse<List<SimplePageTemplate>>>() {
                                                           @Override
                                                           public void call(TFOBaseResponse<List<SimplePageTemplate>> response) {
                                                               // Replaces any earlier layoutAdapter each time a
                                                               // layout list arrives.
                                                               layoutAdapter = new LayoutAdapter(getContext(), response.getData());
                                                               layoutAdapter.setItemSelectListener(new IBaseItemSelectListener<SimplePageTemplate>() {
                                                                   @Override
                                                                   public void onItemClick(View view, SimplePageTemplate item) {
                                                                       // The chosen layout goes to the controller, which
                                                                       // applies it.
                                                                       controller.clickEditLayout(view, item);
                                                                   }
                                                               });
                                                               setSelectionData(layoutAdapter);
                                                           }
                                                       }, new Action1<Throwable>() {
                                                           @Override
                                                           public void call(Throwable throwable) {

                                                           }
                                                       });
                        }
                    } else if (id == R.id.tv_edit_bg) {
                        // Background images: cached after the first successful fetch, like the
                        // cover lists.
                        if (null != bgImageAdapter) {
                            setSelectionData(bgImageAdapter);
                        } else {
                            subscription = dataProvider.getAttachBgList(bookId, bookType)
                                                       .compose(SchedulerTransformers.<TFOBaseResponse<List<TFBookBackgroundModel>>>getIoTransformer())
                                                       .doOnSubscribe(new Action0() {
                                                           @Override
                                                           public void call() {
                                                               controller.showProgressDialog("正在请求数据");
                                                           }
                                                       })
                                                       .doOnUnsubscribe(new Action0() {
                                                           @Override
                                                           public void call() {
                                                               controller.dismissProgressDialog();
                                                           }
                                                       })
                                                       .subscribe(new Action1<TFOBaseResponse<List<TFBookBackgroundModel>>>() {
                                                           @Override
                                                           public void call(TFOBaseResponse<List<TFBookBackgroundModel>> response) {
                                                               bgImageAdapter = new BgImageAdapter(getContext(), response.getData());
                                                               bgImageAdapter.setItemSelectListener(new IBaseItemSelectListener<TFBookBackgroundModel>() {
                                                                   @Override
                                                                   public void onItemClick(View view, TFBookBackgroundModel item) {
                                                                       // The chosen background goes to the controller,
                                                                       // which applies it.
                                                                       controller.clickEditBgImage(view, item);
                                                                   }
                                                               });
                                                               setSelectionData(bgImageAdapter);
                                                           }
                                                       }, new Action1<Throwable>() {
                                                           @Override
                                                           public void call(Throwable throwable) {

                                                           }
                                                       });
                        }
                    } else if (id == R.id.tv_edit_pendant) {
                        // Pendants: same cache-or-fetch pattern, keyed by bookId and bookType.
                        if (null != pendantAdapter) {
                            setSelectionData(pendantAdapter);
                        } else {
                            subscription = dataProvider.getAttachPendantList(bookId, bookType)
                                                       .compose(SchedulerTransformers.<TFOBaseResponse<List<TFOBookImageModel>>>getIoTransformer())
                                                       .doOnSubscribe(new Action0() {
                                                           @Override
                                                           public void call() {
                                                               controller.showProgressDialog("正在请求数据");
                                                           }
                                                       })
                                                       .doOnUnsubscribe(new Action0() {
                                                           @Override
                                                           public void call() {
                                                               controller.dismissProgressDialog();
                                                           }
                                                       })
                                                       .subscribe(new Action1<TFOBaseResponse<List<TFOBookImageModel>>>() {
                                                           @Override
                                                           public void call(TFOBaseResponse<List<TFOBookImageModel>> response) {
                                                               pendantAdapter = new PendantAdapter(getContext(), response.getData());
                                                               pendantAdapter.setItemSelectListener(new IBaseItemSelectListener<TFOBookImageModel>() {
                                                                   @Override
                                                                   public void onItemClick(View view, TFOBookImageModel item) {
                                                                       // The chosen pendant goes to the controller with its
                                                                       // item view.
                                                                       controller.clickEditPendant(view, item);
                                                                   }
                                                               });
                                                               setSelectionData(pendantAdapter);
                                                           }
                                                       }, new Action1<Throwable>() {
                                                           @Override
                                                           public void call(Throwable throwable) {

                                                           }
                                                       });
                        }
                    } else if (id == R.id.tv_edit_add) {
                        // Adding needs an anchor id, so setContentIds or setCurContentId must have
                        // been called first.
                        if (null == contentIdList || contentIdList.size() == 0) {
                            throw new IllegalArgumentException("please set contentIDList use setCurContentId");
                        }
                        TFOBookContentModel curModel = controller.getFocusContentModel();
                        // Pages can be added after a body page or an insert page, or after a FEIYE
                        // page whose next content is a body page. getNextContentModel returns null
                        // for the last page or an unknown page, which fails that third test.
                        if (curModel.getContentType() == TFOBookContentModel.CONTENT_TYPE_CONTENT
                                || curModel.getContentType() == TFOBookContentModel.CONTENT_TYPE_INSERT_PAGE
                                || (curModel.getContentType() == TFOBookContentModel.CONTENT_TYPE_FEIYE && getNextContentModel(curModel) != null && getNextContentModel(curModel).getContentType() == TFOBookContentModel.CONTENT_TYPE_CONTENT)) {
                            //正文可以增加页面
                            subscription = dataProvider.addPage(bookId, contentIdList.get(contentIdList.size() - 1), false)
                                                       .map(new Func1<TFOBaseResponse<AddPage>, AddPage>() {
                                                           @Override
                                                           public AddPage call(TFOBaseResponse<AddPage> response) {
                                                               // The new pages get the same element id renaming as
                                                               // template data before the AddPage result is
                                                               // delivered.
                                                               for (TFOBookContentModel model : response.getData().getContentList()) {
                                                                   if (model.isRightPage()) {
                                                                       model.setRightPage(true);
                                                                   }
                                                                   for (int i = 0; i < model.getElementList().size(); i++) {
                                                                       TFOBookElementModel e = model.getElementList().get(i);
                                                                       long newId = System.nanoTime();
                                                                       long oldId = e.getElementId();
                                                                       for (TFOBookElementModel e2 : model.getElementList()) {
                                                                           if (e2.getElementParentId() == oldId) {
                                                                               e2.setElementParentId(newId);
                                                                           }
                                                                       }
                                                                       e.setElementId(newId);
                                                                   }
                                                               }
                                                               return response.getData();
                                                           }
                                                       })
                                                       .compose(SchedulerTransformers.<AddPage>getIoTransformer())
                                                       .doOnSubscribe(new Action0() {
                                                           @Override
                                                           public void call() {
                                                               controller.showProgressDialog("一次增加两页哦~");
                                                           }
                                                       })
                                                       .doOnUnsubscribe(new Action0() {
                                                           @Override
                                                           public void call() {
                                                               controller.dismissProgressDialog();
                                                           }
                                                       })
                                                       .subscribe(new Action1<AddPage>() {
                                                           // The controller gets the anchor id, which is the
                                                           // last entry of contentIdList, together with the new
                                                           // contents from the reply.
                                                           @Override
                                                           public void call(final AddPage data) {
                                                               //添加页面
                                                               controller.clickEditAdd(view, contentIdList.get(contentIdList.size() - 1), data.getContentList());
                                                           }
                                                       }, new Action1<Throwable>() {
                                                           @Override
                                                           public void call(Throwable throwable) {
                                                               // A failed add shows the error message as a toast.
                                                               Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                                           }
                                                       });

                        } else {
                            // Refused for covers and other page types. The second selectView call
                            // toggles the button back off when the bar has several buttons.
                            Toast.makeText(getContext(), "当前页面不能增加页面。。", Toast.LENGTH_SHORT).show();
                            selectView(view);
                        }
                    } else if (id == R.id.tv_edit_remove) {
                        // Removal sends contentIdList, so it must not be empty.
                        if (null == contentIdList || contentIdList.size() == 0) {
                            throw new IllegalArgumentException("please set contentIDList use setCurContentId");
                        }
                        // canRemovePages requires the focused page and its partner in the spread
                        // to both be body pages.
                        boolean canRemove = canRemovePages(controller.getFocusContentModel());
                        if (!canRemove) {
                            Toast.makeText(getContext(), "删除失败--只有两页都是正文才能删除。", Toast.LENGTH_SHORT).show();
                            selectView(view);
                            return;
                        }
                        // Removal waits for a confirmation dialog. Only the positive button calls
                        // clickEditRemove, with every id in contentIdList; the negative button
                        // just closes the dialog.
                        new AlertDialog.Builder(getContext())
                                .setTitle("提示")
                                .setMessage("确定删除这两页吗?")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //删除页面
                                        controller.clickEditRemove(view, contentIdList);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                }
            }
        };

        // Both bars and their buttons must exist before containers is filled and before setupViews
        // attaches the listeners.
        inflate(context, R.layout.tfo_edit_controller_view, this);
        this.containers = new LinearLayout[2];
        containers[modeCover] = (LinearLayout) findViewById(R.id.ll_cover);
        containers[modeContent] = (LinearLayout) findViewById(R.id.ll_content);
        this.controller = controller;
        // Both sizes come from dimension resources and are fixed for the life of the view.
        controllerSizePx = getResources().getDimensionPixelSize(R.dimen.edit_controller_size);
        reSelectionSizePx = getResources().getDimensionPixelSize(R.dimen.edit_re_selection_size);

        //record the input args
        this.bookId = bookId;
        // Stored before setupViews and before any click, because every request reads these fields.
        this.bookType = bookType;
        this.bookWidth = bookWidth;
        this.bookHeight = bookHeight;
        this.orientation = orientation;
        // Which buttons each mode allows comes from the book model's pod type, read once here.
        // setData and the size methods consult it later.
        editFuncConfig = TFOEditFuncConfig.genConfig(controller.getBookModel().getPodType());
        setupViews(orientation);
    }

    /**
     * Space the cover bar needs, counted from the layout's children and the config rather than
     * from current visibility. getControllerSize compares it with the content size.
     */
    public int getCoverModeSize() {
        // This is the child count minus one for each cover flag (0, 8) the config turns off, so
        // the buttons that show. A result of 0 needs no room, 1 needs reSelectionSizePx, and more
        // needs controllerSizePx. For example, 2 children with one flag on gives 2 - 1 = 1.
        int visCount = containers[modeCover].getChildCount() - (editFuncConfig.getCoverEnableBy(COVER_CHANGE_TEMPLATE) ? 0 : 1) - (editFuncConfig.getCoverEnableBy(COVER_CHANGE_BG_COLOR) ? 0 : 1);
        if (visCount == 0) {
            return 0;
        }
        if (visCount == 1) {
            return reSelectionSizePx;
        }
        return controllerSizePx;
    }

    /**
     * Counts the remove button whenever its flag is on, whether or not canRemovePages holds for
     * the focused page.
     */
    public int getContentModeSize() {
        // This is the same rule with the content flags 6, 11, 17, 12 and 13. For example, 5
        // children with all five flags on gives 5, so controllerSizePx; with none on, 0.
        int visCount = containers[modeContent].getChildCount() - (editFuncConfig.getContentEnableBy(CONTENT_CAN_CHANGE_LAYOUT) ? 0 : 1) - (editFuncConfig.getContentEnableBy(CONTENT_CAN_CHANGE_BG) ? 0 : 1) - (editFuncConfig.getContentEnableBy(CONTENT_PENDANT_CAN_ADD) ? 0 : 1) - (editFuncConfig.getContentEnableBy(CONTENT_CAN_ADD_PAGE) ? 0 : 1) - (editFuncConfig.getContentEnableBy(CONTENT_CAN_REMOVE_PAGE) ? 0 : 1);
        if (visCount == 0) {
            return 0;
        }
        if (visCount == 1) {
            return reSelectionSizePx;
        }
        return controllerSizePx;
    }

    /**
     * Switches to the cover or content bar, applies the config to each button, then decides
     * whether the bar stays and whether a list opens at once. The remove button's visibility uses
     * the focused page at the time of the call.
     */
    public void setData(boolean isCover) {
        setShowSelection(false);
        containers[modeCover].setVisibility(isCover ? View.VISIBLE : View.GONE);
        containers[modeContent].setVisibility(isCover ? View.GONE : View.VISIBLE);
        //覆盖默认设置
        if (isCover) {
            // Cover buttons are shown or hidden only by their config flags.
            findViewById(R.id.tv_edit_cover_template).setVisibility(editFuncConfig.getCoverEnableBy(COVER_CHANGE_TEMPLATE) ? View.VISIBLE : View.GONE);
            findViewById(R.id.tv_background_color).setVisibility(editFuncConfig.getCoverEnableBy(COVER_CHANGE_BG_COLOR) ? View.VISIBLE : View.GONE);
        } else {
            findViewById(R.id.tv_edit_layout).setVisibility(editFuncConfig.getContentEnableBy(CONTENT_CAN_CHANGE_LAYOUT) ? View.VISIBLE : View.GONE);
            findViewById(R.id.tv_edit_bg).setVisibility(editFuncConfig.getContentEnableBy(CONTENT_CAN_CHANGE_BG) ? View.VISIBLE : View.GONE);
            findViewById(R.id.tv_edit_pendant).setVisibility(editFuncConfig.getContentEnableBy(CONTENT_PENDANT_CAN_ADD) ? View.VISIBLE : View.GONE);
            findViewById(R.id.tv_edit_add).setVisibility(editFuncConfig.getContentEnableBy(CONTENT_CAN_ADD_PAGE) ? View.VISIBLE : View.GONE);
            // Remove is shown only when its flag is on and the focused page passes canRemovePages.
            findViewById(R.id.tv_edit_remove).setVisibility(editFuncConfig.getContentEnableBy(CONTENT_CAN_REMOVE_PAGE) && canRemovePages(controller.getFocusContentModel()) ? View.VISIBLE : View.GONE);
        }
        // Counts the visible buttons in the shown bar. singleView ends as the last visible one,
        // which matters only when the count is 1.
        LinearLayout v = getVisibleView();
        visibleCount = 0;
        View singleView = null;
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i).getVisibility() == View.VISIBLE) {
                singleView = v.getChildAt(i);
                visibleCount++;
            }
        }

        // A bar with no buttons, or with a single button not tagged click_mode, is hidden.
        // getVisibleView then returns null, because the other bar was already set GONE above.
        if (visibleCount == 0 || (visibleCount == 1 && !getResources().getString(R.string.click_mode).equals(singleView.getTag()))) {
            v.setVisibility(View.GONE);
            v = getVisibleView();
        }
        // With no buttons at all, the list stays closed.
        if (visibleCount == 0) {
            setShowSelection(false);
        } else if (visibleCount > 1 || (visibleCount == 1 && !getResources().getString(R.string.click_mode).equals(singleView.getTag()))) {
            // With several buttons, or one untagged button, the list margin becomes the bar
            // thickness if a bar is still shown, or 0 so the list takes the bar's place. For
            // example, a cover with only the template button: the bar hides, the margin becomes 0
            // and the template list opens at once.
            LayoutParams layoutParams = (LayoutParams) rvSelection.getLayoutParams();
            if (orientation == 0) {
                layoutParams.bottomMargin = v != null ? controllerSizePx : 0;
            } else if (orientation == 1) {
                layoutParams.leftMargin = v != null ? controllerSizePx : 0;
            }
            rvSelection.setLayoutParams(layoutParams);
            // The lone untagged button is clicked programmatically, so its choices load without a
            // tap. A lone click_mode button stays in the bar and waits for a tap.
            if (visibleCount == 1) {
                singleView.performClick();
            }
        }
    }

    /**
     * Wires clicks and lays out both bars and the list for the given orientation; the constructor
     * calls it once, after inflation.
     */
    public void setupViews(int orientation) {
        // Tapping the area around the bars re-clicks each selected button; itemClickListener then
        // deselects it and closes its list. setOnClickListener makes the view clickable, so the
        // setShowSelection(false) at the end of this method is what makes it unclickable again.
        findViewById(R.id.fl_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (LinearLayout ly : containers) {
                    for (int i = 0; i < ly.getChildCount(); i++) {
                        if (ly.getChildAt(i).isSelected()) {
                            ly.getChildAt(i).performClick();
                        }
                    }
                }
            }
        });
        // Every button in both bars shares itemClickListener, which branches on the view id.
        for (LinearLayout ll : containers) {
            for (int i = 0; i < ll.getChildCount(); i++) {
                ll.getChildAt(i).setOnClickListener(itemClickListener);
            }
        }
        // Each bar spans the full width at the bottom with height controllerSizePx. Orientation 1
        // replaces this with a vertical bar controllerSizePx wide at the start edge.
        for (LinearLayout ll : containers) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    controllerSizePx);
            layoutParams.gravity = Gravity.BOTTOM;
            if (orientation == 1) {
                ll.setOrientation(LinearLayout.VERTICAL);
                layoutParams = new LayoutParams(controllerSizePx, LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.START;
            }
            ll.setLayoutParams(layoutParams);
        }
        // The list is created in code and added last, so it is drawn over the earlier children of
        // this FrameLayout.
        rvSelection = new RecyclerView(getContext());
        RecyclerView.LayoutManager lm = new LinearLayoutManager(getContext());

        LayoutParams layoutParams = null;
        if (orientation == 0) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    reSelectionSizePx);
            layoutParams.gravity = Gravity.BOTTOM;
            // Sits directly above the bottom bar because its bottom margin equals the bar height.
            // setData may later set this margin to 0.
            layoutParams.bottomMargin = controllerSizePx;
            ((LinearLayoutManager) lm).setOrientation(LinearLayoutManager.HORIZONTAL);
        } else if (orientation == 1) {
            layoutParams = new LayoutParams(reSelectionSizePx,
                    LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.LEFT;
            // In the left layout the list starts right of the bar, and scrolls vertically.
            layoutParams.leftMargin = controllerSizePx;
            ((LinearLayoutManager) lm).setOrientation(LinearLayoutManager.VERTICAL);
        }
        rvSelection.setLayoutManager(lm);
        // Declares that the list's own size does not depend on the adapter contents, since the
        // adapter is swapped often.
        rvSelection.setHasFixedSize(true);
        rvSelection.setLayoutParams(layoutParams);
        rvSelection.setBackgroundColor(Color.GRAY);
        rvSelection.setPadding(getResources().getDimensionPixelOffset(R.dimen.view_space_normal),
                getResources().getDimensionPixelOffset(R.dimen.view_space_normal),
                getResources().getDimensionPixelOffset(R.dimen.view_space_normal),
                getResources().getDimensionPixelOffset(R.dimen.view_space_normal));
        addView(rvSelection);
        // Starts hidden; a button click opens it through setSelectionData.
        setShowSelection(false);
    }

    /**
     * Returns the first bar set VISIBLE, checking cover before content, or null when setData has
     * hidden both.
     */
    private LinearLayout getVisibleView() {
        for (LinearLayout ll : containers) {
            if (ll.getVisibility() == VISIBLE) {
                return ll;
            }
        }
        return null;
    }

    /**
     * Reserves room for whichever mode needs more. For example, one visible cover button gives
     * reSelectionSizePx and three content buttons give controllerSizePx, so the result is the
     * larger of the two values.
     */
    public int getControllerSize() {
        return Math.max(getCoverModeSize(), getContentModeSize());
    }

    /**
     * Stores a single id with no previous page, so that id is both the add anchor and the whole
     * remove list.
     */
    public void setCurContentId(String contentId) {
        setContentIds(null, contentId);
    }

    /**
     * Replaces the ids in the order previous then next, skipping nulls. With both arguments null
     * the list is empty, and add and remove clicks then throw.
     */
    public void setContentIds(String previousId, String nextId) {
        contentIdList.clear();
        if (previousId != null) {
            contentIdList.add(previousId);
        }
        if (nextId != null) {
            contentIdList.add(nextId);
        }
    }

    /**
     * Puts the adapter in the list, opens the list, and passes the focused page to setSelectItem
     * when there is one.
     */
    public void setSelectionData(BaseRecyclerAdapter adapter) {
        rvSelection.setAdapter(adapter);
        setShowSelection(true);
        if (controller.getFocusContentModel() != null) {
            setSelectItem(controller.getFocusContentModel());
        }
    }

    private void setShowSelection(boolean isShow) {
        // The surrounding area is clickable only while a list shows and a bar is visible, so the
        // tap-to-close handler from setupViews cannot fire otherwise.
        findViewById(R.id.fl_container).setClickable(isShow ? getVisibleView() != null : false);
        rvSelection.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles button selection. A lone visible button is always selected, and an already selected
     * button is deselected. Otherwise every button in both bars is cleared and this one is
     * selected unless it is tagged click_mode, so at most one untagged button stays selected.
     */
    private void selectView(View view) {
        if (visibleCount == 1) {
            view.setSelected(true);
        } else if (view.isSelected()) {
            view.setSelected(false);
        } else {
            for (LinearLayout ll : containers) {
                for (int i = 0; i < ll.getChildCount(); i++) {
                    ll.getChildAt(i).setSelected(false);
                }
            }
            if (getResources().getString(R.string.click_mode).equals(view.getTag())) {
                view.setSelected(false);
            } else {
                view.setSelected(true);
            }
        }
    }

    /**
     * Only adapters implementing ISelectModel are told about the page.
     */
    public void setSelectItem(TFOBookContentModel contentItem) {
        if (rvSelection.getAdapter() instanceof ISelectModel) {
            if (rvSelection.getAdapter() instanceof BgImageAdapter) {
                List<TFOBookContentModel> contentModelList = controller.getPageContentModel();
                TFOBookContentModel[] models = new TFOBookContentModel[contentModelList.size()];
                // BgImageAdapter also gets every current page content, copied into an array; the
                // other adapters get only the focused page.
                contentModelList.toArray(models);
                ((ISelectModel) rvSelection.getAdapter()).setSelectModel(contentItem, models);
            } else {
                ((ISelectModel) rvSelection.getAdapter()).setSelectModel(contentItem);
            }
        }
    }

    public RecyclerView getRvSelection() {
        return rvSelection;
    }

    public boolean isSelectionShown() {
        return rvSelection.getVisibility() == VISIBLE;
    }

    /**
     * Linear scan of the book contents by content id. Returns the entry right after the match, or
     * null when the page is last or is not found.
     */
    public TFOBookContentModel getNextContentModel(TFOBookContentModel contentModel) {
        TFOBookModel bookModel = controller.getBookModel();
        for (int i = 0; i < bookModel.getContentList().size(); i++) {
            if (bookModel.getContentList().get(i).getContentId().equals(contentModel.getContentId())) {
                if (i + 1 < bookModel.getContentList().size()) {
                    return bookModel.getContentList().get(i + 1);
                }
            }
        }
        return null;
    }

    /**
     * Only body pages qualify. A right page is checked against the entry before it and a left page
     * against the entry after it, so removal needs both sides of the spread to be body pages. For
     * example, a left body page at index 4 with a body page at index 5 gives true; a FEIYE page
     * gives false at once.
     */
    public boolean canRemovePages(TFOBookContentModel contentModel) {
        if (contentModel.getContentType() == TFOBookContentModel.CONTENT_TYPE_CONTENT) {
            TFOBookModel bookModel = controller.getBookModel();
            for (int i = 0; i < bookModel.getContentList().size(); i++) {
                if (bookModel.getContentList().get(i).getContentId().equals(contentModel.getContentId())) {
                    if (contentModel.isRightPage()) {
                        return bookModel.getContentList().get(i - 1).getContentType() == TFOBookContentModel.CONTENT_TYPE_CONTENT;
                    } else {
                        return bookModel.getContentList().get(i + 1).getContentType() == TFOBookContentModel.CONTENT_TYPE_CONTENT;
                    }
                }
            }
        }
        // Any other page type, or a page whose id is not in the book, cannot be removed.
        return false;
    }

}
