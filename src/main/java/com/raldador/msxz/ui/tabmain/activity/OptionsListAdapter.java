/*
 * Adapter that shows each option's question text in a swipeable row and tracks which row, if any,
 * has its menu open. Each row is a LeftSlideView that calls back into the adapter. When a row
 * opens it becomes the tracked menu, and a press or drag on any other row closes it. Taps on the
 * text, edit and delete controls are forwarded to the hosting context, which must implement the
 * click interface. The adapter keeps its own list of question strings, so the caller must mirror
 * removals in the underlying data.
 */
package com.raldador.msxz.ui.tabmain.activity;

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
import java.util.List;

import me.goldze.mvvmhabit.utils.Utils;

public class OptionsListAdapter extends RecyclerView.Adapter<OptionsListAdapter.MyViewHolder> implements LeftSlideView.IonSlidingButtonListener {
    /**
     * A copy of the question texts taken at construction; later changes to the option objects are
     * not shown.
     */
    private List<String> mDatas = new ArrayList<>();
    private Context mContext;
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    private IonSlidingViewClickListener mISetBtnClickListener;
    /**
     * The row whose menu is open, or null; at most one row is tracked at a time.
     */
    private LeftSlideView mMenu = null;

    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);
        void onSetBtnClick(View view, int position);
        void onDeleteBtnClick(View view, int position);
    }

    public OptionsListAdapter(Context context, List<Decisions.OptionsBean> data) {
        mContext = context;
        // Both listener fields hold the same context; the cast throws ClassCastException if the
        // context does not implement the interface.
        mIDeleteBtnClickListener = (IonSlidingViewClickListener) context;
        mISetBtnClickListener = (IonSlidingViewClickListener) context;
        for (Decisions.OptionsBean bean : data) {
            mDatas.add(bean.getQuestion());
        }
    }

    @Override
    public OptionsListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化展开后的布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.msxz_item_options_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OptionsListAdapter.MyViewHolder viewHolder, final int position) {
        viewHolder.textView.setText(mDatas.get(position));
        // Content width is set to the screen width, so the content alone fills the screen and
        // anything after it in the row starts off screen.
        viewHolder.layout_content.getLayoutParams().width = Utils.getScreenWidth(mContext);
        viewHolder.textView.setOnClickListener(v -> {
            //如果菜单开打则关闭
            if (menuIsOpen()) {
                closeMenu();
            } else {
                // The layout position is read at click time rather than using the bound position,
                // so it stays correct after earlier rows are removed without rebinding.
                int n = viewHolder.getLayoutPosition();
                mIDeleteBtnClickListener.onItemClick(v, n);
            }
        });
        //按钮设置监听
        viewHolder.btn_Edit.setOnClickListener(v -> {
            int n = viewHolder.getLayoutPosition();
            mISetBtnClickListener.onSetBtnClick(v, n);
        });
        viewHolder.btn_Delete.setOnClickListener(v -> {
            int n = viewHolder.getLayoutPosition();
            mIDeleteBtnClickListener.onDeleteBtnClick(v, n);
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView btn_Edit;
        public TextView btn_Delete;
        public ViewGroup layout_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            btn_Edit = itemView.findViewById(R.id.bt_edit);
            btn_Delete = itemView.findViewById(R.id.tv_delete);
            layout_content = itemView.findViewById(R.id.layout_content);
            //将创建的View注册侧滑监听
            ((LeftSlideView) itemView).setSlidingButtonListener(OptionsListAdapter.this);
        }
    }

    //删除数据
    public void removeData(int position) {
        // Only the local list changes; notifyItemRemoved animates the row out and shifts the
        // positions of later rows.
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (LeftSlideView) view;
    }

    @Override
    public void onDownOrMove(LeftSlideView leftSlideView) {
        // A press or drag on a different row closes the open one; touching the open row itself
        // leaves it alone.
        if (menuIsOpen()) {
            if (mMenu != leftSlideView) {
                closeMenu();
            }
        }
    }

    //关闭菜单
    public void closeMenu() {
        // Callers must check menuIsOpen first, because mMenu is used here without a null check.
        mMenu.closeMenu();
        mMenu = null;
    }

    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }
}
