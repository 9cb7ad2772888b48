/*
 * Lays out a decision's answers as face-down cards that flip open when tapped. The constructor
 * copies the answer texts and shuffles them. mapOpen records, per adapter position, whether that
 * card is face up, and onBindViewHolder shows the front or back views from it. A tap marks the
 * position open and runs a two-stage flip; when the animation ends, the whole list is rebound from
 * mapOpen. The shared isFliping flag blocks taps on every card until then.
 */
package com.raldador.msxz.ui.tabmain.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldador.msxz.R;
import com.raldador.msxz.entity.Decisions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.utils.SoundVibratorUtils;

/**
 * describe：答案卡片布局
 */
public class TabBar2CardListAdapter extends RecyclerView.Adapter<TabBar2CardListAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> mDatas = new ArrayList<>();
    /**
     * Keyed by position, not by answer, so it must be rebuilt whenever mDatas is reordered;
     * shuffleData does both together.
     */
    private Map<Integer, Boolean> mapOpen = new HashMap<>();

    public TabBar2CardListAdapter(Context context, Decisions.OptionsBean selectedOptionsBean) {
        mContext = context;

        for (Decisions.OptionsBean.AnswersBean answersBean : selectedOptionsBean.getAnswers()) {
            mDatas.add(answersBean.getContent());
        }

        shuffleData();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Public so the fragment can reshuffle the same adapter. Afterwards every card is face down:
     * with 4 answers the map becomes {0:false, 1:false, 2:false, 3:false}.
     */
    public void shuffleData() {
        Collections.shuffle(mDatas);

        //重置卡片显示状态
        mapOpen.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            mapOpen.put(i, false);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msxz_item_tab2_card_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.text.setText(mDatas.get(position));

        //设置状态
        if (mapOpen.get(position)) {
            holder.cardOn.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.VISIBLE);
            holder.cardOff.setVisibility(View.INVISIBLE);
        } else {
            holder.cardOn.setVisibility(View.INVISIBLE);
            holder.text.setVisibility(View.INVISIBLE);
            holder.cardOff.setVisibility(View.VISIBLE);
        }

        //点击动画效果
        holder.cardOff.setOnClickListener(v -> {
            // 动画执行期间请勿点击
            if (!isFliping) {
                isFliping = true;
                // The state is recorded before the animation, so the notifyDataSetChanged at its
                // end binds this card face up.
                mapOpen.put(position, true);
                flipAnimatorY(holder.cardOff, holder.cardOn, holder.text, 200);
                //声音反馈
                SoundVibratorUtils.getInstance(mContext).playSound(R.raw.card, false);
            }
        });

    }

    /**
     * One flag for the whole adapter: while any card is flipping, taps on all other cards are
     * ignored too.
     */
    boolean isFliping = false;

    /**
     * 翻转动画
     */
    public void flipAnimatorY(View disappearView, View appearView, TextView text, long time) {
        // The back turns edge-on first, from 0 to 90 degrees. When that ends it is hidden and its
        // rotation reset to 0, so a recycled holder starts flat.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(disappearView, "rotationY", 0, 90);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 现在在另一个动画之前执行隐藏动画
                disappearView.setVisibility(View.INVISIBLE);
                disappearView.setRotationY(0f);
            }
        });

        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(appearView, "rotationY", 90, 180);
        objectAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                appearView.setVisibility(View.VISIBLE);
            }
        });

        // The text runs from -90 to 0 so that it ends unmirrored, while the front image ends at
        // 180.
        ObjectAnimator textObjectAnimator = ObjectAnimator.ofFloat(text, "rotationY", -90, 0);
        textObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                text.setVisibility(View.VISIBLE);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // 动画期间请勿点击
                isFliping = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 动画执行期间请勿点击
                isFliping = false;
                //刷新
                notifyDataSetChanged();
            }
        });
        // setDuration on the set applies to each child. With time 200, the back turns for 200 ms,
        // then the front and the text turn together for another 200 ms: 400 ms in all.
        animatorSet.play(objectAnimator1).with(textObjectAnimator).after(objectAnimator);
        animatorSet.setDuration(time);
        animatorSet.start();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardOn;
        public TextView text;
        public ImageView cardOff;

        public MyViewHolder(View itemView) {
            super(itemView);
            cardOn = itemView.findViewById(R.id.cardOn);
            text = itemView.findViewById(R.id.text);
            cardOff = itemView.findViewById(R.id.cardOff);
        }
    }
}
