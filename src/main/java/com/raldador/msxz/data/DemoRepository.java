package com.raldador.msxz.data;

import com.raldador.msxz.data.source.LocalDataSource;
import com.raldador.msxz.entity.Decisions;

import java.util.List;

import io.reactivex.Observable;
import me.goldze.mvvmhabit.base.BaseModel;

/**
 * The one data layer that every view model holds; it hands each call on to the local data source.
 */
public class DemoRepository extends BaseModel {
    private final LocalDataSource mLocalDataSource;

    public DemoRepository(LocalDataSource localDataSource) {
        mLocalDataSource = localDataSource;
    }

    /**
     * Sign-in stand-in: the code names no sign-in server, so this answers at once with one
     * response, and the profile tab toggles its stored login state on it.
     */
    public Observable<Object> login() {
        return Observable.just(new Object());
    }

    public List<Decisions.OptionsBean> getOptions() {
        return mLocalDataSource.getOptions();
    }

    public void saveOptions() {
        mLocalDataSource.saveOptions();
    }

    public void rememberSelectedOption(int pos) {
        mLocalDataSource.rememberSelectedOption(pos);
    }

    public Decisions.OptionsBean getSelectedOptionsBean() {
        return mLocalDataSource.getSelectedOptionsBean();
    }

    public void addOption(int pos, Decisions.OptionsBean bean) {
        mLocalDataSource.addOption(pos, bean);
    }

    public void deleteOption(int pos) {
        mLocalDataSource.deleteOption(pos);
    }

    public void modifyOption(int pos, Decisions.OptionsBean bean) {
        mLocalDataSource.modifyOption(pos, bean);
    }

    public Decisions.OptionsBean getOption(int pos) {
        return mLocalDataSource.getOption(pos);
    }

    public int getOptionsBeanPos(Decisions.OptionsBean bean) {
        return mLocalDataSource.getOptionsBeanPos(bean);
    }
}
