/*
 * Connects the eight view fields of a card box view holder to views found by resource id, and
 * releases them again. bind looks up each required view in the source, casts it to the field's
 * type and stores it on the target. unbind sets every field back to null, so bind must run before
 * the fields are used.
 */
package cn.ixbetec.postcard.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;

public class PostCardBoxAdapter$CardBoxViewHolder$$ViewBinder<T extends PostCardBoxAdapter.CardBoxViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every field follows the same two steps: findRequiredView locates the id in the source,
        // and castView converts the view to the field's declared type. The quoted description
        // names the field in the error the finder reports when the view is missing or has the
        // wrong type.
        view = (View) finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck'");
        target.ivCheck = (ImageView) finder.castView(view, R.id.iv_check, "field 'ivCheck'");
        view = (View) finder.findRequiredView(source, R.id.iv_card_cover, "field 'ivCardCover'");
        target.ivCardCover = (ImageView) finder.castView(view, R.id.iv_card_cover, "field 'ivCardCover'");
        view = (View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = (View) finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
        target.tvCount = (TextView) finder.castView(view, R.id.tv_count, "field 'tvCount'");
        view = (View) finder.findRequiredView(source, R.id.iv_action_reduce, "field 'ivActionReduce'");
        target.ivActionReduce = (ImageView) finder.castView(view, R.id.iv_action_reduce, "field 'ivActionReduce'");
        view = (View) finder.findRequiredView(source, R.id.tv_count_timer, "field 'tvCountTimer'");
        target.tvCountTimer = (TextView) finder.castView(view, R.id.tv_count_timer, "field 'tvCountTimer'");
        view = (View) finder.findRequiredView(source, R.id.iv_action_add, "field 'ivActionAdd'");
        target.ivActionAdd = (ImageView) finder.castView(view, R.id.iv_action_add, "field 'ivActionAdd'");
        view = (View) finder.findRequiredView(source, R.id.ll_action_count, "field 'llActionCount'");
        target.llActionCount = (LinearLayout) finder.castView(view, R.id.ll_action_count, "field 'llActionCount'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the views, so after this call the
        // holder can no longer reach the layout it was bound to.
        target.ivCheck = null;
        target.ivCardCover = null;
        target.tvPrice = null;
        target.tvCount = null;
        target.ivActionReduce = null;
        target.tvCountTimer = null;
        target.ivActionAdd = null;
        target.llActionCount = null;
    }
}
