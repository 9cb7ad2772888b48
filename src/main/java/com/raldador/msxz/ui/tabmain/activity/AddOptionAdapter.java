/*
 * Backs the add screen's answer list with a list of strings, one editable row per answer. The
 * constructor copies answer contents from the given option, each bound row writes typing straight
 * back into that list, and the add, remove and validation methods all work on it. The host context
 * must implement IonSlidingViewClickListener: delete clicks go to it, and it calls removeData
 * back. getData hands out the list itself for the host to read at save time.
 */
package com.raldador.msxz.ui.tabmain.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.raldador.msxz.R;
import com.raldador.msxz.entity.Decisions;

import java.util.ArrayList;
import java.util.List;

public class AddOptionAdapter extends RecyclerView.Adapter<AddOptionAdapter.MyViewHolder> {

    private Context mContext;
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    /**
     * The single store of answer text: rows read it on bind and write to it on every text change.
     */
    private List<String> mDatas =new ArrayList<>();

    public AddOptionAdapter(Context context, Decisions.OptionsBean optionBean) {
        this.mContext = context;
        // A context that does not implement the listener interface makes this cast throw
        // ClassCastException.
        this.mIDeleteBtnClickListener = (IonSlidingViewClickListener) context;
        for (Decisions.OptionsBean.AnswersBean answersBean:optionBean.getAnswers())
        {
            mDatas.add(answersBean.getContent());
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Keeps this holder out of the recycle pool, so each row's EditText and the watcher added
        // below stay tied to one row instead of being reused for another.
        holder.setIsRecyclable(false);
        //获得对应位置的数据项
        holder.editText.setText(mDatas.get(position));
        holder.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes to the position captured when the row was bound.
                mDatas.set(position,s.toString());
            }
        });
        // Only the last row takes focus, so after addAnEmptyData the cursor lands in the new blank
        // row.
        if(position==getItemCount()-1) {
            //新添加的最后一个位置，聚焦
            holder.editText.requestFocus();
        }
        holder.btDelete.setOnClickListener((view)-> {
            // 一定要通过holder.getLayoutPosition()获取当前position，这样才准确
            mIDeleteBtnClickListener.onDeleteBtnClick(view, holder.getLayoutPosition());
        });
    }

    /**
     * 重写这个方法，作用是用来填充条目的布局的
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.msxz_item_add_option, parent, false);
        return new MyViewHolder(view);
    }

    // 获得自定义的ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {
        public EditText editText;
        public ImageView btDelete;

        public MyViewHolder(View v) {
            super(v);
            editText = v.findViewById(R.id.text);
            btDelete = v.findViewById(R.id.btDelete);
        }
    }

    // 按钮点击事件对应的接口
    // 画面点击回调接口
    public interface IonSlidingViewClickListener {
        void onDeleteBtnClick(View view, int position);
    }
    // 在末尾添加一个空数据
    public void addAnEmptyData() {
        // Adds a row only when the list is empty or its last entry has text, so at most one blank
        // row sits at the end. Example: with ["A", ""] the toast shows and nothing is added.
        if (mDatas.isEmpty()||!TextUtils.isEmpty(mDatas.get(getItemCount()-1)))
        {
            // The cap: with 31 entries already present no row is added, so this method never grows
            // the list past 31.
            if (mDatas.size()>=31) {
                Toast.makeText(mContext, "最多添加31个选项", Toast.LENGTH_SHORT).show();
                return;
            }
            mDatas.add("");
            //添加数据显示动画效果
            notifyItemInserted(getItemCount() - 1);
            notifyItemChanged(getItemCount() - 1);
        }else{
            Toast.makeText(mContext, "最后一个选项还未输入内容，请输入", Toast.LENGTH_SHORT).show();
        }
    }
    //删除指定位置的某一条数据
    public void removeData(int position) {
        // There is no minimum check here, so deleting can leave zero rows; canSaveData then blocks
        // saving.
        mDatas.remove(position);
        //刷新整个列表
        notifyDataSetChanged();
    }
    public List<String> getData()
    {
        return this.mDatas;
    }
    /**
     * Checks run in this order: at least two entries, then the last entry, then each entry from
     * the first. The first failure shows a toast and returns false. Example: ["A", "", "C"] passes
     * the first two checks and fails at i=1, which reports option 2.
     */
    public boolean canSaveData(){
        if (getItemCount()<2)
        {
            Toast.makeText(mContext, "最少需要两个选项，请继续添加新选项", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(mDatas.get(getItemCount()-1)))
        {
            Toast.makeText(mContext, "最后一个选项还未输入内容，请输入", Toast.LENGTH_LONG).show();
            return false;
        }
        for (int i=0;i<mDatas.size();i++)
        {
            if (TextUtils.isEmpty(mDatas.get(i))){
                // i+1 turns the zero-based index into the one-based number shown to the user.
                Toast.makeText(mContext, "第"+(i+1)+"个选项为空，请输入", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
}
