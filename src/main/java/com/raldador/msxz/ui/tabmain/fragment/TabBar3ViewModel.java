/*
 * Holds the state behind the draw screen: the list of placed circles, plus the enabled flag and
 * color that the layout binds through the viewModel variable. The list lives in one
 * MutableLiveData whose ArrayList is created in the constructor and afterwards only changed in
 * place. Each mutator calls setValue with that same instance so the fragment's observer still
 * fires. Random colors and pictures for new circles come from two lists that are filled on their
 * first use.
 */
package com.raldador.msxz.ui.tabmain.fragment;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.MutableLiveData;

import com.raldador.msxz.R;
import com.raldador.msxz.data.DemoRepository;
import com.raldador.msxz.entity.RouletteBean;

import java.util.ArrayList;
import java.util.Random;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class TabBar3ViewModel extends BaseViewModel<DemoRepository> {
    /**
     * Starts false and is set by the fragment. It pairs with enabledColor, which switches between
     * the gray default and the enabled color.
     */
    public ObservableField<Boolean> isEnabled = new ObservableField<>(false);
    public ObservableInt enabledColor = new ObservableInt(Color.parseColor("#555555"));

    /**
     * Never null after construction, so callers use getValue() without checking.
     */
    MutableLiveData<ArrayList<RouletteBean>> list = new MutableLiveData<>();

    private ArrayList<Integer> colorList = new ArrayList<>();

    private ArrayList<Drawable> drawableList = new ArrayList<>();

    public TabBar3ViewModel(@NonNull Application application, DemoRepository model) {
        super(application, model);
        list.setValue(new ArrayList<>());
    }

    /**
     * Appends the bean and re-sets the list so the fragment's observer re-evaluates the enabled
     * state.
     */
    public void addRoulette(RouletteBean rouletteBean) {
        ArrayList<RouletteBean> rouletteBeans = list.getValue();
        rouletteBeans.add(rouletteBean);
        list.setValue(rouletteBeans);
    }

    /**
     * Drops the last element, matching the fragment's removal of the newest view. The list must
     * not be empty.
     */
    public void removeRoulette() {
        ArrayList<RouletteBean> rouletteBeans = list.getValue();
        rouletteBeans.remove(list.getValue().size() - 1);
        list.setValue(rouletteBeans);
    }

    /**
     * Clears the list in place and re-sets it, so the observer sees an empty list and disables the
     * controls.
     */
    public void clean() {
        ArrayList<RouletteBean> rouletteBeans = list.getValue();
        rouletteBeans.clear();
        list.setValue(rouletteBeans);
    }

    /**
     * Fills the ten-color palette on the first call only, then returns one entry chosen uniformly.
     * The same color can come back on later calls.
     */
    public int getRandomColor() {
        if (colorList.size() == 0) {
            colorList.add(Color.parseColor("#aaeeff"));
            colorList.add(Color.parseColor("#a5a5ff"));
            colorList.add(Color.parseColor("#ffc6a6"));
            colorList.add(Color.parseColor("#d5adff"));
            colorList.add(Color.parseColor("#abfff4"));
            colorList.add(Color.parseColor("#94b4ff"));
            colorList.add(Color.parseColor("#ffa5a6"));
            colorList.add(Color.parseColor("#ffa7cc"));
            colorList.add(Color.parseColor("#eeb2ff"));
            colorList.add(Color.parseColor("#a7ffd0"));
        }
        Random rand = new Random();
        int randomIndex = rand.nextInt(colorList.size());
        return colorList.get(randomIndex);
    }

    /**
     * Uses the same lazy pattern with ten drawables loaded from the application context. It
     * returns the cached Drawable instance, not a new one per call.
     */
    public Drawable getRandomDrawable() {
        if (drawableList.size() == 0) {
            drawableList.add(ContextCompat.getDrawable(getApplication().getBaseContext(), R.mipmap.roulette_emoji_1));
            drawableList.add(ContextCompat.getDrawable(getApplication().getBaseContext(), R.mipmap.roulette_emoji_2));
            drawableList.add(ContextCompat.getDrawable(getApplication().getBaseContext(), R.mipmap.roulette_emoji_3));
            drawableList.add(ContextCompat.getDrawable(getApplication().getBaseContext(), R.mipmap.roulette_emoji_4));
            drawableList.add(ContextCompat.getDrawable(getApplication().getBaseContext(), R.mipmap.roulette_emoji_5));
            drawableList.add(ContextCompat.getDrawable(getApplication().getBaseContext(), R.mipmap.roulette_emoji_6));
            drawableList.add(ContextCompat.getDrawable(getApplication().getBaseContext(), R.mipmap.roulette_emoji_7));
            drawableList.add(ContextCompat.getDrawable(getApplication().getBaseContext(), R.mipmap.roulette_emoji_8));
            drawableList.add(ContextCompat.getDrawable(getApplication().getBaseContext(), R.mipmap.roulette_emoji_9));
            drawableList.add(ContextCompat.getDrawable(getApplication().getBaseContext(), R.mipmap.roulette_emoji_10));
        }

        Random rand = new Random();
        int randomIndex = rand.nextInt(drawableList.size());
        return drawableList.get(randomIndex);
    }

}
