/*
 * Keeps a working copy of a book, taken from BookModelCache when constructed, and turns layout,
 * page and text edits on it into provider requests. reformatLayout asks
 * getChangeLayoutContentModels which content models a template change touches, then sends them for
 * reformatting. editPod reconciles id lists and groups the book's content for one request.
 * editBookText records user-changed text, groups elements by element flag and sends each group to
 * a matching helper; several routes write server results back into the copy and post
 * ChangeThisModelEvent on the default EventBus. The copy is shared mutable state, edited in place
 * by most methods.
 */
package cn.ixbetec.open.ui.editbook;

import android.support.v4.util.ArrayMap;

import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.api.bean.obj.TFOAddContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.api.bean.response.EditPod;
import cn.ixbetec.open.api.bean.response.EditTextList;
import cn.ixbetec.open.api.bean.response.ReFormat;
import cn.ixbetec.open.api.bean.response.SimplePageTemplate;
import cn.ixbetec.open.cache.scheduler.SchedulerTransformers;
import cn.ixbetec.open.event.ChangeThisModelEvent;
import cn.ixbetec.open.model.BookModelCache;
import cn.ixbetec.open.model.TFOpenDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Func1;
import rx.observables.GroupedObservable;

import static cn.ixbetec.open.api.bean.obj.TFOBookContentModel.CONTENT_TYPE_CONTENT;
import static cn.ixbetec.open.api.bean.obj.TFOBookContentModel.CONTENT_TYPE_INSERT_PAGE;
import static cn.ixbetec.open.api.bean.obj.TFOChangeElementInfoObj.genAddOrEditElement;
import static cn.ixbetec.open.api.bean.obj.TFOChangeElementInfoObj.justEditOtherText;

public class EditBookModel implements EditBookContract.IEditBookModel {
    private TFOpenDataProvider openDataProvider;
    /**
     * Holds the reference the cache had at construction time; if the cache later holds a different
     * object, this instance keeps working on the old one.
     */
    TFOBookModel copyBookModel;

    EditBookModel() {
        this.openDataProvider = TFOpenDataProvider.get();
        copyBookModel = BookModelCache.getInstance().getCopyBookModel();
    }

    @Override
    public TFOBookModel getCopyBookModel() {
        return copyBookModel;
    }

    @Override
    public Observable<TFOBaseResponse<ReFormat>> reformatLayout(String bookId, TFOBookContentModel oldObj, TFOBookContentModel tempObj, int changeMode, SimplePageTemplate pageTemplate, boolean isReFormat) {
        List<TFOBookContentModel> models = getChangeLayoutContentModels(oldObj, tempObj, changeMode, pageTemplate);
        // A null list means the change is rejected, so subscribers see only completion and no
        // request is made. An empty, non-null list still goes to the provider: for example
        // changeMode 1, a single-template old page that is an insert page and a content temp page
        // in the same group, with a non-single template, adds nothing.
        if (models == null) return Observable.empty();

        // pageTemplate must be non-null here, and getChangeLayoutContentModels has already
        // dereferenced it.
        return openDataProvider.reformat(bookId, pageTemplate.getTemplateId(), models, isReFormat)
                .compose(SchedulerTransformers.getIoTransformer());
    }

    /**
     * Picks the models a template change applies to, from whether the chosen template is single
     * and whether the model being changed uses a single template. changeMode 1 tests oldObj and
     * any other value tests tempObj. Trace: changeMode 2, single-template models in the same
     * group, both of content type, template not single: the mode-2 checks pass and the result is
     * [oldObj, tempObj].
     */
    @Override
    public List<TFOBookContentModel> getChangeLayoutContentModels(TFOBookContentModel oldObj, TFOBookContentModel tempObj, int changeMode, SimplePageTemplate pageTemplate) {
        List<TFOBookContentModel> models = new ArrayList<>();

        /** 选择版式后，判断更改的是那种类型模版，正常模版需要改两个模型（一个展开需改两个） ，单张模版只需更改一个模型  */
        TFOBookContentModel changeObj = changeMode == 1 ? oldObj : tempObj;

        // The four branches cover every combination of the two booleans, so exactly one of them
        // runs.
        if (pageTemplate.single() && changeObj.isSingleTemplate()) {
            //跨组排版模式操作的是同一组模型

            models.add(changeObj);
        } else if (changeObj.isSingleTemplate() && !pageTemplate.single()) {
            //单模排版模式

            if (changeMode == 2) {
                //组内排版模式

                if (!oldObj.getReSubContentId().equals(tempObj.getReSubContentId())) {
                    // In mode 2 the two models must share a sub content id; otherwise the caller
                    // gets null and reformatLayout emits nothing.
                    return null;
                } else {
                    // In mode 2 an old model of insert-page type is also rejected, even when both
                    // models are in the same group.
                    if (oldObj.getContentType() == CONTENT_TYPE_INSERT_PAGE) return null;
                }
            }
            // A mode-2 call that reaches this point always has matching ids, so the else branch
            // below only runs for other modes. Only mode 1 adds a model there; any other mode
            // returns an empty list.
            if (oldObj.getReSubContentId().equals(tempObj.getReSubContentId())) {
                //相同组

                if (oldObj.getContentType() == CONTENT_TYPE_CONTENT && tempObj.getContentType() == CONTENT_TYPE_CONTENT) {
                    // Both pages are ordinary content, so the pair is changed together with the
                    // old model first.
                    models.add(oldObj);
                    models.add(tempObj);
                } else if (tempObj.getContentType() == CONTENT_TYPE_INSERT_PAGE) {

                    // When the temp model is an insert page, only the old model changes. An
                    // insert-page old model with a content temp model matches neither test and
                    // adds nothing.
                    models.add(oldObj);
                }

            } else {
                //不同组,只改当前的

                if (changeMode == 1) {
                    models.add(oldObj);
                }
            }

        } else if (!changeObj.isSingleTemplate() && pageTemplate.single()) {
            //展开排版模式

            models.add(oldObj);
            // Whether or not the template is single, a model that does not use a single template
            // always yields the same pair, old then temp.
            models.add(tempObj);
        } else if (!changeObj.isSingleTemplate() && !pageTemplate.single()) {
            //正常模式排版模式,需要更换两个界面

            models.add(oldObj);
            models.add(tempObj);
        }

        return models;
    }

    /**
     * Reconciles the add, delete and change id lists, groups the book's new content under the
     * original ids before it and sends everything in one editPodV2 request. The argument lists are
     * modified.
     */
    @Override
    public Observable<TFOBaseResponse<EditPod>> editPod(List<String> addList,
                                                        List<String> deleteList,
                                                        List<String> changeList,
                                                        List<String> originalList) {

        // Walks the delete list backwards so that removing index i never shifts an entry not yet
        // visited. An id that is also queued as changed is dropped from the change list. An id that
        // is both added and deleted cancels out and leaves both lists. This changes the caller's
        // lists in place, and List.remove(Object) drops only the first copy of a duplicate.
        for (int i = deleteList.size() - 1; i >= 0; i--) {
            String s = deleteList.get(i);
            if (changeList.contains(s)) {
                changeList.remove(s);
            }
            if (addList.contains(s)) {
                addList.remove(s);
                deleteList.remove(i);
            }
        }

        // Resolved from what is left of changeList after the loop above has removed ids that are
        // also deleted.
        List<TFOBookContentModel> changedContents = copyBookModel.getContentModelsFromIDs(changeList);
        // Filled below with one entry per group of new content; editPodV2 receives this list in
        // place of addList.
        List<TFOAddContentModel> contentModelList = new ArrayList<>();

        // Groups every content id under the nearest preceding id that appears in originalList.
        // Ids before the first such marker go under the key "", and the marker ids themselves are
        // never put in any list. Example: keys [a, G1, b, c, G2, d] with markers [G1, G2] give
        // {"": [a], G1: [b, c], G2: [d]}. A marker with no following ids gets no entry.
        List<String> keys = copyBookModel.getAllContentIds();
        String lastId = "";
        Map<String, List<String>> map = new HashMap<>();
        for (String childKey : keys) {
            if (!originalList.contains(childKey)) {
                map.putIfAbsent(lastId, new ArrayList<>());
                map.get(lastId).add(childKey);
            } else {
                lastId = childKey;
            }
        }

        // HashMap iteration order is unspecified, so groups reach editPodV2 in no set order, not
        // book order. The group under the empty key is sent like any other.
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            // The group's key, an original id or the empty string, goes with the resolved content
            // models of every id grouped after it.
            TFOAddContentModel contentModel = new TFOAddContentModel(entry.getKey(), copyBookModel.getContentModelsFromIDs(entry.getValue()));
            contentModelList.add(contentModel);
        }

        // deleteList and changedContents reflect the cancel-out loop above. The ids left in
        // addList are not sent; new content is found only by scanning against originalList.
        return openDataProvider
                .editPodV2(copyBookModel.getBookId(), changedContents, contentModelList, deleteList)
                .compose(SchedulerTransformers.getIoTransformer());
    }

    /**
     * Keeps elements of element type 2 and saves each one's text into the matching content model's
     * user info. It then groups the elements by element flag and merges the Booleans from every
     * route. One route can emit several values: flags 1 and 2 emit one per element and the default
     * emits one per group. A group whose helper returns empty emits none.
     */
    @Override
    public Observable<Boolean> editBookText(String text, List<TFOBookElementModel> models) {
        // models must be non-null, since Observable.from iterates it directly.
        return Observable.from(models)
                .filter(bookElementModel -> bookElementModel.getElementType() == 2)
                .map(bookElementModel -> {
                    /** 根据元素id更新文字的用户改变部分信息 <用于双击文字的情形,当该文字改变时，本地保存下用户的改变部分
                     * 以便在修改别的文字时,可以传递给后台进行组合生成新的文字>
                     *  */
                    List<TFOBookContentModel> contentModels = copyBookModel.getContentList();
                    // The label lets the break below leave both loops, so only the first content
                    // model that holds the element id and lists its name in user info is updated.
                    contentLoop:
                    for (TFOBookContentModel contentModel : contentModels) {
                        // Content models without user info cannot record a change and are skipped.
                        if (!contentModel.haveUserInfo()) continue;

                        List<TFOBookElementModel> elementModels = contentModel.getElementList();
                        for (TFOBookElementModel elementModel : elementModels) {
                            if (bookElementModel.getElementId() == elementModel.getElementId() && contentModel.inUserInfo(bookElementModel.getElementName())) {
                                contentModel.getUserInfo().put(bookElementModel.getElementName(), bookElementModel.getElementContent());
                                break contentLoop;
                            }
                        }
                    }
                    // The element goes on downstream unchanged; the only effect of this step is
                    // the write into the copy's user info map.
                    return bookElementModel;
                })
                .groupBy(TFOBookElementModel::getElementFlag)
                .flatMap(new Func1<GroupedObservable<Integer, TFOBookElementModel>, Observable<Boolean>>() {

                    @Override
                    public Observable<Boolean> call(GroupedObservable<Integer, TFOBookElementModel> integerTFOBookElementModelGroupedObservable) {
                        // the group key is the element flag
                        switch (integerTFOBookElementModelGroupedObservable.getKey()) {
                            case 1:
                            case 2:
                                return editBookTitleOrAuthor(text, integerTFOBookElementModelGroupedObservable)
                                        .map(editTextListTFOBaseResponse -> {
                                            // Keys the server's returned elements by id so each is
                                            // applied once. Removing a key after applying it means
                                            // a second content model holding the same id is not
                                            // updated. Example: ids 5 and 7 come back; the first
                                            // content has 5, which is applied and removed, leaving
                                            // size 1; the next content has 7, leaving size 0, so
                                            // the outer loop stops.
                                            ArrayMap<Long, TFOBookElementModel> map = new ArrayMap<>();
                                            // This reads getData() without a check, so a response
                                            // with no data fails inside the map.
                                            for (TFOBookElementModel elementModel : editTextListTFOBaseResponse.getData().getElementList()) {
                                                map.put(elementModel.getElementId(), elementModel);
                                            }

                                            List<TFOBookContentModel> contentModels = copyBookModel.getContentList();
                                            for (TFOBookContentModel contentModel : contentModels) {
                                                for (TFOBookElementModel elementModel : contentModel.getElementList()) {
                                                    if (map.get(elementModel.getElementId()) != null) {
                                                        elementModel.setBookElementModel(map.get(elementModel.getElementId()));
                                                        map.remove(elementModel.getElementId());
                                                        // One event per updated element, built from its
                                                        // content id, the element and the typed text, so
                                                        // listeners refresh that page.
                                                        EventBus.getDefault()
                                                                .post(new ChangeThisModelEvent(contentModel.getContentId(), genAddOrEditElement(contentModel.getContentId(), elementModel, text),
                                                                        false, "修改文字引起的其他文字变更"));

                                                    }
                                                }
                                                if (map.size() == 0) break;
                                            }

                                            return true;
                                        });

                            case 4:
                            case 5:
                                // Flags 4 and 5 share editInsertText; each response is reduced to
                                // true, and an element with no owning content model adds nothing.
                                return editInsertText(text, integerTFOBookElementModelGroupedObservable)
                                        .map(bookElementModelTFOBaseResponse -> true);
                            case 6:
                                // Flag 6 sends the parent element as a remark and reduces each
                                // response to true.
                                return editBookMarkText(text, integerTFOBookElementModelGroupedObservable)
                                        .map(remarkResponse -> true);

                            case 9:
                            case 10:
                                // editDocText makes no request and returns the edited element
                                // itself. The lookup below replaces the first copy element with
                                // the same id and posts an event, then emits true; if no element
                                // matches, it emits false.
                                return editDocText(text, integerTFOBookElementModelGroupedObservable)
                                        .map(editedElement -> {
                                            List<TFOBookContentModel> contentModels = copyBookModel.getContentList();
                                            for (TFOBookContentModel contentModel : contentModels) {
                                                for (TFOBookElementModel elementModel : contentModel.getElementList()) {
                                                    if (editedElement.getElementId() == elementModel.getElementId()) {
                                                        elementModel.setBookElementModel(editedElement);
                                                        EventBus.getDefault()
                                                                .post(new ChangeThisModelEvent(contentModel.getContentId(), genAddOrEditElement(contentModel.getContentId(), elementModel, text),
                                                                        false, "修改文字引起的其他文字变更"));
                                                        return true;
                                                    }

                                                }


                                            }
                                            return false;
                                        });

                            default:
                                // All other flags are sent as one batch per group, then reconciled
                                // with the copy the same way as flags 1 and 2.
                                return editBookDefaultText(text, integerTFOBookElementModelGroupedObservable)
                                        .map(editTextListTFOBaseResponse -> {
                                            ArrayMap<Long, TFOBookElementModel> map = new ArrayMap<>();
                                            for (TFOBookElementModel elementModel : editTextListTFOBaseResponse.getData().getElementList()) {
                                                map.put(elementModel.getElementId(), elementModel);
                                            }

                                            List<TFOBookContentModel> contentModels = copyBookModel.getContentList();
                                            for (TFOBookContentModel contentModel : contentModels) {
                                                for (TFOBookElementModel elementModel : contentModel.getElementList()) {
                                                    if (map.get(elementModel.getElementId()) != null) {
                                                        elementModel.setBookElementModel(map.get(elementModel.getElementId()));
                                                        map.remove(elementModel.getElementId());
                                                        EventBus.getDefault()
                                                                .post(new ChangeThisModelEvent(contentModel.getContentId(), genAddOrEditElement(contentModel.getContentId(), elementModel, text), false, "修改文字引起的其他文字变更"));

                                                    }
                                                }
                                                if (map.size() == 0) break;
                                            }

                                            return true;
                                        });
                        }
                    }
                });
    }


    /**
     * 编辑默认元素文字  （分享下美图，正文等）
     */
    final Observable<TFOBaseResponse<EditTextList>> editBookDefaultText(String text,
                                                                        GroupedObservable<Integer, TFOBookElementModel> integerTFOBookElementModelGroupedObservable) {

        // toList waits for the group to complete, so each flag group makes one editTextList call
        // with all its elements. groupBy only opens a group once it has an element, so the list is
        // never empty.
        return integerTFOBookElementModelGroupedObservable.toList()
                .flatMap(new Func1<List<TFOBookElementModel>, Observable<TFOBaseResponse<EditTextList>>>() {
                    @Override
                    public Observable<TFOBaseResponse<EditTextList>> call(List<TFOBookElementModel> tfoBookElementModels) {
                        return openDataProvider.editTextList(tfoBookElementModels);
                    }
                });

    }

    /**
     * For each incoming element, every element getAllElementByElementFlag returns for that flag is
     * given the new content. That list is sent as its own request, so two edited elements with one
     * flag make two requests.
     */
    final Observable<TFOBaseResponse<EditTextList>> editBookTitleOrAuthor(String text,
                                                                          GroupedObservable<Integer, TFOBookElementModel> integerTFOBookElementModelGroupedObservable) {
        return integerTFOBookElementModelGroupedObservable
                .map(bookElementModel -> {
                    List<TFOBookElementModel> models = copyBookModel.getAllElementByElementFlag(bookElementModel.getElementFlag());
                    for (TFOBookElementModel tfoBookElementModel : models) {
                        tfoBookElementModel.setElementContent(bookElementModel.getElementContent());
                    }
                    return models;
                })
                .flatMap(new Func1<List<TFOBookElementModel>, Observable<TFOBaseResponse<EditTextList>>>() {
                    @Override
                    public Observable<TFOBaseResponse<EditTextList>> call(List<TFOBookElementModel> tfoBookElementModels) {
                        return openDataProvider.editTextList(tfoBookElementModels);
                    }
                });
    }

    /**
     * Makes no request. For each element it finds the parent, by the element's parent id, in the
     * first content model that holds it. It writes the text into the parent's image content expand
     * as avatar name for flag 9 or avatar phone for flag 10, posts an event and emits the input
     * element.
     */
    final Observable<TFOBookElementModel> editDocText(String text, GroupedObservable<Integer, TFOBookElementModel> observable) {
        return observable.flatMap(new Func1<TFOBookElementModel, Observable<TFOBookElementModel>>() {
            @Override
            public Observable<TFOBookElementModel> call(TFOBookElementModel bookElementModel) {
                List<TFOBookContentModel> contentModels = copyBookModel.getContentList();
                for (TFOBookContentModel contentModel : contentModels) {
                    TFOBookElementModel elementModel = contentModel.getElementModel(bookElementModel.getElementParentId());
                    if (elementModel == null) continue;

                    if (bookElementModel.getElementFlag() == 9) {
                        elementModel.getImageContentExpand().setAvatarName(bookElementModel.getElementContent());
                    } else if (bookElementModel.getElementFlag() == 10) {
                        elementModel.getImageContentExpand().setAvatarPhone(bookElementModel.getElementContent());
                    }

                    EventBus.getDefault()
                            .post(new ChangeThisModelEvent(contentModel.getContentId(), justEditOtherText(contentModel.getContentId(), elementModel),
                                    false, "修改档案引起的父节点的信息变更"));

                    // Stops at the first content model holding the parent, so at most one event is
                    // posted per element.
                    return Observable.just(bookElementModel);
                }
                // With no parent found, the element is still emitted, with no write and no event.
                return Observable.just(bookElementModel);
            }
        });
    }

    /**
     * For each element it finds the parent element in the first content model that holds it. It
     * sends that parent, with the content model's page type and the book id, to editRemark.
     */
    final Observable<TFOBaseResponse<TFOBookElementModel>> editBookMarkText(String text, GroupedObservable<Integer, TFOBookElementModel> integerTFOBookElementModelGroupedObservable) {
        return integerTFOBookElementModelGroupedObservable
                .flatMap(new Func1<TFOBookElementModel, Observable<TFOBaseResponse<TFOBookElementModel>>>() {
                    @Override
                    public Observable<TFOBaseResponse<TFOBookElementModel>> call(TFOBookElementModel bookElementModel) {
                        TFOBookElementModel model = null;
                        List<TFOBookContentModel> contentModels = copyBookModel.getContentList();
                        int pageType = 0;
                        // pageType keeps its starting value 0 only when no model matches, and in
                        // that case the request is skipped.
                        for (TFOBookContentModel contentModel : contentModels) {
                            model = contentModel.getElementModel(bookElementModel.getElementParentId());
                            if (model == null) continue;
                            pageType = contentModel.getPageType();
                            break;
                        }
                        // No parent found means an empty observable, so the element adds no
                        // Boolean to editBookText's output.
                        if (model == null) return Observable.empty();

                        return openDataProvider.editRemark(copyBookModel.getBookId(), pageType, model);
                    }
                });
    }

    /**
     * Unlike editDocText and editBookMarkText, this looks up the element by its own id, not its
     * parent id. It sends the flag, the text and the owning content model to editInsetText. When
     * no content model holds the element, it returns an empty observable.
     */
    final Observable<TFOBaseResponse<TFOBookElementModel>> editInsertText(String text, GroupedObservable<Integer, TFOBookElementModel> integerTFOBookElementModelGroupedObservable) {
        return integerTFOBookElementModelGroupedObservable
                .flatMap(new Func1<TFOBookElementModel, Observable<TFOBaseResponse<TFOBookElementModel>>>() {
                    @Override
                    public Observable<TFOBaseResponse<TFOBookElementModel>> call(TFOBookElementModel bookElementModel) {
                        List<TFOBookContentModel> contentModels = copyBookModel.getContentList();

                        for (TFOBookContentModel contentModel : contentModels) {
                            if (contentModel.getElementModel(bookElementModel.getElementId()) != null) {
                                return openDataProvider.editInsetText(bookElementModel.getElementFlag(), bookElementModel.getElementContent(), contentModel);
                            }
                        }
                        return Observable.empty();
                    }
                });
    }
}
