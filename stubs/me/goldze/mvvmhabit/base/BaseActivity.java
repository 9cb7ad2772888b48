/*
 * Stand-in for the MVVM helper library me.goldze.mvvmhabit (no registry here serves it): the base
 * activity, which makes the binding of initContentView()'s layout the content, gives it the view
 * model, then runs initData() and initViewObservable().
 */
package me.goldze.mvvmhabit.base;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
    protected V binding;
    protected VM viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = bind(getClass(), getLayoutInflater().inflate(initContentView(savedInstanceState), null));
        setContentView(binding.getRoot());
        viewModel = initViewModel();
        if (viewModel == null) {
            viewModel = defaultViewModel(getClass(), this, getApplication());
        }
        binding.setVariable(initVariableId(), viewModel);
        observeDialog(this, this, viewModel);
        initData();
        initViewObservable();
    }

    public abstract int initContentView(Bundle savedInstanceState);

    public abstract int initVariableId();

    public VM initViewModel() {
        return null;
    }

    public void initData() {
    }

    public void initViewObservable() {
    }

    /**
     * The binding class is the screen's first type argument; its static bind(View) wraps the
     * inflated layout.
     */
    @SuppressWarnings("unchecked")
    static <V> V bind(Class<?> screenClass, View root) {
        try {
            return (V) typeArgument(screenClass, 0).getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding for " + screenClass.getName(), e);
        }
    }

    /**
     * A plain instance of the screen's view model type argument, kept by the owner's store.
     */
    @SuppressWarnings("unchecked")
    static <VM extends BaseViewModel> VM defaultViewModel(Class<?> screenClass, ViewModelStoreOwner owner, Application application) {
        Class<? extends BaseViewModel> modelClass = (Class<? extends BaseViewModel>) typeArgument(screenClass, 1);
        return (VM) new ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(modelClass);
    }

    private static Class<?> typeArgument(Class<?> screenClass, int index) {
        Type type = screenClass.getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[index];
        return argument instanceof Class ? (Class<?>) argument : (Class<?>) ((ParameterizedType) argument).getRawType();
    }

    /**
     * Shows a plain progress dialog while the view model asks for one.
     */
    static void observeDialog(Context context, LifecycleOwner owner, BaseViewModel<?> viewModel) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候...");
        viewModel.getDialogShown().observe(owner, shown -> {
            if (shown) {
                dialog.show();
            } else {
                dialog.dismiss();
            }
        });
    }
}
