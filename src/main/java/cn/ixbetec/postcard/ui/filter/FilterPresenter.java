/*
 * Builds a fixed, ordered set of Glide image filters paired with display titles and hands both to
 * the attached view in one call. Position i in the filter list matches position i in the title
 * list, so a view can show titles and apply the chosen filter by index.
 */
package cn.ixbetec.postcard.ui.filter;

import android.content.Context;

import cn.ixbetec.postcard.base.BasePresenter2;
import cn.ixbetec.postcard.base.LoadingView;

import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.ContrastFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation;

public class FilterPresenter extends BasePresenter2<FilterPresenter.FilterView> {

    public FilterPresenter(FilterView view) {
        super(view);
    }

    public void getFilterTransTypes(Context context) {

        // Two parallel lists: each add to tranTypes is followed by one add to tranTypeTitles, so
        // both end with seven entries in the same order. Adding a filter without its title would
        // shift every later title onto the wrong filter.
        List<Transformation> tranTypes;
        List<String> tranTypeTitles;
        tranTypes = new ArrayList<>();
        tranTypeTitles = new ArrayList<>();

        tranTypes.add(new BrightnessFilterTransformation(context, 0.2F));
        tranTypeTitles.add("人像");

        tranTypes.add(new ContrastFilterTransformation(context, 0.2F));
        tranTypeTitles.add("神秘");

        tranTypes.add(new SepiaFilterTransformation(context));
        tranTypeTitles.add("老时光");

        tranTypes.add(new SketchFilterTransformation(context));
        tranTypeTitles.add("素描");

        tranTypes.add(new VignetteFilterTransformation(context));
        tranTypeTitles.add("LOMO");

        tranTypes.add(new BlurTransformation(context, 10));
        tranTypeTitles.add("朦胧");

        tranTypes.add(new GrayscaleTransformation(context));
        tranTypeTitles.add("黑白 ");

        // Each call builds fresh transformation instances tied to the given context and passes
        // them straight to the view without keeping them.
        getView().setupFilterTransTypes(tranTypes, tranTypeTitles);
    }


    /**
     * Of these callbacks, this presenter calls only setupFilterTransTypes.
     */
    public interface FilterView extends LoadingView {

        void createSuccess(String result);

        void reformatSuccess(String result);

        void setupFilterTransTypes(List<Transformation> filterTransTypes, List<String> tranTypeTitles);

    }

}
